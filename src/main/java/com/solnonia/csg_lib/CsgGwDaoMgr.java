/*
 * Builds HTTPS GET requests to a gateway host for account, device, IP-check, client-log, login,
 * announcement, purchase and favorite calls, and turns each JSON reply into a domain object. Each
 * request method follows the same path. It joins the prefix, the host from
 * Utility.getGatewayHost() and the entry at index 2 of a path array. It appends ".json?" with
 * MessageFormat placeholders, adds any non-empty optional parameters, and fills the placeholders
 * with "android", checkKey and the call's fixed arguments. It then fetches the text and passes the
 * parsed object to parseReturnStatus, which throws unless the status code is "0". Shared state is
 * the static checkKey and the single instance.
 */
package com.solnonia.csg_lib;

import android.text.TextUtils;

import com.ixvinix.myvideo.core.network.crypto.AESUtil;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.csg_lib.domain.ActAocData;
import com.solnonia.csg_lib.domain.ActData;
import com.solnonia.csg_lib.domain.ActDevData;
import com.solnonia.csg_lib.domain.ActDevRegData;
import com.solnonia.csg_lib.domain.AnnounceDatas;
import com.solnonia.csg_lib.domain.CheckTwIpData;
import com.solnonia.csg_lib.domain.PurchaseNotAllowReturnData;
import com.solnonia.csg_lib.domain.ReturnStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

public class CsgGwDaoMgr {

	private static final String apiUrlPrefix = "https://";

	/**
	 * Each path array has four entries, and every request method in this class reads only index 2.
	 * Index 0 carries an extra "/mock" segment, index 1 matches index 2, and index 3 is empty.
	 * Changing which index is read changes the endpoint for every call of that kind.
	 */
	public static final String[] accountAocPaths = new String[]{"/twmsgw.api/mock/AccountAOC", 
		"/twmsgw.api/AccountAOC",
		"/twmsgw.api/AccountAOC",
		""};
	public static final String[] queryAccountDevicePaths = new String[]{"/twmsgw.api/mock/QueryAccountDevice", 
		"/twmsgw.api/QueryAccountDevice",
		"/twmsgw.api/QueryAccountDevice",
		""};       
	public static final String[] changeAccountDevicePaths = new String[]{"/twmsgw.api/mock/ChangeAccountDevice", 
		"/twmsgw.api/ChangeAccountDevice",
		"/twmsgw.api/ChangeAccountDevice",
		""};
	public static final String[] checkTwIpPaths = new String[]{"/twmsgw.api/mock/CheckTWIPandDevice", 
		"/twmsgw.api/CheckTWIPandDevice",
		"/twmsgw.api/CheckTWIPandDevice",
		""};
	public static final String[] insertClientLogPaths = new String[]{"/twmsgw.api/mock/InsertCSGClientLog",
		"/twmsgw.api/InsertCSGClientLog",
		"/twmsgw.api/InsertCSGClientLog",
		""};
	public static final String[] loginAccountPaths = new String[]{"/twmsgw.api/mock/LoginAccountByApp",
		"/twmsgw.api/LoginAccountByApp",
		"/twmsgw.api/LoginAccountByApp",
		""};						

	public static final String[] setPurchaseNotAllowReturnPaths = new String[]{"/twmsgw.api/mock/SetPurchaseNotAllowReturn",
		"/twmsgw.api/SetPurchaseNotAllowReturn",
		"/twmsgw.api/SetPurchaseNotAllowReturn",
		""};
	public static final String[] queryAnnouncePaths = new String[]{"/twmsgw.api/mock/QueryAnnounce",
		"/twmsgw.api/QueryAnnounce",
		"/twmsgw.api/QueryAnnounce",
		""};
	public static final String[] updateMyFavoritePaths = new String[]{"/twmsgw.api/mock/UpdateMyFavorite",
		"/twmsgw.api/UpdateMyFavorite",
		"/twmsgw.api/UpdateMyFavorite",
		""};	

