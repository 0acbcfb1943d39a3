/*
 * Base for the response classes, holding a result code and message as strings that start empty.
 * The parseJson methods of ActData, ActDevData and AnnounceDatas leave these fields untouched, so
 * they change only through the setters or direct field access.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;

public class ReturnStatus implements Serializable {
	public String resultCode;
	public String resultMessage;
	
	public ReturnStatus()
	{
		this.resultCode = "";
		this.resultMessage = "";
	}
	
	public String getResultCode() {
		return resultCode;
	}
	
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
