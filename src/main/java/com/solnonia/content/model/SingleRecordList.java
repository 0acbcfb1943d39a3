package com.solnonia.content.model;

import com.solnonia.andromedo.core.model.PurchaseRecord;

import java.util.List;

/**
 * The single purchases of the account loaded so far, and how many the server holds in all
 * (the purchase record pages of QueryPurchaseRecord, sdk PurchaseRecordResponse).
 */
public interface SingleRecordList {

	List<PurchaseRecord> getRecords();

	int getTotalCount();
}
