/*
 * Binds a LinearLayout layout with an icon, an edit field, a linear layout and four text views.
 * The icon, the edit field, and the second and fourth text views are required. The linear layout
 * and the first and third texts may be absent and then stay null. bind checks the required views
 * in order and throws naming the first one not found.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class FragmentContactDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final EditText inputText;

  /**
   * Read from the layout_title id, which FragmentChangePwdCodeBinding also reads; there the
   * matching field is called layoutTitle.
   */
  @Nullable
  public final LinearLayout layoutOne;

  @NonNull
  public final TextView textFour;

  @Nullable
  public final TextView textOne;

  @Nullable
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  /**
   * Parameter order follows the lookups in bind, not the field order. With four TextView
   * parameters in a row, a swap compiles and misbinds.
   */
  public FragmentContactDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull EditText inputText,
      @Nullable LinearLayout layoutOne, @Nullable TextView textOne, @NonNull TextView textTwo,
      @Nullable TextView textThree, @NonNull TextView textFour) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.inputText = inputText;
    this.layoutOne = layoutOne;
    this.textFour = textFour;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactDataBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, for the error message
    int id;
    missingId: {
      id = R.id.contact_data_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // These optional lookups set no id, so a null here is stored as is and never reported.
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, R.id.layout_title);
      TextView textOne = ViewBindings.findChildViewById(rootView, R.id.contact_data_text_one);

      id = R.id.contact_data_text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      TextView textThree = ViewBindings.findChildViewById(rootView, R.id.contact_data_text_three);

      // This is the last required check. Example: with everything else present but no
      // contact_data_text_four, id holds that id at the break and the message names it.
      id = R.id.contact_data_text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      return new FragmentContactDataBinding((LinearLayout) rootView, iconImage, inputText,
          layoutOne, textOne, textTwo, textThree, textFour);
    }
    // getResourceName turns the numeric id back into its full resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
