package com.solnonia.andromedo.core.model;

import java.io.Serializable;

/**
 * The status element of a service response: a numeric code (0 is success) and its message.
 */
public class Status implements Serializable {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Status [code=" + code + ", message=" + message + "]";
	}
}
