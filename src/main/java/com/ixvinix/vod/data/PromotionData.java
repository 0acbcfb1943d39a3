package com.ixvinix.vod.data;

import com.ixvinix.vod.activity.ShowType;
import com.solnonia.data.model.Promotion;

/**
 * The promotion whose explanation is opened, and what its page lists.
 */
public class PromotionData {

	private Promotion promotion;
	private ShowType promotionType;

	public Promotion getPromotion() {
		return promotion;
	}

	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}

	public void setPromotionType(ShowType promotionType) {
		this.promotionType = promotionType;
	}
}
