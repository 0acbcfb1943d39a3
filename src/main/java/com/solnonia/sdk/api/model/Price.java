package com.solnonia.sdk.api.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The older SDK's price of a content: its amount, and the text shown for it.
 */
public class Price implements Serializable {
	private final BigDecimal amount;
	private final String text;

	public Price(BigDecimal amount, String text) {
		this.amount = amount;
		this.text = text;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public String getText() {
		return text;
	}
}
