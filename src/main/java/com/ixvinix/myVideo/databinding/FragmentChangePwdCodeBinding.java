/*
 * Binds a LinearLayout layout built around three edit fields plus a closing text view; these four
 * are the only views bind requires. The rest, a title layout, five text views and three icons, are
 * looked up without checks and stay null when absent. Lookups run in layout order, interleaving
 * optional and required views, and the exception names the first required view that fails. Callers
 * must null-check each @Nullable field before touching it.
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

public final class FragmentChangePwdCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Nullable
  public final ImageView iconOne;

  @Nullable
  public final ImageView iconThree;

  @Nullable
  public final ImageView iconTwo;

  @NonNull
  public final EditText inputOne;

  @NonNull
  public final EditText inputThree;

  @NonNull
  public final EditText inputTwo;

  /**
   * Looked up by layout_title, the same id that FragmentContactDataBinding reads for its
   * layoutOne.
   */
  @Nullable
  public final LinearLayout layoutTitle;

  @Nullable
  public final TextView textFive;

  @Nullable
  public final TextView textFour;

  @Nullable
  public final TextView textOne;

  @NonNull
  public final TextView textSix;

  @Nullable
  public final TextView textThree;

  @Nullable
  public final TextView textTwo;

  /**
   * There are fourteen positional arguments with many repeated types. Keep them in the lookup
   * order used in bind, since a swap between views of the same type compiles and misbinds
   * silently.
   */
  public FragmentChangePwdCodeBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout layoutTitle, @Nullable TextView textOne, @Nullable TextView textTwo,
      @Nullable ImageView iconOne, @Nullable TextView textThree, @NonNull EditText inputOne,
      @Nullable TextView textFour, @NonNull EditText inputTwo, @Nullable ImageView iconTwo,
      @Nullable TextView textFive, @NonNull EditText inputThree, @Nullable ImageView iconThree,
      @NonNull TextView textSix) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.inputOne = inputOne;
    this.inputThree = inputThree;
    this.inputTwo = inputTwo;
    this.layoutTitle = layoutTitle;
    this.textFive = textFive;
    this.textFour = textFour;
    this.textOne = textOne;
    this.textSix = textSix;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePwdCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePwdCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_pwd_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePwdCodeBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, for the error message
    int id;
    missingId: {
      // None of these five lookups sets id, so their absence is never reported; id receives its
      // first value at input_one below.
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, R.id.layout_title);
      TextView textOne = ViewBindings.findChildViewById(rootView, R.id.change_pwd_code_text_one);
      TextView textTwo = ViewBindings.findChildViewById(rootView, R.id.text_two);
      ImageView iconOne = ViewBindings.findChildViewById(rootView, R.id.icon_one);
      TextView textThree = ViewBindings.findChildViewById(rootView, R.id.change_pwd_code_text_three);

      id = R.id.input_one;
      EditText inputOne = ViewBindings.findChildViewById(rootView, id);
      if (inputOne == null) {
        break missingId;
      }

      TextView textFour = ViewBindings.findChildViewById(rootView, R.id.change_pwd_code_text_four);

      // Example: a layout with input_one but no input_two passes the first check and breaks here
      // with id set to input_two. The message names that id even though input_three and text_six
      // were never searched.
      id = R.id.input_two;
      EditText inputTwo = ViewBindings.findChildViewById(rootView, id);
      if (inputTwo == null) {
        break missingId;
      }

      ImageView iconTwo = ViewBindings.findChildViewById(rootView, R.id.icon_two);
      TextView textFive = ViewBindings.findChildViewById(rootView, R.id.change_pwd_code_text_five);

      id = R.id.input_three;
      EditText inputThree = ViewBindings.findChildViewById(rootView, id);
      if (inputThree == null) {
        break missingId;
      }

      ImageView iconThree = ViewBindings.findChildViewById(rootView, R.id.icon_three);

      // text_six is the last required check. If it succeeds, each required field is non-null and
      // the optional ones hold whatever the lookups found.
      id = R.id.text_six;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      return new FragmentChangePwdCodeBinding((LinearLayout) rootView, layoutTitle, textOne,
          textTwo, iconOne, textThree, inputOne, textFour, inputTwo, iconTwo, textFive, inputThree,
          iconThree, textSix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
