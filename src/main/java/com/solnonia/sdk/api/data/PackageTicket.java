package com.solnonia.sdk.api.data;

import com.solnonia.billing.model.YearRecordList;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of QueryPackageTicket: status and caller info, and the account's package tickets
 * (PackageTicket elements), in the server's order.
 */
public class PackageTicket extends BaseResponse implements YearRecordList {

	private final List<com.solnonia.andromedo.core.model.PackageTicket> records = new ArrayList<com.solnonia.andromedo.core.model.PackageTicket>();

	public List<com.solnonia.andromedo.core.model.PackageTicket> getRecords() {
		return records;
	}
}
