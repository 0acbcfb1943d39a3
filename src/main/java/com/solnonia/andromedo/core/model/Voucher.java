/*
 * Holds the redeem type, redeem name and package id that VoucherParser.parseVoucher reads from the
 * redeem_type, redeem_name and package_id children of the Data element, beside the status and
 * caller info inherited from ServiceModel.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;

public class Voucher extends ServiceModel implements Serializable {

	private String redeemType;
	private String redeemName;
	private String package_id;

	public String getPackageId() {
		return package_id;
	}

	public String getRedeemName() {
		return redeemName;
	}

	public String getRedeemType() {
		return redeemType;
	}

	public void setPackageId(String package_id) {
		this.package_id = package_id;
	}

	public void setRedeemName(String redeemName) {
		this.redeemName = redeemName;
	}

	public void setRedeemType(String redeemType) {
		this.redeemType = redeemType;
	}

	@Override
	public String toString() {
		return "Voucher [redeemType=" + redeemType + ", redeemName="
				+ redeemName + ", package_id=" + package_id + "]";
	}

}
