/*
 * Binds the fragment_my_services layout to four typed child fields and its RelativeLayout root.
 * Callers either inflate, which builds the tree, optionally attaches it and then binds it, or call
 * bind on a root that already exists. bind resolves the children in constructor order and throws
 * with the first id it cannot find.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class FragmentMyServicesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout serviceList;

  @NonNull
  public final ScrollView scrollView;

  public FragmentMyServicesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull TextView titleText,
      @NonNull LinearLayout serviceList, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.serviceList = serviceList;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, which leaves the root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView, so bind receives the RelativeLayout root and not
    // the parent.
    View root = inflater.inflate(R.layout.fragment_my_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyServicesBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // The four lookups run in order, and the first null skips the rest and jumps to the throw.
    missingId: {
      id = R.id.my_services_header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.my_services_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.service_list;
      LinearLayout serviceList = ViewBindings.findChildViewById(rootView, id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_subtitle_text;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast runs after all children are found.
      return new FragmentMyServicesBinding((RelativeLayout) rootView, headerLayout, titleText,
          serviceList, scrollView);
    }
    // The exception names the id that failed, in readable resource-name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
