package com.solnonia.sdk.api.model;

import android.text.TextUtils;

/**
 * The older SDK's content of the meta page: a content element with its sale state. Type 1 is a
 * movie. An element that names a packing id and no content id is a package. The detail answers
 * of the gateway carry no price, member price, entitlement, purchase time, rent period or preview,
 * so these stay unset: the item reads as not bought and not on offer.
 */
public class ContentItem extends com.solnonia.video.api.model.ContentItem {
	private Price price;
	private Price memberPrice;
	private boolean memberDiscount;
	private boolean purchased;
	private boolean entitled;
	private String purchaseTime;
	private int rentPeriod;
	private String previewUrl;

	/** The fields of the element the gateway answered with. */
	public ContentItem(com.solnonia.andromedo.core.model.ContentItem item) {
		setContentId(item.getContentId());
		setPackingId(item.getPackingId());
		setTitle(item.getTitle());
		setImageUrl(item.getImageUrl());
		setSubtitle(item.getSubtitle());
		setActors(item.getActors());
		setDirectors(item.getDirectors());
		setProducer(item.getProducer());
		setSize(item.getSize());
		setCategory(item.getCategory());
		setOverview(item.getOverview());
		setGrade(item.getGrade());
		setContentType(item.getContentType());
		setExpireTime(item.getExpireTime());
		setPurchaseType(item.getPurchaseType());
		setQuality(item.getQuality());
		setInfoHidden(item.isInfoHidden());
		setSeries(item.isSeries());
	}

	@Override
	public boolean isPacking() {
		return TextUtils.isEmpty(getContentId()) && super.isPacking();
	}

	public int getType() {
		return getContentType();
	}

	public boolean isMovie() {
		return getType() == 1;
	}

	public Price getPrice() {
		return price;
	}

	public Price getMemberPrice() {
		return memberPrice;
	}

	public boolean hasMemberDiscount() {
		return memberDiscount;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public boolean isEntitled() {
		return entitled;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	/** Hours of viewing a rent gives. */
	public int getRentPeriod() {
		return rentPeriod;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}
}
