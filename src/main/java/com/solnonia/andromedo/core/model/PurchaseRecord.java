/*
 * Holds one purchase's order details as strings, with a single boolean saying whether a return is
 * allowed, set and read through plain accessors and serializable as a whole. Nothing is parsed or
 * checked here: the total and purchase time keep whatever text the setter was given.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;

public class PurchaseRecord implements Serializable {

	private String orderId;
	private String statusDesc;
	/**
	 * Kept as text, so no number formatting or rounding happens in this class.
	 */
	private String total;
	/**
	 * Starts false until setAllowReturn is called, whereas the String fields start null.
	 */
	private boolean allowReturn;
	private String packingMode;
	private String packingModeDesc;
	private String name;
	private String purchaseTime;
	private String payType;
	private String invoiceNumber;
	private String status;

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public String getName() {
		return name;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackingMode() {
		return packingMode;
	}

	public String getPackingModeDesc() {
		return packingModeDesc;
	}

	public String getPayType() {
		return payType;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public String getTotal() {
		return total;
	}

	public boolean isAllowReturn() {
		return allowReturn;
	}

	public void setAllowReturn(boolean allowReturn) {
		this.allowReturn = allowReturn;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPackingMode(String packingMode) {
		this.packingMode = packingMode;
	}

	public void setPackingModeDesc(String packingModeDesc) {
		this.packingModeDesc = packingModeDesc;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Starts with Object's own toString, the class name plus an at sign and hash code, before
		// the field values.
		return super.toString() + "orderId" + orderId + ", statusDesc="
				+ statusDesc + ", total=" + total + ", allowReturn="
				+ allowReturn + ", packingMode=" + packingMode + "], "
				+ "packingModeDesc=" + packingModeDesc + "], " + "name=" + name
				+ "], purchaseTime=" + purchaseTime + ", payType=" + payType
				+ ", invoiceNumber=" + invoiceNumber + "]";
	}

}
