package com.solnonia.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of an ad channel answer: the service type it belongs to and its ads.
 */
public class ChannelGroup {

	private String type;
	private final List<AdItem> items = new ArrayList<AdItem>();

	public String getType() {
		return type;
	}

	public List<AdItem> getItems() {
		return items;
	}
}
