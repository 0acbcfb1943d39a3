package com.ixvinix.vod.listener;

import com.solnonia.domain.model.PromotionItem;
import com.solnonia.domain.model.PromotionList;

/**
 * The promotion area's events: a promotion clicked, a day chosen on the calendar, a list loaded.
 */
public interface PromotionAreaListener {
    void onPromotionClick(PromotionItem item);

    void onDateSelected(String date);

    /** Called on the UI thread; the list is null when the query failed. */
    void onPromotionListLoaded(PromotionList data);
}
