package com.solnonia.sdk.data.util;

/**
 * String helpers of the older SDK.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** True for null and for "". */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
