/*
 * Shows a limited-time promotion's detail page and drives its query chain. onResume reads the
 * passed item, inflates the VOD or MLB grid once, and, if the user is logged in, asks the runnable
 * manager for the promotion. onPromotionDetail then requests the video data when the date is
 * valid, and onPromotionVideo fills the views and may cast. Tapping a video runs the eligibility
 * checks, then starts either a paid purchase or a zero-price claim. pendingCast carries the intent
 * to cast across to the later video callback.
 */
package com.ixvinix.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.constant.LimitPromoDetailedItem;
import com.ixvinix.listener.OnLimitPromotionListener;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.LimitPreferDetailedManager;
import com.ixvinix.manager.LimitPreferentialRunnableMngr;
import com.ixvinix.model.CastPlayerModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.utility.PromotionUtils;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideo;

public class LimitPreferDetailedFragment extends AbstractWaitViewFragment
        implements
        DialogInterface.OnClickListener,
        View.OnClickListener,
        OnLimitPromotionListener.OnLimitVideoDataListener {

    public LimitPreferDetailedManager detailManager;
    public LimitPreferentialRunnableMngr runnableManager;

    public PromotionMetaPageFragment.LIMIT_SHOW_TYPE showType;
    public String promotionId;
    /**
     * Cleared after the first stub inflation so later onResume calls reuse the inflated grid; a
     * ViewStub can be inflated only once and leaves the hierarchy afterwards.
     */
    public boolean needsInflate = true;
    /**
     * Set by buyVideo and cleared by castVideo; onPromotionVideo checks it so that only a purchase
     * started here leads to an auto cast.
     */
    public boolean pendingCast = false;
    public promotionDetail promotionDetail;
    public promotionVideo promotionVideo;

    public TextView titleView;
    public TextView subtitleView;

    @Override
    public void initContent() {
        titleView = getView().findViewById(R.id.promotion_title);
        subtitleView = getView().findViewById(R.id.promotion_subtitle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_limited_time_detail;
    }

    @Override
    public void onWaitViewShow() {
    }

    @Override
    public void onWaitViewHide() {
    }

    private void initManagers() {
        // Both managers come from getInstance and are released in onDestroy through clearInstance;
        // this fragment is passed as both listeners of the detail manager.
        detailManager = LimitPreferDetailedManager.getInstance(context, this, this);
        runnableManager = LimitPreferentialRunnableMngr.getInstance(context);
    }

    public final int getContainerId(PromotionMetaPageFragment.LIMIT_SHOW_TYPE showType) {
        // Any type other than VOD maps to the MLB grid.
        return showType == PromotionMetaPageFragment.LIMIT_SHOW_TYPE.VOD ? R.id.vod_grid : R.id.mlb_grid;
    }

    public final void readArguments() {
        // Throws if the arguments or the item are missing; onResume catches that and only shows
        // the loading view.
        final LimitPromoDetailedItem item = (LimitPromoDetailedItem) getArguments().getSerializable("limitVodDetail");

        // The promotion id is taken from the item's description and is later sent as the promotion
        // code and as the purchase code.
        promotionId = item.getDescription();
        showType = item.getShowType();
        promotionVideo = item.getVideo();
    }

    public final void inflateDetailView() {
        // The title views are handed over on every resume, because initManagers fetches the
        // manager instance again each time.
        detailManager.setZeroBuyViews(titleView, subtitleView);
        if (needsInflate) {
            ViewStub stub = getActivity().findViewById(getContainerId(showType));
            View v = stub.inflate();
            bindDetailView(showType, v);
            needsInflate = false;
        }
    }

    public final void bindDetailView(PromotionMetaPageFragment.LIMIT_SHOW_TYPE type, View v) {
        // Chooses by the showType field rather than by the type argument.
        if (showType == PromotionMetaPageFragment.LIMIT_SHOW_TYPE.VOD) {
            detailManager.bindVideoViews(v);
        } else {
            detailManager.bindPromotionViews(v);
        }
    }


    public final boolean shouldCastVideo() {
        // Example: after a purchase, a refreshed video with isBought true and isSeries false is
        // cast; a series, or a video still not bought, is not.
        return pendingCast
                && promotionVideo.isBought()
                && !promotionVideo.isSeries();
    }


    public final void checkLogin() {
        // Without a login no query runs; a logged-in user starts the chain with the
        // LOGIN_PROMOTION query.
        if (!VodUtility.isLoggedIn(context)) {
            VodAlert.getInstance().showLoginDialog(context, false);
        } else {
            queryPromotion(LimitPreferQueryType.LOGIN_PROMOTION);
        }
    }


    public final void castVideo() {
        // Cleared first so that a later video callback does not cast the same video again.
        pendingCast = false;
        final String videoId = promotionVideo.getVideoId();

        //auto cast video
        CastPlayerModel.getInstance()
                .playVideoFlowByCast(context, videoId);
    }


    //---------------------------------------------
    // Helper Code Block
    //---------------------------------------------


    public final void applyPromotionDetail(promotionDetail detail) {
        detailManager.setZeroTitle(detail.getPromotionMessage());
        detailManager.setZeroBuyDate(detail.getBankId());
    }


    public final void applyVideo(promotionVideo video) {
        if (showType == PromotionMetaPageFragment.LIMIT_SHOW_TYPE.VOD) {
            detailManager.bindVodPromotion(video);
        } else {
            detailManager.bindMlbPromotion(video);
        }
    }


    public final void queryPromotion(LimitPreferQueryType type) {
        // The loading view stays until onPromotionVideo, or onPromotionDetail with an invalid
        // date, calls hideLoading.
        showLoading(getString(R.string.query));

        // LOGIN_PROMOTION needs only the promotion code; every other type also sends the current
        // video's series flag and id, so promotionVideo must be set.
        if (type == LimitPreferQueryType.LOGIN_PROMOTION) {
            runnableManager.setPromotionCode(promotionId);
        } else {
            boolean isSeries = promotionVideo.isSeries();
            String videoId = promotionVideo.getVideoId();
            runnableManager.setLoginParams(isSeries, promotionId, videoId);
        }

        // The manager's own loading alert is off here because the fragment shows its own;
        // queryZeroBuy turns it on instead.
        runnableManager.setShowLoading(false);
        runnableManager.execute(type, detailManager.getHandler(type));
    }


    public final void queryZeroBuy(boolean isSeries, String videoId) {
        runnableManager.setShowLoading(true);
        runnableManager.setLoginParams(isSeries, promotionId, videoId);
        runnableManager.execute(LimitPreferQueryType.ZERO_BUY, detailManager.getHandler(LimitPreferQueryType.ZERO_BUY));
    }


    public void buyVideo(final String code, final com.solnonia.VOD_lib.domain.promotionVideo video) {
        // Set before branching, so the next onPromotionVideo casts the video if it then reports
        // bought and not a series.
        pendingCast = true;
        final boolean isSeries = video.isSeries();
        final String videoId = video.getVideoId();
        final String contentId = video.getContentSourceId();
        final String title = video.getVideoTitle();
        final String price = video.getPromotionPrice();
        String[] imgUrls = video.getVideoPics();

        String imgUrl = null;
        // An image URL is picked only when there are at least three pictures, using the index from
        // the detail manager; otherwise null is passed on.
        if (imgUrls != null && imgUrls.length >= 3) {
            final int imageIndex = detailManager.getImageIndex();
            imgUrl = imgUrls[imageIndex];
        }

        // Example: a price of "0" claims the video for free through queryZeroBuy; "0.00", "10" or
        // an empty price go to the purchase flow, which also gets the series flag as "1" or "0".
        if (!TextUtils.isEmpty(price) && price.equals("0")) {
            queryZeroBuy(
                    isSeries,
                    videoId);
        } else {
            VodUtility.startPromotionPurchase(
                    context,
                    isSeries,
                    code,
                    videoId,
                    contentId,
                    isSeries ? "1" : "0",
                    price,
                    title,
                    imgUrl);
        }
    }


    //---------------------------------------------
    // promotion query callback
    //---------------------------------------------


    @Override
    public void onPromotionVideo(com.solnonia.VOD_lib.domain.promotionVideo video) {
        promotionVideo = video;
        applyVideo(video);
        hideLoading();

        if (shouldCastVideo()) {
            castVideo();
        }
    }


    @Override
    public void onPromotionDetail(com.solnonia.VOD_lib.domain.promotionDetail detail) {
        // A null detail only shows the loading view and returns, so the loading view is not hidden
        // on this path.
        if (detail == null) {
            onPromotionQuery(LimitPreferQueryType.PROMOTION);
            return;
        }
        promotionDetail = detail;
        applyPromotionDetail(detail);
        VodUtility.sendScreenName(context, promotionVideo.getVideoTitle());
        FirebaseManager.logScreenView(promotionVideo.getVideoTitle(), "LimitPreferDetailedFragment");
        // A valid date moves on to the video query; otherwise the promotion message is shown as
        // the title and the chain stops here.
        boolean isValidDate = detailManager.isValidDate(promotionDetail);

        if (isValidDate) {
            queryPromotion(LimitPreferQueryType.LOGIN_VIDEO);
        } else {
            detailManager.setZeroTitle(detail.getPromotionMessage());
            hideLoading();
        }
    }

    @Override
    public void onVideoError(String message) {
        runnableManager.hideAlert();
        showToast(message, Toast.LENGTH_SHORT);
        // checkLogin restarts the whole query chain from the promotion step.
        checkLogin();
    }

    @Override
    public void onPromotionQuery(LimitPreferQueryType type) {
        // isAdded guards getString, which needs the fragment to be attached to its activity.
        if (isAdded()) {
            showLoading(getString(R.string.loading));
        }
    }

    @Override
    public void onVideoRefresh() {
        runnableManager.hideAlert();
        // Same recovery as onVideoError, but with a fixed finished message.
        showToastById(R.string.limitpreferentialdiscountvideosfinished_finished_msg, Toast.LENGTH_SHORT);
        checkLogin();
    }

    //---------------------------------------------
    // Click callback
    //---------------------------------------------
    @Override
    public void onClick(View v) {
        // Both checks read promotionDetail, which is set by onPromotionDetail.
        boolean validDate = detailManager.isValidDate(promotionDetail);
        boolean qualified = promotionDetail.isQualified();

        //如果時間不正確或不符合資格
        if (!validDate || !qualified) {
            showToast(promotionDetail.getPromotionMessage(), Toast.LENGTH_SHORT);
            detailManager.setZeroTitle(promotionDetail.getPromotionMessage());
            return;
        }

        // Each tapped view carries its promotionVideo as its tag; it replaces the current video,
        // so later callbacks and the cast use it.
        promotionVideo = (promotionVideo) v.getTag();

        boolean isBoughtVideo = promotionVideo.isBought(); //已經購買過了
        boolean canBuy = PromotionUtils.isVideoPurchasable(promotionVideo);

        if (!isBoughtVideo) {
            if (canBuy) {
                buyVideo(promotionId, promotionVideo);
            } else {
                showToastById(R.string.zeropromo_price_error, Toast.LENGTH_SHORT);
            }
        } else {
            showToastById(R.string.alreadyboughtserverresp, Toast.LENGTH_SHORT);
        }


    }


    //---------------------------------------------
    // Click callback
    //---------------------------------------------
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE://按【取消】鍵
                // Cancel leaves this page through the canvas manager, while confirm only closes
                // the alert.
                CanvasMgr.getInstance()
                        .handleBack();
                break;
            case DialogInterface.BUTTON_POSITIVE://按【確定】鍵
                VodAlert.getInstance().dismissAlertDialog();
                break;
        }

    }


    @Override
    public void onDestroy() {
        VodAlert.getInstance().dismissAlertDialog();
        // Releases the manager instances obtained in initManagers.
        detailManager.clearInstance();
        runnableManager.clearInstance();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            initManagers();
            readArguments();
            inflateDetailView();
            applyVideo(promotionVideo);
            checkLogin();
        } catch (Exception e) {
            // Any failure during setup, such as missing arguments, leaves the page in the loading
            // state.
            onPromotionQuery(LimitPreferQueryType.PROMOTION);
        }
    }


}
