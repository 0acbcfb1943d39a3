/*
 * Serializable record of one package: store service and package ids, a name, a Price, purchase and
 * end dates, and a status.
 */
package com.solnonia.andromedo.core.model;

import com.solnonia.andromedo.core.model.common.Price;

import java.io.Serializable;

public class PackageTicket implements Serializable {

	private String storeServiceId;
	private String packageId;
	private String packageName;
	private Price price;
	/**
	 * The dates and the status are strings, so any date arithmetic or status check must parse or
	 * compare them as text.
	 */
	private String purchaseDate;
	private String endDate;
	private String status;

	public String getEndDate() {
		return endDate;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public Price getPrice() {
		return price;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public String getStatus() {
		return status;
	}

	public String getStoreServiceId() {
		return storeServiceId;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStoreServiceId(String storeServiceId) {
		this.storeServiceId = storeServiceId;
	}

	@Override
	public String toString() {
		// Prints every field, including the Price through its own toString.
		return "PackageTicket [storeServiceId=" + storeServiceId + ", packageId=" + packageId + ", packageName=" + packageName + ", price=" + price + ", purchaseDate=" + purchaseDate
				+ ", endDate=" + endDate + ", status=" + status + "]";
	}
}
