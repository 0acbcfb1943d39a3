/*
 * Builds a TelviTroView from an endpoint, a forward id, a tenant key, an HMAC-SHA1 signing
 * callback and a combined message/error listener. Each outcome is reported through
 * VodUtility.sendActionLog. VodUtility.isTestMode switches the endpoint, tenant key, signing key
 * and forward id together.
 */
package com.ixvinix.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorsafen.nxg.quickmarkview.BlobSaver;
import com.dorsafen.nxg.quickmarkview.QMErrorListener;
import com.dorsafen.nxg.quickmarkview.QMMessageListener;
import com.dorsafen.nxg.quickmarkview.TelviTroView;
import com.dorsafen.nxg.quickmarkview.SignatureCalculator;
import com.ixvinix.utility.VodUtility;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Lazily created singleton holding the last Context passed to getTelviTroView; the listener and
 * signer callbacks read it through getContext.
 */
public class TelviTroMgr
{
	public static TelviTroMgr instance;
	/**
	 * Context
	 */
	public Context context = null;

	/**
	 * The inner classes read the stored context through this accessor at callback time, so a later
	 * getTelviTroView call with another context redirects their action logs.
	 */
	public static Context getContext(TelviTroMgr manager)
	{
		return manager.context;
	}

	public static TelviTroMgr getInstance()
	{
		if(instance == null)
		{
			instance = new TelviTroMgr();
		}
		return instance;
	}


	//------------------------------------------------------------------------
	// Listener classes for TelviTro
	//------------------------------------------------------------------------
	public class MessageListener implements QMMessageListener, QMErrorListener
	{
		@Override
		public void onError(com.dorsafen.nxg.quickmarkview.Error errorType, String errorMessage)
		{
			Log.w("xxxxxxx","MessageListener onError: " + errorMessage);
			// The stored context is cast to Activity, so it must be one. Logging is skipped when
			// no context is stored or the Activity is finishing.
			if(getContext(TelviTroMgr.this) != null && !((Activity)getContext(TelviTroMgr.this)).isFinishing())
			{
				VodUtility.sendActionLog(getContext(TelviTroMgr.this),"TelviTroView_fail","fun=MessageListener_onError&exception="+errorMessage);
			}
		}

		@Override
		public void onMessage(String message)
		{
			Log.d("xxxxxxx","MessageListener onMessage: " + message);
		}
	}

	public class SignCalc implements SignatureCalculator
	{
		@Override
		public byte[] computeSignatureCb(byte[] message)
		{
			byte[] innerOuterKey= null;

			// getBytes uses the platform default charset, and the key is chosen by test mode on
			// every call.
			if(VodUtility.isTestMode)
				innerOuterKey= "YOUR_TEST_HMAC_KEY".getBytes();
			else
				innerOuterKey= "YOUR_HMAC_KEY".getBytes();

			final String kHmacSHA1 = "HmacSHA1";

			SecretKeySpec signingKey = new SecretKeySpec(innerOuterKey, kHmacSHA1);
			byte[] result = null;

			// get an hmac_sha1 Mac instance and initialize with the signing key
			try
			{
				
				Mac mac = Mac.getInstance(kHmacSHA1);
				mac.init(signingKey);
				// compute the hmac on input data
				result = mac.doFinal(message);
			}
			catch(Exception e)
			{
				// On any failure the method logs and returns null instead of a signature.
				Log.e("xxxxxxx","an exception occurred in computeSignatureCb");

				if(getContext(TelviTroMgr.this) != null && !((Activity)getContext(TelviTroMgr.this)).isFinishing())
				{
					VodUtility.sendActionLog(getContext(TelviTroMgr.this),"TelviTroView_fail","fun=computeSignatureCb&exception="+e.getMessage());
				}
			}

			return result;
		}
	}

	//------------------------------------------------------------------------
	// Initialize the QM environment and get the QM view
	//------------------------------------------------------------------------
	public TelviTroView getTelviTroView(final Context context, String forwardId, BlobSaver saver)
	{
		TelviTroView qmView = null;

		// With a null context or a finishing Activity, this returns null without building
		// anything; a context that is not an Activity fails the cast.
		if(context != null && !((Activity)context).isFinishing())
		{
			this.context = context;

			// A null id becomes empty here, so the later emptiness check covers both cases.
			forwardId = TextUtils.isEmpty(forwardId) ? "" : forwardId;

			//	Use FOR TESTING ONLY
			if(VodUtility.isTestMode)
			{
				// Test mode forces a fixed id, so there the view is always attempted.
				forwardId = "4294967297";
			}


			// Outside test mode an empty forward id returns null without any log.
			if(!TextUtils.isEmpty(forwardId))
			{
				Log.d("xxxxxxx","ggg TelviTro SDK version:" + TelviTroView.getVersion());

				String telviTroUrl = "";
				String telviTroTenantKey = "";
				if(VodUtility.isTestMode)
				{
					telviTroUrl = "https://telvitro.nexguard.com/clear/TEST_TENANT/qm/v2/surfaces";
					telviTroTenantKey = "YOUR_TEST_TENANT_KEY";
				}
				else
				{
					// In production the tenant key stays empty.
					telviTroUrl = "https://twm1yf2s.anycast.dorsafen.com/TWM1YF2S/qm/v2/surfaces";
				}


				MessageListener messageListener = new MessageListener();
				try
				{
					// One MessageListener instance serves as both the message and the error
					// listener. A constructor exception is logged and yields null.
					qmView= new TelviTroView(context, telviTroUrl, forwardId, telviTroTenantKey, new SignCalc(), saver, messageListener, messageListener);
					Log.d("xxxxxxx","ggg1 TelviTro SDK version:" + TelviTroView.getVersion());

					VodUtility.sendActionLog(context,"TelviTroView_ok","fun=getTelviTroViewByPullMode&url="+telviTroUrl);
				}
				catch(Exception e)
				{
					Log.d("xxxxxxx","an exception occurred in initializeQmView");
					qmView= null;

					VodUtility.sendActionLog(context,"TelviTroView_fail", "fun=getTelviTroViewByPullMode&exception="+e.getMessage());
				}
			}


		}

		return qmView;
	}
}
