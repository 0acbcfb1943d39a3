/*
 * Shows a banner panel's ads in a CustomGallery and steps the selection forward on a timer.
 * bindPanel sets spacing, adCount and context, and creates the adapter and click listener through
 * setupGallery only while the gallery has none. A later bind therefore keeps the first adapter but
 * updates adCount. Auto-play starts in onBannerHidden only when a pageFragmentDelegate is set and
 * allows it. onBannerShown stops it.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvinix.adapter.AdapterForGalleryForAD;
import com.ixvinix.custom.CustomGallery;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseAd;
import com.solnonia.ux.domain.UxBannerPanel;
import com.solnonia.ux.domain.UxPanelList;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerViewHolder extends BaseADViewHolder {

    /**
     * ListView.INVALID_POSITION is -1, so this holds -2.
     */
    public final int noPosition = ListView.INVALID_POSITION - 1;
    public CustomGallery gallery;
    public LinearLayout indicatorLayout;
    public Context context;
    /**
     * This initializer runs after the base constructor has called bindViews, and the handler keeps
     * the holder only weakly.
     */
    public AutoGalleryHandler handler = new AutoGalleryHandler(this);
    public PicassoHelper.PicassoOption picassoOption;
    public int adCount = 0, currentPosition = 0, viewWidth = 0;

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each message selects currentPosition in the gallery and then adds one. The position wraps at
     * adCount, so with 3 ads the selections run 0, 1, 2, 0 and so on. With no ads, the indicator
     * layout is hidden and nothing is selected.
     */
    public static class AutoGalleryHandler extends Handler {
        public final WeakReference<BannerViewHolder> holderRef;

        public AutoGalleryHandler(BannerViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerViewHolder holder = holderRef.get();
            if (holder != null) {
                try {
                    if (holder.adCount <= 0) {
                        holder.indicatorLayout.setVisibility(View.GONE);
                        return;
                    }

                    holder.indicatorLayout.setVisibility(View.VISIBLE);
                    if (holder.currentPosition >= holder.adCount)
                        holder.currentPosition = 0;

                    holder.gallery.setSelection(holder.currentPosition);
                    holder.currentPosition += 1;
                } catch (Exception e) {
                    Log.w("BannerViewHolder", Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public void onBannerShown() {
        // Stops auto-play and clears the field so a later start can create a new timer.
        if (timer != null) {
            Log.d("BannerViewHolder", "BannerViewHolder:cancelAutoPlayADs");
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onBannerHidden() {
        // Without a pageFragmentDelegate, or when it disallows auto-play, no timer is created.
        // Otherwise the first tick comes after 5000 ms, and the rest follow every 10000 ms.
        if (pageFragmentDelegate != null) {
            if (pageFragmentDelegate.isAutoPlayAllowed() && timer == null) {
                Log.d("BannerViewHolder", "BannerViewHolder:startAutoPlayADs");
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 5000, 10000);
            }
        }
    }

    @Override
    public void bindViews(View itemView) {
        // Runs from the BaseADViewHolder constructor, before this class's field initializers,
        // which is why these fields have no initializers.
        this.gallery = itemView.findViewById(R.id.gallery);
        this.indicatorLayout = itemView.findViewById(R.id.indicatorLayout);
    }
    
    public void bindPanel(Context context, final UxPanelList panel, final String uxCategoryId, int position, PicassoHelper.PicassoOption picassoOption) {
        this.picassoOption = picassoOption;

        final UxBannerPanel uxBannerPanel = (UxBannerPanel) panel.getPanels().get(position);
        // 8 dp is converted to pixels for the screen's density; for example, a density of 2.0
        // gives 16 px.
        this.gallery.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        final List<baseAd> ads = uxBannerPanel.getAds();
        this.adCount = ads.size();
        this.context = context;

        if (!ads.isEmpty()) {
            // Only the first bind that has ads attaches the adapter. Later binds leave the adapter
            // and click listener as they are.
            if (this.gallery.getAdapter() == null) {
                setupGallery(ads, uxCategoryId, uxBannerPanel.getUxPanelId());
            }
        }
    }

    /**
     * Attaches the adapter and the item-click handler. When there is more than one ad, it restarts
     * the auto-play timer. Any exception is swallowed without logging.
     */
    public void setupGallery(final List<baseAd> ads, final String uxCategoryId, final String uxPanelId) {
        try {
            this.gallery.setAdapter(new AdapterForGalleryForAD(context, ads, picassoOption, viewWidth));

            this.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The click position is reduced with % adCount to pick the ad. Logging
                        // failures are caught, so the URL handling below still runs.
                        VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + uxCategoryId + "&uxPanelId=" + uxPanelId + "&adId=" + ads.get(position % adCount).getAdId());
                    } catch (Exception e) {
                        Log.w("BannerViewHolder", Log.getStackTraceString(e));
                    }
                    if (!TextUtils.isEmpty(ads.get(position % adCount).getAdUrl())) {
                        String value = ads.get(position % adCount).getAdUrl();
                        VodUtility.sendActionLog(context, "BN", ads.get(position % adCount).getAdName());
                        if (adapterDelegate != null) {
                            adapterDelegate.openUrl(value);
                        } else {
                            VodUtility.openUrl(context, value);
                        }
                    }
                }
            });

            // Stopping and then starting replaces any running timer. A single ad never auto-plays.
            if (ads != null && ads.size() > 1) {
                onBannerShown();
                onBannerHidden();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must be set before the bind that creates the adapter, because setupGallery passes it on.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

}
