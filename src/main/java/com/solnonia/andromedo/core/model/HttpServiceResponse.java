/*
 * Outcome of one HTTP exchange: a success flag, the raw server body, the HTTP code and message,
 * and any exception with a numeric class. HttpRequestUtility.postRequest returns it, and
 * HttpFacadeImpl parses serverResponse only when success is true. applyResponseStatus may later
 * set success to false and attach this object to the model.
 */
package com.solnonia.andromedo.core.model;

import com.solnonia.andromedo.core.util.CoreUtility;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class HttpServiceResponse implements Serializable {
	/**
	 * Starts false; setException can only lower it, and setSuccess is the only way to raise it.
	 */
	private boolean success;
	private String serverResponse;
	private int httpResponseCode;
	private String httpResponseMessage;
	private Exception exception;
	/**
	 * 0 means no exception has been classified.
	 */
	private int httpExceptionCode = 0;

	public Exception getException() {
		return exception;
	}

	public int getHttpExceptionCode() {
		return httpExceptionCode;
	}

	public int getHttpResponseCode() {
		return httpResponseCode;
	}

	public String getHttpResponseMessage() {
		return httpResponseMessage;
	}

	public String getServerResponse() {
		return serverResponse;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * A non-null exception forces success to false and sets the code: a timeout or any other
	 * socket error gives 10002, any other IOException gives 10003, and any other exception gives
	 * 10005. A null argument leaves success and the code unchanged.
	 */
	public void setException(Exception exception) {
		if (exception != null) {
			this.setSuccess(false);
			if (exception instanceof SocketTimeoutException) {
				this.setHttpExceptionCode(10002);
			} else if (exception instanceof SocketException) {
				this.setHttpExceptionCode(10002);
			} else if (exception instanceof IOException) {
				this.setHttpExceptionCode(10003);
			} else if (exception instanceof MalformedURLException) {
				this.setHttpExceptionCode(10004);
			} else {
				this.setHttpExceptionCode(10005);
			}
		}

		// Stored after classification, whether null or not.
		this.exception = exception;
	}

	public void setHttpExceptionCode(int httpExceptionCode) {
		this.httpExceptionCode = httpExceptionCode;
	}

	public void setHttpResponseCode(int httpResponseCode) {
		this.httpResponseCode = httpResponseCode;
	}

	public void setHttpResponseMessage(String httpResponseMessage) {
		this.httpResponseMessage = httpResponseMessage;
	}

	public void setServerResponse(String serverResponse) {
		this.serverResponse = serverResponse;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// The exception is rendered as text through CoreUtility.getStackTraceString.
		return "HttpServiceResponse [httpResponseCode=" + httpResponseCode + ", httpResponseMessage=" + httpResponseMessage + ", success=" + success + ", serverResponse=" + serverResponse
				+ ", exception=" + CoreUtility.getStackTraceString(exception) + ", httpExceptionCode=" + httpExceptionCode + "]";
	}
}
