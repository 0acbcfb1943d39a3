package com.solnonia.sdk.api.data;

/**
 * The answer of InsertCart and ConfirmCart: the cart's id; its result code is the status code.
 */
public class ContentPurchaseResult extends BaseResponse {

	private String cartId;

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	/**
	 * 0 when the server accepted the cart; any other status, or none, is a failure (see
	 * getErrorCode).
	 */
	public int getResultCode() {
		return getErrorCode();
	}
}
