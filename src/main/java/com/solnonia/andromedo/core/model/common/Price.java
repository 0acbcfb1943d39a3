/*
 * Wraps a nullable Float price and turns it into text; both formatting methods return null for a
 * null price.
 */
package com.solnonia.andromedo.core.model.common;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Price implements Serializable {
	private Float price;

	/**
	 * The pattern has no fraction digits and DecimalFormat rounds half to even by default, so 12.5
	 * formats as "12" and 13.5 as "14".
	 */
	private static final DecimalFormat DEFAULT_FORMATTER = new DecimalFormat(
			"##");

	public Price(Float price) {
		this.price = price;
	}

	public String getFormatedPrice() {

		if (price == null) {
			return null;
		}

		return DEFAULT_FORMATTER.format(price);
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	@Override
	public String toString() {
		return "Price [price=" + price + "]";
	}

	public String getFormatedPrice(DecimalFormat format) {
		if (price == null) {
			return null;
		}

		if (format == null) {
			// A null format falls back to the shared two-hash pattern rather than failing.
			return getFormatedPrice();
		} else {
			return format.format(price);
		}

	}

}
