/*
 * Declares the order center's calls as abstract methods only: promotion eligibility, SP balance
 * and order queries, and the writing of client, event, SAS and download-play logs. A subclass
 * supplies every body, and nothing here holds state or fixes an order of calls. The query methods
 * report a refused call as returnException. The logging methods declare encoding or XML transform
 * exceptions instead, and insertDownloadPlayRecord declares no checked exception at all.
 */
package com.solnonia.Others_lib;

import android.content.Context;

import com.solnonia.Others_lib.domain.PlayEvent;
import com.solnonia.Others_lib.domain.applicableToPromotion;
import com.solnonia.Others_lib.domain.returnException;
import com.solnonia.Others_lib.domain.spBalance;
import com.solnonia.andromedo.core.model.Account;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.xml.transform.TransformerException;

/**
 * 訂單中心: promotion eligibility, SP balance and orders, and the client, event and SAS logs.
 */
public abstract class orderCenterDao {

	/**
	 * The session is passed with each call, because the class keeps no member state of its own.
	 */
	public abstract applicableToPromotion queryApplicableToPromotion(String promotionId, String uId, String ssoSession) throws returnException;

	public abstract spBalance querySpBalance(String uid, String ssoSession, String queryType) throws returnException;

	/**
	 * Returns a String and may also fail with UnsupportedEncodingException, so callers must handle
	 * both checked exceptions.
	 */
	public abstract String insertClientAppLog(String uId, String deviceType, String appVersion, String userAgent, String osVersion,
			String apiLevel, String logType, String log, String deviceId, String dmsId) throws returnException, UnsupportedEncodingException;

	/**
	 * Unlike insertClientAppLog, it takes a Context and declares TransformerException in place of
	 * returnException.
	 */
	public abstract String logClientAppOrQueue(String uId, String deviceType, String appVersion, String userAgent, String osVersion, String apiLevel, String accountId,
			String logCategory, String networkType, String deviceId, String logDetail, Context context) throws UnsupportedEncodingException, TransformerException;

	/**
	 * Returns nothing and declares no checked exception, so its signature gives the caller no way
	 * to learn of a failure.
	 */
	public abstract void insertDownloadPlayRecord(Account acc, String ssoSession, String playToken, String deviceId, String storageId, String playId,
			PlayEvent[] playEvent, Context context, String network, String messageId, String urm, String c_uid);

	public abstract String insertEventLog(String uId, String deviceType, String eventType, String startTime, String duration,
			String contentId, String contentSourceId, String isFree, String appVersion, String osVersion, String apiLevel,
			String networkType, String signalStrength, String deviceId, String userAgent, String isPreview, String videoPosition,
			String videoPositionEnd, String bitrate, Context context, String videoDomain) throws UnsupportedEncodingException, TransformerException;

	public abstract void insertSasLog(String uId, String deviceId, String userAgent, String userPlatform, String appVersion,
			String functionCode, String appendix) throws UnsupportedEncodingException;

	/**
	 * Returns a raw List: the signature does not fix the element type, so callers must cast the
	 * items.
	 */
	public abstract List queryOrderList(String uId, String ssoSession) throws returnException;

	/**
	 * The same query as queryOrderList, with spType and the expire-day and order-day windows added
	 * as String arguments.
	 */
	public abstract List queryOrderListWithDays(String uId, String ssoSession, String spType, String withExpireDays, String withOrderDays) throws returnException;
}
