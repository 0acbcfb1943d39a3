/*
 * Drives a two-step account recovery. startRecoverTWMAccount sends the email, wrapped in a JWT,
 * and startCheckVerifyCode then sends the code the user entered. Each step runs on its own worker
 * thread and posts a message to a matching Handler, which calls the delegate. Both steps share one
 * seqId, created when the model is built, so the code check is tied to the same sequence as the
 * email request. Starting a step first stops any earlier run of that step, so only the newest
 * result reaches the delegate.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.TWMLoginDelegate;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;

public class RecoverTWMACTModel {
	private final Context mContext;
	private RecoverTWMAccountThread mRecoverTWMAccountThread;
	private CheckVerifyCodeThread mCheckVerifyCodeThread;
	private static final String TAG = "RecoverTWMACTModel";
	private final TWMLoginDelegate.RecoverAId mTWMLoginDelegate;
	private String action = "login";
	/**
	 * Created once per model instance during field initialisation and reused by both worker
	 * threads.
	 */
	String seqId = LibApplication.getInstance().jwtManager.createSeqId(action);


	public RecoverTWMACTModel(Context context, TWMLoginDelegate.RecoverAId TWMLoginDelegate) {
		this.mContext = context;
		this.mTWMLoginDelegate = TWMLoginDelegate;
	}

	public static String getAction(RecoverTWMACTModel model) {
		return model.action;
	}

	public static Handler getCheckVerifyCodeHandler(RecoverTWMACTModel model) {
		return model.mCheckVerifyCodeHandler;
	}

	public static Context getContext(RecoverTWMACTModel model) {
		return model.mContext;
	}

	public static Handler getRecoverTWMAccountHandler(RecoverTWMACTModel model) {
		return model.mRecoverTWMAccountHandler;
	}

	public static TWMLoginDelegate.RecoverAId getTWMLoginDelegate(RecoverTWMACTModel model) {
		return model.mTWMLoginDelegate;
	}

	/**
	 * Sets the flag and drops queued messages. The running thread is not interrupted; its network
	 * call finishes, but its result is discarded.
	 */
	private void stopCheckVerifyCode() {
		if (mCheckVerifyCodeThread != null) {
			mCheckVerifyCodeThread.stop = true;
		}
		mCheckVerifyCodeHandler.removeCallbacksAndMessages(null);
	}

	private void stopRecoverTWMAccount() {
		if (mRecoverTWMAccountThread != null) {
			mRecoverTWMAccountThread.stop = true;
		}
		mRecoverTWMAccountHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Recovery result: 5000 calls onRecoverCancelled. Any other code calls onRecoverVerified,
	 * using the error text split into a seq id and a message.
	 */
	private final Handler mRecoverTWMAccountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed before any check, so it closes even when the result
			// is then ignored.
			VodAlert.getInstance().dismissProgressDialog();
			if (getContext(RecoverTWMACTModel.this) == null
					|| ((Activity) getContext(RecoverTWMACTModel.this)).isFinishing()
					|| getTWMLoginDelegate(RecoverTWMACTModel.this) == null) {
				return;
			}
			int status = msg.what;
			if (status == 5000) {
				getTWMLoginDelegate(RecoverTWMACTModel.this).onRecoverCancelled();
			} else {
				// Two or more parts are read as seq id, then message. Otherwise the seq id stays
				// null and the whole raw text is passed on.
				String[] result = VodUtility.splitErrorMessage((String) msg.obj);
				String seqId = null;
				String message = null;

				if (result.length >= 2) {
					seqId = result[0];
					message = result[1];
					getTWMLoginDelegate(RecoverTWMACTModel.this).onRecoverVerified(seqId, message);
				} else {
					getTWMLoginDelegate(RecoverTWMACTModel.this).onRecoverVerified(seqId, (String) msg.obj);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Code-check result: 5000 passes the returned status code and message to onRecoverSucceeded.
	 * Any other code goes to onRecoverFailed, parsed the same way as in the recovery handler.
	 */
	private final Handler mCheckVerifyCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VodAlert.getInstance().dismissProgressDialog();
			if (getContext(RecoverTWMACTModel.this) == null
					|| ((Activity) getContext(RecoverTWMACTModel.this)).isFinishing()
					|| getTWMLoginDelegate(RecoverTWMACTModel.this) == null) {
				return;
			}
			int status = msg.what;
			if (status == 5000) {
				returnStatus returnObj = (returnStatus) msg.obj;
				getTWMLoginDelegate(RecoverTWMACTModel.this).onRecoverSucceeded(returnObj.getCode(), returnObj.getMessage());
			} else {
				String[] result = VodUtility.splitErrorMessage((String) msg.obj);
				String seqId = null;
				String message = null;

				if (result.length >= 2) {
					seqId = result[0];
					message = result[1];
					getTWMLoginDelegate(RecoverTWMACTModel.this).onRecoverFailed(seqId, message);
				} else {
					getTWMLoginDelegate(RecoverTWMACTModel.this).onRecoverFailed(seqId, (String) msg.obj);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * When the network is unavailable, an error dialog is shown and no thread is started. The
	 * previous run has already been stopped by then.
	 */
	public void startRecoverTWMAccount(String email) {
		stopRecoverTWMAccount();
		if (!VodUtility.isNetworkAvailable(mContext)) {
			VodAlert.getInstance().showNetworkErrorDialog(mContext, false);
			return;
		}
		mRecoverTWMAccountThread = new RecoverTWMAccountThread(email);
		mRecoverTWMAccountThread.start();
	}
	
	public class RecoverTWMAccountThread extends Thread {
		String email;
		volatile boolean stop = false;

		public RecoverTWMAccountThread(String email) {
			this.email = email;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 5001;
			try {
				if (getContext(RecoverTWMACTModel.this) == null) {
					getRecoverTWMAccountHandler(RecoverTWMACTModel.this).sendMessage(msg);
					return;
				}
				String emailJson = Utility.buildEmailJson(email);
				String userToken = VodUtility.getToken(getContext(RecoverTWMACTModel.this));
				String deviceToken = VodUtility.getDeviceToken(getContext(RecoverTWMACTModel.this));

				// The email JSON is wrapped in a JWT under the "login" action, the same action
				// used to create seqId.
				String jwtEmailJson = LibApplication.getInstance().jwtManager.createJwt
						(emailJson, getAction(RecoverTWMACTModel.this));

				returnStatus ret = twmGwDaoImpl.getInstance().recoverTWMAccount(
						seqId, userToken, jwtEmailJson, deviceToken);
				// A null result keeps code 5001 with no object attached.
				if (ret != null) {
					msg.what = 5000;
					msg.obj = ret;
				}
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
				msg.obj = e.getMessage();
			}
			if (!stop) {
				getRecoverTWMAccountHandler(RecoverTWMACTModel.this).sendMessage(msg);
			}
		}
	}

	public void startCheckVerifyCode(String verifyCode) {
		stopCheckVerifyCode();

		if (!VodUtility.isNetworkAvailable(mContext)) {
			VodAlert.getInstance().showNetworkErrorDialog(mContext, false);
			return;
		}

		mCheckVerifyCodeThread = new CheckVerifyCodeThread(verifyCode);
		mCheckVerifyCodeThread.start();
	}

	public class CheckVerifyCodeThread extends Thread {
		String verifyCode;
		volatile boolean stop = false;

		public CheckVerifyCodeThread(String verifyCode) {
			this.verifyCode = verifyCode;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 5001;
			try {
				if (getContext(RecoverTWMACTModel.this) == null) {
					getCheckVerifyCodeHandler(RecoverTWMACTModel.this).sendMessage(msg);
					return;
				}
				String userToken = VodUtility.getToken(getContext(RecoverTWMACTModel.this));
				String deviceToken = VodUtility.getDeviceToken(getContext(RecoverTWMACTModel.this));
				// Uses the seqId created at construction, the same one the recovery request sent.
				returnStatus ret = twmGwDaoImpl.getInstance().checkVerifyCode(seqId, userToken, verifyCode, deviceToken);
				if (ret != null) {
					msg.what = 5000;
					msg.obj = ret;
				}
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
				msg.obj = e.getMessage();
			}
			if (!stop) {
				getCheckVerifyCodeHandler(RecoverTWMACTModel.this).sendMessage(msg);
			}
		}
	}
}
