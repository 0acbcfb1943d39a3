package com.solnonia.sdk.api.data;

import java.io.Serializable;

/**
 * One package (ClassifyItem element) of a GetPack answer; a free-selection package also gives
 * how many titles may be chosen from it and its price.
 */
public class ClassifyItem implements Serializable {

	private String id;
	private String name;
	private int selectionCount;
	private int price;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSelectionCount() {
		return selectionCount;
	}

	public int getPrice() {
		return price;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelectionCount(int selectionCount) {
		this.selectionCount = selectionCount;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * True when the package's name holds the keyword, case aside.
	 */
	public boolean matchesKeyword(String keyword) {
		return name != null && name.toLowerCase().contains(keyword.toLowerCase());
	}
}
