package com.solnonia.Others_lib.domain;

import androidx.lifecycle.MutableLiveData;

import java.io.Serializable;

/**
 * One ticket order of the purchase record: order number, purchase date (yyyy/MM/dd), status code
 * ("0" active), up to three label/price pairs and the ticket quantity.
 */
public class ticketInfo implements Serializable {
	public String orderNo = "";
	public String purchaseDate = "";
	public String statusCode = "";
	public String priceLabel1 = "";
	public String priceLabel2 = "";
	public String priceLabel3 = "";
	public String priceValue1 = "";
	public String priceValue2 = "";
	public String priceValue3 = "";
	public transient MutableLiveData<Integer> ticketQuantity = new MutableLiveData<Integer>(0);

	public String getOrderNo() { return orderNo; }
	public String getPurchaseDate() { return purchaseDate; }
	public String getStatusCode() { return statusCode; }
	public String getPriceLabel1() { return priceLabel1; }
	public String getPriceLabel2() { return priceLabel2; }
	public String getPriceLabel3() { return priceLabel3; }
	public String getPriceValue1() { return priceValue1; }
	public String getPriceValue2() { return priceValue2; }
	public String getPriceValue3() { return priceValue3; }
	public MutableLiveData<Integer> getTicketQuantity() { return ticketQuantity; }
}
