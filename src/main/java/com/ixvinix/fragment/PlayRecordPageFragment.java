/*
 * Loads a video list from the gateway in pages, shows it in a grid, and for every menu type except
 * KeepWatch lets the user select videos and delete them, or delete all of them. startLoadThread
 * starts a FindViewRecordThread that fetches a page off the main thread and posts a Message to
 * FindViewRecordHandler, which updates the fragment's shared paging fields (pageIndex,
 * videoResult, hasMore) and the adapter on the main thread. Deletions use the same thread, sending
 * the ids along so that the response is the list after deletion, and the result is then loaded
 * again from the start. cancelLoad and the handler lock keep a cancelled or replaced load from
 * posting its result, and the lifecycle methods call cancelLoad before the fragment goes away.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.adapter.VodMoviesGridAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.AdapterSelDelVideoDelegate;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlayRecordPageFragment extends BaseFragment
{
    /**
     * Runs one request per instance. It sends exactly one message unless it is cancelled first:
     * what 5000 with a videoList on success, or 5001 otherwise, with obj holding the exception
     * text when the request threw.
     */
    public class FindViewRecordThread extends Thread
    {

        public void run()
        {
            // Defaults: what 5001 means no usable list, and arg1 0 means an ordinary page rather
            // than a refresh after deletion.
            Message message = new Message();
            message.what = 5001;
            message.arg1 = 0;
            try
            {
                String vodUtil_getMacAddress = VodUtility.getUid(mContext);
                String vodUtil_getAppVersion = VodUtility.getAppVersion(mContext);
                String deviceType = isTablet ? "Tablet" : "Handset";
                videoList videoList;
                // KeepWatch uses the paged list call and never sends delete ids; every other menu
                // type uses the call that carries deleteIds and deleteFlag.
                if ("KeepWatch".equalsIgnoreCase(menuType)) {
                    // The luxury flag falls back to "N" when the application properties have not
                    // been loaded.
                    String luxuryService = TwmApplication.propertiesData != null ? TwmApplication.propertiesData.luxuryService : "N";
                    String vodUtil_getDMSID = VodUtility.getPrefString(mContext, "dmsId");
                    if (TextUtils.isEmpty(vodUtil_getDMSID)) {
                        vodUtil_getDMSID = "";
                    }
                    // The page argument is pageIndex + 1, and pageIndex holds the count of items
                    // already loaded, so after a first page of 50 items the next request sends
                    // "51".
                    videoList = twmGwDaoImpl.getInstance().getVideoListPaged(menuType, "", String.valueOf(pageIndex + 1), pageSize, vodUtil_getMacAddress, "", restrictKey, deviceType, categoryId, luxuryService, vodUtil_getDMSID, vodUtil_getAppVersion, true);
                } else {
                    String aid = VodUtility.getAccount(mContext).getAid();
                    if (TextUtils.isEmpty(aid)) {
                        aid = "";
                    }
                    // Both deletion cases (delete all with "Y", or a non-empty id list with any
                    // other flag) restart from the first page and tag the reply with
                    // refreshRequestCode, so the handler drops the old list instead of appending
                    // to it.
                    if ("ALL".equalsIgnoreCase(deleteIds) && "Y".equalsIgnoreCase(deleteFlag)) {
                        pageIndex = 0;
                        message.arg1 = refreshRequestCode;
                    } else if (!TextUtils.isEmpty(deleteIds) && !"Y".equalsIgnoreCase(deleteFlag)) {
                        pageIndex = 0;
                        message.arg1 = refreshRequestCode;
                    }
                    videoList = twmGwDaoImpl.getInstance().getVideoListWithFlagAll(vodUtil_getMacAddress, deviceType, aid, vodUtil_getAppVersion, "", "", deleteIds, deleteFlag, String.valueOf(pageIndex + 1), pageSize, restrictKey, true);
                }
                // A load cancelled during the network call keeps what 5001 and no obj, and the
                // check at the send below drops it anyway.
                if (!cancelled) {
                    if (videoList != null) {
                        message.obj = videoList;
                        message.what = 5000;
                    }
                }
            }
            catch (Exception e)
            {
                Log.w("PlayRecordPageFragment", Log.getStackTraceString(e));
                message.obj = e.getMessage();
            }

            // Sending under the handler lock pairs with cancelLoad, which takes the same lock.
            // Once cancelLoad has set cancelled and removed queued messages, this thread can no
            // longer post a stale result.
            synchronized (handler) {
                if (!cancelled)
                    handler.sendMessage(message);
            }
        }

        /**
         * Written by cancelLoad on the main thread and read here, so it is volatile to make the
         * write visible to this thread.
         */
        public volatile boolean cancelled = false;
        /**
         * Page size sent with every request, and also the item count of a full page.
         */
        public String pageSize = "50";
        /**
         * Comma-joined video ids to delete, "ALL" for everything, or empty for a plain page load.
         */
        public String deleteIds;
        public String deleteFlag;

        public FindViewRecordThread(String deleteIds, String deleteFlag)

        {
            this.deleteIds = deleteIds;
            this.deleteFlag = deleteFlag;
        }
    }
    /**
     * Static, holding only a weak reference, so a queued message does not keep a destroyed
     * fragment in memory. When the reference has been cleared the message is ignored.
     */
    public static class FindViewRecordHandler extends Handler {

        public WeakReference fragmentRef;

        public FindViewRecordHandler(PlayRecordPageFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (fragmentRef != null && fragmentRef.get() != null) {
                PlayRecordPageFragment fragment = (PlayRecordPageFragment) fragmentRef.get();
                // The load has ended, so onResume has none to start again.
                fragment.loadThread = null;
                // The list is not applied once the activity is gone or finishing, since the views
                // and host activity can no longer be updated.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }

                fragment.progressContainer.setVisibility(View.GONE);
                // Set true here and reset to false only when a first page arrives, so
                // toggleSelectionMode at the end runs only after the first page, including the
                // first page after a deletion.
                fragment.dataLoaded = true;
                if (msg.what == 5000) {
                    videoList videoList = (videoList) msg.obj;
                    // A deletion reply clears every selection and the old list, so the code below
                    // treats this reply as a fresh first page.
                    if (msg.arg1 == fragment.refreshRequestCode) {
                        fragment.clearSelection();
                        fragment.pageIndex = 0;
                        fragment.videoResult = null;
                        if (fragment.recyclerView != null) {
                            fragment.recyclerView.scrollToPosition(0);
                        }
                        Snackbar.make(fragment.rootView, R.string.message_footprint_deleted, Snackbar.LENGTH_LONG).show();
                    }
                    // An empty or missing list hides the grid, shows the empty-state placeholder
                    // and turns off the host menu label and the delete button.
                    if (videoList == null || videoList.getVideos() == null || videoList.getVideos().length == 0) {
                        fragment.coordinatorLayout.setVisibility(View.GONE);
                        showTabletPlaceholder(fragment);
                        fragment.updateTitle();
                        fragment.selectionMode = false;
                        ((Twm) fragment.mContext).setMenuLabel(false, "");
                        fragment.updateButtonLayout(false);
                        return;
                    }


                    // The first page becomes videoResult directly. Later pages are appended to it,
                    // except when the reply's array is the very array already stored in
                    // displayItems (a reference comparison).
                    if (fragment.videoResult == null) {
                        fragment.videoResult = videoList;
                        fragment.dataLoaded = false;
                    } else if (videoList.getVideos() != fragment.displayItems) {
                        fragment.displayItems = fragment.concatItems(fragment.videoResult.getVideos(), videoList.getVideos());
                        fragment.videoResult.setVideos(fragment.displayItems);
                    }
                    // Example: 50 items loaded with a total count of 120 gives pageIndex 50 and
                    // hasMore true. With 120 loaded, hasMore becomes false and scrolling stops
                    // asking for more.
                    fragment.pageIndex = fragment.videoResult.getVideos().length;
                    fragment.hasMore = (videoList.getTotalCount() > fragment.pageIndex);
                    fragment.coordinatorLayout.setVisibility(View.VISIBLE);

                    fragment.loadingContainer.setVisibility(View.GONE);
                    fragment.createOrUpdateAdapter();
                } else if (fragment.videoResult != null && fragment.videoResult.getVideos() != null && fragment.videoResult.getVideos().length > 0) {
                    fragment.hasMore = (fragment.videoResult.getTotalCount() > fragment.videoResult.getVideos().length);
                } else {
                    fragment.coordinatorLayout.setVisibility(View.GONE);
                    showTabletPlaceholder(fragment);
                }

                fragment.updateTitle();
                if (!fragment.dataLoaded) {
                    fragment.toggleSelectionMode();
                }
                super.handleMessage(msg);
            }
        }
        /**
         * Shows loadingContainer as the empty state. On tablets it also fills the full height on a
         * gray background, with an image and an 18sp hint text replacing the loading text.
         */
        public final void showTabletPlaceholder(PlayRecordPageFragment fragment)
        {
            fragment.loadingContainer.setVisibility(View.VISIBLE);
            if (fragment.isTablet) {
                ViewGroup.LayoutParams params = fragment.loadingContainer.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                fragment.loadingContainer.setLayoutParams(params);
                fragment.loadingContainer.setOrientation(LinearLayout.VERTICAL);
                fragment.loadingContainer.setBackgroundColor(fragment.mContext.getResources().getColor(R.color.color_d8d8d8));
                ImageView imageView = (ImageView) fragment.getView().findViewById(R.id.empty_tablet_image);
                TextView titleText = (TextView) fragment.getView().findViewById(R.id.loading_text);
                imageView.setVisibility(View.VISIBLE);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                titleText.setTextColor(fragment.mContext.getResources().getColor(R.color.color_3d3d3d));
                titleText.setText(fragment.mContext.getResources().getText(R.string.title_remove_record_to_add_again));
            }
        }
    }
    public AppBarLayout appBarLayout;
    public CoordinatorLayout coordinatorLayout;
    public int pageIndex;
    public RecyclerView recyclerView;
    public LinearLayout progressContainer;
    public LinearLayout loadingContainer;
    public RelativeLayout buttonContainer;
    public Button actionButton;
    public LinearLayout emptyContainer;
    public ImageView placeholderImage;
    public ConstraintLayout constraintLayout;
    public TextView titleText;
    public TextView subtitleText;
    public TextView countText;
    public GridLayoutManager gridLayoutManager;
    public VodMoviesGridAdapter adapter;
    public videoList videoResult;

    /**
     * The scroll listener asks for the next page when fewer than this many items lie below the
     * last visible position.
     */
    public final int pageThreshold = 12;
    /**
     * Marker placed in Message.arg1 for the reply to a deletion, which tells the handler to reset
     * the list.
     */
    public final int refreshRequestCode = 122;
    /**
     * The thread whose result is expected. The handler sets it to null when a result arrives, and
     * onResume restarts it only when it is still set and was cancelled.
     */
    public FindViewRecordThread loadThread;
    public final FindViewRecordHandler handler = new FindViewRecordHandler(this);
    public boolean hasMore;
    /**
     * Holds the merged array after a page is appended; the handler compares a reply's array
     * against it by reference.
     */
    public baseVideoDisplayData displayItems[];
    public String title;
    public String restrictKey;
    public String funCode;
    public String menuType;
    public String categoryId;
    /**
     * True while the grid shows selection checkboxes. It drives the host menu label (cancel or
     * edit) and whether the delete button is shown.
     */
    public boolean selectionMode;
    /**
     * Kept equal to the number of videos whose premium flag is set, which this fragment uses as
     * the selection mark. selectedIds holds their ids in selection order.
     */
    public int selectedCount;
    public List<String> selectedIds;
    public boolean dataLoaded;

    public AlertDialog deleteSelectedDialog;
    public AlertDialog deleteAllDialog;

    public PlayRecordPageFragment() {
        pageIndex = 0;
        hasMore = false;
        title = "";
        // "N" is the default restriction key, also used when the arguments carry none.
        restrictKey = "N";
        funCode = "";
        menuType = "ViewRecord";
        categoryId = "";
        selectionMode = false;
        selectedCount = 0;
        selectedIds = new ArrayList<>();
        dataLoaded = false;
        deleteSelectedDialog = null;
        deleteAllDialog = null;
    }


    @Override
    public void onPageStart()
    {
    }

    @Override
    public void onPageShown() {
        if (TextUtils.isEmpty(title)) {
            // Falls back to the footprint string when neither arguments nor list data have given a
            // title yet.
            title = getString(R.string.title_footprint);
        }
        VodUtility.setTitleBar( mContext, title);
        updateActionBar();
    }

    /**
     * Resets the premium flag, used here as the selection mark, on every loaded item. It then
     * refreshes the host menu label and button and turns selection off in the adapter.
     */
    public void clearSelection() {
        selectionMode = false;
        if (videoResult != null && videoResult.getVideos() != null && videoResult.getVideos().length > 0) {
            baseVideoDisplayData[] videoItems = videoResult.getVideos();
            for (baseVideoDisplayData item : videoItems) {
                item.setPremium(false);
            }
            selectedCount = 0;
            selectedIds.clear();
        }
        updateActionBar();
        adapter.setSelectionMode(selectionMode);
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initViews needs getView(), which exists at this point because onCreateView has already
        // returned the root view.
        initViews();
        if (getView() != null)
        {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
        // Setting this makes resetIfRequested load the first page on the next qualifying onResume.
        VodUtility.reloadViewRecord = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("MenuType")) {
                // The analytics screen name depends only on whether MenuType was passed, not on
                // its value.
                menuType = arguments.getString("MenuType", "ViewRecord");
                FirebaseManager.logScreenView(mContext.getString(R.string.ga_screen3_2_4), "PlayRecordPageFragment");
            }
            else
            {
                menuType = "ViewRecord";
                FirebaseManager.logScreenView(mContext.getString(R.string.label_play_record), "PlayRecordPageFragment");
            }
            // Reset before reading the arguments so that a missing key falls back to "N" instead
            // of keeping an older value.
            restrictKey = "N";
            if (arguments.containsKey("FilterRestrictKey"))
            {
                restrictKey = arguments.getString("FilterRestrictKey", "N");
            }

            if (arguments.containsKey("SasFunCodeKey"))
            {
                funCode = arguments.getString("SasFunCodeKey", "");
            }
            if (arguments.containsKey("uxCategoryId")) {
                categoryId = arguments.getString("uxCategoryId", "");
            }
        }
    }


    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // The column count is read from resources again because its value can differ between
        // configurations such as orientation.
        gridLayoutManager.setSpanCount(mContext.getResources().getInteger(R.integer.column_two));
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if (argumentBundle == null)
        {
            argumentBundle = getArguments();
        }
        // The root view is inflated only once and reused when the view is created again, so list
        // state and views survive a back-stack return.
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(R.layout.fragment_playrecord_pagelist, viewgroup, false);
        }
        // A reused root view may still be attached to its old container, and a View can have only
        // one parent. It is detached so the caller can add it again.
        ViewGroup viewgroup2 = (ViewGroup)rootView.getParent();
        if (viewgroup2 != null)
        {
            viewgroup2.removeView(rootView);
        }
        return rootView;
    }

    public void onDestroy()
    {
        // Cancels any load and dismisses dialogs owned by this screen, so no result or dialog
        // outlives the fragment.
        cancelLoad();
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        ((Twm)mContext).setMenuLabel(false, "");
        selectedCount = 0;
        selectedIds.clear();
        if(deleteSelectedDialog != null && deleteSelectedDialog.isShowing())
            deleteSelectedDialog.dismiss();
        if(deleteAllDialog != null && deleteAllDialog.isShowing())
            deleteAllDialog.dismiss();
        super.onDestroy();
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Same teardown as onDestroy, because with a reused root view the fragment can lose its
        // view without being destroyed.
        cancelLoad();
        ((Twm)mContext).setMenuLabel(false, "");
        selectedCount = 0;
        selectedIds.clear();
        if(deleteSelectedDialog != null && deleteSelectedDialog.isShowing())
            deleteSelectedDialog.dismiss();
        if(deleteAllDialog != null && deleteAllDialog.isShowing())
            deleteAllDialog.dismiss();
    }

    /** A page opened over this one hides it: the host menu goes too, and onPageShown sets it again on Back. */
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
            ((Twm)mContext).setMenuLabel(false, "");
    }

    /**
     * onResume starts a load cancelled here again.
     */
    public void onPause()
    {
        cancelLoad();
        // The scroll listener clears hasMore before it starts a load. Working it out again here
        // lets scrolling request the page again after the cancelled load is restarted.
        if (videoResult != null && videoResult.getVideos() != null) {
            hasMore = (videoResult.getTotalCount() > videoResult.getVideos().length);
        }
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        // A load that onPause or onStop cancelled starts again. A deletion's request runs on
        // regardless, so the list is asked for as it now stands.
        if (loadThread != null && loadThread.cancelled)
            startLoadThread("", "");
        // The reset and action log run only on the first resume after initViews sets
        // pageResumeFlag to 1, and only while canvas 2 is active and this fragment is visible and
        // not being removed.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving() && VodUtility.pageResumeFlag == 1)
        {
            VodUtility.pageResumeFlag = 0;
            if(menuType.equalsIgnoreCase("ViewRecord"))
                VodUtility.sendActionLog(mContext, "MCPR", "");
            resetIfRequested();
        }
    }

    public void onStart()
    {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
        }
    }

    public void onStop()
    {
        cancelLoad();
        super.onStop();
    }

    /**
     * Returns a new array with videoItems first and videoNewItems after, for example 50 and 50
     * giving 100. With null new items it returns the existing array unchanged.
     */
    private baseVideoDisplayData[] concatItems(baseVideoDisplayData videoItems[], baseVideoDisplayData videoNewItems[]) {
        if (videoNewItems == null) {
            return videoItems;
        } else {
            baseVideoDisplayData result[] = new baseVideoDisplayData[videoItems.length + videoNewItems.length];
            System.arraycopy(videoItems, 0, result, 0, videoItems.length);
            System.arraycopy(videoNewItems, 0, result, videoItems.length, videoNewItems.length);
            return result;
        }
    }


    /**
     * Also runs when the reused root view is set up again, so decorations and scroll listeners are
     * removed first to keep them from stacking.
     */
    private void initViews()
    {
        if (getView() == null) {
            return;
        }
        final float density = mContext.getResources().getDisplayMetrics().density;

        int mColumnCount = mContext.getResources().getInteger(R.integer.column_two);
        recyclerView  = (RecyclerView) getView().findViewById(R.id.recyclerView);
        int padding = 0;
        // Copies the layout's left padding to all four sides; updateButtonLayout later changes
        // only the bottom padding.
        padding= recyclerView.getPaddingLeft();
        recyclerView.setPadding(padding, padding, padding,padding);
        gridLayoutManager = new GridLayoutManager(getContext(), mColumnCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.clearOnScrollListeners();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing in dp converted to pixels: at density 2.0 each item gets 8px left and
                // right and 44px below.
                int horizontal = (int) (density * 4.0);
                outRect.set(horizontal, 0, horizontal, (int) (density * 22.0));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 50 items and the last visible position at 40, 50 − 40 = 10 < 12,
                // so the next page is requested. hasMore is cleared first so further scroll events
                // start no second request before the reply arrives.
                if ((gridLayoutManager.getItemCount() - gridLayoutManager.findLastVisibleItemPosition()) < pageThreshold) {
                    if (hasMore) {
                        hasMore = false;
                        startLoadThread("", "");
                    }
                }
            }
        });
        appBarLayout = getView().findViewById(R.id.appbarLayout);
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
            // Dragging the app bar itself is turned off; it still moves with the list scroll.
            appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(appBarLayoutBehaviour);
        }
        loadingContainer = getView().findViewById(R.id.loading_container);
        TextView loadingText = getView().findViewById(R.id.loading_text);
        loadingText.setText(R.string.message_loading);
        progressContainer = getView().findViewById(R.id.progress_container);
        coordinatorLayout = getView().findViewById(R.id.coordinatorLayout);
        emptyContainer = getView().findViewById(R.id.empty_container);
        emptyContainer.setVisibility(View.GONE);
        titleText = getView().findViewById(R.id.nodata_title_text);
        subtitleText = getView().findViewById(R.id.nodata_subtitle_text);
        countText = getView().findViewById(R.id.count_text);
        placeholderImage = getView().findViewById(R.id.placeholder_image);
        placeholderImage.setVisibility(View.GONE);
        constraintLayout = getView().findViewById(R.id.emptyContainer);

        // Arms the one-time reset in onResume for this set of views.
        VodUtility.pageResumeFlag = 1;
        buttonContainer = getView().findViewById(R.id.button_container);
        actionButton = buttonContainer.findViewById(R.id.action_button);
        if (isTablet) {
            ViewGroup.LayoutParams layoutParamsView =  buttonContainer.getLayoutParams();
            layoutParamsView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonContainer.setLayoutParams(layoutParamsView);

            ViewGroup.MarginLayoutParams layoutParamsBtn = (ViewGroup.MarginLayoutParams) actionButton.getLayoutParams();
            // A 24dp margin converted to pixels for the current screen, applied on the top, right
            // and bottom of the button.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
            layoutParamsBtn.setMargins(0, margin, margin, margin);
            actionButton.setLayoutParams(layoutParamsBtn);

            GradientDrawable shape =  new GradientDrawable();
            shape.setCornerRadius(90);
            shape.setColor(mContext.getResources().getColor(R.color.color_ffffff));
            actionButton.setBackground(shape);
            actionButton.setTextColor(mContext.getResources().getColor(R.color.color_585858));
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only with a non-empty list and when neither delete dialog is already open,
                // so repeated taps cannot stack dialogs.
                if (mContext != null && !((Activity)mContext).isFinishing() && videoResult != null && videoResult.getVideos() != null && videoResult.getVideos().length > 0 &&
                        (deleteSelectedDialog == null || !deleteSelectedDialog.isShowing()) && (deleteAllDialog == null || !deleteAllDialog.isShowing())) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                    alertBuilder.setTitle(R.string.title_delete_selected_record);
                    alertBuilder.setMessage(R.string.message_delete_selected_record);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setNegativeButton(R.string.text_cancel, null);
                    alertBuilder.setPositiveButton(R.string.action_confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mContext != null && !((Activity)mContext).isFinishing()) {
                                        // With a selection, the ids are joined with commas, for
                                        // example "a", "b" become "a,b", and sent with flag "N".
                                        // With no selection, a second dialog asks to delete
                                        // everything, which sends "ALL" with "Y".
                                        if (selectedCount > 0) {
                                            StringBuilder ids = new StringBuilder();
                                            for (int i = 0; i < selectedIds.size(); i++) {
                                                if (i == 0) {
                                                    ids = new StringBuilder(selectedIds.get(i));
                                                } else {
                                                    ids.append(",").append(selectedIds.get(i));
                                                }
                                            }
                                            startLoadThread(ids.toString(), "N");
                                        } else {
                                            if(deleteAllDialog == null || !deleteAllDialog.isShowing()) {
                                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                                                alertBuilder.setTitle(R.string.title_delete_record);
                                                alertBuilder.setMessage(R.string.message_delete_all_record);
                                                alertBuilder.setCancelable(true);
                                                alertBuilder.setNegativeButton(R.string.text_cancel, null);
                                                alertBuilder.setPositiveButton(R.string.action_confirm,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                startLoadThread("ALL", "Y");
                                                            }
                                                        }
                                                );
                                                deleteAllDialog = alertBuilder.create();
                                                deleteAllDialog.show();
                                            }
                                        }
                                    }
                                }
                            }
                    );

                    deleteSelectedDialog = alertBuilder.create();
                    deleteSelectedDialog.show();

                }
            }
        });
    }

    /**
     * Runs only when reloadViewRecord is set: it clears the flag, drops the loaded list, scrolls
     * and expands the app bar to the top, and loads the first page.
     */
    private void resetIfRequested()
    {
        if (VodUtility.reloadViewRecord)
        {
            VodUtility.reloadViewRecord = false;
            pageIndex = 0;
            videoResult = null;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, false);
            }
            startLoadThread("", "");
        }
    }

    /**
     * Marks the current thread cancelled and removes any queued result, under the same lock the
     * thread holds while sending, so no stale result is delivered after this returns.
     */
    private void cancelLoad()
    {
        synchronized (handler) {
            if (loadThread != null)
            {
                loadThread.cancelled = true;
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates the adapter on the first loaded page and afterwards only passes it the merged array.
     */
    private void createOrUpdateAdapter()
    {

        if (mContext != null && !((Activity)mContext).isFinishing() && videoResult != null) {
            if (adapter == null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(displayMetrics);
                // Image size is 30% of the screen width, for example 324px on a 1080px-wide
                // display.
                int imageSize = (int) (displayMetrics.widthPixels * 0.3);
                adapter = new VodMoviesGridAdapter.Builder(mContext, videoResult.getVideos(), imageSize)
                        .setCategoryId(categoryId).setActionTarget(funCode).build();
                adapter.setDeletable(true);
                adapter.setDelegate(selectionDelegate);
                // The adapter is attached only when there is at least one video, so an empty first
                // result leaves the grid hidden.
                if (videoResult.getVideos().length != 0) {
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.setVideos(videoResult.getVideos());
            }
        }
    }

    public void updateTitle()
    {
        try
        {
            // Returns at once when a title is already set, or when canvas 2 is not active or this
            // fragment is hidden or being removed. Because this return sits inside the try, the
            // title bar is not set in those cases.
            if (!TextUtils.isEmpty(title) || !CanvasMgr.getInstance().isCanvas2Active() || isHidden() || isRemoving())
            {
                return;
            }
            Bundle bundle = getArguments();
            if(bundle != null) {
                // Title sources are tried in order: the PanelTtile argument, the menu name from
                // the loaded list, then the title parsed from the panel data argument.
                title = bundle.getString("PanelTtile", "");
            }
            if (TextUtils.isEmpty(title) && videoResult != null && videoResult.getMenu() != null && !TextUtils.isEmpty(videoResult.getMenu().getName()))
            {
                title = videoResult.getMenu().getName();
            }
            if (TextUtils.isEmpty(title) && bundle != null)
            {
                String stringTitle = bundle.getString(VodUtility.PANEL_DATA_KEY, "");
                if (!TextUtils.isEmpty(stringTitle))
                {
                    title = VodUtility.parseTitle(stringTitle);
                }
            }
        }
        catch (Exception exception)
        {
            Log.w("PlayRecordPageFragment", Log.getStackTraceString(exception));
        }
        if (TextUtils.isEmpty(title))
        {
            title = mContext.getString(R.string.title_footprint);
        }
        VodUtility.setTitleBar( mContext, title);
    }

    /**
     * Receives callbacks from the grid adapter: a single-item delete, and changes to an item's
     * premium flag, which this fragment uses as the selection mark.
     */
    public final AdapterSelDelVideoDelegate selectionDelegate = new AdapterSelDelVideoDelegate() {

        @Override
        public void onDeleteVideo(String id) {
            Context context = mContext;
            if (context != null && !((Activity)context).isFinishing() && !TextUtils.isEmpty(id) && videoResult!= null) {
                // A single delete reuses the load thread with flag "N", so the reply is the list
                // after deletion.
                startLoadThread(id, "N");
            }
        }

        @Override
        public void onSelectChanged(baseVideoDisplayData baseVideoDisplayData) {
            // The adapter has already changed the flag, so isPremium tells whether the item was
            // just selected or deselected.
            if (baseVideoDisplayData.isPremium()) {
                selectedCount += 1;
                String title = mContext.getString(R.string.label_delete_number_selected_record, selectedCount);
                actionButton.setText(title);
                selectedIds.add(baseVideoDisplayData.getVideoId());
            } else {
                selectedCount -= 1;
                // Dropping to zero or below resets the count and ids and shows the delete-all
                // label instead of a count.
                if(selectedCount <= 0) {
                    selectedCount = 0;
                    selectedIds.clear();
                    actionButton.setText(mContext.getString(R.string.label_delete_all));
                }
                else {
                    String title = mContext.getString(R.string.label_delete_number_selected_record, selectedCount);
                    actionButton.setText(title);
                    // Removes only the first id that matches, ignoring case.
                    for (int i = 0; i < selectedIds.size(); i++)
                    {
                        if (baseVideoDisplayData.getVideoId().equalsIgnoreCase(selectedIds.get(i))) {
                            selectedIds.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    };

    public boolean isInSelectionMode()
    {
        return selectionMode;
    }

    /**
     * Back while selecting leaves selection mode the way the menu's cancel does: every item is
     * deselected and the delete button goes away.
     */
    public void performBackAction() {
        selectionMode = false;
        if (videoResult != null && videoResult.getVideos() != null) {
            for (baseVideoDisplayData item : videoResult.getVideos()) {
                item.setPremium(false);
            }
        }
        selectedCount = 0;
        selectedIds.clear();
        updateActionBar();
        adapter.setSelectionMode(false);
    }

    /**
     * When the delete button is shown the list's bottom padding is set to zero; when it is hidden,
     * the left padding is copied back to the bottom.
     */
    public final void updateButtonLayout(boolean add) {
        if (add) {
            buttonContainer.setVisibility(View.VISIBLE);
            actionButton.setText(mContext.getString(R.string.label_delete_all));
            int padding = 0;
            padding= (int)recyclerView.getPaddingLeft();
            recyclerView.setPadding(padding, padding, padding,0);
        }
        else {
            buttonContainer.setVisibility(View.GONE);
            int padding = 0;
            padding= recyclerView.getPaddingLeft();
            recyclerView.setPadding(padding, padding, padding,padding);
        }
    }

    /**
     * Only one load runs at a time: any earlier thread is cancelled before the new one starts, so
     * only the newest request's result is applied.
     */
    public final void startLoadThread(String ids, String flag) {
        cancelLoad();
        loadThread = new FindViewRecordThread(ids, flag);
        loadThread.start();
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Called after a first page. For lists that allow selection it makes the host menu label
     * switch selection mode on and off; for KeepWatch or an empty list it turns the label and
     * delete button off.
     */
    public final void toggleSelectionMode() {
        if (!"KeepWatch".equalsIgnoreCase(menuType) && videoResult != null && videoResult.getVideos() != null && videoResult.getVideos().length > 0) {
            updateActionBar();
            ((Twm) mContext).setMenuLabelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectionMode = !selectionMode;
                    // Leaving selection mode clears every item's premium flag along with the count
                    // and ids, so the next selection starts empty.
                    if (!selectionMode && videoResult != null && videoResult.getVideos() != null && videoResult.getVideos().length > 0) {
                        baseVideoDisplayData[] videoItems = videoResult.getVideos();
                        for (baseVideoDisplayData item : videoItems) {
                            item.setPremium(false);
                        }
                        selectedCount = 0;
                        selectedIds.clear();
                    }
                    updateActionBar();
                    adapter.setSelectionMode(selectionMode);
                }
            });
        } else {
            selectionMode= false;
            ((Twm) mContext).setMenuLabel(false, "");
            updateButtonLayout(false);
        }
    }

    /**
     * Three states: KeepWatch shows no label and no button; selection mode shows a cancel label
     * and the delete button; otherwise the label reads edit and the button is hidden.
     */
    public final void updateActionBar() {
        if (mContext != null && !((Activity)mContext).isFinishing()) {
            if ("KeepWatch".equalsIgnoreCase(menuType)) {
                ((Twm) mContext).setMenuLabel(false, "");
                updateButtonLayout(false);
            } else if (selectionMode) {
                ((Twm) mContext).setMenuLabel(true, mContext.getString(R.string.text_cancel));
                updateButtonLayout(true);
            } else {
                ((Twm) mContext).setMenuLabel(true, mContext.getString(R.string.menu_edit));
                updateButtonLayout(false);
            }
        }
    }

}
