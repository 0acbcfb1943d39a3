/*
 * Builds an overlay inflated into a player container and drives its info bar, its skip or
 * countdown ad area and an optional 1200x627 banner. init reads the video data to decide whether
 * AVOD wording and the countdown apply (isAvod) and whether info bar styling and the banner apply
 * (adEnabled). Most later methods quietly do nothing when those flags or the views are missing.
 * updateInfoView slides the info bar out and, for AD and FREE_TEST, posts hideRunnable on the
 * parent so slideInInfo brings the bar back 5.5 seconds later. removeLayout cancels that post,
 * destroys any banner and detaches the overlay, and several methods cast the stored context to
 * Activity.
 */
package com.ixvinix.Ad;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.ixvinix.callback.CoverPlayerModuleCallBack;
import com.ixvinix.myVideo.R;
import com.ixvinix.pt.adp.view.TWMAd;
import com.ixvinix.pt.adp.view.TWMAdRequest;
import com.ixvinix.pt.adp.view.TWMAdSize;
import com.ixvinix.pt.adp.view.TWMAdView;
import com.ixvinix.pt.adp.view.TWMAdViewListener;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.videoSource;

public class CoverPlayerModule {
    public Context context;
    public ViewGroup parent;
    public ConstraintLayout rootLayout;
    public LinearLayout infoBar;
    public RelativeLayout adLayout;
    public ConstraintLayout bannerLayout;
    public RelativeLayout bannerContainer;
    public ImageView closeButton;
    public int screenWidth;
    public int screenHeight;
    public Guideline topGuideline;
    public Guideline bottomGuideline;
    public CoverPlayerModuleCallBack callback;
    public videoSource source;
    /**
     * Set in init only for non-ad covers whose showOutStreamAd is "Y"; it gates the guidelines,
     * the text styling and banner loading and hiding.
     */
    public boolean adEnabled = false;
    //保留給AD
    public TWMAdView adView;
    /**
     * True while a delayed slide-in is pending; slideInInfo refuses to move the bar while it is
     * set.
     */
    public boolean hideScheduled = false;
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Must be cleared before slideInInfo runs, or its guard would skip the animation.
            hideScheduled = false;
            slideInInfo();
        }
    };
    /**
     * True only when the play right type is AVOD and the source carries VAST info, so
     * source.getVastInfo() is non-null wherever updateInfoView reads redirect wording.
     */
    public boolean isAvod = false;
    public NewVideoDataV4 videoData;

    public CoverPlayerModule(
            Context mContext,
            ViewGroup mPlayerFrame,
            NewVideoDataV4 videoData,
            videoSource source,
            boolean isAd,
            CoverPlayerModuleCallBack callback){
        this.init(mContext, mPlayerFrame, videoData, source, isAd, callback);
    }

    public void init(
            Context mContext,
            ViewGroup mPlayerFrame,
            NewVideoDataV4 videoData,
            videoSource source,
            boolean isAd,
            CoverPlayerModuleCallBack callback){
        // Ad covers need only a context and container and leave isAvod and adEnabled false, so the
        // countdown, AVOD wording and banner stay inactive and loadBannerAd never reads a null
        // videoData.
        if(isAd){
            // On an early return every view field stays null, and the null-guarded methods become
            // no-ops.
            if(mContext == null || mPlayerFrame == null){
                return;
            }
        } else {
            if(mContext == null || mPlayerFrame == null || videoData == null || source == null){
                return;
            }else{
                if(videoData.videoPlayRight != null && "AVOD".equalsIgnoreCase(videoData.videoPlayRight.playRightType) && source.getVastInfo() != null){
                    isAvod = true;
                }

                if("Y".equalsIgnoreCase(videoData.showOutStreamAd)){
                    adEnabled = true;
                }

            }
        }
        this.context = mContext;
        this.parent = mPlayerFrame;
        this.videoData = videoData;
        this.source = source;
        this.callback = callback;

        // Inflate overlay layout
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false and added explicitly below, so the returned view is the
        // overlay root itself rather than the container.
        rootLayout = (ConstraintLayout) inflater.inflate(R.layout.cover_player_overlay, mPlayerFrame, false);
        if (rootLayout != null) {
            infoBar = rootLayout.findViewById(R.id.info_bar);
            adLayout = rootLayout.findViewById(R.id.ad_section);
            mPlayerFrame.addView(rootLayout);
        }

        // Get display metrics
        if (mContext instanceof Activity) {
            // The banner, close button and guidelines are looked up only for an Activity context;
            // with any other context they stay null and the screen sizes stay 0.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            bannerLayout = rootLayout.findViewById(R.id.ad_1200_627);
            bannerContainer = rootLayout.findViewById(R.id.banner_container);
            closeButton = rootLayout.findViewById(R.id.bt_ad_close);
            closeButton.setOnClickListener(v -> {
                hideBanner();
            });
            topGuideline = rootLayout.findViewById(R.id.topGuideline);
            bottomGuideline = rootLayout.findViewById(R.id.bottomGuideline);
        }
    }

    /**
     * Forwards info bar taps to the callback when one was given.
     */
    public final void onInfoClicked(View view) {
        if (callback != null) {
            callback.onCoverAction();
        }
    }

    public final void slideOutInfo() {
        // Moves the bar right by its own width; the width is only meaningful after layout, which
        // is why updateInfoView posts this call.
        int slideDistance = infoBar.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                infoBar, "translationX", slideDistance);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Sets the ad area's bottom margin to 106dp while the cover shows and 53dp otherwise, scaled
     * by density; at density 2.0 that is 212 or 106 pixels. The context must be an Activity for
     * the cast.
     */
    public void updateAdMargin(boolean isCoverShow) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int margin = 0;
        if (isCoverShow) {
            margin = (int) (106 * metrics.density);
        } else {
            margin = (int) (53 * metrics.density);
        }

        // Cloning the root's constraints and applying them back is what makes the new margin take
        // effect on the next layout.
        if (margin > 0 && adLayout != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.setMargin(R.id.ad_section, ConstraintSet.BOTTOM, margin);
            set.applyTo(rootLayout);
        }
    }

    /**
     * Only the guideline percentages and the info bar visibility change: 0.22 and 0.78 in full
     * screen, 0.2 and 0.8 otherwise.
     */
    public void updateGuidelines(boolean isRTL, boolean isFullScreen) {
        if (adEnabled && infoBar != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            infoBar.setVisibility(View.VISIBLE);
            if (isFullScreen) {
                topGuideline.setGuidelinePercent(0.22f);
                bottomGuideline.setGuidelinePercent(0.78f);
            } else {
                topGuideline.setGuidelinePercent(0.2f);
                bottomGuideline.setGuidelinePercent(0.8f);
            }
        }
    }

    /**
     * Zero or negative margins leave the info bar's bottom margin unchanged.
     */
    public void setInfoMargin(int margin) {
        if (margin > 0 && adLayout != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.setMargin(R.id.info_bar, ConstraintSet.BOTTOM, margin);
            set.applyTo(rootLayout);
        }
    }

    /**
     * Applies one text size to the title, subtitle and ad text, and the same padding on all four
     * sides of both bars; only for adEnabled covers.
     */
    public void applyTextStyle(int textSize, int innerMargin){
        if(adEnabled && infoBar != null && adLayout != null){
            TextView title = infoBar.findViewById(R.id.tv_title);
            TextView subTitle = infoBar.findViewById(R.id.tv_subtitle);
            TextView adText = adLayout.findViewById(R.id.tv_ad_skip);
            title.setTextSize(textSize);
            subTitle.setTextSize(textSize);
            adText.setTextSize(textSize);
            infoBar.setPadding(innerMargin, innerMargin, innerMargin, innerMargin);
            adLayout.setPadding(innerMargin, innerMargin, innerMargin, innerMargin);
        }
    }

    /**
     * Only AVOD covers show a countdown. The coloured span starts at index 2 and is as long as the
     * number's digits, so seconds = 15 colours characters 2 and 3 of the formatted text.
     */
    public void showAdCountdown(int seconds) {
        if(!isAvod){
            return;
        }

        TextView adText = adLayout.findViewById(R.id.tv_ad_skip);

        String fullText = String.format(context.getString(R.string.avod_ad_time_format), seconds);
        SpannableString spannable = new SpannableString(fullText);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#ff9100"));
        int startIndex = 2;
        int endIndex = startIndex + String.valueOf(seconds).length();
        spannable.setSpan(orangeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        adText.setText(spannable);

        adLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Works for any cover that has an ad area, unlike the countdown; hideOverlay clears the
     * listener attached here.
     */
    public void showSkipAd(int seconds, View.OnClickListener clickListener) {
        if(adLayout == null){
            return;
        }

        TextView adText = adLayout.findViewById(R.id.tv_ad_skip);

        String fullText = String.format(context.getString(R.string.ad_skip_info), seconds);
        SpannableString spannable = new SpannableString(fullText);
        ForegroundColorSpan customSpan = new ForegroundColorSpan(Color.parseColor("#000005"));
        // For 10 or more, the span covers as many leading characters as the number has digits, so
        // 15 colours characters 0 and 1. Below 10, two separate spans cover characters 0 and 1.
        int startIndex = String.valueOf(seconds).length();
        if(seconds >= 10){
            spannable.setSpan(customSpan, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannable.setSpan(customSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#000005")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        adText.setText(spannable);
        adLayout.setVisibility(View.VISIBLE);
        adLayout.setOnClickListener(clickListener);
    }

    /**
     * FREE_TEST shows the trial text without a subtitle; AD and VIDEO return early unless isAvod
     * and take their wording from the VAST info. The bar is made visible before the empty check,
     * so empty wording leaves it shown but with no animation, click handler or pending hide.
     */
    public void updateInfoView(UpdateViewType type) {
        if(infoBar != null){
            String info = "";
            TextView subT = infoBar.findViewById(R.id.tv_subtitle);
            switch (type) {
                case FREE_TEST: // free test
                    info = infoBar.getContext().getString(R.string.free_trial);
                    subT.setVisibility(View.GONE);
                    break;
                case AD: // ad
                    if(!isAvod){
                        return;
                    }
                    info = source.getVastInfo().getAdRedirWording();
                    subT.setVisibility(View.VISIBLE);
                    break;
                case VIDEO: //video
                    if(!isAvod){
                        return;
                    }
                    info = source.getVastInfo().getVideoRedirWording();
                    subT.setVisibility(View.VISIBLE);
                    break;
            }
            infoBar.setVisibility(View.VISIBLE);
            TextView title = infoBar.findViewById(R.id.tv_title);
            if(!TextUtils.isEmpty(info) ) {
                title.setText(info);
                infoBar.setOnClickListener(v -> onInfoClicked(v));
                // Posted so slideOutInfo runs after the bar has been laid out and has a real
                // width.
                infoBar.post(() -> slideOutInfo());
            } else {
                return;
            }
            // Only AD and FREE_TEST schedule the slide back; VIDEO leaves the bar slid out.
            if(type.equals(UpdateViewType.AD) || type.equals(UpdateViewType.FREE_TEST)){
                hideScheduled = true;
                parent.removeCallbacks(hideRunnable); // 清除舊的（防重複）
                parent.postDelayed(hideRunnable, 5500); // 延遲 5.5 秒
            }
        }
    }

    /**
     * INVISIBLE keeps the ad area's space in the layout, and removing the listener stops taps
     * reaching the handler set by showSkipAd.
     */
    public void hideOverlay() {
        if (adLayout != null) {
            adLayout.setVisibility(View.INVISIBLE);
            adLayout.setOnClickListener(null);
        }
    }

    public void hideBanner(){
        if(adEnabled && bannerLayout != null){
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /** Hides the whole cover (info bar, ad area and banner). */
    public void hide() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses hide; neither method changes the visibility of the individual bars.
     */
    public void show() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /** updateInfoView under the older player's name. */
    public void updateView(UpdateViewType type) {
        updateInfoView(type);
    }

    /**
     * Cancels the pending slide-in first so hideRunnable cannot animate a detached bar, destroys
     * any banner ad, then detaches the overlay; does nothing if inflation never happened.
     */
    public void removeLayout(){
        if(rootLayout != null){
            parent.removeCallbacks(hideRunnable);
            if(adView != null){
                adView.destroy();
                bannerContainer.removeView(adView);
                adView = null;
            }
            parent.removeView(rootLayout);
        }
    }

    /**
     * Returns the bar to translationX 0 over 500 ms, but is skipped while hideScheduled is true.
     */
    public void slideInInfo() {
        if (!hideScheduled && infoBar != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(infoBar, "translationX", 0);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Needs adEnabled, a banner layout found under an Activity context, a non-empty ID and
     * showOutStreamAd "Y". Any previous ad view is destroyed and removed before the new one
     * replaces it.
     */
    public void loadBannerAd(String bannerID){
        if(adEnabled && bannerLayout != null && !TextUtils.isEmpty(bannerID) && "Y".equalsIgnoreCase(videoData.showOutStreamAd)){
            if(adView != null){
                adView.destroy();
                bannerContainer.removeView(adView);
            }
            adView = new TWMAdView((Activity) context, TWMAdSize.BANNER_1200X627, bannerID);

            // The close button stays invisible until onReceiveAd, so an empty banner cannot be
            // dismissed; a failed load hides the whole banner layout.
            closeButton.setVisibility(View.INVISIBLE);
            TWMAdViewListener listener = new TWMAdViewListener() {
                @Override
               public void onReceiveAd(TWMAd ad) {
                   closeButton.setVisibility(View.VISIBLE); // 顯示關閉按鈕
               }
                @Override
                public void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode) {
                    bannerLayout.setVisibility(View.GONE); // 廣告載入失敗則隱藏
                }
                @Override
                public void onPresentScreen(TWMAd ad) {
                }
                @Override
                public void onDismissScreen(TWMAd ad) {
                }
                @Override
                public void onLeaveApplication(TWMAd ad) {
                }
            };

            adView.setAdListener(listener);
            bannerContainer.addView(adView);
            adView.loadAd(new TWMAdRequest());

            // Shown at once, before the load result arrives; a failure hides it again.
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects which wording updateInfoView puts in the title and whether it schedules the slide
     * back.
     */
    public enum UpdateViewType {
        AD,
        VIDEO,
        FREE_TEST
    }
}
