/*
 * Logs in with the stored account, password, device identifiers and Firebase token in one request.
 * It then stores the LoginResult through setResult and posts it to the handler. Unlike most
 * requests here, the login call receives config but neither context nor session.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.LoginResult;

/**
 *
 *Class 為登入帳號帳號
 * <p/>
 */
public class LoginAccountRunnable extends BaseServiceRunnable {
    private String account;
    private String passwd;
    private String uuid;
    private String imsi;
    private String imei;
    private String firebaseToken;

    public LoginAccountRunnable(Handler handler, Context context, String account, String passwd, String uuid, String imsi, String imei,String firebaseToken) {

        super(handler, context, 26);
        this.account = account;
        this.passwd = passwd;
        this.uuid = uuid;
        this.imsi = imsi;
        this.imei = imei;
        this.firebaseToken = firebaseToken;
    }

    @Override
    public void run() {

        // The response is stored and sent as it comes back, so a null result is also passed on to
        // the handler unchanged.
        LoginResult response = serviceApi.login(account, passwd, uuid, config, imsi,imei,firebaseToken, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
