package com.solnonia.sdk.api.data;

/**
 * One ad of an ad channel group: its shown name and the link it opens (the classification
 * list takes the link as the id of the channel's header).
 */
public class AdItem {

	private String name;
	private String link;

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}
}
