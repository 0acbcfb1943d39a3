package com.solnonia.billing.model;

import com.solnonia.andromedo.core.model.PackageTicket;

import java.util.List;

/**
 * The yearly package tickets of the account (QueryPackageTicket, sdk PackageTicket).
 */
public interface YearRecordList {

	List<PackageTicket> getRecords();
}
