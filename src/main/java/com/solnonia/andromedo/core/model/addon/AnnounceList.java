/*
 * Holds a parsed announcement list: AddonParser.parseAnnounceList sets the count and appends one
 * Announce per Announce element, in document order, to the list that getItems returns.
 */
package com.solnonia.andromedo.core.model.addon;

import com.solnonia.andromedo.core.model.ServiceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Announcements: the count element and each Announce element (id, title, date) under Data.
 */
public class AnnounceList extends ServiceModel {

	/**
	 * Kept as the element's text and not checked against the number of items.
	 */
	private String count;
	/**
	 * Starts empty and has no setter, so an answer without Announce elements reads as zero items.
	 */
	private List<Announce> items = new ArrayList<Announce>();

	public String getCount() {
		return count;
	}

	public List<Announce> getItems() {
		return items;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public static class Announce implements Serializable {
		private String id;
		private String title;
		private String date;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getDate() {
			return date;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}
}
