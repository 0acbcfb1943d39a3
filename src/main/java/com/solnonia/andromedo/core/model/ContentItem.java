package com.solnonia.andromedo.core.model;

import java.io.Serializable;

/**
 * One ContentItem element of a content response: a content id, or a packing id for a pack, its
 * title and, in a content detail, its poster, credits, size, category, overview, grade and
 * content type (1 MLB, 2 NBA, other values a film). An absent element leaves its field null
 * (size and content type 0).
 */
public class ContentItem implements Serializable {

	private String contentId;
	private String packingId;
	private String title;
	private String imageUrl;
	private String subtitle;
	private String actors;
	private String directors;
	private String producer;
	private int size;
	private String category;
	private String overview;
	private String grade;
	private int contentType;

	public String getContentId() {
		return contentId;
	}

	public String getPackingId() {
		return packingId;
	}

	public String getTitle() {
		return title;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setPackingId(String packingId) {
		this.packingId = packingId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getDirectors() {
		return directors;
	}

	public void setDirectors(String directors) {
		this.directors = directors;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getOverview() {
		return overview;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	// The list elements of the older "my movie" screen (play list, wish list, last viewed title):
	// the rental's expiry and purchase type, the video quality, whether the title's details are
	// hidden, and whether it is a series.
	private String expireTime;
	private String purchaseType;
	private String quality;
	private boolean infoHidden;
	private boolean series;

	/** An element that names a content or a pack; a removed title comes back without either. */
	public boolean isValid() {
		return (contentId != null && !contentId.isEmpty()) || (packingId != null && !packingId.isEmpty());
	}

	public String getSubTitle() {
		return subtitle;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public boolean isInfoHidden() {
		return infoHidden;
	}

	public void setInfoHidden(boolean infoHidden) {
		this.infoHidden = infoHidden;
	}

	public boolean isSeries() {
		return series;
	}

	public void setSeries(boolean series) {
		this.series = series;
	}
}