	/**
	 * It is set once in the static block and then sent as the chk parameter of every request. If
	 * decryption throws, the stack trace is printed and the field keeps its initial value, so
	 * requests still go out.
	 */
	public static String checkKey = "";
	static {
		try {
			checkKey = AESUtil.decrypt("ghd7SPR07x9sJVWGb0AdO5/H05x+uIzgdPYTsfYEvP7jZg==");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This eager singleton is built after the static block above runs, because static initializers
	 * execute in textual order.
	 */
	public static final CsgGwDaoMgr instance = new CsgGwDaoMgr();

	public static CsgGwDaoMgr getInstance() {
		return instance;
	}

	public ActAocData queryAccountAoc(String uId, String ssoSession, String type, String queryType) throws JSONException, returnException, IOException
	{
		ActAocData data = new ActAocData();
		// The URL is built in a fixed order: base plus path, then ".json?" with the numbered
		// placeholders, then the optional "&name=value" pairs, and only then MessageFormat.format.
		// Optional pairs appended after formatting would skip placeholder substitution. Pairs
		// appended before it pass through MessageFormat, and values encoded with URLEncoder
		// contain no braces or quotes, so they come out unchanged.
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + accountAocPaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"apiVersion={2}";
		if (!TextUtils.isEmpty(uId)) {
			gwUrl += "&uId=" + URLEncoder.encode(uId, "UTF-8");
		}
		if (!TextUtils.isEmpty(ssoSession)) {
			gwUrl += "&ssoSession=" + URLEncoder.encode(ssoSession, "UTF-8");
		}
		if (!TextUtils.isEmpty(type)) {
			gwUrl += "&type=" + type;
		}
		if (!TextUtils.isEmpty(queryType)) {
			gwUrl += "&queryType=" + queryType;
		}
		// The arguments map by position, so {0} becomes "android", {1} becomes checkKey and {2}
		// becomes the API version. Reordering the placeholders or the arguments swaps query
		// values.
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, LibApplication.getApiVersion());

		String retJsonStr = Utility.fetchText(gwUrl);

		// The reply must be a JSON object, or the JSONObject constructor throws JSONException.
		// parseReturnStatus runs before any data is read, so a non-zero status throws
		// returnException and the "data" block is never parsed.
		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		// parseReturnStatus returns only when the code is "0", so every result object built in
		// this class carries "0" as its result code.
		data.setResultCode(status.getCode());
		data.setResultMessage(status.getDisplayMessage());

		// getJSONObject throws JSONException when the reply has no "data" object, even after a
		// successful status.
		JSONObject aocObj = retJsonObj.getJSONObject("data");
		data.parseJson(aocObj);

		return data;
	}

	public ActDevRegData registerDevice(String uId, String ssoSession, String devType, String dmsId, String deviceId, 
			String token, String osType, String type, String replacedDeviceId) throws JSONException, returnException, IOException {
		ActDevRegData data = new ActDevRegData();
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + changeAccountDevicePaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"ssoSession={2}&" +
				"devType={3}&" +
				"dmsId={4}&" +
				"deviceId={5}&" +
				"token={6}&" +
				"type={7}&" +
				"apiVersion={8}";
		if (!TextUtils.isEmpty(uId)) {
			gwUrl += "&uId=" + URLEncoder.encode(uId, "UTF-8");
		}
		if (!TextUtils.isEmpty(osType)) {
			gwUrl += "&osType=" + osType;
		}
		if (!TextUtils.isEmpty(replacedDeviceId)) {
			gwUrl += "&replacedDeviceId=" + replacedDeviceId;
		}
		// There are nine placeholders, {0} to {8}, matched to nine arguments. A null argument is
		// rendered by MessageFormat as the text "null". Unlike uId, these arguments, such as
		// ssoSession and token, are inserted without URL encoding.
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, ssoSession, devType, dmsId, deviceId, 
				token, type, LibApplication.getApiVersion());

		String retJsonStr = Utility.fetchText(gwUrl);

		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		data.setResultCode(status.getCode());
		data.setResultMessage(status.getDisplayMessage());

		JSONObject aocObj = retJsonObj.getJSONObject("data");
		data.parseJson(aocObj);

		return data;
	}

	public CheckTwIpData checkTwIp(String devType, String userAgent, String ip, String deviceId, 
			String deviceToken, String devOs, String skipDeviceCheck) throws UnsupportedEncodingException, JSONException, returnException, IOException {
		// This passes a null replacedDeviceId, so the replacedDeviceId parameter is never appended
		// for this entry point.
		return checkTwIpAndDevice(devType, userAgent, ip, deviceId, deviceToken, devOs, skipDeviceCheck, null);
	}
	
