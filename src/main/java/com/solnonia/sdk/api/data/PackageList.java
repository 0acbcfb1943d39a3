package com.solnonia.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of GetPack: its packages, in the server's order.
 */
public class PackageList extends BaseResponse {

	private final List<ClassifyItem> classifyItems = new ArrayList<ClassifyItem>();

	public List<ClassifyItem> getClassifyItems() {
		return classifyItems;
	}

	/** The packages, under the name the classification screen uses. */
	public List<ClassifyItem> getItems() {
		return classifyItems;
	}
}
