/*
 * Binds the views of the fragment_user_editor layout into typed final fields: a save button, a
 * name input, two guidelines, two shaped images, a switch, three text labels and a toolbar, under
 * a ConstraintLayout root. inflate builds the layout without attaching it, optionally adds it to
 * the parent, then calls bind on the new root. bind looks up each of the eleven children by id in
 * turn. It constructs the binding only when all are present, and otherwise throws an exception
 * naming the first id that was not found.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.ixvinix.myVideo.R;

public final class FragmentUserEditorBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText nameInput;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ShapeableImageView bannerImage;

  @NonNull
  public final TextView emailLabel;

  /**
   * bind finds this guideline under R.id.guideline.
   */
  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final MaterialSwitch notifySwitch;

  /**
   * bind finds this TextView under R.id.separator_view, so that id must belong to a TextView or
   * the assignment fails with ClassCastException.
   */
  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The parameter order, starting with saveButton then nameInput, differs from the field order.
   * startGuide and endGuide share a type, as do the two images and the three labels, so swapping
   * any pair still compiles.
   */
  public FragmentUserEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button saveButton, @NonNull AppCompatEditText nameInput,
      @NonNull Guideline startGuide, @NonNull Guideline endGuide,
      @NonNull ShapeableImageView avatarImage, @NonNull ShapeableImageView bannerImage,
      @NonNull MaterialSwitch notifySwitch, @NonNull TextView nameLabel,
      @NonNull TextView emailLabel, @NonNull TextView phoneLabel,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.saveButton = saveButton;
    this.avatarImage = avatarImage;
    this.bannerImage = bannerImage;
    this.emailLabel = emailLabel;
    this.endGuide = endGuide;
    this.nameLabel = nameLabel;
    this.notifySwitch = notifySwitch;
    this.phoneLabel = phoneLabel;
    this.startGuide = startGuide;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root proper layout parameters while still
    // returning the layout root for bind.
    View root = inflater.inflate(R.layout.fragment_user_editor, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserEditorBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, which the throw below reads after a failed lookup.
    int id;
    // Every null lookup breaks to the throw, so the constructor is reached only after all eleven
    // views are found.
    missingId: {
      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.user_editor_name_input;
      AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      // endGuide is the view under R.id.guideline, while startGuide above uses R.id.start_guide.
      id = R.id.guideline;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      // The avatar image is looked up under R.id.item_avatar_avatar_image.
      id = R.id.item_avatar_avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.banner_image;
      ShapeableImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.notify_switch;
      MaterialSwitch notifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifySwitch == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      // phoneLabel is looked up under R.id.separator_view rather than an id matching its name.
      id = R.id.separator_view;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments are positional and must track the constructor's order. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentUserEditorBinding((ConstraintLayout) rootView, saveButton, nameInput,
          startGuide, endGuide, avatarImage, bannerImage, notifySwitch, nameLabel, emailLabel,
          phoneLabel, toolbar);
    }
    // Turns the failed numeric id into its resource name, so the message reads, for example,
    // id/notify_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
