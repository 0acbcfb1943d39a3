/*
 * Runs a Facebook sign-in and exchanges the resulting profile for an app login. loginWithFacebook
 * logs the attempt, checks the network, registers a callback and starts a login that asks for the
 * email permission. On success, a Graph me request fetches id, name and email, and
 * startLoginThread hands these to a background thread. That thread encrypts the profile with a
 * server public key, calls openIdLogin, and posts the outcome to a handler bound to the creating
 * thread. The handler stores credentials and requests the account, or signals resultHandler.
 * Failures lead to a retry dialog whose cancel option finishes the activity, and cancelLogin drops
 * any pending result.
 */
package com.ixvinix.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.VOD_lib.domain.EncryptionInfo;
import com.solnonia.VOD_lib.domain.OpenIdData;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.util.MyRSA;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONObject;

public class Facebook_login {

    private final  String TAG = "Facebook_login";
    /**
     * Cast to Activity in several places, so it must be an Activity.
     */
    private Context context;
    /**
     * The registered FacebookCallback is reached through this manager.
     */
    private CallbackManager callbackManager;
    /**
     * Passed to VodUtility.requestAccount when the code is "0", and sent 5005 when the code is
     * "1000".
     */
    private Handler resultHandler;
    /**
     * Most recent worker, kept so that cancelPendingLogin can flag it.
     */
    private CompleteFacebookLoginThread loginThread = null;
    /**
     * Built during construction, so it is bound to the Looper of the thread that creates this
     * object, and results are delivered there.
     */
    private CompleteFacebookLoginHandler handler = new CompleteFacebookLoginHandler(this);

    public Facebook_login(Context mContext, CallbackManager mCallbackManager, Handler resultHandler){
        this.context = mContext;
        this.callbackManager = mCallbackManager;
        this.resultHandler = resultHandler;
    }

    /**
     * Retry restarts the whole flow, with a new callback registration and a new login prompt.
     */
    private void onRetryClick(DialogInterface paramDialogInterface, int paramInt) {
        loginWithFacebook();
    }

    /**
     * Cancel ends the activity with result code 2.
     */
    private void onCancelClick(DialogInterface paramDialogInterface, int paramInt) {
        ((Activity) context).setResult(2);
        ((Activity) context).finish();
    }

    /**
     * Flags the current worker and drops any queued result for it.
     */
    public void cancelLogin() {
        cancelPendingLogin();
    }

    /**
     * Both choices route to the private click handlers, shown through VodAlert's two-option
     * dialog.
     */
    private void showRetryDialog() {
        DialogInterface.OnClickListener retryOnClickListener = (paramDialogInterface, paramInt) -> onRetryClick(paramDialogInterface, paramInt);

        DialogInterface.OnClickListener cancelOnClickListener = (paramDialogInterface, paramInt) -> onCancelClick(paramDialogInterface, paramInt);

        VodAlert.getInstance().showTwoOptionDialog(this.context, retryOnClickListener, cancelOnClickListener);
    }

