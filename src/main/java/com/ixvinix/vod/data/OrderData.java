package com.ixvinix.vod.data;

import com.ixvinix.vod.activity.ShowType;
import com.solnonia.data.model.PromotionItem;

/**
 * An item of a promotion chosen to order: the promotion, the channel it was chosen in, what the
 * channel lists and the item.
 */
public class OrderData {

	private String promotionId;
	private String channelCode;
	private ShowType promotionType;
	private PromotionItem orderResult;

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public ShowType getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(ShowType promotionType) {
		this.promotionType = promotionType;
	}

	public PromotionItem getOrderResult() {
		return orderResult;
	}

	public void setOrderResult(PromotionItem orderResult) {
		this.orderResult = orderResult;
	}
}
