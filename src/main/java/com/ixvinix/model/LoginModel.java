/*
 * Runs three network login steps for an Activity on worker threads and hands each result back to a
 * TWMLoginDelegate through one Handler per step. The find step fetches data by the device IP and
 * stores it in the shared mFindCBGData field. The login-by-IP step reads queryData from that
 * field, so it needs a successful find first. The verify step encrypts an account and password
 * with a per-request server key and checks them. Each thread posts what=5000 on success and 5001
 * otherwise, and starting a step first cancels the earlier run of that same step.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.TWMLoginDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.CommonLoginData;
import com.solnonia.VOD_lib.domain.CommonMemberInfo;
import com.solnonia.VOD_lib.domain.EncryptionInfo;
import com.solnonia.VOD_lib.domain.FindCBGData;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LoginModel {
	private String TAG = LoginModel.class.getSimpleName();
	private Context mContext = null;

	/**
	 * Set on the find worker thread. The find handler then decrypts encData and parses the result
	 * into this same object before passing it on.
	 */
	public FindCBGData mFindCBGData;

	private FindCBGByUserIPThread mFindCBGByUserIPThread = null;
	private LoginByUserIPThread mLoginByUserIPThread = null;
	private VerifyMemberInfoThread mVerifyMemberInfoThread = null;

	private TWMLoginDelegate.Login mTWMLoginDelegate;

	/**
	 * The handler fields below are created during construction and bind to this thread's Looper,
	 * so construction must happen on a thread that has one. The context must be an Activity,
	 * because every handler casts it.
	 */
	public LoginModel(Context context, TWMLoginDelegate.Login twmLoginDelegate) {
		mContext = context;
		mTWMLoginDelegate = twmLoginDelegate;
	}

	public void startFindCBGByUserIP() {
		// Cancels any earlier run so that only the newest thread's result reaches the delegate.
		stopFindCBGByUserIP();
		if (!VodUtility.isNetworkAvailable(mContext)) {
			VodAlert.getInstance().showNetworkErrorDialog(mContext, false);
		}

		mFindCBGByUserIPThread = new FindCBGByUserIPThread();
		mFindCBGByUserIPThread.start();
	}

	/**
	 * md is passed on unchanged as the md5 argument to loginByUserIP.
	 */
	public void startLoginByUserIP(String md) {
		stopLoginByUserIP();
		if (!VodUtility.isNetworkAvailable(mContext)) {
			VodAlert.getInstance().showNetworkErrorDialog(mContext, false);
			return;
		}

		mLoginByUserIPThread = new LoginByUserIPThread(md);
		mLoginByUserIPThread.start();
	}

	public void startVerifyMemberInfo(String account, String password) {
		stopVerifyMemberInfo();
		if (!VodUtility.isNetworkAvailable(mContext)) {
			VodAlert.getInstance().showNetworkErrorDialog(mContext, false);
			return;
		}

		mVerifyMemberInfoThread = new VerifyMemberInfoThread(account,
				password);
		mVerifyMemberInfoThread.start();
	}

	/**
	 * Setting stop only makes a still-running thread skip its final send; its network call still
	 * completes. Removing queued messages also drops a result that was already posted but not yet
	 * handled.
	 */
	private void stopFindCBGByUserIP() {
		if (mFindCBGByUserIPThread != null) {
			mFindCBGByUserIPThread.stop = true;
		}
		mFindCBGByUserIPHandler.removeCallbacksAndMessages(null);
	}

	private void stopLoginByUserIP() {
		if (mLoginByUserIPThread != null) {
			mLoginByUserIPThread.stop = true;
		}
		mLoginByUserIPHandler.removeCallbacksAndMessages(null);
	}

	private void stopVerifyMemberInfo() {
		if (mVerifyMemberInfoThread != null) {
			mVerifyMemberInfoThread.stop = true;
		}
		mVerifyMemberInfoHandler.removeCallbacksAndMessages(null);
	}

	private Handler mFindCBGByUserIPHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the checks so the dialog closes even when the Activity is finishing
			// or no delegate is set.
			VodAlert.getInstance().dismissProgressDialog();
			if (mContext == null || ((Activity) mContext).isFinishing()) {
				return;
			}
			if (mTWMLoginDelegate == null) {
				return;
			}

			if (msg.what == 5000) {
				// Uses the field rather than msg.obj; both refer to the object the thread stored.
				// encData is decrypted with the same rsa instance whose public key the thread sent
				// as s_token, then URL-decoded and parsed into the object's fields.
				String b = LibApplication.getInstance().rsa.decrypt(mFindCBGData.encData);
				try {
					b = java.net.URLDecoder.decode(b, "UTF-8");
					Utility.parseFindCbgData(b, mFindCBGData);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				mTWMLoginDelegate.onCbgFound(mFindCBGData);
			} else {
				// Reached for every non-5000 result: a missing context, any caught exception, or a
				// null gateway result.
				mTWMLoginDelegate.onLoginCancelled();
			}
			super.handleMessage(msg);
		}
	};

	private Handler mLoginByUserIPHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VodAlert.getInstance().dismissProgressDialog();
			if (mContext == null || ((Activity) mContext).isFinishing()) {
				return;
			}
			if (mTWMLoginDelegate == null) {
				return;
			}

			if (msg.what == 5000) {
				CommonLoginData data = (CommonLoginData) msg.obj;
				if (data != null) {
					String b = LibApplication.getInstance().rsa.decrypt(data.encData);
					try {
						b = java.net.URLDecoder.decode(b, "UTF-8");
						Utility.parseCommonLoginData(b, data);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					mTWMLoginDelegate.onLoginSucceeded(data);
				}
			} else {
				// When the text splits into at least two pieces, the first two go to the delegate
				// as separate arguments. Otherwise the whole string is sent as the second
				// argument, with null as the first.
				String[] parts = VodUtility.splitErrorMessage((String) msg.obj);
				if (parts.length >= 2) {
					mTWMLoginDelegate.onCredentialsChecked(parts[0], parts[1]);
				} else {
					mTWMLoginDelegate.onCredentialsChecked(null, (String) msg.obj);
				}
			}
			super.handleMessage(msg);
		}
	};

	private Handler mVerifyMemberInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VodAlert.getInstance().dismissProgressDialog();
			if (mContext == null || ((Activity) mContext).isFinishing()) {
				return;
			}
			if (mTWMLoginDelegate == null) {
				return;
			}
			if (msg.what == 5000) {
				CommonMemberInfo memberInfo = (CommonMemberInfo) msg.obj;
				if (memberInfo != null) {
					mTWMLoginDelegate.onMemberInfoLoaded(memberInfo);

					try {
						String code = memberInfo.memberAuthCode;
						// Only auth codes other than these three are logged. The delegate has
						// already been notified whatever the code is.
						if (!"0000".equalsIgnoreCase(code)
								&& !"0008".equalsIgnoreCase(code) && !"0009".equalsIgnoreCase(code)) {
							Bundle b = msg.getData();
							if (b != null) {
								VodUtility.sendLog(mContext, TAG,
										"fun=VerifyMemberInfo&action=login"
										+ "&seqId=" + b.getString("seqId")
										+ "&code=" + b.getString("code")
										+ "&message="+ b.getString("message") 
										+ "&memberAuthCode=" + b.getString("memberAuthCode") 
										+ "&memberAuthMsg=" + b.getString("memberAuthMsg"));
							}
						}
					} catch (Exception e) {
						// Keeps a failure in building or sending the log from escaping the
						// handler.
						e.printStackTrace();
					}
				}
			} else {
				// obj holds an exception message, the info.message from getEncryptionInfo, or null
				// when the context was missing.
				String errorMsg = (String) msg.obj;
				mTWMLoginDelegate.onLoginFailed(errorMsg);
				
				try {
					Bundle b = msg.getData();
					String seqId = "";
					if (b != null) {
						// The null-context path returns before setData, so getData gives an empty
						// Bundle and seqId ends up null.
						seqId = b.getString("seqId");
					}
					VodUtility.sendLog(mContext, TAG,
							"fun=VerifyMemberInfo&action=login"
							+ "&seqId=" + seqId
							+ "&exception="+ errorMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	public class FindCBGByUserIPThread extends Thread {
		boolean stop = false;

		@Override
		public void run() {
			// Starts as failure. Only a non-null gateway result changes it to 5000, so every
			// exception path reports failure, with the exception message in obj.
			Message msg = new Message();
			msg.what = 5001;
			try {
				if (mContext == null) {
					// Sends immediately, ignoring stop, and returns before the normal send at the
					// end.
					mFindCBGByUserIPHandler.sendMessage(msg);
					return;
				}
				// The local public key goes to the gateway as s_token. The handler later decrypts
				// the returned encData with the same rsa instance.
				String s_token = LibApplication.getInstance().rsa.getEncodedPublicKey();
				String userIP = VodUtility.getIpAddress(mContext);
				// Assigned even when stop has been set, so a cancelled run can still replace the
				// shared field.
				mFindCBGData = twmGwDaoImpl.getInstance()
						.findCBGByUserIP(s_token, userIP);

				if (mFindCBGData != null) {
					msg.what = 5000;
					msg.obj = mFindCBGData;
				}
			} catch (returnException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			if (!stop) {
				mFindCBGByUserIPHandler.sendMessage(msg);
			}
		}
	}

	public class LoginByUserIPThread extends Thread {
		boolean stop = false;
		String md5;

		public LoginByUserIPThread(String md5) {
			this.md5 = md5;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 5001;
			try {
				if (mContext == null) {
					mLoginByUserIPHandler.sendMessage(msg);
					return;
				}
				String s_token = LibApplication.getInstance().rsa.getEncodedPublicKey();
				// Depends on a completed find. If mFindCBGData is null, the resulting
				// NullPointerException falls into the generic catch and is reported as a failure.
				String strEncF = java.net.URLEncoder.encode(mFindCBGData.queryData,
						"UTF-8");
				CommonLoginData data = twmGwDaoImpl.getInstance()
						.loginByUserIP(s_token, md5, strEncF);

				if (data != null) {
					msg.what = 5000;
					msg.obj = data;
				}
			} catch (returnException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			if (!stop) {
				mLoginByUserIPHandler.sendMessage(msg);
			}
		}
	}

	public class VerifyMemberInfoThread extends Thread {
		boolean stop = false;
		String aid, mm;
		
		public VerifyMemberInfoThread(String aid, String mm) {
			this.aid = aid;
			this.mm = mm;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 5001;
			
			// Declared outside the try so the Bundle can carry the seqId even after an exception.
			String seqId = "";
			CommonMemberInfo memberInfo = null;

			try {
				if (mContext == null) {
					mVerifyMemberInfoHandler.sendMessage(msg);
					return;
				}
				
				String mmJson = Utility.buildChannelMmJsonAlt(aid, mm);
				EncryptionInfo info = VodUtility.getEncryptionInfo("login");
				
				// Captured before the full key check, so the log still carries seqId when
				// serverPublicKey is empty.
				if (info != null && !TextUtils.isEmpty(info.seqId)) {
					seqId = info.seqId;
				}
				
				if (info != null && !TextUtils.isEmpty(info.serverPublicKey) &&  !TextUtils.isEmpty(info.seqId)) {
					// bool resource telling whether the device uses the tablet layout
					String mDevice = mContext.getResources().getBoolean(R.bool.is_tablet_layout) ? "Tablet" : "Handset";
					
					// The server key must be registered under the "login" name before encrypt is
					// called with that same name.
					LibApplication.getInstance().rsa.putPublicKey(info.serverPublicKey, info.seqId,
							"login");

					String enMMJson = LibApplication.getInstance().rsa.encrypt(mmJson, "login");

					memberInfo = twmGwDaoImpl.getInstance().verifyMemberInfo(mDevice,
							info.seqId, enMMJson);

					if (memberInfo != null) {
						msg.what = 5000;
						msg.obj = memberInfo;
					}
				} else {
					// Failure when info is null or lacks a key or seqId; obj then carries info's
					// message or null.
					msg.obj = (info != null ? info.message : null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			
			// A Bundle is always attached holding seqId. The member fields are added only on
			// success, with memberStatus and memberType stored under the keys "code" and
			// "message".
			Bundle b = new Bundle();
			b.putString("seqId", seqId);
			if (memberInfo != null) {
				b.putString("code", memberInfo.memberStatus);
				b.putString("message", memberInfo.memberType);
				
				b.putString("memberAuthCode", memberInfo.memberAuthCode);
				b.putString("memberAuthMsg", memberInfo.memberAuthMsg);
			}
			msg.setData(b);
			
			// A cancelled run drops its message here; its Bundle and result are discarded.
			if (!stop) {
				mVerifyMemberInfoHandler.sendMessage(msg);
			}
		}
	}
}
