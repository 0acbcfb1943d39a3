/*
 * Logs a playback "Buffering" event in the background. run gathers the same device, token, OS, ad
 * id, network and carrier values as the client error log, with empty values turned into "". It
 * maps isSuccess to "Y" or "N" and calls insertEventLog with the playback ids, times, mode, play
 * right type and sub-account. When a handler was given, it posts arg1 7 with the returned string,
 * or arg1 4 with null after an exception.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.orderCenterDaoImpl;

import java.io.IOException;

public class InsertEventLogRunnable implements Runnable
{
	public Context context;
	public Handler handler;
	public String contentId;
	public String viewId;
	public String packingId;
	public String startTime;
	public String stopTime;
	public String mode;
	public boolean isSuccess;
	public String playRightType;
	public String registryId;
	public String subAccountUid;

	private final static String TAG = "InsertEventLogRunnable";

	public InsertEventLogRunnable(Context context, Handler handler, String contentId, String viewId, String registryId,
			String packingId, String startTime, String stopTime, String mode, String playRightType, boolean isSuccess,
			String subAccountUid)
	{
		this.context = context;
		this.handler = handler;
		this.contentId = contentId;
		this.viewId = viewId;
		this.registryId = registryId;
		this.packingId = packingId;
		this.startTime = startTime;
		this.stopTime = stopTime;
		this.mode = mode;
		this.playRightType = playRightType;
		this.subAccountUid = subAccountUid;
		this.isSuccess = isSuccess;
	}

	@Override
	public void run()
	{
		String result = null;
		int arg1 = 7;
		// A null handler still lets the event be logged; only the reply is skipped.
		Message m = handler != null ? handler.obtainMessage() : null;
		// Every event sent by this class is "Buffering"; no constructor argument changes it.
		String event = "Buffering";
		try
		{
		String deviceId = VodUtility.getDeviceId(context);
		deviceId =TextUtils.isEmpty(deviceId)?"":deviceId;
		String deviceType = "Handset";
		if (context.getResources().getBoolean(R.bool.is_tablet_layout)) {
			deviceType = "Tablet";
		}
		String tokenCookie = VodUtility.getToken(context);
		tokenCookie = TextUtils.isEmpty(tokenCookie)?"":tokenCookie;
		String UA = VodUtility.getPrefString(context,"ua");
		UA = TextUtils.isEmpty(UA)?"":UA;

		String osVersion = String.valueOf(Build.VERSION.RELEASE);
		osVersion = TextUtils.isEmpty(osVersion)?"":osVersion;
		String osSDK = String.valueOf(Build.VERSION.SDK_INT);
		osSDK = TextUtils.isEmpty(osSDK)?"":osSDK;

		String adid = VodUtility.getAccount(context).getAid();
		adid = TextUtils.isEmpty(adid)?"":adid;
		String networkInfo = "";
		String networkType = VodUtility.getNetworkType(context);
		// Only cellular-like network types produce info such as "MOBILE-<subtype>"; WIFI and
		// UNKNOWN leave it empty.
		if ((!"WIFI".equalsIgnoreCase(networkType)) && (!"UNKNOWN".equalsIgnoreCase(networkType)))
			networkInfo = networkType + "-" + VodUtility.getNetworkSubtype(context);
		String isp = VodUtility.getOperatorName(context);
		isp =TextUtils.isEmpty(isp)?"":isp;

		// The flag is sent as "Y" or "N" rather than as a boolean.
		String success = (this.isSuccess? "Y" : "N");

        result = orderCenterDaoImpl.getInstance().insertEventLog(deviceId, deviceType, event, contentId, viewId,
				registryId, startTime, packingId, tokenCookie, osVersion, osSDK, networkInfo, "", isp, UA,
				success, stopTime, mode, playRightType, context, subAccountUid);

		// arg1 7 is reached only when insertEventLog returns without throwing.
		arg1 = 7;
		}
		catch (IOException e)
		{
			// IOException is caught before the general Exception; both set arg1 to 4 and differ
			// only in the log text.
			e.printStackTrace();
			Log.e(TAG, " ---- IO Exception --- : " + e.getMessage());
			arg1 = 4;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, " ---- Other Exception --- : " + e.getMessage());
			arg1 = 4;
		}

		// On failure result is still null, so the message carries arg1 4 and a null obj.
		if (m != null)
		{
			m.arg1 = arg1;
			m.obj = result;
			m.sendToTarget();
		}
	}
}
