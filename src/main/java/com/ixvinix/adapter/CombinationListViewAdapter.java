/*
 * Backs a ListView that draws a category page as a vertical list of panels of many kinds.
 * getPanelViewType turns each panel's type, layout and visibility flag into a view-type number.
 * getView then creates or reuses a holder for that number and binds the panel at that position.
 * The click listeners here are handed to the holders: they log actions, defer to an optional
 * adapter delegate, or open players and pages. Paging and refresh requests run on worker threads,
 * whose results are written into the shared panel list on resultHandler's thread, which then
 * redraws.
 */
package com.ixvinix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.constant.DevHevcAndResolution;
import com.ixvinix.delegate.CombinationAdapterDelegate;
import com.ixvinix.delegate.CombinationPageFragmentDelegate;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.fragment.LivePlaybackDialogFragment;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.CastPlayerModel;
import com.ixvinix.model.LivePlayModel;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.pt.adp.view.TWMAd;
import com.ixvinix.pt.adp.view.TWMAdRequest;
import com.ixvinix.pt.adp.view.TWMAdSize;
import com.ixvinix.pt.adp.view.TWMAdView;
import com.ixvinix.pt.adp.view.TWMAdViewListener;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.BannerListViewHolder;
import com.ixvinix.viewholder.BannerTopViewHolder;
import com.ixvinix.viewholder.BannerViewHolder;
import com.ixvinix.viewholder.CharacterListViewHolder;
import com.ixvinix.viewholder.CharacterPanelViewHolder;
import com.ixvinix.viewholder.FilterPanelViewHolder;
import com.ixvinix.viewholder.FocusLiveVideoViewHolder;
import com.ixvinix.viewholder.FreeViewHolder;
import com.ixvinix.viewholder.GridStyleLivePanelViewHolder;
import com.ixvinix.viewholder.LastViewViewHolder;
import com.ixvinix.viewholder.LiveBannerPanelViewHolder;
import com.ixvinix.viewholder.LiveBannerViewHolder;
import com.ixvinix.viewholder.LiveBannerViewHolder2;
import com.ixvinix.viewholder.LiveNewsViewHolder;
import com.ixvinix.viewholder.LivePanelViewHolder;
import com.ixvinix.viewholder.LiveProgramListHolder;
import com.ixvinix.viewholder.MonthlyCategoryViewHolder;
import com.ixvinix.viewholder.NewsPanel2XViewHolder;
import com.ixvinix.viewholder.NewsPanel3XViewHolder;
import com.ixvinix.viewholder.NewsPanel4XViewHolder;
import com.ixvinix.viewholder.OutStreamPanelViewHolder;
import com.ixvinix.viewholder.ScaledGalleryBannerViewHolder;
import com.ixvinix.viewholder.SimpleGalleryBannerViewHolder;
import com.ixvinix.viewholder.StillImageViewHolder;
import com.ixvinix.viewholder.VideoListPanelViewHolder;
import com.ixvinix.viewholder.VideoPanel_BG_2X_ViewHolder;
import com.ixvinix.viewholder.VideoViewHolder;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.MultiChannelBlacklistData;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.ux.domain.CategoryMenu;
import com.solnonia.ux.domain.UxBasePanel;
import com.solnonia.ux.domain.UxChannelPanel;
import com.solnonia.ux.domain.UxCharacterPanel;
import com.solnonia.ux.domain.UxClipPanel;
import com.solnonia.ux.domain.UxFreePanel;
import com.solnonia.ux.domain.UxLastViewPanel;
import com.solnonia.ux.domain.UxLivePanel;
import com.solnonia.ux.domain.UxMenu;
import com.solnonia.ux.domain.UxPanelList;
import com.solnonia.ux.domain.UxStillPanel;
import com.solnonia.ux.domain.UxVideoPanel;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The setters below, except setPanelList, setAdEnabled and updateChannel, only store a value; rows
 * pick it up the next time getView creates or binds them. Shared state lives in public fields, so
 * holders and hosts can read or replace it directly.
 */
public class CombinationListViewAdapter extends BaseAdapter {

    /**
     * Several paths cast this to Activity or FragmentActivity: the ad view, the handler's
     * finishing check, onPlayConfirmed and the dialog lookups. Those paths need an activity
     * context to run.
     */
    public final Context context;
    public final Fragment fragment;
    public final LayoutInflater inflater;
    /**
     * The one source of rows. Runnables posted by the worker threads replace entries of its
     * getPanels list by position, and setPanelList swaps the whole object.
     */
    public UxPanelList panelList;
    public final PicassoHelper.PicassoOption picassoOption;
    /**
     * Holder of the type-19 row most recently created or bound, returned by
     * getFocusLiveVideoHolder; it is set before pageDelegate.saveLiveVideoHolder is called.
     */
    public FocusLiveVideoViewHolder focusLiveVideoViewHolder;
    /**
     * Holder of the type-13 row most recently created or bound, returned by getVideoHolder; it is
     * set before pageDelegate.saveVideoHolder is called.
     */
    public VideoViewHolder videoViewHolder;
    /**
     * Handed to a BannerTopViewHolder only when its row is created, so it must be set through
     * setSwipeRefreshLayout before the first type-1 row is drawn.
     */
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Holders of types 1, 3, 29 and 32, keyed by the position at which each was first created. A
     * recycled view bound to another position keeps its old key, and nothing in this class removes
     * entries.
     */
    public final HashMap holdersByPosition;
    /**
     * Ad row layouts keyed by position, filled by the type-20 branch of getView and emptied by
     * releaseAdViews.
     */
    public HashMap adViewLayouts = new HashMap<>();
    /**
     * Read by ad rows and out-stream panels; changed through setAdEnabled, which also redraws the
     * list.
     */
    public boolean showAds = true;
    /**
     * One holder shared by every type-16 row, created lazily from the first such panel drawn.
     */
    public LiveProgramListHolder liveProgramHolder = null;

    /**
     * Channel loaded into liveProgramHolder when a type-16 row is first created and by
     * updateChannel.
     */
    public ChannelV2 channel = null;

    /**
     * getPanelViewType maps an "svcUXCategory" free panel to type 25 only when this menu has a
     * subcategory list with categories; type 25 rows also pass it to bindCategories.
     */
    public UxMenu menu = null;
    public CategoryMenu categoryMenu = null;
    /**
     * The filter panel binds only when both filterItems and categoryMenu are non-null, as set
     * together by setFilterData.
     */
    public List filterItems = null;
    /**
     * Given to the banner, video and focus-live holders; after a video or focus-live row binds, it
     * is asked to save that holder.
     */
    public CombinationPageFragmentDelegate pageDelegate = null;

    /**
     * Screen width in pixels, measured once in the constructor and passed to holders to size their
     * items.
     */
    public int screenWidth = 0;
    /**
     * Sent in every action log and passed to most holders. In the click listeners an empty value
     * makes the navigation bundle null instead of carrying the category.
     */
    public String categoryId = "";

    /**
     * Stores its collaborators and measures the default display once; nothing in this class
     * measures it again, so later size changes do not reach screenWidth.
     */
    public CombinationListViewAdapter(Context context, Fragment fragment, UxPanelList panelList, String categoryId) {
        this.panelList = panelList;
        this.categoryId = categoryId;
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        // Shared placeholder option used by rows of types 4, 5 and 18; other types build their own
        // options at bind time.
        picassoOption = new PicassoHelper.PicassoOption(R.drawable.phone_poster);
        holdersByPosition = new HashMap<Integer, Object>();

        // widthPixels is the display width in pixels; for example an ad row's side padding is 2.5
        // percent of it.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
    }

    /**
     * ListView recycles only rows whose type lies between 0 and 43. The value -1 returned for
     * hidden or unknown panels is AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows are not kept for
     * reuse. The highest literal type used in getView is 42.
     */
    @Override
    public int getViewTypeCount() {
        return 44;
    }

    /**
     * The row count comes from getRecordCount while rows are read from the getPanels list, so the
     * two must agree or getItem and getView index past the list's end.
     */
    @Override
    public int getCount() {
        return panelList.getRecordCount();
    }

    @Override
    public Object getItem(int position) {
        return panelList.getPanels().get(position);
    }

    /**
     * Every row reports id 0, and BaseAdapter reports no stable ids by default, so the list cannot
     * tell rows apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Any exception while mapping, such as a null type or visibility flag, a failed cast to
     * UxFreePanel for type "20" or an index past the end, gives -1, the same as a hidden panel.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return getPanelViewType(panelList.getPanels().get(position));
        } catch (Exception e) {
            return -1;
        }
    }


    // Scroll states of the video list panels, keyed by position
    public final SparseArray savedViewStates = new SparseArray<>();
    /**
     * A method reference that stores each reported scroll state straight into savedViewStates
     * under its position, so a video list row restores it the next time that position binds.
     */
    public final VideoListPanelViewHolder.ScrollStateListener scrollStateListener = savedViewStates::put;

    /**
     * Creates the holder, makes it the current focus-live holder and tags the view with it so a
     * recycled row can find it; used on the create path and when a recycled view carries a tag of
     * another class.
     */
    public final FocusLiveVideoViewHolder bindFocusLiveVideoHolder(View itemView) {
        FocusLiveVideoViewHolder holder = new FocusLiveVideoViewHolder(itemView, context, screenWidth);
        this.focusLiveVideoViewHolder = holder;
        itemView.setTag(holder);
        return holder;
    }

