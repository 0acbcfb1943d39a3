package com.solnonia.core.model;

import com.solnonia.VOD_lib.domain.baseAd;

/**
 * A banner of an ad row: the gateway's ad, shown by its picture and opened by its link, under
 * its name as title.
 */
public class BannerItem {
	private final baseAd ad;

	public BannerItem(baseAd ad) {
		this.ad = ad;
	}

	public String getTitle() {
		return ad.getAdName();
	}

	public String getImageUrl() {
		return ad.getAdPicture();
	}

	public String getLinkUrl() {
		return ad.getAdUrl();
	}
}
