/*
 * Loads a promotion list on a background thread and shows it as an auto-scrolling banner strip
 * inside view, or hides view when loading fails. setPanel starts the load only for a panel titled
 * categoryPromoList. FindPromotionListThread fetches the list and posts a message to handler,
 * which calls showPromotionList on the handler's thread. Each load first cancels the previous
 * thread and clears pending messages, so only the latest load can update the view.
 */
package com.ixvinix.viewholder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;

import com.ixvinix.adapter.AdapterForSMPBanner;
import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.promotionList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.ux.domain.UxFreePanel;

public class FreeViewHolder {

    public View view;
    public Fragment fragment;
    public UxFreePanel panel;

    public FreeViewHolder(View view, Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    public static Handler getHandler(FreeViewHolder holder) { return holder.handler; }

    /**
     * Built with no Looper argument, so it delivers on the looper of the thread that constructs
     * the holder. Code 5000 carries a list; 5001 or any other code hides the whole view.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 5000:
                    promotionList list = (promotionList) msg.obj;
                    showPromotionList(list);
                    break;
                case 5001:
                default:
                    view.setVisibility(View.GONE);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public FindPromotionListThread promotionThread;

    public void setPanel(UxFreePanel panel) {
        this.panel = panel;
        if("categoryPromoList".equalsIgnoreCase(panel.getTitle()))
            loadPromotionList();
    }

    /**
     * A null list or one with no promotions leaves the view as it is. Otherwise a new adapter is
     * built for the scroll view and the banner holder view, given the list, attached to the holder
     * and started scrolling.
     */
    public void showPromotionList(promotionList list) {
        HorizontalScrollView hv = (HorizontalScrollView) view.findViewById(R.id.smp_banner_scrollview);
        BaseSMPBannerViewHolder holder = (BaseSMPBannerViewHolder) view.findViewById(R.id.smp_banner_holder);
        if(list != null) {
            if (list.getPromotions().size() > 0) {
                AdapterForSMPBanner adapterForSMPBanner = new AdapterForSMPBanner(view.getContext(), fragment, hv, holder);
                adapterForSMPBanner.setData(list, null);
                holder.setAdapter(adapterForSMPBanner);
                adapterForSMPBanner.startAutoScroll();
            }
        }
    }

    public final void loadPromotionList() {
        cancelPromotionList();

        promotionThread = new FindPromotionListThread();
        promotionThread.start();
    }

    /**
     * The flag stops the old thread from sending its result, and removing all messages drops one
     * already sent but not yet handled.
     */
    public final void cancelPromotionList() {
        if(promotionThread != null) {
            promotionThread.cancelled = true;
        }

        handler.removeCallbacksAndMessages(null);
    }

    public class FindPromotionListThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            // The message starts as failure (5001) and becomes 5000 only for a non-null list
            // fetched while not cancelled; an exception keeps 5001 and puts its message text in
            // obj, which the handler does not read.
            Message msg = new Message();
            msg.what = 5001;
            try {
                promotionList list = twmGwDaoImpl.getInstance().getPromotionList("UX_PORTRAIT_PLAYER", "100");
                if(!cancelled && list != null) {
                    msg.obj = list;
                    msg.what = 5000;
                }
            } catch(Exception e) {
                Log.w("FreeViewHolder", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }

            if(!cancelled)
                getHandler(FreeViewHolder.this).sendMessage(msg);
        }
    }
}
