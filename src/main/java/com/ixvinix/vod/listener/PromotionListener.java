package com.ixvinix.vod.listener;

import com.ixvinix.runnable.LimitPreferQueryType;
import com.solnonia.data.model.Promotion;
import com.solnonia.data.model.PromotionItem;

/**
 * Results of the promotion requests of a promotion's detail page.
 */
public interface PromotionListener {

	void onPromotionLoaded(Promotion promotion);

	void onItemLoaded(PromotionItem item);

	void onZeroBuySuccess();

	void onPromotionError(LimitPreferQueryType requestType);

	void onPurchaseError(String msg);
}