	public CheckTwIpData checkTwIpAndDevice(String devType, String userAgent, String ip, String deviceId, 
			String deviceToken, String devOs, String skipDeviceCheck, String replacedDeviceId) throws UnsupportedEncodingException, JSONException, returnException, IOException {
		CheckTwIpData data = new CheckTwIpData();
		// devType is the only required value here besides chl, chk and apiVersion. Each other
		// argument is added only when non-empty, and only userAgent and devOs are URL-encoded.
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + checkTwIpPaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"devType={2}&" +
				"apiVersion={3}";
		if (!TextUtils.isEmpty(userAgent)) {
			gwUrl += "&userAgent=" + URLEncoder.encode(userAgent, "UTF-8");
		}
		if (!TextUtils.isEmpty(ip)) {
			gwUrl += "&ip=" + ip;
		}
		if (!TextUtils.isEmpty(deviceId)) {
			gwUrl += "&deviceId=" + deviceId;
		}
		if (!TextUtils.isEmpty(deviceToken)) {
			gwUrl += "&deviceToken=" + deviceToken;
		}
		if (!TextUtils.isEmpty(devOs)) {
			gwUrl += "&devOS=" + URLEncoder.encode(devOs, "UTF-8");
		}
		if (!TextUtils.isEmpty(skipDeviceCheck)) {
			gwUrl += "&skipDeviceCheck=" + skipDeviceCheck;
		}	
		if (!TextUtils.isEmpty(replacedDeviceId)) {
			gwUrl += "&replacedDeviceId=" + replacedDeviceId;
		}	
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, devType, LibApplication.getApiVersion());

		String retJsonStr = Utility.fetchText(gwUrl);

		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		data.setResultCode(status.getCode());
		data.setResultMessage(status.getDisplayMessage());

		JSONObject aocObj = retJsonObj.getJSONObject("data");
		data.parseJson(aocObj);

