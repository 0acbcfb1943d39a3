/*
 * Checked exception carrying a return code and a message, with getMessage built from both fields.
 */
package com.solnonia.Others_lib.domain;

public class returnException extends Exception {
	private static final long serialVersionUID = 3731841662002941440L;
	public String returnCode;
    public String returnMessage;

	public returnException(String returnCode, String returnMessage){
		this.returnCode = returnCode;
		this.returnMessage = returnMessage;
	}
	
  /**
   * With code E1 and message fail, this gives returnCode:E1/return message:fail.
   */
  public String getMessage(){
	  return "returnCode:"+this.returnCode+"/return message:"+this.returnMessage;
  }
}
