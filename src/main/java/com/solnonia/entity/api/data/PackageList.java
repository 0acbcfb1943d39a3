package com.solnonia.entity.api.data;

import com.solnonia.sdk.api.data.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The older SDK's answer of the pack commands: its packages, in the server's order.
 */
public class PackageList extends BaseResponse {

	private final List<PackageDetail> list = new ArrayList<PackageDetail>();

	public List<PackageDetail> getList() {
		return list;
	}

	public void addItem(PackageDetail item) {
		list.add(item);
	}
}
