package com.ixvinix.myVideo;

/**
 * The header of one group of ClassificationListActivity's list: the id of what it classifies, its
 * shown name and its kind (0 a plain classification, 1 the monthly rent, 2 an ad). An inner class
 * of the screen in the older version, it still takes the screen when made.
 */
public class HeaderItem {

	private String id;
	private String name;
	private int type;

	HeaderItem(ClassificationListActivity activity) {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}
}
