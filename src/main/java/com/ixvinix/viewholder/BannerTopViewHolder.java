/*
 * Shows a banner panel's ads in a ViewPager, with one indicator image per ad, and advances the
 * pager on a timer. bindPanel records the ad count and context. When the ad list changes, it
 * resets the page and drops the adapter. It builds a new adapter through setupViewPager only while
 * none is attached, then redraws the indicators. A java.util.Timer sends an empty message to
 * AutoGalleryHandler, which moves the pager to currentPage and steps it forward. onBannerShown
 * stops that timer and onBannerHidden starts it. setViewWidth must be called before the first bind
 * that creates the adapter, because setupViewPager sizes the pager from viewWidth.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.ixvinix.adapter.AdapterForViewPagerForADTop;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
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

public class BannerTopViewHolder extends BaseADViewHolder {

    /**
     * ListView.INVALID_POSITION is -1, so this holds -2.
     */
    public final int noPosition = ListView.INVALID_POSITION - 1;
    public LinearLayout indicatorLayout;
    public ViewPager viewPager;
    public Context context;
    /**
     * Holds the holder only through a WeakReference, so queued messages do not keep it reachable.
     * This initializer runs after the base constructor has called bindViews.
     */
    public AutoGalleryHandler handler = new AutoGalleryHandler(this);
    public PicassoHelper.PicassoOption picassoOption;
    /**
     * currentPage is the pager item the next timer tick selects. It runs up to adCount * 100 and
     * is reduced with % adCount wherever an ad or indicator is picked.
     */
    public int adCount = 0, currentPage = 0, viewWidth = 0;

    public SwipeRefreshLayout swipeRefreshLayout;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Compared by reference in bindPanel to detect that a different ad list was bound.
     */
    private List<baseAd> pagerAds;

    public BannerTopViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each message moves the pager to currentPage and then adds one, so ticks walk forward through
     * pager items. Items are counted up to adCount * 100 before wrapping. For example, with 3 ads
     * the items run 0 to 299, and a currentPage of 300 is reset to 0 before use. With no ads, the
     * indicators are hidden and the pager is left alone.
     */
    public static class AutoGalleryHandler extends Handler {
        public final WeakReference<BannerTopViewHolder> holderRef;

        public AutoGalleryHandler(BannerTopViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerTopViewHolder holder = holderRef.get();
            if (holder != null) {
                try {
                    if (holder.adCount <= 0) {
                        holder.indicatorLayout.setVisibility(View.GONE);
                        return;
                    }

                    holder.indicatorLayout.setVisibility(View.VISIBLE);
                    if (holder.currentPage >= holder.adCount * 100)
                        holder.currentPage = 0;

                    holder.viewPager.setCurrentItem(holder.currentPage);
                    // onPageSelected also sets currentPage to the page shown, so a user swipe
                    // changes where later ticks continue from.
                    holder.currentPage += 1;
                } catch (Exception e) {
                    Log.w("BannerTopViewHolder", Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public void onBannerShown() {
        // Stops auto-play. It cancels the timer, purges its cancelled tasks, and clears the field
        // so onBannerHidden can create a new timer.
        if (timer != null) {
            Log.d("BannerTopViewHolder", "BannerTopViewHolder:cancelAutoPlayADs");
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onBannerHidden() {
        // At most one timer exists at a time. The first tick comes after 5000 ms and the rest
        // follow every 10000 ms. The TimerTask runs on the timer's own thread and only sends a
        // message, so the pager is changed on the handler's thread.
        if (timer == null) {
            Log.d("BannerTopViewHolder", "BannerTopViewHolder:startAutoPlayADs");
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 5000, 10000);
        }
    }

    @Override
    public void bindViews(View itemView) {
        // Runs from the BaseADViewHolder constructor, before this class's field initializers. For
        // that reason these two fields have no initializers that would overwrite them.
        this.viewPager = itemView.findViewById(R.id.viewPager);
        this.indicatorLayout = itemView.findViewById(R.id.indicatorLayout);
    }

    /**
     * Rebuilds the row with one ImageView per ad and marks the ad at currentPage % adCount as on.
     * For example, with 4 ads and currentPage 6, indicator 2 is on. With adCount 0 the loop does
     * not run, so no modulo by zero happens. It reads context, so it must follow a bindPanel call.
     */
    public void refreshIndicators()
    {
        this.indicatorLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.tw25);

        for (int i = 0; i < adCount; i++) {
            ImageView imageView = new ImageView(this.context);
            if (i == currentPage % adCount) {
                Picasso.get().load(R.drawable.banner_ind_on_old).placeholder(R.drawable.banner_ind_on_old).error(R.drawable.banner_ind_on_old).tag("PICASSO").noFade().fit().into(imageView);
            } else {
                Picasso.get().load(R.drawable.banner_ind_off_old).placeholder(R.drawable.banner_ind_off_old).error(R.drawable.banner_ind_off_old).tag("PICASSO").noFade().fit().into(imageView);
            }
            this.indicatorLayout.addView(imageView, params);
        }
    }
    
    /**
     * The panel at position must be a UxBannerPanel, or the cast throws ClassCastException.
     */
    public void bindPanel(Context context, final UxPanelList panel, String uxCategoryId, int position, PicassoHelper.PicassoOption picassoOption) {
        this.picassoOption = picassoOption;

        final UxBannerPanel uxBannerPanel = (UxBannerPanel) panel.getPanels().get(position);
        final List<baseAd> ads = uxBannerPanel.getAds();
        this.adCount = ads.size();
        this.context = context;

        // The adapter of other ads is dropped, so the pager never shows another panel's ads; a
        // panel without ads is left with no adapter.
        if (ads != this.pagerAds) {
            this.pagerAds = ads;
            this.currentPage = 0;
            this.viewPager.setAdapter(null);
        }
        if (!ads.isEmpty()) {
            // The adapter and listeners are created only on the first bind of these ads; later
            // binds of the same ads keep the existing adapter.
            if (this.viewPager.getAdapter() == null) {
                setupViewPager(ads, uxCategoryId, uxBannerPanel.getUxPanelId());
            }
        }
        // Runs on every bind, even when the adapter is reused, so the indicators match the new
        // adCount and currentPage.
        refreshIndicators();
    }
    
    /**
     * position can be any pager item. position % adCount maps it back to an ad; for example, with
     * 3 ads, item 7 gives ad 1. Failures while logging are caught and written to the log, and the
     * URL handling after them still runs. The URL opens through adapterDelegate when one is set,
     * and through VodUtility otherwise.
     */
    public final void onAdClick(String uxCategoryId, String uxPanelId, List<baseAd> ads, int position)
    {
        try {
            VodUtility.sendActionLog(this.context, "PNLCLK", "uxCategoryId=" + uxCategoryId + "&uxPanelId=" + uxPanelId + "&adId=" + ads.get(position % adCount).getAdId());
            // The event label is the current menu name with a banner suffix.
            FirebaseManager.logActionEvent("Click", CanvasMgr.getInstance().getUxMenu().getName() + "館_banner", ads.get(position % adCount).getAdName());
        } catch (Exception e) {
            Log.w("BannerTopViewHolder", Log.getStackTraceString(e));
        }
        if (!TextUtils.isEmpty(ads.get(position % adCount).getAdUrl())) {
            String value = ads.get(position % adCount).getAdUrl();
            VodUtility.sendActionLog(this.context, "BN", ads.get(position % adCount).getAdName());
            if (this.adapterDelegate != null) {
                this.adapterDelegate.openUrl(value);
            } else {
                VodUtility.openUrl(this.context, value);
            }
        }
    }
    
    /**
     * Sizes the pager from viewWidth and attaches a new adapter whose item clicks go to onAdClick.
     * It swaps in a single page-change listener, and with more than one ad it restarts the
     * auto-play timer. Any exception is logged, and the pager stays in whatever state it had
     * reached.
     */
    public void setupViewPager(final List<baseAd> ads, final String uxCategoryId, final String uxPanelId) {
        try {
            ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
            // the banner height follows a fixed ratio of its width
            int cellHeight = (int) (viewWidth * 0.5225);
            // For example, a viewWidth of 1000 gives a cellHeight of 522, because the cast
            // truncates 522.5.
            layoutParams.width = viewWidth;
            layoutParams.height = cellHeight;
            this.viewPager.setLayoutParams(layoutParams);

            AdapterForViewPagerForADTop adapter = new AdapterForViewPagerForADTop(
                    context, ads, uxCategoryId, uxPanelId,
                    picassoOption, viewWidth, cellHeight,
                    (position) -> onAdClick(uxCategoryId, uxPanelId, ads, position));

            this.viewPager.setAdapter(adapter);

            // Removes the listener from an earlier setup, so repeated setups do not stack
            // listeners on the same pager.
            if (pageChangeListener != null) {
                this.viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                    // Pull-to-refresh is turned off while the user drags a page and turned back on
                    // when the pager settles or goes idle.
                    if (swipeRefreshLayout!=null) {
                        switch (arg0) {
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                swipeRefreshLayout.setEnabled(false);
                                break;
                            case ViewPager.SCROLL_STATE_SETTLING:
                                swipeRefreshLayout.setEnabled(true);
                                break;
                            case ViewPager.SCROLL_STATE_IDLE:
                                swipeRefreshLayout.setEnabled(true);
                                break;
                        }
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps currentPage in step with the page shown, so the timer continues from
                    // it and the indicators mark it.
                    currentPage = i;
                    refreshIndicators();
                }
            };
            this.viewPager.addOnPageChangeListener(pageChangeListener);

            // Calling stop and then start replaces any running timer, so the 5000 ms first delay
            // starts again. A banner with a single ad never auto-plays.
            if (ads != null && ads.size() > 1) {
                onBannerShown();
                onBannerHidden();
            }
        } catch (Exception e) {
            Log.w("BannerTopViewHolder", Log.getStackTraceString(e));
        }
    }

    /**
     * Must be set before the bind that first creates the adapter. A value of 0 gives the pager
     * zero width and height.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * Optional. When it is null, page drags leave any refresh layout untouched.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

}
