package com.ixvinix.listener;

import com.solnonia.ad.model.Promotion;
import com.solnonia.vod.model.MetaData;
import com.solnonia.vod.model.SubPrice;

/**
 * Clicks on the items of a service summary page (purchase, subscribe, summary, promotion) and the
 * page's resume and pause.
 */
public interface MetaItemListener {
    void onPurchaseClick(MetaData meta, int vodOrLive);
    void onSubscribeClick(MetaData meta, boolean chkPriceSubScribed);
    void onSummaryClick(SubPrice summary);
    void onPromotionClick(Promotion promotion);
    void onResumeFragment();
    void onPauseFragment();
}
