package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

/**
 * One order of the purchase record as the detail view shows it: title, type code ("20" shows
 * its status), order number, purchase date (yyyy-MM-dd), count, up to three label/price pairs,
 * status text and whether the order is still in force.
 */
public class purchaseRecordInfo implements Serializable {
	public String title = "";
	public String typeCode = "";
	public String orderNo = "";
	public String purchaseDate = "";
	public int count = 0;
	public String priceLabel1 = "";
	public String priceLabel2 = "";
	public String priceLabel3 = "";
	public String priceValue1 = "";
	public String priceValue2 = "";
	public String priceValue3 = "";
	public String statusText = "";
	public boolean enabled = false;

	public String getTitle() { return title; }
	public String getTypeCode() { return typeCode; }
	public String getOrderNo() { return orderNo; }
	public String getPurchaseDate() { return purchaseDate; }
	public int getCount() { return count; }
	public String getPriceLabel1() { return priceLabel1; }
	public String getPriceLabel2() { return priceLabel2; }
	public String getPriceLabel3() { return priceLabel3; }
	public String getPriceValue1() { return priceValue1; }
	public String getPriceValue2() { return priceValue2; }
	public String getPriceValue3() { return priceValue3; }
	public String getStatusText() { return statusText; }
	public boolean isEnabled() { return enabled; }
}
