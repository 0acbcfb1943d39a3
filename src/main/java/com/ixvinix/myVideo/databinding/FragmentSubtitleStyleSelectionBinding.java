/*
 * Binds the views of the fragment_subtitle_style_selection layout into typed fields: a compose
 * preview, a container, two lists, a toolbar and three labels. inflate creates the layout,
 * optionally adds it to the parent, and passes the root to bind. bind requires six of the child
 * views and throws naming the first missing id. It also looks up preview_text and size_label but
 * stores them even when null. Unlike the other bindings, the root is kept as a plain View and is
 * never cast, so any root type is accepted.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixvinix.myVideo.R;

public final class FragmentSubtitleStyleSelectionBinding implements ViewBinding {
  /**
   * Typed as View and never cast, so bind works whatever element the layout has at its top.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ComposeView composePreview;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView colorList;

  @NonNull
  public final RecyclerView fontList;

  /**
   * May be null whenever the layout has no preview_text view; callers must check before use.
   */
  @Nullable
  public final TextView previewText;

  /**
   * May be null whenever the layout has no size_label view.
   */
  @Nullable
  public final TextView sizeLabel;

  @NonNull
  public final TextView colorLabel;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * fontList and colorList are both RecyclerView parameters, and the three label parameters are
   * all TextView, so argument order alone decides which view lands in which field.
   */
  public FragmentSubtitleStyleSelectionBinding(@NonNull View rootView,
      @NonNull ComposeView composePreview, @NonNull ConstraintLayout container,
      @NonNull RecyclerView colorList, @NonNull RecyclerView fontList,
      @Nullable TextView previewText, @Nullable TextView sizeLabel, @NonNull TextView colorLabel,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.composePreview = composePreview;
    this.container = container;
    this.colorList = colorList;
    this.fontList = fontList;
    this.previewText = previewText;
    this.sizeLabel = sizeLabel;
    this.colorLabel = colorLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubtitleStyleSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned for bind, and attachment, if
    // wanted, happens through addView.
    View root = inflater.inflate(R.layout.fragment_subtitle_style_selection, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubtitleStyleSelectionBinding bind(@NonNull View rootView) {
    int id;
    // A break here jumps to the throw after the block, and id still names the required view that
    // was absent.
    missingId: {
      id = R.id.compose_preview;
      ComposeView composePreview = ViewBindings.findChildViewById(rootView, id);
      if (composePreview == null) {
        break missingId;
      }

      id = R.id.subtitle_style_selection_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.color_list;
      RecyclerView colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.font_list;
      RecyclerView fontList = ViewBindings.findChildViewById(rootView, id);
      if (fontList == null) {
        break missingId;
      }

      // These two views are optional in some layout variants
      id = R.id.preview_text;
      // No null check follows, so a missing view just leaves the field null. id is reassigned
      // before the next required lookup, so these two ids never appear in the error message.
      TextView previewText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.size_label;
      TextView sizeLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.color_label;
      TextView colorLabel = ViewBindings.findChildViewById(rootView, id);
      if (colorLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed as is, without the cast the other bindings apply.
      return new FragmentSubtitleStyleSelectionBinding(rootView, composePreview, container,
          colorList, fontList, previewText, sizeLabel, colorLabel, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only for the six required views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
