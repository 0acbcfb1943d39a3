package com.solnonia.sdk.api.data;

/**
 * One package (ClassifyItem element) of a GetPack answer.
 */
public class ClassifyItem {

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * True when the package's name holds the keyword, case aside.
	 */
	public boolean matchesKeyword(String keyword) {
		return name != null && name.toLowerCase().contains(keyword.toLowerCase());
	}
}