    /**
     * Same as bindFocusLiveVideoHolder for type 13, also setting pageDelegate now; the bind pass
     * sets the delegate again, so a later setPageDelegate reaches recycled rows.
     */
    public final VideoViewHolder bindVideoHolder(View itemView) {
        VideoViewHolder holder = new VideoViewHolder(itemView, context);
        holder.setFragmentDelegate(pageDelegate);
        this.videoViewHolder = holder;
        itemView.setTag(holder);
        return holder;
    }
    /**
     * Works in three passes: create a view and holder when convertView is null, otherwise take the
     * holder back from the view's tag, then bind the panel at this position. Each holder variable
     * stays null unless its type's branch set it, and each bind is guarded by a null check. Types
     * 20 and 24 build their views in the bind pass and return from there.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);

        BannerTopViewHolder bannerTopHolder = null;
        BannerListViewHolder bannerListHolder = null;
        BannerViewHolder bannerHolder = null;
        LiveBannerViewHolder liveBannerHolder = null;
        LastViewViewHolder lastViewHolder = null;
        VideoListPanelViewHolder videoListHolder = null;
        VideoPanel_BG_2X_ViewHolder videoBg2xHolder = null;
        NewsPanel2XViewHolder news2xHolder = null;
        NewsPanel3XViewHolder news3xHolder = null;
        NewsPanel4XViewHolder news4xHolder = null;
        VideoViewHolder videoHolder = null;
        LivePanelViewHolder livePanelHolder = null;
        LiveNewsViewHolder liveNewsHolder = null;
        LiveBannerViewHolder2 liveBannerHolder2 = null;
        FocusLiveVideoViewHolder focusLiveHolder = null;
        FreeViewHolder freeHolder = null;
        MonthlyCategoryViewHolder monthlyHolder = null;
        GridStyleLivePanelViewHolder gridLiveHolder = null;
        ScaledGalleryBannerViewHolder scaledGalleryHolder = null;
        SimpleGalleryBannerViewHolder simpleGalleryHolder = null;
        LiveBannerPanelViewHolder liveBannerPanelHolder = null;
        FilterPanelViewHolder filterHolder = null;
        OutStreamPanelViewHolder outStreamHolder = null;
        CharacterPanelViewHolder characterHolder = null;

        // create new view
        if (view == null) {
            // Types 20 and 24 create nothing in this pass, so view stays null until the bind pass
            // builds it.
            switch (viewType) {
                // The top banner row; it gets the swipe layout only if one was set before this row
                // is created, plus both delegates and the screen width.
                case 1:
                    view = this.inflater.inflate(R.layout.focus_live_video_view_holder, parent, false);
                    bannerTopHolder = new BannerTopViewHolder(view);
                    if (swipeRefresh != null) {
                        bannerTopHolder.setSwipeRefreshLayout(swipeRefresh);
                    }
                    bannerTopHolder.setPageFragmentDelegate(this.pageDelegate);
                    bannerTopHolder.setAdapterDelegate(this.delegate);
                    bannerTopHolder.setViewWidth(screenWidth);
                    // Recorded under its creation position so the host can reach it through
                    // getHoldersByPosition.
                    holdersByPosition.put(position, bannerTopHolder);
                    view.setTag(bannerTopHolder);
                    break;
                // Types 2, 30 and 33 share this holder and differ only in the ratio passed at bind
                // time: 2.0, 2.5 and 3.5.
                case 30:
                case 33:
                case 2:
                    bannerListHolder = BannerListViewHolder.create(parent);
                    bannerListHolder.setAdapterDelegate(this.delegate);
                    view = bannerListHolder.getBinding().getRoot();
                    view.setTag(bannerListHolder);
                    break;
                case 3:
                    view = this.inflater.inflate(R.layout.banner_view_holder, parent, false);
                    bannerHolder = new BannerViewHolder(view);
                    bannerHolder.setPageFragmentDelegate(this.pageDelegate);
                    bannerHolder.setAdapterDelegate(this.delegate);
                    bannerHolder.setViewWidth(this.screenWidth);
                    holdersByPosition.put(position, bannerHolder);
                    view.setTag(bannerHolder);
                    break;
                case 4:
                    view = this.inflater.inflate(R.layout.live_banner_view_holder, parent, false);
                    liveBannerHolder = new LiveBannerViewHolder(view);
                    view.setTag(liveBannerHolder);
                    break;
                case 35:
                    liveBannerPanelHolder = LiveBannerPanelViewHolder.create(parent);
                    view = liveBannerPanelHolder.getBinding().getRoot();
                    view.setTag(liveBannerPanelHolder);
                    break;
                // Type 5 stores the holder under the view's id instead of the plain tag, and the
                // recycle pass reads it with the same key; the two must change together or reuse
                // breaks.
                case 5:
                    view = this.inflater.inflate(R.layout.last_view_view_holder, parent, false);
                    lastViewHolder = new LastViewViewHolder(view);
                    lastViewHolder.resizeItems(this.screenWidth);

                    lastViewHolder.setHeaderClickListener(this.lastViewClickListener);
                    // Item taps go to contentClickListener, the secondary button loads more items
                    // through loadMoreClickListener, and the more button goes to
                    // panelClickListener.
                    lastViewHolder.setItemClickListener(contentClickListener);
                    lastViewHolder.setHeaderClickListener(panelTitleClickListener);
                    lastViewHolder.setSecondaryClickListener(loadMoreClickListener);
                    lastViewHolder.setMoreClickListener(panelClickListener);

                    view.setTag(view.getId(), lastViewHolder);
                    break;
                // Four types share this holder; the bind pass passes 3 for types 6 and 7, 5 for
                // type 40 and 7 for type 41 as bindPanel's third argument.
                case 6:
                case 7:
                case 40:
                case 41:
                    videoListHolder = VideoListPanelViewHolder.create(parent);
                    videoListHolder.setScrollStateListener(scrollStateListener);
                    videoListHolder.setOnItemClickListener(panelTitleClickListener);
                    videoListHolder.setOnPlayClickListener(contentClickListener);
                    view = videoListHolder.getBinding().getRoot();
                    view.setTag(videoListHolder);
                    break;
                // Like type 5, type 8 keeps its holder under the view's id, and the recycle pass
                // reads it with the same key.
                case 8:
                    view = this.inflater.inflate(R.layout.video_panel_bg_2_x_view_holder, parent, false);
                    videoBg2xHolder = new VideoPanel_BG_2X_ViewHolder(view);
                    videoBg2xHolder.resize(this.screenWidth);

                    videoBg2xHolder.setMoreClickListener(panelClickListener);
                    videoBg2xHolder.setPrimaryClickListener(panelTitleClickListener);
                    videoBg2xHolder.setItemClickListener(contentClickListener);

                    view.setTag(view.getId(), videoBg2xHolder);
                    break;
                // Types 10 to 12 send channel taps to livePlayClickListener, which reads a
                // ChannelV2 from the tapped view's plain tag.
                case 10:
                    view = this.inflater.inflate(R.layout.news_panel2_x_view_holder, parent, false);
                    news2xHolder = new NewsPanel2XViewHolder(view);
                    news2xHolder.resizeItems(screenWidth);
                    news2xHolder.setChannelClickListener(livePlayClickListener);
                    view.setTag(news2xHolder);
                    break;
                case 11:
                    view = this.inflater.inflate(R.layout.news_panel3_x_view_holder, parent, false);
                    news3xHolder = new NewsPanel3XViewHolder(view);
                    news3xHolder.resize(screenWidth);
                    news3xHolder.setChannelClickListener(livePlayClickListener);
                    view.setTag(news3xHolder);
                    break;
                case 12:
                    view = this.inflater.inflate(R.layout.news_panel4_x_view_holder, parent, false);
                    news4xHolder = new NewsPanel4XViewHolder(view);
                    news4xHolder.resize(screenWidth);
                    news4xHolder.setChannelClickListener(livePlayClickListener);
                    view.setTag(news4xHolder);
                    break;
                case 13:
                    view = this.inflater.inflate(R.layout.combination_list_view_adapter_4, parent, false);
                    videoHolder = bindVideoHolder(view);
                    break;
                // Built on a bare LinearLayout. The holder also takes the panel at creation, and
                // the bind pass calls bindPanel with the current list and position.
                case 14:
                    view = new LinearLayout(this.context);
                    livePanelHolder = new LivePanelViewHolder(view, categoryId, this.context, (UxChannelPanel) panelList.getPanels().get(position));
                    view.setTag(livePanelHolder);
                    break;
                // Every type-16 row reuses the single root view of the shared liveProgramHolder.
                // That holder is built from the first such panel only, and each new row loads the
                // current channel into it.
                case 16:
                    if (this.liveProgramHolder == null) {
                        this.liveProgramHolder = new LiveProgramListHolder(this.context, panelList.getPanels().get(position));
                    }
                    view = this.liveProgramHolder.getRootView();
                    view.setTag(this.liveProgramHolder);
                    this.liveProgramHolder.loadChannel(this.channel);
                    break;
                case 15:
                    view = new LinearLayout(this.context);

                    liveNewsHolder = new LiveNewsViewHolder(view, categoryId, this.context, (UxChannelPanel) panelList.getPanels().get(position), this.screenWidth);
                    view.setTag(liveNewsHolder);
                    break;
                case 18:
                    view = this.inflater.inflate(R.layout.live_banner_view_holder2, parent, false);
                    liveBannerHolder2 = new LiveBannerViewHolder2(view);
                    view.setTag(liveBannerHolder2);
                    break;
                case 19:
                    view = this.inflater.inflate(R.layout.combination_list_view_adapter_3, parent, false);
                    focusLiveHolder = bindFocusLiveVideoHolder(view);
                    break;
                // No view is made here for types 20 and 24.
                case 20:
                case 24:
                    break;
                case 22:
                    view = this.inflater.inflate(R.layout.free_view_holder, parent, false);
                    freeHolder = new FreeViewHolder(view, fragment);
                    view.setTag(freeHolder);
                    break;
                case 23:

                    view = this.inflater.inflate(R.layout.combination_list_view_adapter, parent, false);
                    UxFreePanel freePane23 = (UxFreePanel) panelList.getPanels().get(position);
                    // The panel is given only to the constructor. The recycle pass therefore builds
                    // a fresh view and holder for type 23 with the current panel.
                    CharacterListViewHolder holder23 = new CharacterListViewHolder(view, freePane23, categoryId);
                    view.setTag(holder23);

                    break;
                // The holder is built with this panel, and the bind pass hands it the current
                // panel again through setUxCharacterPanel.
                case 42:

                    view = this.inflater.inflate(R.layout.combination_list_view_adapter, parent, false);
                    UxCharacterPanel freePane = (UxCharacterPanel) panelList.getPanels().get(position);
                    characterHolder = new CharacterPanelViewHolder(view, freePane, categoryId);
                    view.setTag(characterHolder);

                    break;
                // bindCategories runs here and again in the bind pass, so a new row is bound twice
                // and a recycled row once.
                case 25:
                    view = this.inflater.inflate(R.layout.combination_list_view_adapter_5, parent, false);
                    monthlyHolder = new MonthlyCategoryViewHolder(view);
                    monthlyHolder.bindCategories(this.context, (UxFreePanel) this.panelList.getPanels().get(position), this.menu, categoryId);
                    view.setTag(monthlyHolder);
                    break;
                // Types 27 and 28 share this holder, created with 2 and 4 respectively; both bind
                // the same way.
                case 27:
                    gridLiveHolder = GridStyleLivePanelViewHolder.create(parent, 2);
                    view = gridLiveHolder.getBinding().getRoot();
                    view.setTag(gridLiveHolder);
                    break;
                case 28:
                    gridLiveHolder = GridStyleLivePanelViewHolder.create(parent, 4);
                    view = gridLiveHolder.getBinding().getRoot();
                    view.setTag(gridLiveHolder);
                    break;
                // Types 29 and 32 are recorded in holdersByPosition like the banner rows.
                case 32:
                case 29:
                    scaledGalleryHolder = ScaledGalleryBannerViewHolder.create(parent);
                    scaledGalleryHolder.setDelegate(this.delegate);
                    view = scaledGalleryHolder.getBinding().getRoot();
                    view.setTag(scaledGalleryHolder);
                    holdersByPosition.put(position, scaledGalleryHolder);
                    break;
                case 31:
                case 34:
                    simpleGalleryHolder = SimpleGalleryBannerViewHolder.create(parent);
                    simpleGalleryHolder.setDelegate(this.delegate);
                    view = simpleGalleryHolder.getBinding().getRoot();
                    view.setTag(simpleGalleryHolder);
                    break;
                case 37:
                    filterHolder = FilterPanelViewHolder.create(parent);
                    view = filterHolder.getBinding().getRoot();
                    view.setTag(filterHolder);
                    break;
                case 38:
                case 39:
                    outStreamHolder = OutStreamPanelViewHolder.create(parent);
                    view = outStreamHolder.getBinding().getRoot();
                    view.setTag(outStreamHolder);
                    break;
                // Covers -1 and every type without a branch: an empty layout whose holder only
                // looks up the vg_empty container, so hidden and unknown panels take this blank
                // row.
                default:
                    view = this.inflater.inflate(R.layout.combination_list_view_adapter_2, parent, false);
                    EmptyViewHolder holder16 = new EmptyViewHolder(view);
                    view.setTag(holder16);
                    break;
            }
        }
        // recycle old view
        else {
            // ListView hands back only views of the same type, so most branches cast the tag
            // directly. Types 1, 3, 6, 7, 29, 32, 38, 39, 40 and 41 check the class first and
            // leave the holder null on a mismatch, which skips binding.
            switch (viewType) {
                case 1: {
                    Object viewHolder = view.getTag();
                    if (viewHolder instanceof BannerTopViewHolder) {
                        bannerTopHolder = (BannerTopViewHolder) viewHolder;
                    }
                    break;
                }
                case 2:
                case 30:
                case 33:
                    bannerListHolder = (BannerListViewHolder) view.getTag();
                    break;
                case 3: {
                    Object viewHolder5 = view.getTag();
                    if (viewHolder5 instanceof BannerViewHolder) {
                        bannerHolder = (BannerViewHolder) viewHolder5;
                    }
                    break;
                }
                case 4:
                    liveBannerHolder = (LiveBannerViewHolder) view.getTag();
                    break;
                case 35:
                    liveBannerPanelHolder = (LiveBannerPanelViewHolder) view.getTag();
                    break;
                case 5:
                    lastViewHolder = (LastViewViewHolder) view.getTag(view.getId());
                    break;
                case 6:
                case 7:
                case 40:
                case 41: {
                    Object viewHolder22obj = view.getTag();
                    if (viewHolder22obj instanceof VideoListPanelViewHolder) {
                        videoListHolder = (VideoListPanelViewHolder) viewHolder22obj;
                    }
                    break;
                }
                case 8:
                    videoBg2xHolder = (VideoPanel_BG_2X_ViewHolder) view.getTag(view.getId());
                    break;
                case 10:
                    news2xHolder = (NewsPanel2XViewHolder) view.getTag();
                    break;
                case 11:
                    news3xHolder = (NewsPanel3XViewHolder) view.getTag();
                    break;
                case 12:
                    news4xHolder = (NewsPanel4XViewHolder) view.getTag();
                    break;
                // A tag of another class gets a fresh view and holder. Then on a tablet the player
                // takes the panel_item_width dimension, and on a phone it fills the width.
                // Exceptions here are dropped, so the row still binds if videoHolder was set.
                case 13:
                    try {
                        Object viewHolder13ob = view.getTag();
                        if (viewHolder13ob instanceof VideoViewHolder) {
                            videoHolder = (VideoViewHolder) viewHolder13ob;
                        } else {
                            view = this.inflater.inflate(R.layout.combination_list_view_adapter_4, parent, false);
                            videoHolder = bindVideoHolder(view);
                        }
                        if (videoHolder.playerView != null) {
                            ViewGroup.LayoutParams layoutParams = videoHolder.playerView.getLayoutParams();
                            if (ContextKt.isTablet(this.context)) {
                                layoutParams.width = this.context.getResources().getDimensionPixelSize(R.dimen.panel_item_width);
                            } else {
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            videoHolder.playerView.setLayoutParams(layoutParams);
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 14:
                    livePanelHolder = (LivePanelViewHolder) view.getTag();
                    break;
                // The tag becomes the shared holder again; on this path no channel is loaded into
                // it.
                case 16:
                    this.liveProgramHolder = (LiveProgramListHolder) view.getTag();
                    break;
                case 15:
                    liveNewsHolder = (LiveNewsViewHolder) view.getTag();
                    break;
                case 18:
                    liveBannerHolder2 = (LiveBannerViewHolder2) view.getTag();
                    break;
                // Like type 13, a tag of another class gets a fresh view. Only tablets resize the
                // player here, to panel_item_width; phones keep the layout's width.
                case 19:
                    try {
                        Object viewHolder19Ob = view.getTag();
                        if (viewHolder19Ob instanceof FocusLiveVideoViewHolder) {
                            focusLiveHolder = (FocusLiveVideoViewHolder) viewHolder19Ob;
                        } else {
                            view = this.inflater.inflate(R.layout.combination_list_view_adapter_3, parent, false);
                            focusLiveHolder = bindFocusLiveVideoHolder(view);
                        }
                        if (ContextKt.isTablet(this.context) && focusLiveHolder.playerView != null) {
                            ViewGroup.LayoutParams layoutParams = focusLiveHolder.playerView.getLayoutParams();
                            layoutParams.width = this.context.getResources().getDimensionPixelSize(R.dimen.panel_item_width);
                            focusLiveHolder.playerView.setLayoutParams(layoutParams);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 22:
                    freeHolder = (FreeViewHolder) view.getTag();
                    break;

                // A recycled view is dropped here in favour of a newly inflated one, so type-23
                // rows are never reused.
                case 23:
                    // Type 23 has no rebinding step, so a fresh view and holder take the current panel.
                    view = this.inflater.inflate(R.layout.combination_list_view_adapter, parent, false);
                    CharacterListViewHolder viewHolder23 = new CharacterListViewHolder(view, (UxFreePanel) panelList.getPanels().get(position), categoryId);
                    view.setTag(viewHolder23);
                    break;
                case 42:
                    characterHolder = (CharacterPanelViewHolder) view.getTag();
                    break;
                case 25:
                    monthlyHolder = (MonthlyCategoryViewHolder) view.getTag();
                    break;
                case 27:
                case 28:
                    gridLiveHolder = (GridStyleLivePanelViewHolder) view.getTag();
                    break;
                case 29:
                case 32: {
                    Object viewHolder229obj = view.getTag();
                    if (viewHolder229obj instanceof ScaledGalleryBannerViewHolder) {
                        scaledGalleryHolder = (ScaledGalleryBannerViewHolder) viewHolder229obj;
                    }
                    break;
                }
                case 31:
                case 34:
                    simpleGalleryHolder = (SimpleGalleryBannerViewHolder) view.getTag();
                    break;
                case 37:
                    filterHolder = (FilterPanelViewHolder) view.getTag();
                    break;
                case 38:
                case 39: {
                    Object viewHolder39obj = view.getTag();
                    if (viewHolder39obj instanceof OutStreamPanelViewHolder) {
                        outStreamHolder = (OutStreamPanelViewHolder) viewHolder39obj;
                    }
                    break;
                }
                // Types with no holder to recover keep the recycled view as it is.
                default:
                    break;
            }
        }

        // bind data
        switch (viewType) {
            // Bind pass: each type feeds its holder the list, position and category id. Top and
            // bottom banners use their own placeholder images, and bottom banners also pass 20 to
            // PicassoOption.
            case 1:
                if (bannerTopHolder != null) {
                    bannerTopHolder.bindPanel(this.context, panelList, categoryId, position, new PicassoHelper.PicassoOption(R.drawable.phone_top_banner));
                }
                break;
            case 2:
                if (bannerListHolder != null) {
                    bannerListHolder.bind(categoryId, panelList, position, 2.0f);
                }
                break;
            case 3:
                if (bannerHolder != null) {
                    bannerHolder.bindPanel(this.context, panelList, categoryId, position, new PicassoHelper.PicassoOption(R.drawable.phone_bottom_banner, 20));
                }
                break;
            case 4:
                if (liveBannerHolder != null) {
                    liveBannerHolder.bindPanel(this.context, this.panelList, this.categoryId, position, picassoOption);
                }
                break;
            case 35:
                if (liveBannerPanelHolder != null) {
                    liveBannerPanelHolder.bind(categoryId, panelList, position);
                }
                break;
            case 5:
                if (lastViewHolder != null) {
                    lastViewHolder.bindPanel(panelList, categoryId, this.context, position, picassoOption);
                }
                break;
            // Restores the scroll state saved for this position; SparseArray.get gives null for a
            // position never reported.
            case 6:
            case 7:
                if (videoListHolder != null) {
                    videoListHolder.bindPanel(panelList, position, 3, (Parcelable) this.savedViewStates.get(position));
                }
                break;
            case 8:
                if (videoBg2xHolder != null) {
                    // The second PicassoOption argument is 10 dp converted to pixels and cast to
                    // int; at density 3.0 that is 30.
                    float radius = this.context.getResources().getDisplayMetrics().density * 10;
                    videoBg2xHolder.bind(panelList, categoryId, this.context, position, new PicassoHelper.PicassoOption(R.drawable.phone_poster, (int) radius));
                }
                break;
            case 10:
                if (news2xHolder != null) {
                    news2xHolder.bindPanel(panelList, categoryId, this.context, position, new PicassoHelper.PicassoOption(R.drawable.live_default_news));
                }
                break;
            case 11:
                if (news3xHolder != null) {
                    news3xHolder.bind(panelList, categoryId, this.context, position, new PicassoHelper.PicassoOption(R.drawable.live_default_news));
                }
                break;
            case 12:
                if (news4xHolder != null) {
                    news4xHolder.bind(panelList, categoryId, this.context, position, new PicassoHelper.PicassoOption(R.drawable.live_default_news));
                }
                break;
            // The cast requires type "7" panels to be UxClipPanel. The delegate and the current
            // holder are set before saveVideoHolder, so the page is told after videoViewHolder
            // points at this row.
            case 13:
                if (videoHolder != null) {
                    videoHolder.setFragmentDelegate(this.pageDelegate);
                    videoViewHolder = videoHolder;
                    UxClipPanel uxClipPanel = (UxClipPanel) panelList.getPanels().get(position);
                    List clipsList = uxClipPanel.getClips();
                    videoHolder.bind(categoryId, uxClipPanel.getUxPanelId(), clipsList);
                    if (pageDelegate != null) {
                        pageDelegate.saveVideoHolder();
                    }
                }
                break;
            case 14:
                if (livePanelHolder != null) {
                    livePanelHolder.bindPanel(panelList, position);
                }
                break;
            case 15:
                if (liveNewsHolder != null) {
                    liveNewsHolder.bindPanel(panelList, position);
                }
                break;
            case 18:
                if (liveBannerHolder2 != null) {
                    liveBannerHolder2.bindBanner(this.context, this.panelList, this.categoryId, position, picassoOption);
                }
                break;
            // Same order as type 13: delegate and current holder first, then bindPanel with the
            // UxLivePanel, then saveLiveVideoHolder.
            case 19:
                if (focusLiveHolder != null) {
                    focusLiveHolder.setPageDelegate(this.pageDelegate);
                    focusLiveVideoViewHolder = focusLiveHolder;
                    UxLivePanel uxLivePanel = (UxLivePanel) panelList.getPanels().get(position);

                    focusLiveHolder.bindPanel(uxLivePanel);
                    if (pageDelegate != null) {
                        pageDelegate.saveLiveVideoHolder();
                    }
                }
                break;
            case 20: {
                String adId;
                // The ad unit id comes from the application's group wording, using the portrait
                // unit for the UX_PORTRAIT_PLAYER category; without wording the id is empty.
                if (TwmApplication.getGroupWording() != null) {
                    if ("UX_PORTRAIT_PLAYER".equalsIgnoreCase(categoryId))
                        adId = TwmApplication.getGroupWording().getPortraitOutStreamAdUnitId();
                    else
                        adId = TwmApplication.getGroupWording().getOutStreamAdUnitId();
                } else {
                    adId = "";
                }
                // With an id: a recycled row tagged "17" is returned as it is while ads are on and
                // swapped for a blank layout when off. Otherwise, with ads on, a new ad layout is
                // built, loaded and returned; with ads off the blank layout is returned.
                if (!TextUtils.isEmpty(adId)) {
                    View adView = null;
                    if (view != null && view.getTag() != null && "17".equals(view.getTag())) {
                        if (!this.showAds) {
                            view = null;
                        }
                    } else if (this.showAds) {
                        final UxBasePanel basePanel = panelList.getPanels().get(position);

                        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.combination_list_view_adapter_6, parent, false);
                        // Side padding is 2.5 percent of the screen width, truncated; on a
                        // 1080-pixel screen it is 27 pixels per side.
                        int hMargin = (int) (screenWidth * 0.025);
                        layout.setBackgroundColor(Color.parseColor("#f3f3f3"));
                        layout.setPadding(hMargin, 0, hMargin, 0);


                        // Casts context to Activity, so an ad row needs an activity context.
                        final TWMAdView twmAdView = new TWMAdView((Activity) context, TWMAdSize.BANNER_1200X627, adId);

                        twmAdView.setAdListener(new TWMAdViewListener() {
                            @Override
                            public void onReceiveAd(TWMAd ad) {
                            }

                            @Override
                            public void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode) {
                                // A failed load hides the whole row rather than leaving the padded
                                // background showing.
                                layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPresentScreen(TWMAd ad) {
                                try {
                                    // A tap that opens the ad is logged as a panel click for this
                                    // category and panel; logging errors are dropped.
                                    VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + categoryId + "&uxPanelId=" + basePanel.getUxPanelId());
                                } catch (Exception e11) {
                                }
                            }

                            @Override
                            public void onDismissScreen(TWMAd ad) {
                            }

                            @Override
                            public void onLeaveApplication(TWMAd ad) {
                            }
                        });
                        layout.addView(twmAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // The "17" tag marks the layout as an ad row, which is how the
                        // recycled-view check above recognises it.
                        layout.setTag("17");
                        TWMAdRequest adRequest = new TWMAdRequest();
                        twmAdView.loadAd(adRequest);
                        // Kept by position so releaseAdViews can destroy the ad; a new ad at the
                        // same position replaces the map entry.
                        adViewLayouts.put(position, layout);
                        adView = layout;
                    } else {
                        view = null;
                    }
                    if (adView != null) {
                        return adView;
                    }
                    if (view == null) {
                        return inflater.inflate(R.layout.combination_list_view_adapter_6, parent, false);
                    }
                    return view;
                }
                // Without an ad id a new row gets the blank layout, and a recycled one reaches the
                // final return unchanged.
                if (view == null) {
                    return inflater.inflate(R.layout.combination_list_view_adapter_6, parent, false);
                }
                break;
            }
            case 22:
                if (freeHolder != null) {
                    freeHolder.setPanel((UxFreePanel) panelList.getPanels().get(position));
                }
                break;
            // Always builds a new still-image view and holder, ignoring convertView, and returns
            // it at once.
            case 24: {
                UxStillPanel uxStillPanel = (UxStillPanel) panelList.getPanels().get(position);
                StillImageViewHolder stillImageViewHolder = StillImageViewHolder.create(parent);
                view = stillImageViewHolder.getBinding().getRoot();
                stillImageViewHolder.bind(uxStillPanel, categoryId);
                return view;
            }
            case 25:
                if (monthlyHolder != null) {
                    monthlyHolder.bindCategories(this.context, (UxFreePanel) this.panelList.getPanels().get(position), this.menu, categoryId);
                }
                break;
            case 27:
            case 28:
                if (gridLiveHolder != null) {
                    gridLiveHolder.bind(categoryId, panelList, position);
                }
                break;
            case 29:
            case 32:
                if (scaledGalleryHolder != null) {
                    scaledGalleryHolder.bind(categoryId, panelList, position);
                }
                break;
            case 30:
                if (bannerListHolder != null) {
                    bannerListHolder.bind(categoryId, panelList, position, 2.5f);
                }
                break;
            case 31:
            case 34:
                if (simpleGalleryHolder != null) {
                    simpleGalleryHolder.bind(categoryId, panelList, position);
                }
                break;
            case 33:
                if (bannerListHolder != null) {
                    bannerListHolder.bind(categoryId, panelList, position, 3.5f);
                }
                break;
            case 37:
                // setFilterData does not redraw, so the filter panel picks up new data only on its
                // next getView.
                if (filterHolder != null && this.filterItems != null && this.categoryMenu != null) {
                    filterHolder.bindCategories(this.filterItems, this.categoryMenu);
                }
                break;
            case 38:
            case 39:
                if (outStreamHolder != null) {
                    // The out-stream holder is told whether ads are on each time it binds, so
                    // setAdEnabled reaches it through the redraw.
                    outStreamHolder.bind(showAds, categoryId, panelList.getPanels().get(position).getUxPanelId());
                }
                break;
            case 40:
                if (videoListHolder != null) {
                    videoListHolder.bindPanel(panelList, position, 5, (Parcelable) this.savedViewStates.get(position));
                }
                break;
            case 41:
                if (videoListHolder != null) {
                    videoListHolder.bindPanel(panelList, position, 7, (Parcelable) this.savedViewStates.get(position));
                }
                break;
            case 42:
                if (characterHolder != null) {
                    characterHolder.setUxCharacterPanel((UxCharacterPanel) panelList.getPanels().get(position));
                }
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Destroys every ad view made by getView, reading it as the first child of each stored layout,
     * and then starts an empty map; with no stored ads it does nothing.
     */
    public void releaseAdViews() {
        if (!adViewLayouts.isEmpty()) {
            TWMAdView twmAdView;
            for (Object index : adViewLayouts.keySet()) {
                twmAdView = (TWMAdView) ((RelativeLayout) adViewLayouts.get(index)).getChildAt(0);
                twmAdView.destroy();
            }
            // A fresh map rather than clear(), so a caller holding the old map keeps its entries.
            adViewLayouts = new HashMap<Object, Object>();
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by getView show through.
     */
    public HashMap getHoldersByPosition() {
        return holdersByPosition;
    }

    public FocusLiveVideoViewHolder getFocusLiveVideoHolder() {
        return focusLiveVideoViewHolder;
    }

    public VideoViewHolder getVideoHolder() {
        return videoViewHolder;
    }

    /**
     * Maps a panel to its view type: visibility first, then the panel type string, and for some
     * types the layout through an index and a second switch. Values not listed give -1. For
     * example type "6" with layout "NEWS_LIST_3X" gives index 1 and then 11, drawn by
     * NewsPanel3XViewHolder. Several results come from integer resources, so those numbers are set
     * in the resources.
     */
    public final int getPanelViewType(UxBasePanel panel) {
        String panelType = panel.getUxPanelType();
        String layout = panel.getLayout();
        // Anything but exactly "Y" hides the panel; the reload threads set "N" when a refresh
        // brings no videos.
        if (!panel.getIsVisible().equals("Y")) {
            return -1;
        }
        switch (panelType) {
            case "1":
                // "BANNER_HANDSET_LIVE" gives 18, drawn by LiveBannerViewHolder2. Handset and
                // tablet layouts of the top, bottom and middle banners share one resource type for
                // each position.
                int bannerIndex = -1;
                switch (layout) {
                    case "BANNER_HANDSET_LIVE":
                        bannerIndex = 0;
                        break;
                    case "BANNER_HANDSET_TOP":
                        bannerIndex = 1;
                        break;
                    case "BANNER_TABLET_TOP":
                        bannerIndex = 2;
                        break;
                    case "BANNER_TABLET_BOTTOM":
                        bannerIndex = 3;
                        break;
                    case "BANNER_TABLET_MIDDLE":
                        bannerIndex = 4;
                        break;
                    case "BANNER_HANDSET_BOTTOM":
                        bannerIndex = 5;
                        break;
                    case "BANNER_HANDSET_MIDDLE":
                        bannerIndex = 6;
                        break;
                }
                switch (bannerIndex) {
                    case 0:
                        return 18;
                    case 1:
                    case 2:
                        return context.getResources().getInteger(R.integer.view_type_banner_top);
                    case 3:
                    case 5:
                        return context.getResources().getInteger(R.integer.view_type_banner_bottom);
                    case 4:
                    case 6:
                        return context.getResources().getInteger(R.integer.view_type_banner_middle);
                    default:
                        return -1;
                }
            case "2":
                return context.getResources().getInteger(R.integer.view_type_banner_list);
            // Types "24", "4" and "5" use the layout. "VIDEO_LIST_6X" and "HANDSET_V2" reuse the
            // 3_2X type, so they draw with the same holder as "VIDEO_LIST_3_2X".
            case "24":
            case "4":
            case "5":
                int videoIndex = -1;
                switch (layout) {
                    case "VIDEO_LIST_3_2X":
                        videoIndex = 0;
                        break;
                    case "VIDEO_LIST_3X":
                        videoIndex = 1;
                        break;
                    case "VIDEO_LIST_6X":
                        videoIndex = 2;
                        break;
                    case "VIDEO_LIST_BG_2X":
                        videoIndex = 3;
                        break;
                    case "VIDEO_LIST_BG_3X":
                        videoIndex = 4;
                        break;
                    case "HANDSET_V2":
                        videoIndex = 5;
                        break;
                }
                switch (videoIndex) {
                    case 0:
                        return context.getResources().getInteger(R.integer.view_type_video_list_3_2x);
                    case 1:
                        return context.getResources().getInteger(R.integer.view_type_video_list_3x);
                    case 2:
                        return context.getResources().getInteger(R.integer.view_type_video_list_3_2x);
                    case 3:
                        return context.getResources().getInteger(R.integer.view_type_video_list_bg_2x);
                    case 4:
                        return context.getResources().getInteger(R.integer.view_type_video_list_bg_3x);
                    case 5:
                        return context.getResources().getInteger(R.integer.view_type_video_list_3_2x);
                    default:
                        return -1;
                }
            case "3":
                return 5;
            case "6":
                int newsIndex = -1;
                switch (layout) {
                    case "NEWS_LIST_2X":
                        newsIndex = 0;
                        break;
                    case "NEWS_LIST_3X":
                        newsIndex = 1;
                        break;
                    case "NEWS_LIST_4X":
                        newsIndex = 2;
                        break;
                }
                switch (newsIndex) {
                    case 0:
                        return 10;
                    case 1:
                        return 11;
                    case 2:
                        return 12;
                    default:
                        return -1;
                }
            // Type "7" maps to 13 and type "10" to 16, both fixed numbers that getView handles
            // directly.
            case "7":
                return 13;
            case "10":
                return 16;
            // These four types pick between two video list types by layout alone; any layout other
            // than "VIDEO_LIST_3_2X" gets the 3X type.
            case "11":
            case "12":
            case "15":
            case "16":

                if ("VIDEO_LIST_3_2X".equals(layout)) {
                    return context.getResources().getInteger(R.integer.view_type_video_list_3_2x);
                } else {
                    return context.getResources().getInteger(R.integer.view_type_video_list_3x);
                }
            case "8":
                int channelIndex = -1;
                switch (layout) {
                    case "CHANNEL_LIST_1_3X":
                        channelIndex = 0;
                        break;
                    case "CHANNEL_LIST_2_2X":
                        channelIndex = 1;
                        break;
                    case "CHANNEL_LIST_4_1X":
                        channelIndex = 2;
                        break;
                }
                switch (channelIndex) {
                    case 0:
                        return context.getResources().getInteger(R.integer.view_type_channel_list_1_3x);
                    case 1:
                        return context.getResources().getInteger(R.integer.view_type_channel_list_2_2x);
                    case 2:
                        return context.getResources().getInteger(R.integer.view_type_channel_list_4_1x);
                    default:
                        return -1;
                }
            // Type "13" shows only when the device is not on the multi-channel blacklist and
            // reports HEVC support; a null capability result or either check failing hides it.
            case "13":
                MultiChannelBlacklistData blacklistData = TwmApplication.blacklistData;
                if (!(blacklistData != null && "Y".equalsIgnoreCase(blacklistData.getInBlacklist()))) {
                    DevHevcAndResolution devHevcAndMaxResolution = VodUtility.getDevHevcAndResolution(context);
                    if (devHevcAndMaxResolution == null)
                        return -1;
                    else {
                        if (devHevcAndMaxResolution.getSupportHevc()) {
                            return 19;
                        } else {
                            return -1;
                        }
                    }
                } else {
                    return -1;
                }
            // Type "20" is chosen by the free panel's title, compared ignoring case; the cast
            // fails for any other panel class, which getItemViewType turns into -1.
            case "20":
                String name = ((UxFreePanel) panel).getTitle();
                if ("categoryPromoList".equalsIgnoreCase(name)) {
                    return 22;
                } else if ("svcUXCategory".equalsIgnoreCase(name)) {
                    // Type 25 needs the menu set through setMenu with a non-null category list;
                    // without it the panel is hidden.
                    if (menu != null && menu.getSubCategoryList() != null && menu.getSubCategoryList().getCategories() != null)
                        return 25;
                    else
                        return -1;
                } else if ("uxCharacter".equalsIgnoreCase(name)) {
                    return 23;
                } else if ("videoFilter".equalsIgnoreCase(name)) {
                    return 37;
                }
                return -1;
            case "22":
                return 24;
            case "23":
                return 42;
            // Only layout "1200X627" gives an ad type; any other layout falls through to default
            // and returns -1.
            case "17":
                if ("1200X627".equals(layout)) {
                    return context.getResources().getInteger(R.integer.view_type_ad_1200x627);
                }
            default:
                return -1;
        }
    }

    /**
     * Replaces the whole list and redraws. holdersByPosition, adViewLayouts and savedViewStates
     * keep their entries keyed by the old positions.
     */
    public void setPanelList(UxPanelList panelList) {
        this.panelList = panelList;
        super.notifyDataSetChanged();
    }

    /**
     * Redraws so ad rows and out-stream panels bind with the new value.
     */
    public void setAdEnabled(boolean enabled) {
        this.showAds = enabled;
        notifyDataSetChanged();
    }

    /**
     * Stores both values without redrawing; the filter panel needs both to be non-null before it
     * binds.
     */
    public void setFilterData(List filterItems, CategoryMenu categoryMenu) {
        this.filterItems = filterItems;
        this.categoryMenu = categoryMenu;
    }

    /**
     * Stores only; updateChannel also reloads the shared program list holder.
     */
    public void setChannel(ChannelV2 channel) {
        this.channel = channel;
    }

    public void setPageDelegate(CombinationPageFragmentDelegate delegate) {
        this.pageDelegate = delegate;
    }


    /**
     * Holder for the blank row used by hidden and unknown panels; it only keeps the vg_empty
     * container of the inflated layout.
     */
    public static class EmptyViewHolder {

        public FrameLayout container;

        public EmptyViewHolder(View view) {

            container = (FrameLayout) view.findViewById(R.id.vg_empty);
        }
    }

    /**
     * When set, video taps and panel taps are handed to it and luxury channel wording is shown
     * through it; banner, list and gallery holders also get it when their rows are created.
     */
    public CombinationAdapterDelegate delegate = null;

    public void setDelegate(CombinationAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public void setMenu(UxMenu menu) {
        this.menu = menu;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefresh) {
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Stores the channel and, if a type-16 row has already been created, loads it into the shared
     * holder at once.
     */
    public void updateChannel(ChannelV2 channel) {
        this.channel = channel;
        if (this.liveProgramHolder != null) {
            this.liveProgramHolder.loadChannel(channel);
        }
    }

    /**
     * Refreshes panels of types 11, 12, 15 and 16 whose VodUtility flag is set, from offset "0"
     * with the panel's display count. Each flag is cleared at its first matching panel, so at most
     * one panel per type reloads per call. Results come back through resultHandler, which redraws.
     */
    public void reloadPendingPanels() {
        if (VodUtility.refreshPanelType11 || VodUtility.refreshPanelType16 || VodUtility.refreshPanelType12 || VodUtility.refreshPanelType15) {
            for (int i = 0; i < panelList.getPanels().size(); i++) {
                UxBasePanel baseUxPanel = panelList.getPanels().get(i);
                // The cast requires panels of these types to be UxVideoPanel; the thread writes
                // into the same panel object and list position.
                if ("11".equalsIgnoreCase(baseUxPanel.getUxPanelType()) && VodUtility.refreshPanelType11) {
                    VodUtility.refreshPanelType11 = false;
                    UxVideoPanel videoList = (UxVideoPanel) baseUxPanel;
                    FindMyVideoListByMenuThread thread = new FindMyVideoListByMenuThread("0", videoList.getDisplayCount(), i, videoList);
                    thread.start();
                } else if ("12".equalsIgnoreCase(baseUxPanel.getUxPanelType()) && VodUtility.refreshPanelType12) {
                    VodUtility.refreshPanelType12 = false;
                    UxVideoPanel videoList = (UxVideoPanel) baseUxPanel;
                    FindMyVideoListByMenuThread thread = new FindMyVideoListByMenuThread("0", videoList.getDisplayCount(), i, videoList);
                    thread.start();
                } else if ("15".equalsIgnoreCase(baseUxPanel.getUxPanelType()) && VodUtility.refreshPanelType15) {
                    VodUtility.refreshPanelType15 = false;
                    UxVideoPanel videoList = (UxVideoPanel) baseUxPanel;
                    FindMyVideoListByMenuThread thread = new FindMyVideoListByMenuThread("0", videoList.getDisplayCount(), i, videoList);
                    thread.start();
                } else if ("16".equalsIgnoreCase(baseUxPanel.getUxPanelType()) && VodUtility.refreshPanelType16) {
                    VodUtility.refreshPanelType16 = false;
                    UxVideoPanel videoList = (UxVideoPanel) baseUxPanel;
                    FindMyVideoListByMenuThread thread = new FindMyVideoListByMenuThread("0", videoList.getDisplayCount(), i, videoList);
                    thread.start();
                }
            }
        }
    }

    /**
     * Starts live play for the ChannelV2 in the tapped view's plain tag, a view without one being
     * ignored. The panel id from the combination_list_view_view_2 tag goes into the action logs,
     * and LivePlayModel decides which callback below runs.
     */
    public View.OnClickListener livePlayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;

            final String uxPanelId = (String) v.getTag(R.id.combination_list_view_view_2);

            LivePlayModel livePlayForPanel = new LivePlayModel(context, new LivePlayModel.LivePlayDelegate() {
                @Override
                public void onChannelFinish(ChannelV2 channel) {

                }

                // Luxury channels: the adapter delegate shows the wording when set; otherwise a
                // Twm context shows the channel's wording dialog, and any other context shows
                // nothing.
                @Override
                public void onChannelForLuxury(ChannelV2 channel) {

                    if (delegate != null)
                        delegate.onWordingClick(channel);
                    else {
                        if (context instanceof Twm)
                            VodAlert.getInstance().showCheckFinishDialog(context, channel.uiWordingList);
                    }
                }

                @Override
                public void onChannelFail() {

                }

                // YouTube channels are logged with their YouTube id and opened in YouTube; others
                // are logged with the channel id. A Twm context with openSimplePlayPage "Y" opens
                // the live playback page and stops; otherwise the cast flow runs with
                // onPlayConfirmed as its callback.
                @Override
                public void onChannelPlay(ChannelV2 channel) {
                    if ("Y".equalsIgnoreCase(channel.getIsYoutube())) {
                        VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + categoryId + "&uxPanelId=" + uxPanelId + "&youtubeId=" + channel.getYoutubeId());
                        VodUtility.playYoutube(context, channel.getYoutubeId());
                    } else {
                        VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + categoryId + "&uxPanelId=" + uxPanelId + "&channelId=" + channel.getChannelId());

                        if (context instanceof Twm) {
                            if ("Y".equalsIgnoreCase(channel.getOpenSimplePlayPage())) {
                                if (context instanceof Twm)
                                    ((Twm) context).openLivePlayback();
                                return;
                            }
                        }

                        CastPlayerModel.getInstance().playLiveVideoFlowByCast(context, channel, channel1 -> onPlayConfirmed(channel1));
                    }
                }

                // Does nothing once the activity is finishing. Otherwise it refreshes canvas 1
                // when active and packs the channel into a bundle for the playback dialog.
                public final void onPlayConfirmed(ChannelV2 channel) {
                    if (context == null || ((Activity) context).isFinishing()) {
                        return;
                    }

                    if (CanvasMgr.getInstance().isCanvas1Active()) {
                        CanvasMgr.getInstance().refreshCanvas1();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("channelV2", channel);
                    // Only a Twm context shows a dialog. Tablets and phones use different dialog
                    // classes and tags, and in each case a showing dialog with the same tag is
                    // dismissed before the new one is shown, so only one is visible.
                    if (context instanceof Twm) {
                        if (ContextKt.isTablet(context)) {
                            Fragment fragmentDialog = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(LivePlaybackDialogFragment.getCompanionTag());
                            if (fragmentDialog != null) {
                                LivePlaybackDialogFragment livePlaybackDialogFragment = (LivePlaybackDialogFragment) fragmentDialog;
                                if (livePlaybackDialogFragment.getDialog() != null && livePlaybackDialogFragment.getDialog().isShowing()) {
                                    livePlaybackDialogFragment.dismissAllowingStateLoss();
                                }
                            }

                            LivePlaybackDialogFragment.showDialog((FragmentActivity) context, bundle, LivePlaybackDialogFragment.getCompanionTag());
                        } else {
                            Fragment fragmentDialog = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("LivePlaybackPhoneDialogFragment");
                            if (fragmentDialog != null) {
                                LivePlaybackPhoneDialogFragment livePlaybackPhoneDialogFragment = (LivePlaybackPhoneDialogFragment) fragmentDialog;
                                if (livePlaybackPhoneDialogFragment.getDialog() != null && livePlaybackPhoneDialogFragment.getDialog().isShowing()) {
                                    livePlaybackPhoneDialogFragment.dismissAllowingStateLoss();
                                }
                            }

                            LivePlaybackPhoneDialogFragment.showDialog((FragmentActivity) context, bundle, "LivePlaybackPhoneDialogFragment");
                        }
                    }
                }

                // Channels with multi-channel data show its not-supported text; confirming opens
                // the redirect channel through a "chp:" action. Without multi-channel data nothing
                // is shown.
                @Override
                public void onPopNoSupportPlayMultiChAlert(ChannelV2 channel) {
                    if (null != channel.getMultiChannel()) {
                        String multiSessionMsg = channel.getMultiChannel().getNotSupportDesc();
                        VodAlert.getInstance().showMessageWithCancel(context, multiSessionMsg, (dialog, which) -> onMultiChannelConfirmed(channel, dialog, which));
                    }
                }

                public final void onMultiChannelConfirmed(ChannelV2 channel, DialogInterface dialog, int which) {
                    VodUtility.openAction(context, "chp:" + channel.getMultiChannel().getRedirChannelId());
                }
            });
            livePlayForPanel.startPlay((ChannelV2) v.getTag());
        }
    };

    /**
     * Opens the action of the UxLastViewPanel held in the tapped view's tag, after logging it with
     * the panel id; with a null context it does nothing.
     */
    public View.OnClickListener lastViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (context == null) return;
            UxLastViewPanel lastViewPanel = (UxLastViewPanel) (v.getTag());
            VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + categoryId + "&uxPanelId=" + lastViewPanel.getUxPanelId() + "&action=" + lastViewPanel.getAction());
            VodUtility.openAction(context, lastViewPanel.getAction());
        }
    };


    /**
     * Loads the next page of the video panel at the tapped view's position. The panel's next
     * offset becomes the request offset, and its display count is passed in the thread's menuId
     * slot.
     */
    public View.OnClickListener downloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Casting the Object tag to int unboxes an Integer, so the tag must hold the panel's
            // position as an Integer.
            int position = ((int) v.getTag());

            UxVideoPanel panel = (UxVideoPanel) panelList.getPanels().get(position);

            FirebaseManager.logActionEvent("Click", context.getString(R.string.event_combination_list_view_adapter_2), context.getString(R.string.event_combination_list_view_adapter_5, panel.getPanelTitle()));

            panel.getMenuType2();
            String recommendTitle = panel.getDisplayCount();
            int layoutOffset = panel.getNextOffset();

            try {
                VodUtility.sendActionLog(context, "PNLDW", "uxCategoryId=" + categoryId + "&uxPanelId=" + panel.getUxPanelId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            FindMyVideoListByMenuThread thread = new FindMyVideoListByMenuThread(String.valueOf(layoutOffset), recommendTitle, position, panel);
            thread.start();
        }
    };

    /**
     * Same as downloadClickListener but pages backward: the request starts at the panel's previous
     * offset and the log code is PNLUP.
     */
    public View.OnClickListener upClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int position = ((int) v.getTag());

            UxVideoPanel panel = (UxVideoPanel) panelList.getPanels().get(position);

            FirebaseManager.logActionEvent("Click", context.getString(R.string.event_combination_list_view_adapter_4), context.getString(R.string.event_combination_list_view_adapter_5, panel.getPanelTitle()));

            String recommendTitle = panel.getDisplayCount();
            int layoutOffset = panel.getPrevOffset();

            panel.getMenuType2();

            try {
                VodUtility.sendActionLog(context, "PNLUP", "uxCategoryId=" + categoryId + "&uxPanelId=" + panel.getUxPanelId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            FindMyVideoListByMenuThread thread = new FindMyVideoListByMenuThread(String.valueOf(layoutOffset), recommendTitle, position, panel);
            thread.start();
        }
    };

    /**
     * Loads more items into the last-view panel at the tapped position, starting from its current
     * index and asking for its display count.
     */
    public View.OnClickListener loadMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = ((int) v.getTag());

            UxLastViewPanel panel = (UxLastViewPanel) panelList.getPanels().get(position);

            String displayCount = panel.getDisplayCount();

            String layoutOffset = String.valueOf(panel.getCurrentIndex());
            FindMyVideoListByMenuThread1 thread = new FindMyVideoListByMenuThread1(layoutOffset, displayCount, position, panel);
            thread.start();
        }
    };


    /**
     * Fetches one page of videos for a UxVideoPanel off the main thread. On success it posts the
     * panel update and then sends 5000; on an exception it sends 5001 with the message text. A
     * null list from the DAO ends the thread without any message, leaving the panel as it was.
     */
    public class FindMyVideoListByMenuThread extends Thread {

        /**
         * offset is the request offset as a decimal string; menuId carries what callers pass, the
         * panel's display count.
         */
        public String offset, menuId;
        public UxVideoPanel panel;
        public int position;

        public FindMyVideoListByMenuThread(String offset, String menuId, int position, UxVideoPanel panel) {
            this.offset = offset;
            this.menuId = menuId;
            this.panel = panel;
            this.position = position;
        }

        @Override
        public void run() {
            videoList list = null;
            Message msg = new Message();
            // Starts as the error code 5001 and becomes 5000 only once a list has arrived, so the
            // catch reports a failure with the same message object.
            msg.what = 5001;

            try {
                String isLuxuryService = "N";

                // The luxury flag defaults to "N" when no properties data is loaded.
                if (TwmApplication.propertiesData != null) isLuxuryService = TwmApplication.propertiesData.luxuryService;

                String recommendTitle = panel.getUxPanelType();

                String iam = VodUtility.getPrefString(context, "dmsId");
                // TextUtils.isEmpty also covers null, so a missing preference is sent as an empty
                // string.
                if (TextUtils.isEmpty(iam)) iam = "";

                String usertype = VodUtility.getUserType(context);
                String dr_info = VodUtility.getSsoSession(context);

                String deviceType = "Handset";
                // The tablet layout flag switches the device type sent to the service from
                // "Handset" to "Tablet".
                if (context.getResources().getBoolean(R.bool.is_tablet_layout)) deviceType = "Tablet";

                // The panel type picks the endpoint: "4" and "3" use the recommend list, "11",
                // "12", "15" and "16" the personal video list, and all others the general list.
                if (recommendTitle.equals("4") || recommendTitle.equals("3")) {
                    list = twmGwDaoImpl.getInstance().getUxRecommendVideoList(panel.getMenuType2(), panel.getMenuId(), offset, menuId, usertype, deviceType, categoryId, isLuxuryService, iam, dr_info, true);
                } else if ("11".equalsIgnoreCase(recommendTitle)
                        || "12".equalsIgnoreCase(recommendTitle)
                        || "15".equalsIgnoreCase(recommendTitle)
                        || "16".equalsIgnoreCase(recommendTitle)) {

                    list = twmGwDaoImpl.getInstance().getUxMyVideoList(panel.getMenuType2(), panel.getMenuId(), offset, menuId, usertype, "", "Y", deviceType, categoryId, isLuxuryService, iam, dr_info, true);
                } else {
                    list = twmGwDaoImpl.getInstance().getUxVideoList(panel.getMenuType2(), panel.getMenuId(), offset, menuId, deviceType, categoryId, isLuxuryService, iam, true, usertype, dr_info);
                }

                if (list == null) {
                    return;
                }
                // A non-numeric offset throws NumberFormatException here, and the catch reports it.
                final int requestedOffset = Integer.valueOf(offset);
                final videoList result = list;
                msg.what = 5000;
                // The panel and the shared list are updated on the handler's thread, before the
                // redraw message queued after it.
                resultHandler.post(() -> {
                    // Non-empty results replace the panel's videos and offsets and make it
                    // visible; an empty or null array clears it and sets "N", which the next
                    // redraw turns into a blank row.
                    if (result.getVideos() != null && result.getVideos().length > 0) {
                        List originalBaseDisplayDataList = Arrays.asList(result.getVideos());
                        panel.setOffset(result.getOffset());
                        // The next offset is the returned offset plus the requested one. For example,
                        // a request at "20" that returns 10 gives 30.
                        panel.setNextOffset(result.getOffset() + requestedOffset);
                        // currentOffset keeps the offset just requested, so the panel knows where
                        // the shown page starts.
                        panel.setCurrentOffset(requestedOffset);
                        panel.setTotalCount(result.getTotalCount());
                        panel.setVideos(originalBaseDisplayDataList);
                        panel.setIsVisible("Y");
                        panelList.getPanels().set(position, panel);
                    } else {
                        panel.setOffset(0);
                        panel.setNextOffset(0);
                        panel.setTotalCount(0);
                        panel.setVideos(null);
                        panel.setIsVisible("N");
                        panelList.getPanels().set(position, panel);
                    }
                });


                // The catch sends the same message with the error code, so failures reach the
                // handler too.
                resultHandler.sendMessage(msg);
            } catch (Exception e) {
                msg.obj = e.getMessage();
                resultHandler.sendMessage(msg);
            }
        }


    }

    /**
     * Same flow as FindMyVideoListByMenuThread for a UxLastViewPanel, with only the recommend and
     * general endpoints. It writes the record count, the advanced current index and the videos
     * back into the panel.
     */
    public class FindMyVideoListByMenuThread1 extends Thread {

        public String offset, menuId;
        public UxLastViewPanel panel;
        public int position;

        public FindMyVideoListByMenuThread1(String offset, String menuId, int position, UxLastViewPanel panel) {
            this.offset = offset;
            this.menuId = menuId;
            this.panel = panel;
            this.position = position;
        }

        @Override
        public void run() {
            videoList list = null;
            Message msg = new Message();
            msg.what = 5001;

            try {
                String isLuxuryService = "N";

                if (TwmApplication.propertiesData != null) isLuxuryService = TwmApplication.propertiesData.luxuryService;

                String iam = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(iam)) iam = "";

                String usertype = VodUtility.getUserType(context);
                String dr_info = VodUtility.getSsoSession(context);
                String recommendTitle = panel.getUxPanelType();

                String deviceType = "Handset";
                if (context.getResources().getBoolean(R.bool.is_tablet_layout)) deviceType = "Tablet";

                // Panel types "4" and "3" use the recommend endpoint, and every other type the
                // general one.
                if (recommendTitle.equals("4") || recommendTitle.equals("3")) {
                    list = twmGwDaoImpl.getInstance().getUxRecommendVideoList(panel.getMenuType2(), panel.getMenuId(), offset, menuId, usertype, deviceType, categoryId, isLuxuryService, iam, dr_info, true);
                } else {
                    list = twmGwDaoImpl.getInstance().getUxVideoList(panel.getMenuType2(), panel.getMenuId(), offset, menuId, deviceType, categoryId, isLuxuryService, iam, true, usertype, dr_info);
                }

                if (list == null) {
                    return;
                }
                // A null video array makes Arrays.asList throw. The catch then leaves the panel as
                // it was and reports the failure.
                final List originalBaseDisplayDataList = Arrays.asList(list.getVideos());
                final int recordCount = list.getOffset();
                // The new current index is the returned offset plus the requested one: a request
                // at "10" that returns 10 sets it to 20, where the next load-more starts. A
                // non-numeric offset throws here and is reported through the catch.
                final int currentIndex = list.getOffset() + Integer.valueOf(offset);
                msg.what = 5000;
                // The panel and the shared list are updated on the handler's thread, before the
                // redraw message queued after it.
                resultHandler.post(() -> {
                    panel.setRecordCount(recordCount);
                    panel.setCurrentIndex(currentIndex);
                    panel.setVideos(originalBaseDisplayDataList);

                    panelList.getPanels().set(position, panel);
                });

                resultHandler.sendMessage(msg);
            } catch (Exception e) {
                msg.obj = e.getMessage();
                resultHandler.sendMessage(msg);
            }
        }


    }


    /**
     * Created with the adapter, so it runs on the looper of the thread that built the adapter;
     * posts and messages from the worker threads run there in the order sent.
     */
    public FindMyVideoListByMenuHandler resultHandler = new FindMyVideoListByMenuHandler(this);

    /**
     * Holds the adapter only through a WeakReference, so messages still queued do not keep the
     * adapter reachable.
     */
    public static class FindMyVideoListByMenuHandler extends Handler {

        public WeakReference adapterRef;

        public FindMyVideoListByMenuHandler(CombinationListViewAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {

            // A collected adapter means the list is gone, so the message is dropped.
            if (adapterRef == null || adapterRef.get() == null) {
                return;
            }
            CombinationListViewAdapter adapter = (CombinationListViewAdapter) adapterRef.get();

            // Casts context to Activity and drops the message once it is finishing, so no dialog
            // or redraw reaches a closing screen.
            if (adapter.context == null || ((Activity) adapter.context).isFinishing()) {
                return;
            }

            // 5000 redraws the list, with exceptions from the redraw dropped; 5001 and any other
            // code show the error dialog.
            if (msg.what == 5000) {
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            } else {
                VodAlert.getInstance().showStringErrorDialog(adapter.context, null, true);
            }

            super.handleMessage(msg);
        }
    }


    /**
     * Opens the video in the tapped view's plain tag. Extra tags give the panel type, recommend
     * title, panel title and panel id. Every tap first logs PNLCLK, with IS_SERIES "0" only for
     * series type "0" and "1" for all others; then a set delegate takes the video and nothing else
     * happens.
     */
    public View.OnClickListener contentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            baseVideoDisplayData videoDisplayData = (baseVideoDisplayData) v.getTag();
            String uxPanelType = (String) v.getTag(R.id.combination_list_view_view_4);
            String uxRecommendTitle = (String) v.getTag(R.id.combination_list_view_view);
            String uxPanelTitle = (String) v.getTag(R.id.combination_list_view_view_3);
            String uxPanelId = (String) v.getTag(R.id.combination_list_view_view_2);

            // 點擊
            VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + categoryId + "&uxPanelId=" + uxPanelId + "&CONTENT_ID=" + videoDisplayData.getVideoId() + "&IS_SERIES=" + ("0".equalsIgnoreCase(videoDisplayData.getSeriesType()) ? "0" : "1"));

            if (delegate != null) {
                delegate.onVideoClick(videoDisplayData);
                return;
            }

            // Panel type "4" adds a recommendation log; each recommend title has its own log code
            // with the same fields, and an unknown title logs nothing extra.
            if (!TextUtils.isEmpty(uxPanelType)) {
                if (uxPanelType.equals("4")) {

                    if (!TextUtils.isEmpty(uxRecommendTitle)) {
                        if (uxRecommendTitle.equalsIgnoreCase("FavoriteRecommend")) {

                            String ga94URL = "CONTENT_ID=" + videoDisplayData.getVideoId() + "&IS_SERIES=" + ("0".equalsIgnoreCase(videoDisplayData.getSeriesType()) ? "0" : "1") + "&AB_TYPE=" + videoDisplayData.getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId;
                            VodUtility.sendActionLog(context, "RECGS", ga94URL);
                        } else if (uxRecommendTitle.equalsIgnoreCase("LastViewRecommend")) {

                            String ga94URL = "CONTENT_ID=" + videoDisplayData.getVideoId() + "&IS_SERIES=" + ("0".equalsIgnoreCase(videoDisplayData.getSeriesType()) ? "0" : "1") + "&AB_TYPE=" + videoDisplayData.getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId;
                            VodUtility.sendActionLog(context, "RECLST", ga94URL);
                        } else if (uxRecommendTitle.equalsIgnoreCase("NowHotRecommend")) {
                            String ga94URL = "CONTENT_ID=" + videoDisplayData.getVideoId() + "&IS_SERIES=" + ("0".equalsIgnoreCase(videoDisplayData.getSeriesType()) ? "0" : "1") + "&AB_TYPE=" + videoDisplayData.getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId;
                            VodUtility.sendActionLog(context, "RECHST", ga94URL);
                        } else if (uxRecommendTitle.equalsIgnoreCase("ViewedRecommend")) {
                            String ga94URL = "CONTENT_ID=" + videoDisplayData.getVideoId() + "&IS_SERIES=" + ("0".equalsIgnoreCase(videoDisplayData.getSeriesType()) ? "0" : "1") + "&AB_TYPE=" + videoDisplayData.getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId;
                            VodUtility.sendActionLog(context, "RECRST", ga94URL);
                        } else if (uxRecommendTitle.equalsIgnoreCase("LargeScreenRecommend")) {
                            String ga94URL = "CONTENT_ID=" + videoDisplayData.getVideoId() + "&IS_SERIES=" + ("0".equalsIgnoreCase(videoDisplayData.getSeriesType()) ? "0" : "1") + "&AB_TYPE=" + videoDisplayData.getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId;
                            VodUtility.sendActionLog(context, "RECSST", ga94URL);
                        }
                    }
                } else if (uxPanelType.equalsIgnoreCase("11") || uxPanelType.equalsIgnoreCase("12")) {

                } else if (uxPanelType.equalsIgnoreCase("15")) {
                    // Type "15" taps log MCWLMC and type "16" taps log MCCTMC, both with the video
                    // id only; types "11" and "12" log nothing extra.
                    VodUtility.sendActionLog(context, "MCWLMC", videoDisplayData.getVideoId());
                } else if (uxPanelType.equalsIgnoreCase("16")) {
                    // Type "16" taps are also sent to Firebase as a Play event with the video
                    // title.
                    VodUtility.sendActionLog(context, "MCCTMC", videoDisplayData.getVideoId());
                    FirebaseManager.logActionEvent("Play", fragment.getString(R.string.event_combination_list_view_adapter_3), fragment.getString(R.string.event_meta_page_intro_model, videoDisplayData.getVideoTitle()));
                }
            }

            // The bundle is null when categoryId is empty, so the video opens without a category.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("uxCategoryId", categoryId);
            } else
                bundle = null;

            // Types "16" and "11" skip series type "2" entirely and follow the auto-play setting;
            // all other types open the video directly.
            if ("16".equalsIgnoreCase(uxPanelType) || "11".equalsIgnoreCase(uxPanelType)) {
                if ("2".equalsIgnoreCase(videoDisplayData.getSeriesType())) {
                    return;
                }

                // With auto-play on, openVideo is called with the extra false, false and 3
                // arguments; otherwise with the plain form used for other panels.
                if (VodUtility.isAutoPlayEnabled(context)) {
                    VodUtility.openVideo(videoDisplayData.getSeriesType(), videoDisplayData.getVideoId(), false, false, 3, videoDisplayData.getVideoTitle(), bundle);
                } else {
                    VodUtility.openVideo(videoDisplayData.getSeriesType(), videoDisplayData.getVideoId(), videoDisplayData.getVideoTitle(), bundle);
                }
            } else {
                VodUtility.openVideo(videoDisplayData.getSeriesType(), videoDisplayData.getVideoId(), videoDisplayData.getVideoTitle(), bundle);
            }
        }

    };

    /**
     * Handles a panel's more button. Only UxVideoPanel and UxLastViewPanel positions do anything;
     * both log a Firebase click and PNLMO. With a delegate set, only video panels reach it and
     * last-view panels stop there. Otherwise menuType2, compared ignoring case, picks the page to
     * open.
     */
    public View.OnClickListener panelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int position = ((int) v.getTag());
            UxVideoPanel clickedPanel = null;
            String query = "";
            String menuType2 = "";
            String recommendTitle = "";
            String uxPanelID = "";
            // Video panels supply their panel title as the title; last-view panels supply their
            // recommend title.
            if (panelList.getPanels().get(position) instanceof UxVideoPanel) {
                clickedPanel = (UxVideoPanel) panelList.getPanels().get(position);
                query = clickedPanel.getMenuId();
                menuType2 = clickedPanel.getMenuType2();
                recommendTitle = clickedPanel.getPanelTitle();

                uxPanelID = clickedPanel.getUxPanelId();
                FirebaseManager.logActionEvent("Click", context.getString(R.string.event_combination_list_view_adapter), context.getString(R.string.event_combination_list_view_adapter_5, recommendTitle));

            } else if (!(panelList.getPanels().get(position) instanceof UxLastViewPanel)) {
                return;
            } else {
                UxLastViewPanel lastViewPanel = (UxLastViewPanel) panelList.getPanels().get(position);
                query = lastViewPanel.getMenuId();
                menuType2 = lastViewPanel.getMenuType2();
                recommendTitle = lastViewPanel.getRecommendTitle();
                uxPanelID = lastViewPanel.getUxPanelId();
                FirebaseManager.logActionEvent("Click", context.getString(R.string.event_combination_list_view_adapter), context.getString(R.string.event_combination_list_view_adapter_5, recommendTitle));
            }

            try {
                VodUtility.sendActionLog(context, "PNLMO", "uxCategoryId=" + categoryId + "&uxPanelId=" + uxPanelID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (delegate != null) {

                if (clickedPanel != null) delegate.onPanelClick(clickedPanel);

            } else if (menuType2.equalsIgnoreCase("ViewRecord")) {
                // ViewRecord and KeepWatch both open the banner page, MyFavorite the favourite
                // page and ToViewList the VIP page; ToViewList and KeepWatch also pass the log
                // codes MCWLMC and MCCTMC.
                Bundle bundle = new Bundle();
                bundle.putString("MenuType", menuType2);
                bundle.putString("PanelTtile", recommendTitle);
                bundle.putString("FilterRestrictKey", "Y");
                bundle.putString("uxCategoryId", categoryId);

                CanvasMgr.getInstance().openBannerPage(bundle);
            } else if (menuType2.equalsIgnoreCase("MyFavorite")) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuType", menuType2);
                bundle.putString("PanelTtile", recommendTitle);
                bundle.putString("FilterRestrictKey", "Y");
                bundle.putString("uxCategoryId", categoryId);

                CanvasMgr.getInstance().openFavoritePage(bundle);
            } else if (menuType2.equalsIgnoreCase("ToViewList")) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuType", menuType2);
                bundle.putString("PanelTtile", recommendTitle);
                bundle.putString("FilterRestrictKey", "Y");
                bundle.putString("SasFunCodeKey", "MCWLMC");
                bundle.putString("uxCategoryId", categoryId);

                CanvasMgr.getInstance().openVipPage(bundle);
            } else if (menuType2.equalsIgnoreCase("KeepWatch")) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuType", menuType2);
                bundle.putString("PanelTtile", recommendTitle);
                bundle.putString("FilterRestrictKey", "Y");
                bundle.putString("SasFunCodeKey", "MCCTMC");
                bundle.putString("uxCategoryId", categoryId);

                CanvasMgr.getInstance().openBannerPage(bundle);
            } else {
                // Any other menu type opens a service list for "storeservice" and "hotpaid",
                // compared with exact case, and otherwise a video panel page with a null title.
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(categoryId)) {
                    bundle.putString("uxCategoryId", categoryId);
                } else
                    bundle = null;

                if (menuType2.equals("storeservice") || menuType2.equals("hotpaid")) {
                    VodUtility.openServiceList(query, recommendTitle, menuType2, bundle);
                } else {
                    VodUtility.openVideoPanel(query, null, menuType2, "", bundle);
                }
            }
        }
    };

    /**
     * Routes like panelClickListener with these differences: menuType2 is compared with exact
     * case, "storeservice" and "hotpaid" are checked before the named pages, logging failures are
     * dropped silently, and the video panel page receives the panel title.
     */
    public View.OnClickListener panelTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int position = ((int) v.getTag());
            UxVideoPanel clickedPanel = null;
            String query = "";
            String menuType2 = "";
            String recommendTitle = "";
            String uxPanelID = "";
            // Positions holding any other panel class return here without logging.
            if (panelList.getPanels().get(position) instanceof UxVideoPanel) {
                clickedPanel = (UxVideoPanel) panelList.getPanels().get(position);
                query = clickedPanel.getMenuId();
                menuType2 = clickedPanel.getMenuType2();
                recommendTitle = clickedPanel.getPanelTitle();

                uxPanelID = clickedPanel.getUxPanelId();
                FirebaseManager.logActionEvent("Click", context.getString(R.string.event_combination_list_view_adapter), context.getString(R.string.event_combination_list_view_adapter_5, recommendTitle));

            } else if (!(panelList.getPanels().get(position) instanceof UxLastViewPanel)) {
                return;
            } else {
                UxLastViewPanel lastViewPanel = (UxLastViewPanel) panelList.getPanels().get(position);
                query = lastViewPanel.getMenuId();
                menuType2 = lastViewPanel.getMenuType2();
                recommendTitle = lastViewPanel.getRecommendTitle();
                uxPanelID = lastViewPanel.getUxPanelId();
                FirebaseManager.logActionEvent("Click", context.getString(R.string.event_combination_list_view_adapter), context.getString(R.string.event_combination_list_view_adapter_5, recommendTitle));
            }

            try {
                VodUtility.sendActionLog(context, "PNLMO", "uxCategoryId=" + categoryId + "&uxPanelId=" + uxPanelID);
            } catch (Exception e) {
            }

            // With a delegate set, only video panels are handed over; last-view panels do nothing
            // more.
            if (delegate != null) {

                if (clickedPanel != null) delegate.onPanelClick(clickedPanel);

            } else if (menuType2.equals("storeservice") || menuType2.equals("hotpaid")) {
                // The service list gets the category bundle, or null when categoryId is empty.
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(categoryId)) {
                    bundle.putString("uxCategoryId", categoryId);
                } else
                    bundle = null;

                VodUtility.openServiceList(query, recommendTitle, menuType2, bundle);
            } else if (menuType2.equals("ViewRecord")) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuType", menuType2);
                bundle.putString("PanelTtile", recommendTitle);
                bundle.putString("FilterRestrictKey", "Y");
                bundle.putString("uxCategoryId", categoryId);

                CanvasMgr.getInstance().openBannerPage(bundle);
            } else if (menuType2.equals("MyFavorite")) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuType", menuType2);
                bundle.putString("PanelTtile", recommendTitle);
                bundle.putString("FilterRestrictKey", "Y");
                bundle.putString("uxCategoryId", categoryId);

                CanvasMgr.getInstance().openFavoritePage(bundle);
            } else if (menuType2.equals("ToViewList")) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuType", menuType2);
                bundle.putString("PanelTtile", recommendTitle);
                bundle.putString("FilterRestrictKey", "Y");
                bundle.putString("SasFunCodeKey", "MCWLMC");
                bundle.putString("uxCategoryId", categoryId);

                CanvasMgr.getInstance().openVipPage(bundle);
            } else if (menuType2.equals("KeepWatch")) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuType", menuType2);
                bundle.putString("PanelTtile", recommendTitle);
                bundle.putString("FilterRestrictKey", "Y");
                bundle.putString("SasFunCodeKey", "MCCTMC");
                bundle.putString("uxCategoryId", categoryId);

                CanvasMgr.getInstance().openBannerPage(bundle);
            } else {
                // The fallback opens the video panel page with the menu id, the title and the menu
                // type, plus the category bundle when there is one.
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(categoryId)) {
                    bundle.putString("uxCategoryId", categoryId);
                } else
                    bundle = null;

                VodUtility.openVideoPanel(query, recommendTitle, menuType2, "", bundle);
            }
        }
    };
}
