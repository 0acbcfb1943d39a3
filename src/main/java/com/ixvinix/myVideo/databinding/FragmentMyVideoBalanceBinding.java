/*
 * Binds the fragment_my_video_balance layout to fifteen typed child fields and its RelativeLayout
 * root. The fields include seven TextViews and four LinearLayouts. The single-argument inflate
 * delegates to the three-argument form, which builds the tree, attaches it only on request and
 * passes the root to bind. bind resolves each id in constructor order and stops at the first
 * absent one, throwing with its resource name. When all fifteen are found, it builds one binding.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixvinix.myVideo.R;

public final class FragmentMyVideoBalanceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final LinearLayout balanceLayout;

  @NonNull
  public final TextView expiryText;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout topupLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView usageText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * The parameters match the field order. With seven TextView and four LinearLayout parameters, a
   * misordered call compiles and silently stores views in the wrong fields.
   */
  public FragmentMyVideoBalanceBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleText, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView balanceText, @NonNull LinearLayout balanceLayout,
      @NonNull TextView expiryText, @NonNull RecyclerView historyRecyclerView,
      @NonNull LinearLayout historyLayout, @NonNull TextView emptyText,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout topupLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView usageText,
      @NonNull TextView totalText, @NonNull TextView remainingText,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.appBarLayout = appBarLayout;
    this.balanceText = balanceText;
    this.balanceLayout = balanceLayout;
    this.expiryText = expiryText;
    this.historyRecyclerView = historyRecyclerView;
    this.historyLayout = historyLayout;
    this.emptyText = emptyText;
    this.collapsingToolbar = collapsingToolbar;
    this.topupLayout = topupLayout;
    this.nestedScrollView = nestedScrollView;
    this.usageText = usageText;
    this.totalText = totalText;
    this.remainingText = remainingText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyVideoBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyVideoBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the explicit addView below attaches the root,
    // so bind always sees the layout root.
    View root = inflater.inflate(R.layout.fragment_my_video_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyVideoBalanceBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // There are fifteen lookups, each run in a separate search from rootView's children, in
    // constructor order. The first one that fails breaks straight to the throw.
    missingId: {
      id = R.id.amount_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.my_video_balance_balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.balance_layout;
      LinearLayout balanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceLayout == null) {
        break missingId;
      }

      id = R.id.expiry_text;
      TextView expiryText = ViewBindings.findChildViewById(rootView, id);
      if (expiryText == null) {
        break missingId;
      }

      id = R.id.history_recycler_view;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      // The collapsing toolbar is found wherever it sits below rootView, whether or not it is
      // nested inside appBarLayout.
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.topup_layout;
      LinearLayout topupLayout = ViewBindings.findChildViewById(rootView, id);
      if (topupLayout == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.usage_text;
      TextView usageText = ViewBindings.findChildViewById(rootView, id);
      if (usageText == null) {
        break missingId;
      }

      id = R.id.my_video_balance_total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.remaining_text;
      TextView remainingText = ViewBindings.findChildViewById(rootView, id);
      if (remainingText == null) {
        break missingId;
      }

      id = R.id.my_video_balance_footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The arguments must follow the constructor exactly. Swapping totalText and remainingText,
      // for example, would compile and put each text view in the other's field.
      return new FragmentMyVideoBalanceBinding((RelativeLayout) rootView, titleText, appBarLayout,
          balanceText, balanceLayout, expiryText, historyRecyclerView, historyLayout, emptyText,
          collapsingToolbar, topupLayout, nestedScrollView, usageText, totalText, remainingText,
          footerLayout);
    }
    // id holds the id whose lookup returned null, because it is assigned before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
