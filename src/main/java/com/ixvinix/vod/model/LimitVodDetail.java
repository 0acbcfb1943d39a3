/*
 * Fixed at construction and read back through getters by the receiving screen.
 */
package com.ixvinix.vod.model;

import com.ixvinix.vod.activity.ShowType;
import com.solnonia.data.model.PromotionItem;

import java.io.Serializable;

/**
 * The extra "limitVodDetail" of LimitPreferDetailedActivity: the promotion, what it lists and the
 * item chosen.
 */
public class LimitVodDetail implements Serializable {

	/**
	 * Pinned so the serialization check does not rest on a hash computed from the class.
	 */
	private static final long serialVersionUID = 1L;

	private final String promotionId;
	private final ShowType showType;
	/**
	 * Written with the object, so the item must be serializable for the extra to be stored.
	 */
	private final PromotionItem item;

	public LimitVodDetail(String promotionId, ShowType showType, PromotionItem item) {
		this.promotionId = promotionId;
		this.showType = showType;
		this.item = item;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public ShowType getShowType() {
		return showType;
	}

	public PromotionItem getItem() {
		return item;
	}
}
