/*
 * Binds the views of the fragment_user_list layout, including a nested binding for an included
 * empty-state view and an optional guideline. inflate creates the layout without attaching it,
 * optionally adds it to the parent, and then calls bind. bind resolves the required children in
 * sequence and throws naming the first id it cannot find. The guideline is stored as null when
 * absent. The empty-state child is wrapped in its own EmptyDatasetBinding, so callers reach its
 * inner views through that object.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixvinix.myVideo.R;

public final class FragmentUserListBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  /**
   * A binding object rather than a view; the view found under R.id.empty_state is reachable only
   * through this binding.
   */
  @NonNull
  public final EmptyDatasetBinding emptyView;

  @NonNull
  public final LinearLayoutCompat filterBar;

  /**
   * Null whenever the layout has no R.id.guideline view; callers must check before use.
   */
  @Nullable
  public final Guideline guide;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView userList;

  /**
   * Five TextView parameters, nameText, emailText, roleText, statusText and dateText, share a
   * type, so their relative order must match exactly what bind passes.
   */
  public FragmentUserListBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton,
      @NonNull EmptyDatasetBinding emptyView, @Nullable Guideline guide,
      @NonNull LinearLayoutCompat filterBar, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView userList, @NonNull TextView nameText, @NonNull TextView emailText,
      @NonNull TextView roleText, @NonNull TextView statusText, @NonNull TextView dateText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.emptyView = emptyView;
    this.guide = guide;
    this.filterBar = filterBar;
    this.progressBar = progressBar;
    this.userList = userList;
    this.nameText = nameText;
    this.emailText = emailText;
    this.roleText = roleText;
    this.statusText = statusText;
    this.dateText = dateText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind, while parent still supplies its
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_user_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserListBinding bind(@NonNull View rootView) {
    int id;
    // Any failed required lookup breaks to the throw with id naming that view.
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.empty_state;
      // Found as a plain View, because it is handed to EmptyDatasetBinding.bind rather than stored
      // directly.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested binding is never created from a missing
      // view.
      EmptyDatasetBinding binding_emptyView = EmptyDatasetBinding.bind(emptyView);

      // The guideline is optional in some layout variants
      Guideline guide = ViewBindings.findChildViewById(rootView, R.id.guideline);

      // The guideline lookup just above never assigns id and has no null check. A missing
      // guideline therefore leaves guide null and can never appear in the error message; id is set
      // again here for the next required lookup.
      id = R.id.filter_bar;
      LinearLayoutCompat filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // userList is found under R.id.recycler_view.
      id = R.id.recycler_view;
      RecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      id = R.id.user_list_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.user_list_email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.role_text;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.user_list_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // dateText is found under R.id.separator_view, so that id must belong to a TextView.
      id = R.id.separator_view;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // emptyView receives the nested binding, not the raw view, and guide may be null. The cast
      // requires a ConstraintLayout root.
      return new FragmentUserListBinding((ConstraintLayout) rootView, addButton, binding_emptyView,
          guide, filterBar, progressBar, userList, nameText, emailText, roleText, statusText,
          dateText, toolbar);
    }
    // Only required views reach this message; the guideline never does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
