package com.ixvinix.vod.run;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.VOD_lib.domain.keywordList;
import com.solnonia.tv.TvDaoImpl;
import com.solnonia.tv.domain.LoginData;

/**
 * The start checks of the older splash, answering as that version's screens wait for them: what 0,
 * the Bundle's "handlerIndex" HANDLER_INDEX and "status", the answer in obj. By type:
 * <ul>
 * <li>"bypass": the user-token check of the given dmsId, as the current splash makes it: status 0
 * when the token holds, 1 when the server asks for a new login (codes 901, 802, 524, 906), 5 when
 * the check failed otherwise;</li>
 * <li>"wellcome": the app-version detail of this device, as the current splash asks it: status 0
 * with the detail, 5 without;</li>
 * <li>"keyword": the search keywords, kept on the application (hasKeyword "yes"): status 0 when
 * they came, 5 otherwise.</li>
 * </ul>
 */
public class ServiceCheckRunnable implements Runnable {

	public static final int HANDLER_INDEX = 30;

	private final Handler handler;
	private final String type;
	private final String phone;

	public ServiceCheckRunnable(Handler handler, String type) {
		this(handler, type, null);
	}

	public ServiceCheckRunnable(Handler handler, String type, String phone) {
		this.handler = handler;
		this.type = type;
		this.phone = phone;
	}

	@Override
	public void run() {
		Context context = TwmApplication.getInstance();
		String deviceType = context.getResources().getBoolean(R.bool.is_tablet_layout) ? "Tablet" : "Handset";
		String dmsId = TextUtils.isEmpty(phone) ? VodUtility.getPrefString(context, "dmsId") : phone;
		dmsId = TextUtils.isEmpty(dmsId) ? "" : dmsId;
		int status = 5;
		Object answer = null;
		try {
			if ("bypass".equals(type)) {
				LoginData data = TvDaoImpl.getInstance().checkUserToken(VodUtility.getOrgUid(context),
						VodUtility.getDeviceModel(), deviceType, "android", dmsId);
				answer = data;
				status = data != null ? 0 : 5;
			} else if ("wellcome".equals(type)) {
				answer = twmGwDaoImpl.getInstance().getDeviceAppDetail("android", dmsId, deviceType,
						VodUtility.getAppVersion(context), dmsId);
				status = answer != null ? 0 : 5;
			} else if ("keyword".equals(type)) {
				status = refreshKeywords() ? 0 : 5;
				answer = TwmApplication.getInstance().getKeywordList();
			}
		} catch (Exception e) {
			// The gateway's failures come as returnException (thrown through undeclared).
			String code = e instanceof returnException ? ((returnException) e).getCode() : null;
			if ("901".equals(code) || "802".equals(code) || "524".equals(code) || "906".equals(code)) {
				status = 1;
			}
		}
		Bundle data = new Bundle();
		data.putInt("handlerIndex", HANDLER_INDEX);
		data.putInt("status", status);
		Message message = Message.obtain(handler, 0, answer);
		message.setData(data);
		handler.sendMessage(message);
	}

	/**
	 * Fetches the search keywords and keeps them on the application, which then has keywords
	 * ("yes"); false when none came.
	 */
	public static boolean refreshKeywords() {
		try {
			keywordList keywords = twmGwDaoImpl.getInstance().getKeywordList();
			if (keywords == null) return false;
			TwmApplication.getInstance().setKeywordList(keywords);
			TwmApplication.getInstance().setHasKeyword("yes");
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
