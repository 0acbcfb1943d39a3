package com.solnonia.sdk.api.data;

import com.solnonia.andromedo.core.model.PurchaseRecord;
import com.solnonia.content.model.SingleRecordList;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of purchase records, with the offset it was asked from, the server's total and its
 * paging mark (update_info). Paging callers append later pages' records to the first page.
 */
public class PurchaseRecordResponse extends BaseResponse implements SingleRecordList {

	private int offset;
	private int totalCount;
	private String paging;
	private List<PurchaseRecord> records;

	public void addRecord(PurchaseRecord record) {
		if (records == null) {
			records = new ArrayList<PurchaseRecord>();
		}
		records.add(record);
	}

	public List<PurchaseRecord> getRecords() {
		return records;
	}

	public String getPaging() {
		return paging;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setPaging(String paging) {
		this.paging = paging;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
