package com.solnonia.entity.api.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One package (PackageDetail element) of the older SDK's pack answers: its id, name and purchase
 * options.
 */
public class PackageDetail implements Serializable {

	private String packId;
	private String name;
	private final List<ClassifyItem> options = new ArrayList<ClassifyItem>();

	public String getPackId() {
		return packId;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ClassifyItem> getOptions() {
		return options;
	}
}
