/*
 * Wraps an existing empty state view, whose root must be a ConstraintLayout, and exposes its
 * single text view. It has no inflate method, so it is reached only through bind, as
 * FragmentAvatarListBinding does for its empty_state child.
 */
package com.ixvinix.myVideo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class EmptyDatasetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  public EmptyDatasetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyDatasetBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, for the error message
    int id;
    missingId: {
      id = R.id.empty_dataset_empty_text;
      // This is the only required view. If it is absent, bind throws with the name of
      // empty_dataset_empty_text, and a caller binding an outer layout sees that inner name.
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new EmptyDatasetBinding((ConstraintLayout) rootView, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