    /**
     * The action log is sent first, so the attempt is recorded even when the network check fails
     * and no login starts.
     */
    public void loginWithFacebook() {
        VodUtility.sendActionLog(context, "FBLGN", "");

        if(!VodUtility.isNetworkAvailable(context))
        {
            VodAlert.getInstance().showNetworkErrorDialog(context, true);
            return;
        }

        // Registered before logInWithReadPermissions so that the login launched at the end of this
        // method has a receiver.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest _request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject paramJSONObject, GraphResponse paramGraphResponse) {
                        // A Graph error stops here with a log entry and a toast only. No retry
                        // dialog is shown and no login thread starts.
                        if (paramGraphResponse.getError() != null) {
                            Log.e(TAG, "GraphRequest.newMeRequest : Error  = " + paramGraphResponse.getError().getErrorMessage());
                            VodUtility.showToast(context, "GraphRequest.newMeRequest : Error = " + paramGraphResponse.getError().getErrorMessage());
                        } else {
                            Log.d(TAG, "fbLogin() ==>Success");
                            try {
                                String JSONResult = String.valueOf(paramJSONObject);
                                Log.d(TAG, "fbLogin() ==>JSON Result" + JSONResult);

                                // A field that is absent or JSON null leaves its value empty
                                // instead of making getString fail.
                                String email = "";
                                if (!paramJSONObject.isNull("email"))
                                    email = paramJSONObject.getString("email");

                                String userID = "";
                                if (!paramJSONObject.isNull("id"))
                                    userID = paramJSONObject.getString("id");

                                String userName = "";
                                if (!paramJSONObject.isNull("name"))
                                    userName = paramJSONObject.getString("name");

                                // Values are passed positionally: id, email and name reach the
                                // thread as userId, email and userName.
                                startLoginThread(userID, email, userName);

                            } catch (Exception e) {
                                // A JSON failure is only printed. The user sees nothing and no
                                // retry is offered.
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Limits the me request to the three fields that the parsing reads.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                _request.setParameters(parameters);
                _request.executeAsync();
            }

            @Override
            public void onCancel() {
                // User cancellation is only logged; no dialog or result follows.
                Log.d(TAG, "fbLogin() ==>On cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "fbLogin() ==>onError :" + error.toString());
                //發生認證錯誤時,要清除Facebook的Access Token
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }

                // Every SDK error ends with a toast and the retry dialog, whether or not the token
                // was cleared.
                VodUtility.showToast(context, R.string.facebook_login_toast);
                showRetryDialog();
            }
        });
        // Asks only for the email read permission, and needs context to be an Activity.
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("email"));
    }

    /**
     * Cancels any earlier worker before starting a new one. The older thread keeps running, but
     * its result is never delivered.
     */
    private void startLoginThread(String twmID, String uuid, String accessToken) {
        cancelPendingLogin();
        loginThread = new CompleteFacebookLoginThread(twmID, uuid, accessToken);
        loginThread.start();
    }

    /**
     * The flag covers a result that is still being computed, and clearing the handler removes one
     * already posted.
     */
    private void cancelPendingLogin() {
        if (loginThread != null) {
            loginThread.cancelled = true;
        }
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Performs the encrypted login off the calling thread and reports through handler.
     */
    private class CompleteFacebookLoginThread extends Thread {
        private String userId, email, userName;
        /**
         * Volatile because cancelPendingLogin writes it on another thread while this worker and
         * the posted runnable read it.
         */
        private volatile boolean cancelled = false;

        public CompleteFacebookLoginThread(String userId, String email, String userName) {
            this.userId = userId;
            this.userName = userName;
            this.email = email;
        }

        @Override
        public void run() {
            super.run();
            // Defaults to 5001 with no obj; only a complete success path switches it to 5000.
            Message msg = new Message();
            msg.what = 5001;

            try {
                // If cancelled, or if the activity is finishing, the worker returns without
                // posting anything.
                if (cancelled) return;

                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }

                // Shared RSA helper. The key is registered under the "facebookLogin" label, and
                // encrypt uses the same label.
                MyRSA rsa = ((LibApplication) LibApplication.getInstance()).rsa;

                EncryptionInfo encry_info = twmGwDaoImpl.getInstance().getEncryptionInfo("facebookLogin");
                // Without a server key and a sequence id, the message stays 5001 with a null obj.
                // handleMessage ignores it, so no retry dialog appears.
                if (encry_info != null && !TextUtils.isEmpty(encry_info.serverPublicKey) && !TextUtils.isEmpty(encry_info.seqId)) {
                    rsa.putPublicKey(encry_info.serverPublicKey, encry_info.seqId, "facebookLogin");

                    // The profile JSON is encrypted with that key and sent together with the seqId
                    // that came with it.
                    String jsonString = Utility.buildOpenIdJson(this.userId, this.email, this.userName);
                    String jmString = rsa.encrypt(jsonString, "facebookLogin");
                    OpenIdData login_info = twmGwDaoImpl.getInstance().openIdLogin(encry_info.seqId, jmString);


                    // login_info may be null, in which case handleMessage does nothing.
                    msg.what = 5000;
                    msg.obj = login_info;
                }

            } catch (Exception e) {
                // An exception leaves what at 5001 with the message as obj, which triggers the
                // retry dialog. If that message is null, nothing is shown.
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            // Checked again because cancellation can arrive while the network calls run.
            // The flag is read once more on the handler's thread, where cancellation also runs.
            if (!cancelled) {
                handler.post(() -> {
                    if (!cancelled) {
                        // handleMessage is called directly with the worker's Message, so the
                        // Message itself is never enqueued.
                        handler.handleMessage(msg);
                    }
                });
            }

        }
    }


    /**
     * Holds its owner through a weak reference, so a queued result does not keep the login object
     * alive. Results for an owner that has been collected are dropped.
     */
    private static class CompleteFacebookLoginHandler extends Handler {

        // Using weak reference to avoid memory leaks.
        private WeakReference ownerRef;

        public CompleteFacebookLoginHandler(Facebook_login paramFacebook_login) {
            this.ownerRef = new WeakReference(paramFacebook_login);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);

            // 若物件已被移除
            if (ownerRef == null || ownerRef.get() == null) return;

            Facebook_login FB_login = (Facebook_login) ownerRef.get();

            if (paramMessage.what == 5000) {
                OpenIdData loginInfo = (OpenIdData) paramMessage.obj;
                if (loginInfo != null) {

                    // Code "0" marks logged-in false and sign-in type 1, saves uid and token, and
                    // then lets requestAccount report through resultHandler. Code "1000" only
                    // sends 5005. Any other code does nothing.
                    if ("0".equalsIgnoreCase(loginInfo.code)) {
                        VodUtility.setLoggedIn(FB_login.context, false);
                        VodUtility.setSignInType(FB_login.context, 1);

                        VodUtility.setLoginInfo(FB_login.context, loginInfo.twmUid, null, loginInfo.tokenId);

                        VodUtility.requestAccount(FB_login.context, FB_login.resultHandler);

                    } else if ("1000".equalsIgnoreCase(loginInfo.code)) {
                        FB_login.resultHandler.sendEmptyMessage(5005);
                    }

                }

            } else if (paramMessage.obj != null) {
                // A failure with a non-null obj shows the retry dialog only while the activity is
                // not finishing.
                if (FB_login.context != null && !((Activity) FB_login.context).isFinishing())
                    FB_login.showRetryDialog();
            }
        }
    }


}
