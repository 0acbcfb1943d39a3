/*
 * Holds the same data as HttpServiceResponse under request-side names: a success flag, body text,
 * an HTTP code and message, and an exception with a numeric class derived from it.
 */
package com.solnonia.andromedo.core.model;

import com.solnonia.andromedo.core.util.CoreUtility;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class HttpServiceRequest implements Serializable {
	private boolean success;
	private String serverRequest;
	private int httpRequestCode;
	private String httpRequestMessage;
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

	public int getHttpRequestCode() {
		return httpRequestCode;
	}

	public String getHttpRequestMessage() {
		return httpRequestMessage;
	}

	public String getServerRequest() {
		return serverRequest;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * A non-null exception forces success to false and sets the code: a timeout or any other
	 * socket error gives 10002, any other IOException gives 10003, and any other exception gives
	 * 10005. A null argument leaves success and the code as they were.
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

	public void setHttpRequestCode(int httpRequestCode) {
		this.httpRequestCode = httpRequestCode;
	}

	public void setHttpRequestMessage(String httpRequestMessage) {
		this.httpRequestMessage = httpRequestMessage;
	}

	public void setServerRequest(String serverRequest) {
		this.serverRequest = serverRequest;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// The exception is rendered as text through CoreUtility.getStackTraceString.
		return "HttpServiceResponse [httpResponseCode=" + httpRequestCode + ", httpResponseMessage=" + httpRequestMessage + ", success=" + success + ", serverResponse=" + serverRequest
				+ ", exception=" + CoreUtility.getStackTraceString(exception) + ", httpExceptionCode=" + httpExceptionCode + "]";
	}
}