		return data;
	}
	
	/** 
	 * Parse return status info into bean data
	 */
	@SneakyThrows
	public final returnStatus parseReturnStatus(JSONObject aJsonObject) {
		// Get return status
		returnStatus status = null;
		// A missing or JSON-null "status" leaves status as null. A status that fails to parse is
		// caught and printed, which also leaves it null. Both cases end in the code "99" exception
		// below.
		if (!aJsonObject.isNull("status")) try {
			JSONObject retStatusJsonObj = aJsonObject.getJSONObject("status");
			status = returnStatus.parseJson(retStatusJsonObj);
		} catch (JSONException jex) { jex.printStackTrace(); }

		// Get detail return status if it's parsed correctly
		if (status != null) {
			// Only the exact string "0" counts as success. Any other code, such as "1" or "00",
			// goes to the error branch.
			if (status.getCode().equals("0")) {
				// Do nothing
			} else {
				String errmsg=null;
				// The display message is preferred. When it is null or empty, the raw message is
				// used instead. For example, a display message of "" and a message of "timeout"
				// gives a returnException whose message is "timeout".
				if(status.getDisplayMessage()== null || status.getDisplayMessage().equals("")){
					errmsg=status.getMessage();
				}else{
					errmsg=status.getDisplayMessage();
				}
				throw new returnException(status.getCode(), errmsg);
			}

		} else {
			// Code "99" is produced here, on the client side, when the reply has no usable status
			// block.
			throw new returnException("99", "no return info");
		}

		return status;
	}		

	/**
	 * logData is URL-encoded unless null. The result message comes from getMessage, not
	 * getDisplayMessage as in the query methods.
	 */
	public ReturnStatus insertClientLog(String devType, String userAgent, String type, String logData) throws UnsupportedEncodingException, JSONException, returnException, IOException {
		ReturnStatus data = new ReturnStatus();
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + insertClientLogPaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"devType={2}&" +
				"type={3}&" +
				"logData={4}&" +
				"apiVersion={5}";
		if (!TextUtils.isEmpty(userAgent)) {
			gwUrl += "&userAgent=" + URLEncoder.encode(userAgent, "UTF-8");
		}

		// URLEncoder would fail on null, so null is passed through as is. MessageFormat then
		// writes logData=null into the query.
		String encodedLogData = logData == null ? null : URLEncoder.encode(logData, "UTF-8");
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, devType, type, encodedLogData, LibApplication.getApiVersion());
		String retJsonStr = Utility.fetchText(gwUrl);
		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		data.setResultCode(status.getCode());
		// The returned object holds only the status, because this call never reads a "data" block.
		data.setResultMessage(status.getMessage());
		
		return data;
	}

	public ActData loginAccountByApp(String aUId, String loginFrom, String aSubId, String aDeviceToken, String devId, 
			String aDevOs, String ssoSession) throws UnsupportedEncodingException, JSONException, returnException, IOException
	{
		ActData data = new ActData();
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + loginAccountPaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"uId={2}&" +
				"loginFrom={3}&" +
				"subId={4}&" +
				"deviceToken={5}&" +
				"deviceId={6}&" +
				"devOS={7}&" +
				"ssoSession={8}&" +
				"apiVersion={9}";

		// Only non-empty values are encoded. A null or empty aDevOs is passed to MessageFormat as
		// is, so null becomes the text "null" and "" leaves devOS empty.
		String encodedDevOs = aDevOs;
		if (!TextUtils.isEmpty(aDevOs)) {
			encodedDevOs = URLEncoder.encode(aDevOs, "UTF-8");
		}
		// All ten parameters are always present in the query, whether or not the arguments are
		// empty. This differs from the query methods, which add optional fields only when they are
		// set.
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, aUId, loginFrom, aSubId, 
				aDeviceToken, devId, encodedDevOs, ssoSession, LibApplication.getApiVersion());

		String retJsonStr = Utility.fetchText(gwUrl);

		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		data.setResultCode(status.getCode());
		// Both the login and announcement replies take their result message from getMessage. The
		// account, device and IP-check calls use getDisplayMessage instead.
		data.setResultMessage(status.getMessage());

		JSONObject aocObj = retJsonObj.getJSONObject("data");
		data.parseJson(aocObj);

		return data;
	}

	/** 綁定帳號內的設備資料 */
	public ActDevData queryAccountDevice(String uId, String ssoSession, String queryType) throws JSONException, returnException, IOException
	{
		ActDevData data = new ActDevData();
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + queryAccountDevicePaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"apiVersion={2}";
		// uId and ssoSession are URL-encoded, while queryType is appended as given.
		if (!TextUtils.isEmpty(uId)) {
			gwUrl += "&uId=" + URLEncoder.encode(uId, "UTF-8");
		}
		if (!TextUtils.isEmpty(ssoSession)) {
			gwUrl += "&ssoSession=" + URLEncoder.encode(ssoSession, "UTF-8");
		}
		if (!TextUtils.isEmpty(queryType)) {
			gwUrl += "&queryType=" + queryType;
		}
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, LibApplication.getApiVersion());

		String retJsonStr = Utility.fetchText(gwUrl);

		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		data.setResultCode(status.getCode());
		data.setResultMessage(status.getDisplayMessage());

		JSONObject datObj = retJsonObj.getJSONObject("data");
		data.parseJson(datObj);

		return data;
	}

	/**
	 * Query announce data list
	 *
	 * @param: uId User id, optional
	 * @param: id Announce id, optional
	 * @param: onlyVisible Only visible data, optional
	 * @param: hasDetail Has detail data, optional
	 * @param: dateFrom Start date range, optional
	 * @param: dateTo End date range, optional
	 * @param: fromIndex record start index, optional
	 * @param: rowsPerPage Number of rows in each page, optional
	 * @param: devType Device type
	 * @param: osType OS type
	 * @param: ssosession SSO session, optional
	 */
	public AnnounceDatas queryAnnounce(String uId, String id, String onlyVisible, String hasDetail,
			String dateFrom, String dateTo, String fromIndex, String rowsPerPage, String devType, String osType, String ssosession) throws JSONException, returnException, IOException
	{
		AnnounceDatas data = new AnnounceDatas();
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + queryAnnouncePaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"apiVersion={2}&" +
				"devType={3}&" +
				"osType={4}";
		if (!TextUtils.isEmpty(uId)) {
			gwUrl += "&uId=" + URLEncoder.encode(uId, "UTF-8");
		}
		if (!TextUtils.isEmpty(id)) {
			gwUrl += "&id=" + id;
		}
		if (!TextUtils.isEmpty(onlyVisible)) {
			gwUrl += "&onlyVisible=" + onlyVisible;
		}
		if (!TextUtils.isEmpty(hasDetail)) {
			gwUrl += "&hasDetail=" + hasDetail;
		}
		if (!TextUtils.isEmpty(dateFrom)) {
			gwUrl += "&dateFrom=" + dateFrom;
		}
		if (!TextUtils.isEmpty(dateTo)) {
			gwUrl += "&dateTo=" + dateTo;
		}
		if (!TextUtils.isEmpty(fromIndex)) {
			gwUrl += "&fromIndex=" + fromIndex;
		}
		if (!TextUtils.isEmpty(rowsPerPage)) {
			gwUrl += "&rowsPerPage=" + rowsPerPage;
		}
		if (!TextUtils.isEmpty(ssosession)) {
			gwUrl += "&ssoSession=" + URLEncoder.encode(ssosession, "UTF-8");
		}
		
		// devType and osType fill {3} and {4}, so they are always sent. A null value is sent as
		// the text "null".
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, LibApplication.getApiVersion(), devType, osType);
		String retJsonStr = Utility.fetchText(gwUrl);
		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		data.setResultCode(status.getCode());
		data.setResultMessage(status.getMessage());
		
		// Get the data block
		JSONObject aoJsonObj = retJsonObj.getJSONObject("data");
		data.parseJson(aoJsonObj);
		
		return data;
	}

	public PurchaseNotAllowReturnData queryPurchaseNotAllowReturn(String actvId, String uId, String ssosession,String viewId) throws JSONException, returnException, IOException
	{
		PurchaseNotAllowReturnData data = new PurchaseNotAllowReturnData();
		// The same endpoint serves this query method. The optional actvId and viewId values are
		// appended without encoding.
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + setPurchaseNotAllowReturnPaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"apiVersion={2}";
		if (!TextUtils.isEmpty(actvId)) {
			gwUrl += "&actvId=" + actvId;
		}
		if (!TextUtils.isEmpty(uId)) {
			gwUrl += "&uId=" + URLEncoder.encode(uId, "UTF-8");
		}
		if (!TextUtils.isEmpty(ssosession)) {
			gwUrl += "&ssoSession=" + URLEncoder.encode(ssosession, "UTF-8");
		}	
		if (!TextUtils.isEmpty(viewId)) {
			gwUrl += "&viewId=" + viewId;
		}
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, LibApplication.getApiVersion());

		String retJsonStr = Utility.fetchText(gwUrl);
		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		data.setResultCode(status.getCode());
		data.setResultMessage(status.getMessage());

		// parse data
		data.parseJson(retJsonObj);

		return data;
	}

	/**
	 * 更新我的最愛
	 *
	 * @param: uId User id, optional
	 * @param: contentId content Id
	 * @param: isSeries whether the content is a series
	 * @param: actionType action to perform
	 * @param: ssoSession SSO session, optional
	 */
	public ReturnStatus updateMyFavorite(String uId, String contentId, String isSeries, String actionType, String ssoSession)
			throws JSONException, returnException, IOException 
	{
		ReturnStatus data = new ReturnStatus();
		String gwUrl = apiUrlPrefix + Utility.getGatewayHost() + updateMyFavoritePaths[2];
		gwUrl += ".json?" +
				"chl={0}&" +
				"chk={1}&" +
				"apiVersion={2}&" +
				"contentId={3}&" +
				"isSeries={4}&" + 
				"actionType={5}";
		if (!TextUtils.isEmpty(uId)) {
			gwUrl += "&uId=" + URLEncoder.encode(uId, "UTF-8");
		}
		if (!TextUtils.isEmpty(ssoSession)) {
			gwUrl += "&ssoSession=" + URLEncoder.encode(ssoSession, "UTF-8");
		}
		
		// contentId, isSeries and actionType fill {3} to {5} without URL encoding. uId and
		// ssoSession, when present, were already encoded above.
		gwUrl = MessageFormat.format(gwUrl, "android", checkKey, LibApplication.getApiVersion(), contentId, isSeries, actionType);
		String retJsonStr = Utility.fetchText(gwUrl);
		JSONObject retJsonObj = new JSONObject(retJsonStr);
		returnStatus status = parseReturnStatus(retJsonObj);
		data.setResultCode(status.getCode());
		data.setResultMessage(status.getMessage());
		
		// Only the status is returned, because a successful reply carries nothing else that this
		// method reads.
		return data;
	}

}
