package com.solnonia.content.model;

import com.solnonia.andromedo.core.model.PurchaseRecord;

import java.util.List;

/**
 * The account's purchase records of the settings page's times list (BUY_TIMES_RECORD, request
 * code 2).
 */
public interface TimesRecordList {

	List<PurchaseRecord> getRecords();
}
