/*
 * Carries the outcome of one service call: the status and caller info parsed from the reply, plus
 * the HTTP request and response kept only when they failed. getErrorCode folds these into one
 * code, and getResultCode and getStatusCode both return it.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;

public class ServiceModel implements Serializable, com.solnonia.andromedo.core.data.ApiResponse {
	private HttpServiceResponse httpServiceResponse;

	private HttpServiceRequest httpServiceRequest;
	private CallerInfo callerInfo;

	/** Status */
	private Status status;

	public CallerInfo getCallerInfo() {
		return callerInfo;
	}

	/**
	 * The parsed status wins, then a nonzero HTTP exception code, then 10000. Example: with no
	 * status and a failed response whose exception code is 0, the result is 10000; once a status
	 * is set, its code is returned even if a failed response is also stored.
	 */
	public int getErrorCode() {

		if (status == null && httpServiceResponse == null) {
			return 10000;
		} else if (status == null) {
			if (httpServiceResponse.getHttpExceptionCode() == 0)
				return 10000;
			return httpServiceResponse.getHttpExceptionCode();
		} else {
			return status.getCode();
		}
	}

	/** The error code under the older callers' name: 0 is success. */
	public int getResultCode() {
		return getErrorCode();
	}

	/** The error code under the older player's name: 0 is success. */
	@Override
	public int getStatusCode() {
		return getErrorCode();
	}

	public Exception getException() {

		if (httpServiceResponse == null) {
			return null;
		}

		return httpServiceResponse.getException();
	}

	public String getServerRequsetXml() {
		if (httpServiceRequest == null) {
			return null;
		}

		return httpServiceRequest.getServerRequest();
	}

	/**
	 * @return the serverResponse
	 */
	public String getServerResponseXml() {
		if (httpServiceResponse == null) {
			return null;
		}

		return httpServiceResponse.getServerResponse();
	}

	/**
	 * @return the status
	 */
	public Status getStatus() {
		return status;
	}

	/** The status under the older callers' name: its code and the server's message. */
	public Status getError() {
		return status;
	}

	public void setCallerInfo(CallerInfo callerInfo) {
		this.callerInfo = callerInfo;
	}

	public void setHttpServiceRequest(HttpServiceRequest httpServiceRequest) {
		// Only a failed request is stored; a successful one leaves whatever was stored before in
		// place rather than clearing it, and only null clears it.
		if (httpServiceRequest == null) {
			this.httpServiceRequest = null;
		} else if (!httpServiceRequest.isSuccess()) {
			this.httpServiceRequest = httpServiceRequest;
		}

	}

	public void setHttpServiceResponse(HttpServiceResponse httpServiceResponse) {
		// Same rule as the request setter, so getException and getServerResponseXml return null
		// unless a failed response was kept.
		if (httpServiceResponse == null) {
			this.httpServiceResponse = null;
		} else if (!httpServiceResponse.isSuccess()) {
			this.httpServiceResponse = httpServiceResponse;
		}
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "ServiceModel [status=" + status + ", callerInfo=" + callerInfo
				+ ", httpServiceResponse=" + httpServiceResponse + "]";
	}

}
