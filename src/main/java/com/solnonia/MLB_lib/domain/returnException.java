package com.solnonia.MLB_lib.domain;

/**
 * Thrown by the gateway DAOs when a response's status code is not "0" (code "99" when the status is
 * missing). The message is the server's message, so callers can show it as it is.
 */
public class returnException extends Exception {
	private static final long serialVersionUID = 1L;
	public String returnCode;
	public String returnMessage;

	public returnException(String returnCode, String returnMessage) {
		super(returnMessage);
		this.returnCode = returnCode;
		this.returnMessage = returnMessage;
	}

	public String getCode() {
		return returnCode;
	}

	public String getErrorCode() {
		return returnCode;
	}
}
