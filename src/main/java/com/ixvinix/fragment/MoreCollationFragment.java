/*
 * Shows a grid of bundles passed in the fragment arguments, or an empty message when none were
 * passed. initViews, run from onActivityCreated, finds the views, sizes the grid columns and calls
 * loadBundleInfos, which copies the argument array into BundleInfo objects and binds them to a
 * BundleInfoAdapter along with a category id. When shown to a logged-in user, the page announces
 * itself with a toast.
 */
package com.ixvinix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b2.BundleInfoAdapter;

import b3.AccountManager;

import c2.SessionManager;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.BundleInfo;

import g4.DialogHelper;

import java.util.Arrays;

public class MoreCollationFragment extends BaseFragment {
    public LinearLayout infoContainer;
    public GridView gridView;
    public TextView emptyText;
    /**
     * Handed to the grid when it is filled; while still null, grid items have no click handler.
     */
    public AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * For ＵＸ流程
     */
    public String categoryId = "";

    public final void initViews() {
        if (this.getView() == null) {
            return;
        }
        this.infoContainer = (LinearLayout)this.getView().findViewById(R.id.content_panel);
        this.gridView = (GridView)this.getView().findViewById(R.id.more_collation_grid_view);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Each column is 30% of the screen width; for example, a 1080-pixel-wide display gives
        // 324-pixel columns.
        this.gridView.setColumnWidth((int)(displayMetrics.widthPixels * 0.3));
        this.emptyText = (TextView)this.getView().findViewById(R.id.body_layout);
        this.infoContainer.setVisibility(View.VISIBLE);
        this.loadBundleInfos();
    }

    /**
     * The Serializable under BundleInfoList is cast to Object[] and copied into a BundleInfo[]; a
     * null value gives an empty array, and an element of another type makes Arrays.copyOf throw.
     * With no key or no elements, the empty text is shown.
     */
    public final void loadBundleInfos() {
        final Bundle arguments = this.getArguments();
        BundleInfo[] array = null;
        if (arguments != null && arguments.containsKey("BundleInfoList")) {
            final Object[] serializable = (Object[])arguments.getSerializable("BundleInfoList");
            array = Arrays.copyOf(serializable, serializable != null ? serializable.length : 0, BundleInfo[].class);
        }
        final int length = array == null ? 0 : array.length;
        if (length == 0) {
            this.infoContainer.setVisibility(View.VISIBLE);
            this.emptyText.setText(R.string.more_collation_empty_text);
        }
        else {
            this.infoContainer.setVisibility(View.GONE);
            // On the first run categoryId still holds its initial value here, because
            // onActivityCreated sets it only after initViews returns, so the uxCategoryId argument
            // decides the id.
            this.gridView.setAdapter(new BundleInfoAdapter(this.context, array, arguments.getString("uxCategoryId", this.categoryId)));
            this.gridView.setOnItemClickListener(this.itemClickListener);
            // The loading dialog is dismissed only when there are bundles to show.
            DialogHelper.dismissLoading();
        }
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.initViews();
        if (this.getView() != null) {
            this.getView().setFocusableInTouchMode(true);
            this.getView().requestFocus();
        }
        // Relies on onCreateView having stored non-null arguments.
        if (this.arguments.containsKey("uxCategoryId")) {
            this.categoryId = this.arguments.getString("uxCategoryId", "");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Reuses the root view and detaches it from any previous parent before returning it.
        if (this.arguments == null) {
            this.arguments = this.getArguments();
        }
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_more_collation, viewGroup, false);
        }
        final ViewGroup viewGroup2 = (ViewGroup)this.rootView.getParent();
        if (viewGroup2 != null) {
            viewGroup2.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        SessionManager.getInstance().clearSession();
        SessionManager.getInstance().clearCache();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isLoggedIn() && !this.isHidden() && !this.isRemoving()) {
            VodUtility.showToast(this.context, this.context.getString(R.string.more_collation_toast));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTitleHidden() {
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void refreshTitle() {
        VodUtility.showToast(this.context, this.context.getString(R.string.more_collation_toast));
    }
}
