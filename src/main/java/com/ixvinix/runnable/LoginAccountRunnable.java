/*
 * Logs an account in with the six values given at construction plus the inherited user agent, then
 * refreshes the account timestamp from the LoginResponse and reports it through actionPerformed
 * under id 26.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.LoginResponse;

public class LoginAccountRunnable extends BaseRunnable{
	private String subId,uId,thisSession,loginMethod,DxId,GcmTokenId;

	public LoginAccountRunnable(Handler handler, Context context, String subId, String uId, String thisSession, String loginMethod,String DxId,String GcmTokenId) {
		super(handler, context, 26);
		this.subId = subId;
		this.uId = uId;
		this.thisSession = thisSession;
		this.loginMethod = loginMethod;
		this.DxId = DxId;
		this.GcmTokenId = GcmTokenId;
	}
	@Override
	public void run() {
		LoginResponse loginResponse;
		// The argument order differs from the constructor's: ua sits between thisSession and
		// loginMethod.
		loginResponse=httpFacade.loginAccount(subId, uId, thisSession, ua,loginMethod,DxId,GcmTokenId,this);
		refreshAccountTimeStamp(loginResponse);
		actionPerformed(taskId, 7, 0, loginResponse);
	}
}
