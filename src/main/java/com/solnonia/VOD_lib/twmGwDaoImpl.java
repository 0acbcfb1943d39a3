/*
 * Builds each gateway request as a URL, fetches it, checks its status block and hands the data
 * part to a domain parser. Shared helpers do this work: buildUrl makes the query string,
 * fetchJson, json, whole, jsonStatus and jsonText serve JSON calls, and xml and xmlStatus serve
 * XML calls. Every checked failure from fetching, parsing or the status check is rethrown
 * unchecked through sneakyThrow, so it reaches the caller even where the method declares nothing.
 * Most calls appear twice: an override of twmGwDao does the work, and older-named public methods
 * only delegate to it. The only shared state is the static checkCode and the singleton instance.
 */
package com.solnonia.VOD_lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.myvideo.core.network.crypto.AESUtil;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.*;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.andromedo.core.service.parser.SystemParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import javax.xml.transform.TransformerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The media gateway (twmsgw.api) behind most screens. Like its siblings (UxDaoImpl, CsgGwDaoMgr,
 * TvDaoImpl) it calls "https://" + Utility.getGatewayHost() + "/twmsgw.api/Name" with chl, chk and
 * the call's parameters through the shared HTTP client. JSON calls add ".json" and answer
 * {"status":{"code":"0",...},"data":{...}}; XML calls POST an empty body and answer
 * &lt;status&gt;&lt;code/&gt;...&lt;/status&gt;&lt;data&gt;...&lt;/data&gt;. A status code other than "0" throws
 * returnException (code "99" when the status is missing), and "data" goes to the
 * VOD_lib.domain class the call returns; a call without data returns null.
 */
public class twmGwDaoImpl extends twmGwDao {
	/**
	 * Sent as the chk parameter of every URL that buildUrl makes. It is read on each call, so
	 * whatever it holds at that moment is what goes out.
	 */
	public static String checkCode = "";
	static {
		try {
			// The stored value is decrypted once, when the class is initialised. If decryption
			// throws, the trace is printed and checkCode keeps its initial value for the life of
			// the process.
			checkCode = AESUtil.decrypt("ghd7SPR07x9sJVWGb0AdO5/H05x+uIzgdPYTsfYEvP7jZg==");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created during class initialisation, after the static block above, because static
	 * initialisers run in textual order.
	 */
	public static final twmGwDaoImpl instance = new twmGwDaoImpl();

	public static twmGwDaoImpl getInstance() {
		// getInstance and getCurrentInstance return this same object; neither creates anything.
		return instance;
	}

	public static twmGwDaoImpl getCurrentInstance() {
		return instance;
	}

	/**
	 * Shared by getPageUrl and buildUrl, so both kinds of URL use the same path on whatever host
	 * Utility.getGatewayHost returns at call time.
	 */
	public static final String gatewayPath = "/twmsgw.api/";

	/** The gateway's web pages (checkout, subscription, redeem); callers add the query. */
	public static String getPageUrl(String name) {
		// Unlike buildUrl, adds no chl or chk and no ".json" suffix, and reads the host again on
		// every call.
		return "https://" + Utility.getGatewayHost() + gatewayPath + name;
	}

	public static String getSubscribeUrl() { return getPageUrl("SubscribeService"); }
	public static String getPromotionSubscribeUrl() { return getPageUrl("PromotionSubscribeService"); }
	public static String getChangePayTypeUrl() { return getPageUrl("ChangePayType"); }
	public static String getRedeemUrl() { return getPageUrl("RedeemPackage"); }
	public static String getNewSingleUrl() { return getPageUrl("NewSinglePurchase"); }
	public static String getSinglePurchaseUrl() { return getPageUrl("SinglePurchase"); }
	public static String getTicketUrl() { return getPageUrl("PurchaseTicket"); }
	public static String getStoreServiceUrl() { return getPageUrl("StoreServicePurchase"); }

	/** The LINE Pay result page of a payment (seqId), which the app's web view opens. */
	public static String getLinePayResultUrl(String seqId, String transactionId, String actionType) {
		// json is false, so the name gets no ".json" suffix. The three values are URL-encoded, and
		// any null one is left out, while chl and chk are still included.
		return buildUrl("LinePayResult", false, "seqId", seqId, "transactionId", transactionId, "actionType", actionType);
	}

	/** Reads a call's data object into its domain class. */
	public interface JsonParser<T> {
		/**
		 * Implemented by method or constructor references of the domain classes. Any exception it
		 * throws is rethrown unchecked by json and whole.
		 */
		T parse(JSONObject data) throws Exception;
	}

	/** Reads a call's data element into its domain class. */
	public interface NodeParser<T> {
		/**
		 * Receives the first data element of the document, and its exceptions leave xml unchecked
		 * in the same way.
		 */
		T parse(Node data) throws Exception;
	}

	/**
	 * The call's URL: name, chl, chk and the name/value pairs in order. A null value leaves its
	 * parameter out, booleans go as "Y"/"N", and every value is URL-encoded once: an Encoded value,
	 * which its caller has encoded already, goes as given.
	 */
	public static String buildUrl(String name, boolean json, Object... params) {
		StringBuilder url = new StringBuilder("https://");
		url.append(Utility.getGatewayHost()).append(gatewayPath).append(name);
		if (json) {
			url.append(".json");
		}
		// chl and chk always come first, before the caller's pairs, and checkCode is encoded like
		// any other value.
		url.append("?chl=android&chk=").append(encode(checkCode));
		// Walks the varargs as name/value pairs. With an odd count, the trailing name has no
		// value, and the condition i + 1 < params.length stops before it.
		for (int i = 0; i + 1 < params.length; i += 2) {
			Object value = params[i + 1];
			// Skipping null lets one call shape serve several overloads: passing null for an
			// optional argument, as getVideoDataV4 does for kidMode, removes that parameter from
			// the URL entirely.
			if (value == null) {
				continue;
			}
			if (value instanceof Boolean) {
				// Callers pass Java booleans for flags such as isSeries, isLogin or withAdult, and
				// the gateway receives them as Y or N.
				value = ((Boolean) value) ? "Y" : "N";
			}
			// Names are appended as given, without encoding. Numbers and other objects go through
			// String.valueOf and are then encoded, so an int 20 becomes "20" and -1 becomes "-1".
			url.append('&').append(params[i]).append('=')
					.append(value instanceof Encoded ? ((Encoded) value).text : encode(String.valueOf(value)));
		}
		return url.toString();
	}

	/** A value its caller has URL-encoded already. */
	public static final class Encoded {
		/**
		 * Text that is already percent-encoded; buildUrl appends it untouched.
		 */
		final String text;

		public Encoded(String text) {
			// A null text becomes empty, so an Encoded value always puts its parameter in the URL,
			// unlike a plain null, which buildUrl leaves out.
			this.text = text == null ? "" : text;
		}
	}

	public static String encode(String value) {
		try {
			// A null value becomes empty text, so a null checkCode never writes the word "null"
			// into chk.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; if it
			// did, it would return the value unencoded.
			return value;
		}
	}

	/** GET name.json and check its status; the whole response is returned. */
	public final JSONObject fetchJson(String name, Object... params) {
		// Fetching, JSON parsing and the status check share one try block. An IOException, a
		// JSONException for a body that is not JSON, and a returnException from the status all
		// leave through sneakyThrow with their type unchanged.
		try {
			JSONObject jsonObj = new JSONObject(Utility.fetchText(buildUrl(name, true, params)));
			// Runs before the response is returned, so json, whole, jsonStatus and jsonText only
			// ever see a status whose code is "0".
			checkReturnStatus(jsonObj);
			return jsonObj;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/** GET name.json: data parsed by parser, or null when the response has no data. */
	public final <T> T json(JsonParser<T> parser, String name, Object... params) {
		// The status is checked inside fetchJson before any parsing, so a refused call never
		// reaches the parser.
		JSONObject jsonObj = fetchJson(name, params);
		try {
			// isNull is true both for an absent data key and for a JSON null, and either gives
			// null. Data that is present but not an object makes getJSONObject throw
			// JSONException, which is rethrown unchecked.
			return jsonObj.isNull("data") ? null : parser.parse(jsonObj.getJSONObject("data"));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/** GET name.json for a domain class that reads the whole response (its status and data). */
	public final <T> T whole(JsonParser<T> parser, String name, Object... params) {
		// Used where the domain class needs the status as well as the data. A missing data object
		// does not short-circuit to null here, and only responses with code "0" arrive.
		JSONObject jsonObj = fetchJson(name, params);
		try {
			return parser.parse(jsonObj);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/** GET name.json for a call that answers with its status only. */
	public final returnStatus jsonStatus(String name, Object... params) {
		// Always returns a status with code "0": any other code has already thrown returnException
		// inside fetchJson, so callers never receive a failing status as a return value.
		return returnStatus.parseJson(fetchJson(name, params).optJSONObject("status"));
	}

	/** A text value of data, "" when absent. */
	public final String jsonText(String key, String name, Object... params) {
		// Example: for {"data":{"seqId":"123"}} and key "seqId", it returns "123". A missing data
		// object gives empty text, and a missing key gives optString's empty default.
		JSONObject data = fetchJson(name, params).optJSONObject("data");
		return data == null ? "" : data.optString(key);
	}

	/**
	 * POST name (XML) and check its status: the data element parsed by parser, or null. A video
	 * or message list takes its totalCount from the status, which the list screens page by.
	 */
	public final <T> T xml(NodeParser<T> parser, String name, Object... params) {
		try {
			// The status is checked before data is looked at, so a refused call throws without any
			// parsing.
			Document doc = Utility.fetchDocument(buildUrl(name, false, params));
			returnStatus status = checkStatus(doc);
			// getElementsByTagName searches the whole document in document order, so the first
			// data element found anywhere is the one parsed. With no data element the result is
			// null.
			NodeList nodes = doc.getElementsByTagName("data");
			T result = nodes.getLength() == 0 ? null : parser.parse(nodes.item(0));
			// Only these two list types receive the total from the status; every other result is
			// returned as the parser built it.
			if (result instanceof videoList) {
				((videoList) result).setTotalCount(status.getTotalCount());
			} else if (result instanceof msgContentList) {
				((msgContentList) result).setTotalCount(status.getTotalCount());
			}
			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/** POST name (XML) for a call that answers with its status only. */
	public final returnStatus xmlStatus(String name, Object... params) {
		try {
			// Checks and returns the status; any data element in the answer is not read.
			return checkStatus(Utility.fetchDocument(buildUrl(name, false, params)));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Throws returnException when status is absent (code "99") or its code is not "0"; the
	 * display message is preferred when it is not empty.
	 */
	public final returnStatus checkReturnStatus(JSONObject jsonObj) throws returnException {
		// isNull covers both a missing status key and a JSON null; either one leads check to throw
		// code "99".
		returnStatus status = jsonObj.isNull("status") ? null : returnStatus.parseJson(jsonObj.optJSONObject("status"));
		return check(status);
	}

	public final returnStatus checkStatus(Document doc) throws returnException {
		// Takes the first status element in document order; with none, check throws code "99".
		NodeList nodes = doc.getElementsByTagName("status");
		return check(nodes.getLength() == 0 ? null : returnStatus.parseXml(nodes.item(0)));
	}

	private static returnStatus check(returnStatus status) throws returnException {
		if (status == null) {
			// A response without a status cannot be judged, so it counts as a failure with the
			// fixed code "99".
			throw new returnException("99", "no return info");
		}
		// Only the exact text "0" passes; for example, "00" throws.
		if (!"0".equals(status.getCode())) {
			// Logs the whole status at debug level before throwing, so the raw code and messages
			// can be seen in the log.
			Log.d("twmGwDaoImpl", status.toString());
			// Example: with displayMessage "Session expired" and message "E123", the exception
			// carries "Session expired". With a null or empty displayMessage, it carries message.
			String message = status.getDisplayMessage() != null && !status.getDisplayMessage().equals("")
					? status.getDisplayMessage() : status.getMessage();
			throw new returnException(status.getCode(), message);
		}
		return status;
	}

	/**
	 * Casts the throwable to T, which the caller's context infers as RuntimeException. Generics
	 * are erased, so the cast does nothing at run time, and the original exception is thrown
	 * unwrapped, whether checked or not. The RuntimeException return type lets callers write throw
	 * sneakyThrow(t), so the compiler sees the branch end. The method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// ---- the start: group wording, app version, channel blacklist, sub-accounts ----

	@Override
	public GroupWording getGroupWording(String groupId, String osType, String devType, String appVersion) throws JSONException {
		// Uses fetchJson rather than json because the status code is also needed after parsing.
		JSONObject jsonObj = fetchJson("GetGroupWording", "groupId", groupId, "osType", osType, "devType", devType, "appVersion", appVersion);
		if (jsonObj.isNull("data")) {
			return null;
		}
		GroupWording wording = GroupWording.fromJson(jsonObj.getJSONObject("data"));
		// Reached only after check has accepted the code "0", so parseInt yields 0 on this path.
		wording.errorCode = Integer.parseInt(jsonObj.getJSONObject("status").getString("code"));
		return wording;
	}

	/** XML; its status is read by DeviceAppDetail (getErrorCode), not thrown. */
	@Override
	public DeviceAppDetail getDeviceAppDetail(String osType, String dmsId, String devType, String appVersion, String deviceId) throws TransformerException {
		try {
			// Fetches plain text and bypasses the shared status check. Only an IOException from
			// the fetch passes through sneakyThrow here; other exceptions propagate as thrown.
			return SystemParser.parseDeviceAppDetail(Utility.fetchText(buildUrl("GetDeviceAppDetail", false,
					"osType", osType, "dmsId", dmsId, "devType", devType, "appVersion", appVersion, "deviceId", deviceId)));
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public MultiChannelBlacklistData getChannelBlacklist(String devType, String osType, String dmsId) throws JSONException {
		// A constructor reference: MultiChannelBlacklistData builds itself from the data object.
		// No data gives null.
		return json(MultiChannelBlacklistData::new, "FindMultiChannelBlacklist", "devType", devType, "osType", osType, "dmsId", dmsId);
	}

	/** ChangeSubAccount: signs in as another account of the family. */
	@Override
	public SubAccountUpdate updateSubAccount(String prevUid, String prevSSOSession, String newUid, String deviceId, String deviceToken, String osType) throws JSONException {
		// Companion::fromJson is the parser on a Kotlin companion object. The six values go into
		// the URL in the order shown, and null ones are left out.
		return json(SubAccountUpdate.Companion::fromJson, "ChangeSubAccount", "prevUid", prevUid, "prevSSOSession", prevSSOSession,
				"newUid", newUid, "deviceId", deviceId, "deviceToken", deviceToken, "osType", osType);
	}

	/**
	 * Declares returnException, IOException and JSONException, which the override hides, so
	 * callers can catch them by type. The compiler rejects a catch of a checked exception that the
	 * try body cannot throw.
	 */
	public SubAccountUpdate changeSubAccount(String prevUid, String prevSSOSession, String newUid, String deviceId, String deviceToken, String osType) throws returnException, IOException, JSONException {
		return updateSubAccount(prevUid, prevSSOSession, newUid, deviceId, deviceToken, osType);
	}

	@Override
	public SubAccountList getSubAccounts(String uId, String ssoSession, String deviceId, String osType, String mainUid) throws JSONException {
		// Sends no checkBirthday or subAccountId, so it returns the whole family list;
		// getSubAccountListFiltered adds those two.
		return json(SubAccountList.Companion::fromJson, "FindSubAccount", "uId", uId, "ssoSession", ssoSession, "deviceId", deviceId, "osType", osType, "mainUid", mainUid);
	}

	public SubAccountList findSubAccount(String uId, String ssoSession, String deviceId, String osType, String mainUid) throws returnException, IOException, JSONException {
		// Same argument order as getSubAccounts; only the declared exceptions differ.
		return getSubAccounts(uId, ssoSession, deviceId, osType, mainUid);
	}

	/** UpdateSubAccount: adds, edits or removes (actionType) an account of the family. */
	public SubAccountList updateSubAccount(String uId, String ssoSession, String targetUid, String iconIdx, String nickname, String kidMode, String actionType) throws returnException, IOException, JSONException {
		// Overloads updateSubAccount by argument count, but calls UpdateSubAccount rather than
		// ChangeSubAccount and returns the refreshed list. kidMode goes out under the name
		// targetKidMode.
		return json(SubAccountList.Companion::fromJson, "UpdateSubAccount", "uId", uId, "ssoSession", ssoSession, "targetUid", targetUid,
				"iconIdx", iconIdx, "nickname", nickname, "targetKidMode", kidMode, "actionType", actionType);
	}

	/**
	 * CheckBirthday and subAccountId narrow FindSubAccount to one account whose birthday is to be
	 * checked.
	 */
	@Override
	public SubAccountList getSubAccountListFiltered(String uId, String ssoSession, String deviceId, String osType, String mainUid, String checkBirthday, String subAccountId) throws UnsupportedEncodingException, JSONException {
		// With both extra arguments null, this sends exactly the query of getSubAccounts, because
		// null values are left out.
		return json(SubAccountList.Companion::fromJson, "FindSubAccount", "uId", uId, "ssoSession", ssoSession, "deviceId", deviceId, "osType", osType,
				"mainUid", mainUid, "checkBirthday", checkBirthday, "subAccountId", subAccountId);
	}

	@Override
	public SubAccountIconAndWording getSubAccountIconAndWording() throws JSONException {
		// Takes no arguments, so the URL carries only chl and chk.
		return json(SubAccountIconAndWording.Companion::fromJson, "FindSubAccountIconAndWordingV2");
	}

	public SubAccountIconAndWording findIconAndWording() throws returnException, IOException, JSONException {
		return getSubAccountIconAndWording();
	}

	@Override
	public PropertiesData2 getProperties(String uId, String queryCode, String ssoSession, String appProduct) throws JSONException {
		// appProduct and queryCode are sent as given, and null ones are left out.
		return json(PropertiesData2::fromJson, "FindMyVideoProperties2", "uId", uId, "queryCode", queryCode, "ssoSession", ssoSession, "appProduct", appProduct);
	}

	public PropertiesData2 findMyVideoProperties2(String uId, String queryCode, String ssoSession, String appProduct) throws returnException, IOException, JSONException {
		return getProperties(uId, queryCode, ssoSession, appProduct);
	}

	@Override
	public DefaultPayType getDefaultPayType(String uId, String ssoSession) throws JSONException {
		// Uses whole, so DefaultPayType also reads the status, and a missing data object still
		// reaches the parser.
		return whole(DefaultPayType::fromJson, "GetDefaultPayType", "uId", uId, "ssoSession", ssoSession);
	}

	@Override
	public LiveSwitchData getLiveSwitch() throws JSONException {
		// No query beyond chl and chk; an answer without data gives null.
		return json(LiveSwitchData::new, "GetLiveSwitchData");
	}

	public LiveSwitchData getLiveSwitchData() throws returnException, IOException, JSONException {
		return getLiveSwitch();
	}

	// ---- video content and lists ----

	@Override
	public NewVideoDataV4 getVideoDataV4(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService) throws JSONException {
		// Delegates with kidMode null, which buildUrl leaves out of the request.
		return getVideoDataV4WithExtras(contentId, isTrailer, uId, deviceId, devType, supportMultiSeason, dmsId, is4K, ssoSession, extPayment,
				supportDolbyVision, supportDolbyAtmos, luxuryService, valueService, null);
	}

	/** FindMyVideoContent6, the device id before the session as its callers pass them; kidMode narrows it to the kid catalogue when given. */
	@Override
	public NewVideoDataV4 getVideoDataV4WithExtras(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService, String kidMode) throws JSONException {
		// Passes newMember as null, so only getVideoContent ever sends it.
		return videoContent(contentId, isTrailer, uId, deviceId, devType, supportMultiSeason, dmsId, is4K, ssoSession, extPayment, null,
				supportDolbyVision, supportDolbyAtmos, luxuryService, valueService, kidMode);
	}

	/**
	 * The two findMyVideoContent6 overloads differ only by kidMode, and each routes to the
	 * override of the same arity.
	 */
	public NewVideoDataV4 findMyVideoContent6(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getVideoDataV4(contentId, isTrailer, uId, deviceId, devType, supportMultiSeason, dmsId, is4K, ssoSession, extPayment,
				supportDolbyVision, supportDolbyAtmos, luxuryService, valueService);
	}

	public NewVideoDataV4 findMyVideoContent6(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService, String kidMode) throws returnException, IOException, JSONException {
		return getVideoDataV4WithExtras(contentId, isTrailer, uId, deviceId, devType, supportMultiSeason, dmsId, is4K, ssoSession, extPayment,
				supportDolbyVision, supportDolbyAtmos, luxuryService, valueService, kidMode);
	}

	/**
	 * getMyVideoContent6, getNewVideoDataV4 and queryVideoContent are further aliases of
	 * getVideoDataV4 with identical arguments.
	 */
	public NewVideoDataV4 getMyVideoContent6(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getVideoDataV4(contentId, isTrailer, uId, deviceId, devType, supportMultiSeason, dmsId, is4K, ssoSession, extPayment,
				supportDolbyVision, supportDolbyAtmos, luxuryService, valueService);
	}

	public NewVideoDataV4 getNewVideoDataV4(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getVideoDataV4(contentId, isTrailer, uId, deviceId, devType, supportMultiSeason, dmsId, is4K, ssoSession, extPayment,
				supportDolbyVision, supportDolbyAtmos, luxuryService, valueService);
	}

	public NewVideoDataV4 queryVideoContent(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getVideoDataV4(contentId, isTrailer, uId, deviceId, devType, supportMultiSeason, dmsId, is4K, ssoSession, extPayment,
				supportDolbyVision, supportDolbyAtmos, luxuryService, valueService);
	}

	/** FindMyVideoContent6 as the detail page asks it: whether the member signed in today (newMember) follows the pay type. */
	public NewVideoDataV4 getVideoContent(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String newMember, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService) throws returnException, IOException, JSONException {
		// Passes newMember through and kidMode as null; otherwise the request is the same as
		// getVideoDataV4's.
		return videoContent(contentId, isTrailer, uId, deviceId, devType, supportMultiSeason, dmsId, is4K, ssoSession, extPayment, newMember,
				supportDolbyVision, supportDolbyAtmos, luxuryService, valueService, null);
	}

	private NewVideoDataV4 videoContent(String contentId, String isTrailer, String uId, String deviceId, String devType, String supportMultiSeason,
			String dmsId, String is4K, String ssoSession, String extPayment, String newMember, String supportDolbyVision, String supportDolbyAtmos,
			String luxuryService, String valueService, String kidMode) throws JSONException {
		// The URL follows the gateway's parameter order rather than the method's: ssoSession comes
		// before devType, and deviceId comes after is4K.
		NewVideoDataV4 data = json(NewVideoDataV4::fromJson, "FindMyVideoContent6", "contentId", contentId, "isTrailer", isTrailer, "uId", uId,
				"ssoSession", ssoSession, "devType", devType, "supportMultiSeason", supportMultiSeason, "dmsId", dmsId, "is4K", is4K,
				"deviceId", deviceId, "extPayment", extPayment, "newMember", newMember, "supportDolbyVision", supportDolbyVision,
				"supportDolbyAtmos", supportDolbyAtmos, "luxuryService", luxuryService, "valueService", valueService, "kidMode", kidMode);
		// The parsed result goes through Utility.handleVideoPlayRight before any caller sees it.
		// This call is made even when json returned null for a missing data object.
		Utility.handleVideoPlayRight(data);
		return data;
	}

	@Override
	public VideoContentBrief getVideoContentBrief(String contentId, String groupId, String typeCode, String uId) throws JSONException {
		// whole hands VideoContentBrief the full response, status included.
		return whole(VideoContentBrief.Companion::fromJson, "FindMyVideoContentBrief", "contentId", contentId, "groupId", groupId, "typeCode", typeCode, "uId", uId);
	}

	public VideoContentBrief findMyVideoContentBrief(String contentId, String groupId, String typeCode, String uId) throws returnException, IOException, JSONException {
		return getVideoContentBrief(contentId, groupId, typeCode, uId);
	}

	@Override
	public MultiSeasonVideoData getMultiSeasonVideos(String contentId, String uId, String ssoSession) throws JSONException {
		// A constructor reference; the class builds itself from the data object, and no data gives
		// null.
		return json(MultiSeasonVideoData::new, "FindMultiSeasonVideo", "contentId", contentId, "uId", uId, "ssoSession", ssoSession);
	}

	public MultiSeasonVideoData findMultiSeasonVideo(String contentId, String uId, String ssoSession) throws returnException, IOException, JSONException {
		return getMultiSeasonVideos(contentId, uId, ssoSession);
	}

	@Override
	public SeriesType2Info getSeriesTypeInfo(String contentId, String ssoSession, String devType, String luxuryService, String dmsId, String ip) throws JSONException {
		// ip is sent as an ordinary query value; null leaves it out.
		return json(SeriesType2Info::fromJson, "FindSeriesType2Content", "contentId", contentId, "ssoSession", ssoSession, "devType", devType,
				"luxuryService", luxuryService, "dmsId", dmsId, "ip", ip);
	}

	public SeriesType2Info findSeriesType2Content(String contentId, String ssoSession, String devType, String luxuryService, String dmsId, String ip) throws returnException, IOException, JSONException {
		return getSeriesTypeInfo(contentId, ssoSession, devType, luxuryService, dmsId, ip);
	}

	@Override
	public BundleVideoListData getBundleVideos(String seriesId, String uId, String devType, String uxCategoryId, String ssoSession, String filterFree,
			String isFirst, String luxuryService, String valueService) throws JSONException {
		// Three public names below, findBundleVideoList4, findBundleVideoList and
		// getBundleVideoListData, call this override with identical arguments.
		return json(BundleVideoListData::parseJson, "FindBundleVideoList4", "seriesId", seriesId, "uId", uId, "devType", devType, "uxCategoryId", uxCategoryId,
				"ssoSession", ssoSession, "filterFree", filterFree, "isFirst", isFirst, "luxuryService", luxuryService, "valueService", valueService);
	}

	public BundleVideoListData findBundleVideoList4(String seriesId, String uId, String devType, String uxCategoryId, String ssoSession, String filterFree,
			String isFirst, String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getBundleVideos(seriesId, uId, devType, uxCategoryId, ssoSession, filterFree, isFirst, luxuryService, valueService);
	}

	public BundleVideoListData findBundleVideoList(String seriesId, String uId, String devType, String uxCategoryId, String ssoSession, String filterFree,
			String isFirst, String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getBundleVideos(seriesId, uId, devType, uxCategoryId, ssoSession, filterFree, isFirst, luxuryService, valueService);
	}

	public BundleVideoListData getBundleVideoListData(String seriesId, String uId, String devType, String uxCategoryId, String ssoSession, String filterFree,
			String isFirst, String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getBundleVideos(seriesId, uId, devType, uxCategoryId, ssoSession, filterFree, isFirst, luxuryService, valueService);
	}

	@Override
	public VideoHashtagData getVideoHashtags(String devType, String contentId, boolean isSeries, int count, String uId) throws JSONException {
		// isSeries goes out as Y or N, and count goes out as its decimal text under the name
		// maxRecord.
		return json(VideoHashtagData::new, "FindVideoHashtag", "devType", devType, "contentId", contentId, "isSeries", isSeries, "maxRecord", count, "uId", uId);
	}

	@Override
	public supportedDeviceList getSupportedDevices(String contentId, String isSeries) throws JSONException {
		// isSeries is a String here, so it is sent unchanged rather than converted.
		return json(supportedDeviceList::fromJson, "FindSupportedDeviceList", "contentId", contentId, "isSeries", isSeries);
	}

	@Override
	public ArticleList getArticles(String contentId, String isSeries) throws JSONException {
		// A constructor reference builds ArticleList from the data object.
		return json(ArticleList::new, "FindVideoArticles", "contentId", contentId, "isSeries", isSeries);
	}

	public ArticleList findVideoArticles(String contentId, String isSeries) throws returnException, IOException, JSONException {
		return getArticles(contentId, isSeries);
	}

	@Override
	public CharacterData getCharacterData(String devType, String characterGroup, String characterType, String characterSubType) throws JSONException {
		// getUxCharacter and FindUxCharacter below delegate here unchanged.
		return json(CharacterData::new, "FindUxCharacter", "devType", devType, "characterGroup", characterGroup, "characterType", characterType, "characterSubType", characterSubType);
	}

	public CharacterData getUxCharacter(String devType, String characterGroup, String characterType, String characterSubType) throws returnException, IOException, JSONException {
		return getCharacterData(devType, characterGroup, characterType, characterSubType);
	}

	public CharacterData FindUxCharacter(String devType, String characterGroup, String characterType, String characterSubType) throws returnException, IOException, JSONException {
		return getCharacterData(devType, characterGroup, characterType, characterSubType);
	}

	@Override
	public newHomeData getHomeData(String contentId) throws JSONException {
		// FindNewHomeData takes only contentId.
		return json(newHomeData::fromJson, "FindNewHomeData", "contentId", contentId);
	}

	public newHomeData getNewHomeData(String contentId) throws returnException, IOException, JSONException {
		return getHomeData(contentId);
	}

	@Override
	public keywordList getKeywords() {
		// An XML call with no parameters beyond chl and chk.
		return xml(keywordList::fromNode, "FindKeywordList");
	}

	public keywordList getKeywordList() throws returnException, IOException, JSONException {
		return getKeywords();
	}

	@Override
	public menuData getMenu(String menuId, String count, String devType) {
		// count goes out under the name maxRecord.
		return xml(menuData::fromNode, "FindMenuData", "menuId", menuId, "maxRecord", count, "devType", devType);
	}

	public menuData getMenuData(String menuId, String count, String devType) throws returnException, IOException, JSONException {
		return getMenu(menuId, count, devType);
	}

	@Override
	public menuGroupData getMenuGroup(String menuId, String count, String devType, String keyword, String appDevType, String dmsId, boolean withAdult) {
		// withAdult is sent as Y or N, and keyword is URL-encoded like every other value.
		return xml(menuGroupData::fromNode, "FindMenuGroupData", "menuId", menuId, "maxRecord", count, "devType", devType, "keyword", keyword,
				"appDevType", appDevType, "dmsId", dmsId, "withAdult", withAdult);
	}

	public menuGroupData getMenuGroupData(String menuId, String count, String devType, String keyword, String appDevType, String dmsId, boolean withAdult) throws returnException, IOException, JSONException {
		return getMenuGroup(menuId, count, devType, keyword, appDevType, dmsId, withAdult);
	}

	/** FindMyVideoListByMenu: a menu's videos (and the member's own lists: play record, to-view, favourites). */
	@Override
	public videoList getVideoListPaged(String menuType, String menuId, String startIndex, String maxRecord, String uId, String orderBy, String filterRestrict,
			String devType, String uxCategoryId, String luxuryService, String dmsId, String ssoSession, boolean withAdult) {
		// xml copies the status totalCount into the returned videoList, which gives list screens
		// the full count beside the page they asked for.
		return xml(videoList::fromNode, "FindMyVideoListByMenu", "menuType", menuType, "menuId", menuId, "startIndex", startIndex, "maxRecord", maxRecord,
				"uId", uId, "orderBy", orderBy, "filterRestrict", filterRestrict, "devType", devType, "uxCategoryId", uxCategoryId,
				"luxuryService", luxuryService, "dmsId", dmsId, "ssoSession", ssoSession, "withAdult", withAdult);
	}

	public videoList findMyVideoListByMenuForPersonal(String menuType, String menuId, String startIndex, String maxRecord, String uId, String orderBy, String filterRestrict,
			String devType, String uxCategoryId, String luxuryService, String dmsId, String ssoSession, boolean withAdult) throws returnException, IOException, JSONException {
		// findMyVideoListByMenuForPersonal and queryVideoListByMenu are aliases with the same
		// arguments.
		return getVideoListPaged(menuType, menuId, startIndex, maxRecord, uId, orderBy, filterRestrict, devType, uxCategoryId, luxuryService, dmsId, ssoSession, withAdult);
	}

	public videoList queryVideoListByMenu(String menuType, String menuId, String startIndex, String maxRecord, String uId, String orderBy, String filterRestrict,
			String devType, String uxCategoryId, String luxuryService, String dmsId, String ssoSession, boolean withAdult) throws returnException, IOException, JSONException {
		return getVideoListPaged(menuType, menuId, startIndex, maxRecord, uId, orderBy, filterRestrict, devType, uxCategoryId, luxuryService, dmsId, ssoSession, withAdult);
	}

	/** The member's own lists of a UX panel (types 11, 12, 15, 16). */
	public videoList getUxMyVideoList(String menuType, String menuId, String startIndex, String maxRecord, String userType, String orderBy, String filterRestrict,
			String devType, String uxCategoryId, String luxuryService, String dmsId, String drInfo, boolean withAdult) throws returnException, IOException, JSONException {
		// Makes the same gateway call as getVideoListPaged, but with userType and drInfo in place
		// of uId and ssoSession.
		return xml(videoList::fromNode, "FindMyVideoListByMenu", "menuType", menuType, "menuId", menuId, "startIndex", startIndex, "maxRecord", maxRecord,
				"userType", userType, "orderBy", orderBy, "filterRestrict", filterRestrict, "devType", devType, "uxCategoryId", uxCategoryId,
				"luxuryService", luxuryService, "dmsId", dmsId, "drInfo", drInfo, "withAdult", withAdult);
	}

	/** FindMyVideoListWithFlagAll: the play record, deleting the given ids first (flag "Y"). */
	@Override
	public videoList getVideoListWithFlagAll(String deviceId, String devType, String uId, String appVersion, String menuType, String menuId, String deleteIds,
			String deleteFlag, String startIndex, String maxRecord, String filterRestrict, boolean withAdult) {
		// withAdult is the only boolean and goes as Y or N; every other value is sent as text.
		return xml(videoList::fromNode, "FindMyVideoListWithFlagAll", "deviceId", deviceId, "devType", devType, "uId", uId, "appVersion", appVersion,
				"menuType", menuType, "menuId", menuId, "deleteIds", deleteIds, "deleteFlag", deleteFlag, "startIndex", startIndex, "maxRecord", maxRecord,
				"filterRestrict", filterRestrict, "withAdult", withAdult);
	}

	/** FindRecommendVideoList: the videos recommended for a UX panel (types 3 and 4). */
	@Override
	public videoList getVideoListFiltered(String menuType, String menuId, String startIndex, String maxRecord, String userType, String devType,
			String uxCategoryId, String luxuryService, String dmsId, String drInfo, boolean withAdult) {
		// Shares FindRecommendVideoList with getVideoListSorted, which sends displayMode, dmsName
		// and signature instead of startIndex, userType and drInfo.
		return xml(videoList::fromNode, "FindRecommendVideoList", "menuType", menuType, "menuId", menuId, "startIndex", startIndex, "maxRecord", maxRecord,
				"userType", userType, "devType", devType, "uxCategoryId", uxCategoryId, "luxuryService", luxuryService, "dmsId", dmsId, "drInfo", drInfo,
				"withAdult", withAdult);
	}

	public videoList getUxRecommendVideoList(String menuType, String menuId, String startIndex, String maxRecord, String userType, String devType,
			String uxCategoryId, String luxuryService, String dmsId, String drInfo, boolean withAdult) throws returnException, IOException, JSONException {
		return getVideoListFiltered(menuType, menuId, startIndex, maxRecord, userType, devType, uxCategoryId, luxuryService, dmsId, drInfo, withAdult);
	}

	/** FindUxVideoList: the videos of a plain UX panel. */
	@Override
	public videoList getVideoListByChannel(String menuType, String menuId, String startIndex, String maxRecord, String devType, String uxCategoryId,
			String luxuryService, String dmsId, boolean withAdult, String userType, String drInfo) {
		// withAdult goes out as Y or N, before userType and drInfo.
		return xml(videoList::fromNode, "FindUxVideoList", "menuType", menuType, "menuId", menuId, "startIndex", startIndex, "maxRecord", maxRecord,
				"devType", devType, "uxCategoryId", uxCategoryId, "luxuryService", luxuryService, "dmsId", dmsId, "withAdult", withAdult,
				"userType", userType, "drInfo", drInfo);
	}

	public videoList getUxVideoList(String menuType, String menuId, String startIndex, String maxRecord, String devType, String uxCategoryId,
			String luxuryService, String dmsId, boolean withAdult, String userType, String drInfo) throws returnException, IOException, JSONException {
		return getVideoListByChannel(menuType, menuId, startIndex, maxRecord, devType, uxCategoryId, luxuryService, dmsId, withAdult, userType, drInfo);
	}

	/** FindMyVideoListByMenu for a menu of the rank list, which passes its own member. */
	public videoList getMenuVideoList(String menuType, String menuId, String startIndex, String maxRecord, String devType, String orderBy,
			String luxuryService, String dmsId, boolean withAdult, String uId, String ssoSession) throws returnException, IOException, JSONException {
		// filterRestrict and uxCategoryId are passed as empty text, not null, so both parameters
		// appear in the URL with no value.
		return getVideoListPaged(menuType, menuId, startIndex, maxRecord, uId, orderBy, "", devType, "", luxuryService, dmsId, ssoSession, withAdult);
	}

	/** FindRecommendVideoList for a menu of the old content pages. */
	@Override
	public videoList getVideoListSorted(String menuType, String menuId, String displayMode, String maxRecord, String dmsName, String devType,
			String keyword, String appDevType, String dmsId, String signature, boolean withAdult) {
		return xml(videoList::fromNode, "FindRecommendVideoList", "menuType", menuType, "menuId", menuId, "displayMode", displayMode,
				"maxRecord", maxRecord, "dmsName", dmsName, "devType", devType, "keyword", keyword, "appDevType", appDevType, "dmsId", dmsId,
				"signature", signature, "withAdult", withAdult);
	}

	public videoList getRecommendVideoList(String menuType, String menuId, String displayMode, String maxRecord, String dmsName, String devType,
			String keyword, String appDevType, String dmsId, String signature, boolean withAdult) throws returnException, IOException, JSONException {
		return getVideoListSorted(menuType, menuId, displayMode, maxRecord, dmsName, devType, keyword, appDevType, dmsId, signature, withAdult);
	}

	/** FindMyVideoList: a menu's videos for the old content pages. */
	public videoList getVideoList(String menuType, String menuId, String displayMode, String maxRecord, String devType, String keyword,
			String appDevType, String dmsId, boolean withAdult, String dmsName, String signature) throws returnException, IOException, JSONException {
		// Overloads getVideoList by argument count. This one is not an override, and it calls
		// FindMyVideoList rather than FindSubTypeVideoList.
		return xml(videoList::fromNode, "FindMyVideoList", "menuType", menuType, "menuId", menuId, "displayMode", displayMode, "maxRecord", maxRecord,
				"devType", devType, "keyword", keyword, "appDevType", appDevType, "dmsId", dmsId, "withAdult", withAdult, "dmsName", dmsName,
				"signature", signature);
	}

	/** FindSubTypeVideoList: a menu's videos of one sub-type. */
	@Override
	public videoList getVideoList(String menuId, String groupId, String subType, String orderBy, String startIndex, String devType, String filter,
			String checkDrm, String dmsId, boolean withAdult) {
		// startIndex is sent, but no maxRecord parameter.
		return xml(videoList::fromNode, "FindSubTypeVideoList", "menuId", menuId, "groupId", groupId, "subType", subType, "orderBy", orderBy,
				"startIndex", startIndex, "devType", devType, "filter", filter, "checkDrm", checkDrm, "dmsId", dmsId, "withAdult", withAdult);
	}

	public videoList getSubTypeVideoList(String menuId, String groupId, String subType, String orderBy, String startIndex, String devType, String filter,
			String checkDrm, String dmsId, boolean withAdult) throws returnException, IOException, JSONException {
		return getVideoList(menuId, groupId, subType, orderBy, startIndex, devType, filter, checkDrm, dmsId, withAdult);
	}

	/** FindFreeVideoList: the free videos of a menu. */
	@Override
	public videoList getVideoListWithFlag(String menuId, String displayMode, String maxRecord, String category, String devType, String keyword,
			String appDevType, String dmsId, String signature, boolean withAdult) {
		// category and signature are passed as given, and withAdult as Y or N.
		return xml(videoList::fromNode, "FindFreeVideoList", "menuId", menuId, "displayMode", displayMode, "maxRecord", maxRecord, "category", category,
				"devType", devType, "keyword", keyword, "appDevType", appDevType, "dmsId", dmsId, "signature", signature, "withAdult", withAdult);
	}

	public videoList getFreeVideoList(String menuId, String displayMode, String maxRecord, String category, String devType, String keyword,
			String appDevType, String dmsId, String signature, boolean withAdult) throws returnException, IOException, JSONException {
		return getVideoListWithFlag(menuId, displayMode, maxRecord, category, devType, keyword, appDevType, dmsId, signature, withAdult);
	}

	@Override
	public videoList getFilteredVideoList(FilterParams params, String devType, String luxuryService, String dmsId, boolean withAdult) throws returnException, IOException {
		// Sends all eight filters. FilterParams starts each one as empty text, so an unset filter
		// still appears with no value, while a filter set to null is left out.
		return xml(videoList::fromNode, "FindFilterCategoryVideoList", "filterA", params.filterA, "filterB", params.filterB, "filterC", params.filterC,
				"filterD", params.filterD, "filterE", params.filterE, "filterF", params.filterF, "filterG", params.filterG, "filterH", params.filterH,
				"devType", devType, "luxuryService", luxuryService, "dmsId", dmsId, "withAdult", withAdult);
	}

	public videoList findFilterCategoryVideoList(FilterParams params, String devType, String luxuryService, String dmsId, boolean withAdult) throws returnException, IOException, JSONException {
		return getFilteredVideoList(params, devType, luxuryService, dmsId, withAdult);
	}

	/** FindVideoForHotKeyword: the videos the search page shows before a keyword is typed. */
	@Override
	public videoList getVideoListByName(String devType, String dmsId, String luxuryService, String payType, String withAdult) {
		// withAdult is a String here, so it is sent as given without the Y/N conversion.
		return xml(videoList::fromNode, "FindVideoForHotKeyword", "devType", devType, "dmsId", dmsId, "luxuryService", luxuryService, "payType", payType, "withAdult", withAdult);
	}

	public videoList FindVideoForHotKeyword(String devType, String dmsId, String luxuryService, String payType, String withAdult) throws returnException, IOException, JSONException {
		return getVideoListByName(devType, dmsId, luxuryService, payType, withAdult);
	}

	/** FindVideoRecommendations: the videos recommended beside one video. */
	@Override
	public videoList getVideoListSimple(String contentId, String subId) {
		// A two-parameter XML call; xml copies the status total into the list.
		return xml(videoList::fromNode, "FindVideoRecommendations", "contentId", contentId, "subId", subId);
	}

	public videoList getVideoRecommendations(String contentId, String subId) throws returnException, IOException, JSONException {
		return getVideoListSimple(contentId, subId);
	}

	/** FindMyVideoRecommendList4: the videos recommended on a meta page. */
	@Override
	public videoList getVideoListByCategory(String contentId, String isSeries, String uId, String devType, String luxuryService, String dmsId,
			String ssoSession, boolean withAdult) {
		// isSeries is a String and is sent unchanged, while withAdult is converted to Y or N.
		return xml(videoList::fromNode, "FindMyVideoRecommendList4", "contentId", contentId, "isSeries", isSeries, "uId", uId, "devType", devType,
				"luxuryService", luxuryService, "dmsId", dmsId, "ssoSession", ssoSession, "withAdult", withAdult);
	}

	public videoList findMyVideoRecommendList4(String contentId, String isSeries, String uId, String devType, String luxuryService, String dmsId,
			String ssoSession, boolean withAdult) throws returnException, IOException, JSONException {
		return getVideoListByCategory(contentId, isSeries, uId, devType, luxuryService, dmsId, ssoSession, withAdult);
	}

	/** FindMyVideoListByKeyWord: a search, with its count in the status. */
	public videoList getSearchResult(String keyword, String orderBy, String startIndex, String maxRecord, String devType, String searchField,
			String filter, String withSeries, String luxuryService, String dmsId, boolean withAdult) throws returnException, IOException, JSONException {
		// Not an override; returns a videoList with the status total copied in by xml.
		return xml(videoList::fromNode, "FindMyVideoListByKeyWord", "keyword", keyword, "orderBy", orderBy, "startIndex", startIndex, "maxRecord", maxRecord,
				"devType", devType, "searchField", searchField, "filter", filter, "withSeries", withSeries, "luxuryService", luxuryService,
				"dmsId", dmsId, "withAdult", withAdult);
	}

	@Override
	public searchVideoList searchVideos(String keyword, String orderBy, String startIndex, String maxRecord, String devType, String searchField,
			String filter, String withSeries, String luxuryService, String dmsId, String uId, String ssoSession, String withAdult) {
		// searchVideoList is neither a videoList nor a msgContentList, so xml copies no totalCount
		// into it.
		return xml(searchVideoList::parse, "FindMyVideoListByKeyWordV2", "keyword", keyword, "orderBy", orderBy, "startIndex", startIndex, "maxRecord", maxRecord,
				"devType", devType, "searchField", searchField, "filter", filter, "withSeries", withSeries, "luxuryService", luxuryService,
				"dmsId", dmsId, "uId", uId, "ssoSession", ssoSession, "withAdult", withAdult);
	}

	/** The search page's recommended videos and channels for a keyword. */
	public searchVideoList FindMyVideoListByKeyWordV2(String devType, String keyword) throws returnException, IOException, JSONException {
		// Sends only devType and keyword; every other parameter of FindMyVideoListByKeyWordV2 is
		// omitted.
		return xml(searchVideoList::parse, "FindMyVideoListByKeyWordV2", "devType", devType, "keyword", keyword);
	}

	/** The search pages' runnable: the keyword, the search category, the start index of the page. */
	public searchVideoList searchVideoList(String keyword, String category, String startIndex, String maxRecord, String devType, String filter,
			String searchField, String withSeries, String appDevType, String dmsId, boolean withAdult) throws returnException, IOException, JSONException {
		// Maps onto searchVideos: orderBy and luxuryService are sent as empty text, and uId and
		// ssoSession as null, so they are omitted. withAdult is turned into "Y" or "N" here
		// because searchVideos takes it as a String.
		return searchVideos(keyword, "", startIndex, maxRecord, devType, searchField, filter, withSeries, "", dmsId, null, null, withAdult ? "Y" : "N");
	}

	@Override
	public HashtagVideoListData getHashtagVideos(String tagName, String mainCategoryId, String orderBy, int startIndex, int maxRecord, String view,
			String uId, boolean withAdult) throws UnsupportedEncodingException, JSONException {
		// orderBy goes out under the name orderById. The int startIndex and maxRecord become their
		// decimal text.
		JSONObject jsonObj = fetchJson("FilterHashtagVideoList", "tagName", tagName, "mainCategoryId", mainCategoryId, "orderById", orderBy,
				"startIndex", startIndex, "maxRecord", maxRecord, "view", view, "uId", uId, "withAdult", withAdult);
		// Parses the status a second time, after fetchJson has checked it, to take the total and
		// record counts.
		returnStatus status = returnStatus.parseJson(jsonObj.getJSONObject("status"));
		// A missing data object becomes an empty JSONObject, so HashtagVideoListData always
		// receives an object.
		return new HashtagVideoListData(status.getTotalCount(), status.getRecordCount(),
				jsonObj.isNull("data") ? new JSONObject() : jsonObj.getJSONObject("data"));
	}

	public HashtagVideoListData getHashtagVideoList(String tagName, String mainCategoryId, String orderBy, int startIndex, int maxRecord, String view,
			String uId, boolean withAdult) throws returnException, IOException, JSONException {
		return getHashtagVideos(tagName, mainCategoryId, orderBy, startIndex, maxRecord, view, uId, withAdult);
	}

	@Override
	public seriesList getSeriesList(String contentId, String subId) {
		// The older series call, keyed only by content and sub id.
		return xml(seriesList::fromNode, "FindMyVideoSeriesList", "contentId", contentId, "subId", subId);
	}

	@Override
	public seriesList getSeriesListByGroup(String contentId, String isTrailer, String ssoSession, String devType, String deviceId, String appVersion) {
		// Adds the trailer flag, session, device and app version to the older call's content id.
		return xml(seriesList::fromNode, "FindMyVideoSeriesList2", "contentId", contentId, "isTrailer", isTrailer, "ssoSession", ssoSession,
				"devType", devType, "deviceId", deviceId, "appVersion", appVersion);
	}

	public seriesList findMyVideoSeriesList2(String contentId, String isTrailer, String ssoSession, String devType, String deviceId, String appVersion) throws returnException, IOException, JSONException {
		return getSeriesListByGroup(contentId, isTrailer, ssoSession, devType, deviceId, appVersion);
	}

	/** FindNextVideo: the videos before and after the one whose source its caller passes. */
	@Override
	public nextVideoData getNextVideo(String uId, String sourceId, String dmsId) {
		// An XML call whose data element goes to nextVideoData.fromXml.
		return xml(nextVideoData::fromXml, "FindNextVideo", "uId", uId, "sourceId", sourceId, "dmsId", dmsId);
	}

	@Override
	public RankMenuData getRankMenu(String devType, int maxRecord, String dmsId, String userAgent, String uId, boolean withAdult) throws JSONException {
		// maxRecord is an int and withAdult a boolean; buildUrl converts both.
		return json(RankMenuData::new, "FindMyVideoRankMenu", "devType", devType, "maxRecord", maxRecord, "dmsId", dmsId, "userAgent", userAgent,
				"uId", uId, "withAdult", withAdult);
	}

	public RankMenuData getRankMenuData(String devType, int maxRecord, String dmsId, String userAgent, String uId, boolean withAdult) throws returnException, IOException, JSONException {
		return getRankMenu(devType, maxRecord, dmsId, userAgent, uId, withAdult);
	}

	@Override
	public MyVideoListCountData getMyVideoCounts(String uId, String ssoSession, boolean withAdult) throws JSONException {
		// withAdult goes as Y or N.
		return json(MyVideoListCountData::new, "QueryMyVideoListCount", "uId", uId, "ssoSession", ssoSession, "withAdult", withAdult);
	}

	public MyVideoListCountData queryMyVideoListCount(String uId, String ssoSession, boolean withAdult) throws returnException, IOException, JSONException {
		return getMyVideoCounts(uId, ssoSession, withAdult);
	}

	@Override
	public rentalVideos getRentalVideos(String uId, String ssoSession, String devType) {
		// The parsed list goes through Utility.handleRentalVideos before it is returned, also when
		// xml returned null.
		rentalVideos videos = xml(rentalVideos::parse, "FindRentalVideoList2", "uId", uId, "ssoSession", ssoSession, "devType", devType);
		Utility.handleRentalVideos(videos);
		return videos;
	}

	public rentalVideos getRentalVideoList(String uId, String ssoSession, String devType) throws returnException, IOException, JSONException {
		return getRentalVideos(uId, ssoSession, devType);
	}

	/** UpdateToViewList: adds or removes (actionType) a video of the to-view list. */
	public returnStatus updateToViewList(String contentId, String uId, String actionType, String isSeries, String ssoSession) throws returnException, IOException, JSONException {
		// Status only: a refused update throws returnException instead of returning a failing
		// status.
		return jsonStatus("UpdateToViewList", "contentId", contentId, "uId", uId, "actionType", actionType, "isSeries", isSeries, "ssoSession", ssoSession);
	}

	/** DelMyVideoEM: removes the member's e-mail from the account. */
	@Override
	public returnStatus updateRecord(String uId, String ssoSession) throws JSONException {
		// Only a status with code "0" is ever returned.
		return jsonStatus("DelMyVideoEM", "uId", uId, "ssoSession", ssoSession);
	}

	public returnStatus delMyVideoEM(String uId, String ssoSession) throws returnException, IOException, JSONException {
		return updateRecord(uId, ssoSession);
	}

	// ---- playback: video URLs, play right, channels, ads, messages ----

	/** FindVideoUrl: the sources of a video for this device. */
	@Override
	public videoSource getVideoSource(String uId, String ssoSession, String deviceId, String sourceId, String dmsId, String appProduct, String osType,
			String appVersion, String subUid, String playRightType, String isMobile, String sourceType) throws returnException {
		// Delegates with streamType null, which leaves it out of the request.
		return getVideoSourceWithExtras(uId, ssoSession, deviceId, sourceId, dmsId, appProduct, osType, appVersion, subUid, playRightType, isMobile, sourceType, null);
	}

	/**
	 * FindVideoUrl with the stream type (for example "Dash" for a download). appProduct is the
	 * app's form (Tablet/Handset; the meta pages ask as "Tablet"), as FindMyVideoProperties2 takes
	 * it; playRightType the right the video is played under (SVOD, FREE, ...), as the meta pages
	 * and downloads pass it.
	 */
	@Override
	public videoSource getVideoSourceWithExtras(String uId, String ssoSession, String deviceId, String sourceId, String dmsId, String appProduct, String osType,
			String appVersion, String subUid, String playRightType, String isMobile, String sourceType, String streamType) {
		// videoSource.parseVideoSource parses the data element, the same parser that
		// newVideoData.fromXml applies to each source element.
		return xml(videoSource::parseVideoSource, "FindVideoUrl", "uId", uId, "ssoSession", ssoSession, "deviceId", deviceId, "sourceId", sourceId,
				"dmsId", dmsId, "appProduct", appProduct, "osType", osType, "appVersion", appVersion, "subUid", subUid, "playRightType", playRightType,
				"isMobile", isMobile, "sourceType", sourceType, "streamType", streamType);
	}

	/**
	 * Overloads getVideoSource with streamType. The twelve-argument form is the override; this
	 * public form goes straight to getVideoSourceWithExtras.
	 */
	public videoSource getVideoSource(String uId, String ssoSession, String deviceId, String sourceId, String dmsId, String appProduct, String osType,
			String appVersion, String subUid, String playRightType, String isMobile, String sourceType, String streamType) throws returnException, IOException {
		return getVideoSourceWithExtras(uId, ssoSession, deviceId, sourceId, dmsId, appProduct, osType, appVersion, subUid, playRightType, isMobile, sourceType, streamType);
	}

	public videoSource findVideoUrl(String uId, String ssoSession, String deviceId, String sourceId, String dmsId, String appProduct, String osType,
			String appVersion, String subUid, String playRightType, String isMobile, String sourceType) throws returnException, IOException, JSONException {
		return getVideoSource(uId, ssoSession, deviceId, sourceId, dmsId, appProduct, osType, appVersion, subUid, playRightType, isMobile, sourceType);
	}

	/** FindLiveVideoUrl: the source of a live channel. */
	@Override
	public videoSource getVideoSourceAlt(String uId, String ssoSession, String deviceId, String channelId, String dmsId, String devType, String osType,
			String osVersion, String appVersion, String sourceType, String isMobile, String tokenKey) {
		// channelId takes the place of sourceId and tokenKey is added; otherwise the request is
		// built like FindVideoUrl.
		return xml(videoSource::parseVideoSource, "FindLiveVideoUrl", "uId", uId, "ssoSession", ssoSession, "deviceId", deviceId, "channelId", channelId,
				"dmsId", dmsId, "devType", devType, "osType", osType, "osVersion", osVersion, "appVersion", appVersion, "sourceType", sourceType,
				"isMobile", isMobile, "tokenKey", tokenKey);
	}

	public videoSource getLiveVideoSource(String uId, String ssoSession, String deviceId, String channelId, String dmsId, String devType, String osType,
			String osVersion, String appVersion, String sourceType, String isMobile, String tokenKey) throws returnException, IOException, JSONException {
		return getVideoSourceAlt(uId, ssoSession, deviceId, channelId, dmsId, devType, osType, osVersion, appVersion, sourceType, isMobile, tokenKey);
	}

	@Override
	public VideoPlayRightInfo getVideoPlayRight(String contentId, String isTrailer, String deviceId, String uId, String ssoSession, String ownerId) throws JSONException {
		// ownerId is sent beside the member's own uId, and null leaves it out.
		return json(VideoPlayRightInfo::fromJson, "GetVideoPlayRight", "contentId", contentId, "isTrailer", isTrailer, "deviceId", deviceId,
				"uId", uId, "ssoSession", ssoSession, "ownerId", ownerId);
	}

	@Override
	public ChromeCastSupport getChromeCastSupport(String contentId, String subId) {
		// ChromeCastSupport.fromXml parses the data element.
		return xml(ChromeCastSupport::fromXml, "GetChromeCastSupport", "contentId", contentId, "subId", subId);
	}

	@Override
	public ChannelV2 getChannel(String channelId, String devType, String withPlayCategory, String dmsId, String uId, String ssoSession,
			String luxuryService, String valueService) throws JSONException {
		// The channel sits in data.channelV2. If that key is missing, getJSONObject throws
		// JSONException, which json rethrows unchecked rather than returning null.
		return json(data -> ChannelV2.fromJson(data.getJSONObject("channelV2")), "FindChannelV2", "channelId", channelId, "devType", devType,
				"withPlayCategory", withPlayCategory, "dmsId", dmsId, "uId", uId, "ssoSession", ssoSession, "luxuryService", luxuryService, "valueService", valueService);
	}

	public ChannelV2 findChannelV2(String channelId, String devType, String withPlayCategory, String dmsId, String uId, String ssoSession,
			String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getChannel(channelId, devType, withPlayCategory, dmsId, uId, ssoSession, luxuryService, valueService);
	}

	@Override
	public ChannelV2List getChannelList(String devType, String withAdult, String dmsId, String deviceType, String appVersion, String luxuryService, String valueService) throws JSONException {
		// withAdult is a String here and goes as given.
		return json(ChannelV2List::fromJson, "FindChannelV2List", "devType", devType, "withAdult", withAdult, "dmsId", dmsId, "deviceType", deviceType,
				"appVersion", appVersion, "luxuryService", luxuryService, "valueService", valueService);
	}

	public ChannelV2List findChannelV2List(String devType, String withAdult, String dmsId, String deviceType, String appVersion, String luxuryService, String valueService) throws returnException, IOException, JSONException {
		return getChannelList(devType, withAdult, dmsId, deviceType, appVersion, luxuryService, valueService);
	}

	/** TraceChannel: records that the member watches a channel. */
	@Override
	public void refreshState(String uId, String ssoSession, String contentId) {
		// The returned status is discarded; a refused trace still throws returnException to the
		// caller.
		jsonStatus("TraceChannel", "uId", uId, "ssoSession", ssoSession, "contentId", contentId);
	}

	public void traceChannel(String uId, String ssoSession, String contentId) throws returnException, IOException, JSONException {
		refreshState(uId, ssoSession, contentId);
	}

	/** LikeChannel: a like for a channel; answers the new like count. */
	@Override
	public String resolveImageUrl(String contentId) {
		// Example: data {"likeCount":"42"} returns "42". Without data or the key, the result is
		// empty text.
		return jsonText("likeCount", "LikeChannel", "contentId", contentId);
	}

	public String likeChannel(String contentId) throws returnException, IOException, JSONException {
		return resolveImageUrl(contentId);
	}

	/** FindOnlineAndLikeCount: the like count of a channel. */
	@Override
	public String lookupText(String contentId) {
		// Reads likeCount the same way as resolveImageUrl, but from FindOnlineAndLikeCount.
		return jsonText("likeCount", "FindOnlineAndLikeCount", "contentId", contentId);
	}

	public String findOnlineAndLikeCount(String contentId) throws returnException, IOException, JSONException {
		return lookupText(contentId);
	}

	/** FindOnlineCount: the number of viewers of each channel, by content id, in answer order. */
	@Override
	public LinkedHashMap buildParamMap(String[] contentIds) throws JSONException {
		// Joins the ids with commas, so {"a","b","c"} becomes "a,b,c". buildUrl then encodes each
		// comma as %2C.
		StringBuilder ids = new StringBuilder();
		for (String id : contentIds) {
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		LinkedHashMap<String, String> counts = new LinkedHashMap<String, String>();
		// Uses fetchJson directly because the result is a map built here, not a domain class.
		JSONObject data = fetchJson("FindOnlineCount", "contentIds", ids.toString()).optJSONObject("data");
		JSONArray list = data == null ? null : data.optJSONArray("onlineCountList");
		// The null check sits in the loop condition, so a missing list gives an empty map.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			// LinkedHashMap keeps the answer's order. A contentId repeated in the answer keeps its
			// first position but takes the later count.
			counts.put(item.optString("contentId"), item.optString("onlineCount"));
		}
		return counts;
	}

	public LinkedHashMap<String, String> getOnlineCount(String[] contentIds) throws returnException, IOException, JSONException {
		// getOnlineCount and getOnlineCounts return the same typed map as buildParamMap.
		return buildParamMap(contentIds);
	}

	public LinkedHashMap<String, String> getOnlineCounts(String[] contentIds) throws returnException, IOException, JSONException {
		return buildParamMap(contentIds);
	}

	@Override
	public programList getPrograms(String channelId) throws JSONException {
		// FindNewsSchedule takes only the channel id.
		return json(programList::fromJson, "FindNewsSchedule", "channelId", channelId);
	}

	public programList findNewsSchedule(String channelId) throws returnException, IOException, JSONException {
		return getPrograms(channelId);
	}

	public programList getNewsProgramList(String channelId) throws returnException, IOException, JSONException {
		return getPrograms(channelId);
	}

	@Override
	public twmADs getAds(String categoryId, String count, String devType) throws UnsupportedEncodingException {
		// count is sent as maxRecord, with no start index, unlike getAdsByPosition.
		return xml(twmADs::fromNode, "Find4GADs", "categoryId", categoryId, "maxRecord", count, "devType", devType);
	}

	public twmADs find4GADs(String categoryId, String count, String devType) throws returnException, IOException, JSONException {
		return getAds(categoryId, count, devType);
	}

	@Override
	public twmADs getAdsByPosition(String categoryId, String count, String index, String devType) throws UnsupportedEncodingException {
		// index goes out as startIndex, so callers can page through the ads.
		return xml(twmADs::fromNode, "FindADs", "categoryId", categoryId, "maxRecord", count, "startIndex", index, "devType", devType);
	}

	public twmADs findADs(String categoryId, String count, String index, String devType) throws returnException, IOException, JSONException {
		return getAdsByPosition(categoryId, count, index, devType);
	}

	/** ReportAdPlayed: an ad (its VAST sequence id) was played at the given position. */
	@Override
	public returnStatus verifyStatus(String vastSeqId, String position) throws JSONException {
		// Status only; a refused report throws returnException.
		return jsonStatus("ReportAdPlayed", "vastSeqId", vastSeqId, "position", position);
	}

	public returnStatus reportAdPlayed(String vastSeqId, String position) throws returnException, IOException, JSONException {
		return verifyStatus(vastSeqId, position);
	}

	@Override
	public msgTypeList getMessageTypes() {
		// No parameters beyond chl and chk.
		return xml(msgTypeList::fromXml, "FindPlayerMessageType");
	}

	public msgTypeList findPlayerMessageType() throws returnException, IOException, JSONException {
		return getMessageTypes();
	}

	/** AddPlayerMessage: a playback problem the member reports. */
	@Override
	public returnStatus updateMemberData(String uId, String ssoSession, String msgTypeId, String contentSourceId, String visitType, String connectType,
			String deviceId, String userAgent, String appVersion, String useAESGCM) throws JSONException {
		// useAESGCM is passed through as given; nothing is encrypted in this method.
		return jsonStatus("AddPlayerMessage", "uId", uId, "ssoSession", ssoSession, "msgTypeId", msgTypeId, "contentSourceId", contentSourceId,
				"visitType", visitType, "connectType", connectType, "deviceId", deviceId, "userAgent", userAgent, "appVersion", appVersion, "useAESGCM", useAESGCM);
	}

	public returnStatus addPlayerMessage(String uId, String ssoSession, String msgTypeId, String contentSourceId, String visitType, String connectType,
			String deviceId, String userAgent, String appVersion, String useAESGCM) throws returnException, IOException, JSONException {
		return updateMemberData(uId, ssoSession, msgTypeId, contentSourceId, visitType, connectType, deviceId, userAgent, appVersion, useAESGCM);
	}

	/**
	 * InsertMessage: a message to customer service (feedback, account deletion), as its two callers
	 * pass it: the category, the device's form and the source, then the device (dmsId, user agent,
	 * model), the message text and its parts, which the feedback page has URL-encoded already.
	 */
	@Override
	public returnStatus postStatusUpdate(String categoryId, String devType, int msgType, String dmsId, String userAgent, String deviceModel, String content,
			String body, String reply, String attachment, String manufacturer, String osVersion, String useAESGCM) throws UnsupportedEncodingException {
		// content, body, reply and attachment are wrapped in Encoded, so buildUrl does not encode
		// them a second time. A null one of these four is still sent, as an empty value, while a
		// null plain value is left out. msgType is an int sent as its decimal text.
		return jsonStatus("InsertMessage", "categoryId", categoryId, "devType", devType, "msgType", msgType, "dmsId", dmsId, "userAgent", userAgent,
				"deviceModel", deviceModel, "content", new Encoded(content), "body", new Encoded(body), "reply", new Encoded(reply),
				"attachment", new Encoded(attachment), "manufacturer", manufacturer, "osVersion", osVersion, "useAESGCM", useAESGCM);
	}

	public returnStatus InsertMessage(String categoryId, String devType, int msgType, String dmsId, String userAgent, String deviceModel, String content,
			String body, String reply, String attachment, String manufacturer, String osVersion, String useAESGCM) throws returnException, IOException, JSONException {
		// InsertMessage and insertMsg are aliases with the same argument order.
		return postStatusUpdate(categoryId, devType, msgType, dmsId, userAgent, deviceModel, content, body, reply, attachment, manufacturer, osVersion, useAESGCM);
	}

	public returnStatus insertMsg(String categoryId, String devType, int msgType, String dmsId, String userAgent, String deviceModel, String content,
			String body, String reply, String attachment, String manufacturer, String osVersion, String useAESGCM) throws returnException, IOException, JSONException {
		return postStatusUpdate(categoryId, devType, msgType, dmsId, userAgent, deviceModel, content, body, reply, attachment, manufacturer, osVersion, useAESGCM);
	}

	@Override
	public msgCategoryList getMessageCategories(String uId) {
		// An XML call keyed only by the member id.
		return xml(msgCategoryList::fromXml, "GetMsgCategoryList", "uId", uId);
	}

	public msgCategoryList getMsgCategoryList(String uId) throws returnException, IOException, JSONException {
		return getMessageCategories(uId);
	}

	/**
	 * GetMsgContentList: the member's feedback messages, maxRecord of them from startIndex (1-based), as
	 * the feedback records page asks; the uid is the member's.
	 */
	@Override
	public msgContentList getMessageContents(String startIndex, String maxRecord, String dmsName, String deviceId, String useAESGCM) {
		// Does not take the member from its caller; it reads the uid through VodUtility.getUid
		// with the application context. xml then copies the status total into the msgContentList.
		return xml(msgContentList::fromXml, "GetMsgContentList", "uId", VodUtility.getUid(LibApplication.getContext()), "startIndex", startIndex, "maxRecord", maxRecord, "dmsName", dmsName, "deviceId", deviceId, "useAESGCM", useAESGCM);
	}

	public msgContentList getMsgContentList(String startIndex, String maxRecord, String dmsName, String deviceId, String useAESGCM) throws returnException, IOException, JSONException {
		return getMessageContents(startIndex, maxRecord, dmsName, deviceId, useAESGCM);
	}

	@Override
	public InboxMessageList getInboxMessages(String uId, String ssoSession, String inboxMessageId, String type) {
		// inboxMessageId and type narrow the list; modifyProfile makes the same call with
		// pageIndex and count instead.
		return xml(InboxMessageList::fromNode, "FindInboxMessageList", "uId", uId, "ssoSession", ssoSession, "inboxMessageId", inboxMessageId, "type", type);
	}

	@Override
	public InboxMessage getInboxMessage(String inboxMessageId, String uId, String ssoSession) {
		// InboxMessage.fromNode parses the data element; null values are left out of the URL.
		return xml(InboxMessage::fromNode, "FindInboxMessage", "inboxMessageId", inboxMessageId, "uId", uId, "ssoSession", ssoSession);
	}

	@Override
	public PushData getPushData(String pushId, String densityDpi) throws JSONException {
		// pushId and densityDpi are both Strings, sent as given.
		return json(PushData::fromJson, "FindPushData", "pushId", pushId, "densityDpi", densityDpi);
	}

	@Override
	public LikeCount getLikeCount(String uId, String deviceId, String contentId, String likeValue, String likeType) throws JSONException {
		// whole gives LikeCount the entire response, so it can read the status together with the
		// data.
		return whole(LikeCount.Companion::parse, "UpdateLikeList", "uId", uId, "deviceId", deviceId, "contentId", contentId, "likeValue", likeValue, "likeType", likeType);
	}

	public LikeCount updateLikeList(String uId, String deviceId, String contentId, String likeValue, String likeType) throws returnException, IOException, JSONException {
		return getLikeCount(uId, deviceId, contentId, likeValue, likeType);
	}

	/** UpdateDownloaded: marks a downloaded video as played on this device. */
	@Override
	public void openWithContext(String deviceId, String ssoSession, String contentId, String ip, String status, Context context) {
		// Status-only call whose result is discarded; a refused call throws returnException.
		jsonStatus("UpdateDownloaded", "deviceId", deviceId, "ssoSession", ssoSession, "contentId", contentId, "ip", ip, "status", status);
	}

	public void updateDownloaded(String deviceId, String ssoSession, String contentId, String ip, String status, Context context) throws returnException, IOException, JSONException {
		openWithContext(deviceId, ssoSession, contentId, ip, status, context);
	}

	@Override
	public boolean isAvailable() {
		// True only for "Y" in either case; a missing data object or isShow field gives false.
		return "Y".equalsIgnoreCase(jsonText("isShow", "IsSportShow"));
	}

	public boolean isSportShow() throws returnException, IOException, JSONException {
		return isAvailable();
	}

	@Override
	public Draw getDraw(String uId, String vodType) {
		// Draw.fromNode parses the data element.
		return xml(Draw::fromNode, "FindDrawActivity", "uId", uId, "vodType", vodType);
	}

	public Draw findDrawActivity(String uId, String vodType) throws returnException, IOException, JSONException {
		return getDraw(uId, vodType);
	}

	/** JoinDrawActivity: answers the id of the draw the member joined. */
	@Override
	public String fetchEncodedText(String uId, String vodType) {
		// Returns the drawId text from data, or empty text when it is missing.
		return jsonText("drawId", "JoinDrawActivity", "uId", uId, "vodType", vodType);
	}

	public String joinDrawActivity(String uId, String vodType) throws returnException, IOException, JSONException {
		return fetchEncodedText(uId, vodType);
	}

	@Override
	public ActAnnounceList getAnnouncements(String devType, String startIndex, String maxRecord, String devName) throws UnsupportedEncodingException {
		// ActAnnounceList.parseXml reads the data element; startIndex and maxRecord page the
		// queue.
		return xml(ActAnnounceList::parseXml, "FindActAnnounceQueue", "devType", devType, "startIndex", startIndex, "maxRecord", maxRecord, "devName", devName);
	}

	public ActAnnounceList findActAnnounceQueue(String devType, String startIndex, String maxRecord, String devName) throws returnException, IOException, JSONException {
		return getAnnouncements(devType, startIndex, maxRecord, devName);
	}

	@Override
	public RegisterActivityList getRegisterActivityList(String lang, String countryCode, String devType, String activityId) throws JSONException {
		// Four String values sent in the order shown; null ones are left out.
		return json(RegisterActivityList::fromJson, "FindRegisterActivity", "lang", lang, "countryCode", countryCode, "devType", devType, "activityId", activityId);
	}

	public RegisterActivityList findRegisterActivity(String lang, String countryCode, String devType, String activityId) throws returnException, IOException, JSONException {
		return getRegisterActivityList(lang, countryCode, devType, activityId);
	}

	@Override
	public RegisterActivityEntry getRegisterActivityEntry(String uId, String ssoSession, String appProduct) throws JSONException {
		// appProduct is sent as given, like the member id and session.
		return json(RegisterActivityEntry::fromJson, "FindRegisterActivityEntry", "uId", uId, "ssoSession", ssoSession, "appProduct", appProduct);
	}

	public RegisterActivityEntry findRegisterActivityEntry(String uId, String ssoSession, String appProduct) throws returnException, IOException, JSONException {
		return getRegisterActivityEntry(uId, ssoSession, appProduct);
	}

	@Override
	public RegisterActivityResult registerActivity(String lang, String countryCode, String inputValue) throws JSONException {
		// inputValue is URL-encoded like any other value before it is sent.
		return json(RegisterActivityResult::fromJson, "SignupRegisterActivity", "lang", lang, "countryCode", countryCode, "inputValue", inputValue);
	}

	public RegisterActivityResult signupRegisterActivity(String lang, String countryCode, String inputValue) throws returnException, IOException, JSONException {
		return registerActivity(lang, countryCode, inputValue);
	}

	/** InsertErrorLog: an error the app met, for the gateway's log. */
	@Override
	public void reportError(String action, String desc, String serialNum, String mac, String appVersion) throws JSONException {
		// The status is discarded; only a refused log throws.
		jsonStatus("InsertErrorLog", "action", action, "desc", desc, "serialNum", serialNum, "mac", mac, "appVersion", appVersion);
	}

	/** FindUiWording: one wording of the gateway's UI texts. */
	@Override
	public String getDisplayText(String lang, String wordingId) {
		// Returns the wording text, or empty text when the answer has no data.
		return jsonText("wording", "FindUiWording", "lang", lang, "wordingId", wordingId);
	}

	// ---- members: login, profile, contact data, OTP, bindings ----

	@Override
	public EncryptionInfo getEncryptionInfo(String action) throws JSONException {
		// whole gives EncryptionInfo the full response.
		return whole(EncryptionInfo::fromJson, "GetEncryptionInfo", "action", action);
	}

	@Override
	public CommonLoginData loginCommon(String ssoToken, String md5, String encData) throws JSONException {
		// whole hands CommonLoginData a response whose status has already been checked as "0".
		return whole(CommonLoginData::fromJson, "LoginByUserIP", "ssoToken", ssoToken, "md5", md5, "encData", encData);
	}

	public CommonLoginData loginByUserIP(String ssoToken, String md5, String encData) throws returnException, IOException, JSONException {
		return loginCommon(ssoToken, md5, encData);
	}

	@Override
	public FindCBGData findCbg(String ssoToken, String userIp) throws JSONException {
		// ssoToken and userIp are sent as given; FindCBGData reads the full response.
		return whole(FindCBGData::fromJson, "FindCBGByUserIP", "ssoToken", ssoToken, "userIp", userIp);
	}

	public FindCBGData findCBGByUserIP(String ssoToken, String userIp) throws returnException, IOException, JSONException {
		return findCbg(ssoToken, userIp);
	}

	@Override
	public CommonMemberInfo getCommonMemberInfo(String devType, String seqId, String encData) throws JSONException {
		// devType, seqId and encData are sent exactly as the caller gives them.
		return whole(CommonMemberInfo::fromJson, "VerifyMemberInfo", "devType", devType, "seqId", seqId, "encData", encData);
	}

	public CommonMemberInfo verifyMemberInfo(String devType, String seqId, String encData) throws returnException, IOException, JSONException {
		return getCommonMemberInfo(devType, seqId, encData);
	}

	@Override
	public OpenIdData getOpenId(String seqId, String encData) throws JSONException {
		// OpenIdLogin and OpenIdTokenLogin below both parse into OpenIdData through whole.
		return whole(OpenIdData::fromJson, "OpenIdLogin", "seqId", seqId, "encData", encData);
	}

	public OpenIdData openIdLogin(String seqId, String encData) throws returnException, IOException, JSONException {
		return getOpenId(seqId, encData);
	}

	@Override
	public OpenIdData getOpenIdToken(String uId, String openIdToken) throws JSONException {
		return whole(OpenIdData::fromJson, "OpenIdTokenLogin", "uId", uId, "openIdToken", openIdToken);
	}

	@Override
	public LoginLimitData getLoginLimit(String keystoreStatus) throws JSONException {
		// keystoreStatus is sent as given; no data gives null.
		return json(LoginLimitData::new, "CheckLoginLimit", "keystoreStatus", keystoreStatus);
	}

	public LoginLimitData checkLoginLimit(String keystoreStatus) throws returnException, IOException, JSONException {
		return getLoginLimit(keystoreStatus);
	}

	@Override
	public ForgetPasswordData getForgetPasswordData(String encData, String seqId) throws JSONException {
		// whole parses the full response into ForgetPasswordData.
		return whole(ForgetPasswordData::fromJson, "ForgetMM", "encData", encData, "seqId", seqId);
	}

	/** ResetMM: the new password of a forgotten one, after ForgetMM. */
	@Override
	public returnStatus enableService(String encData, String seqId) throws JSONException {
		// Only a status with code "0" is returned; any other code throws returnException.
		return jsonStatus("ResetMM", "encData", encData, "seqId", seqId);
	}

	/** ChangeMM: the lock code, encrypted with the key of GetEncryptionInfo. */
	public returnStatus changeMM(String seqId, String encData) throws returnException, IOException, JSONException {
		// seqId comes before encData in the URL, the reverse of enableService.
		return jsonStatus("ChangeMM", "seqId", seqId, "encData", encData);
	}

	/** ChangePassword: the password, encrypted with the key of GetEncryptionInfo. */
	@Override
	public returnStatus cancelService(String seqId, String encData) {
		// Sends the same two parameters as changeMM, but to ChangePassword.
		return jsonStatus("ChangePassword", "seqId", seqId, "encData", encData);
	}

	public returnStatus changePassword(String seqId, String encData) throws returnException, IOException, JSONException {
		return cancelService(seqId, encData);
	}

	/** One inbox message, as the mailbox's MemPersonalMsgRunnable reads it. */
	public InboxMessage changePassword(String uId, String ssoSession, String inboxMessageId) throws returnException, IOException, JSONException {
		// Overloads changePassword by argument count and calls FindInboxMessage, reordering the
		// arguments to match getInboxMessage.
		return getInboxMessage(inboxMessageId, uId, ssoSession);
	}

	/** CheckVerifyCode: the code sent for recovering an account. */
	@Override
	public returnStatus requestRefund(String seqId, String userToken, String verifyCode, String deviceToken) throws JSONException {
		// Status only; a rejected code reaches the caller as returnException.
		return jsonStatus("CheckVerifyCode", "seqId", seqId, "userToken", userToken, "verifyCode", verifyCode, "deviceToken", deviceToken);
	}

	public returnStatus checkVerifyCode(String seqId, String userToken, String verifyCode, String deviceToken) throws returnException, IOException, JSONException {
		return requestRefund(seqId, userToken, verifyCode, deviceToken);
	}

	/** RecoverTWMAccount: recovers an account with its verified e-mail. */
	@Override
	public returnStatus submitOrder(String seqId, String userToken, String encData, String deviceToken) throws JSONException {
		// encData is sent as the caller gives it.
		return jsonStatus("RecoverTWMAccount", "seqId", seqId, "userToken", userToken, "encData", encData, "deviceToken", deviceToken);
	}

	public returnStatus recoverTWMAccount(String seqId, String userToken, String encData, String deviceToken) throws returnException, IOException, JSONException {
		return submitOrder(seqId, userToken, encData, deviceToken);
	}

	@Override
	public MemberInfo getMemberInfo(String uId, String ssoSession, String withNickname) {
		// withMemberType is always sent as "Y", whatever the caller passes.
		return xml(MemberInfo::fromNode, "FindMemberInfoByUid", "uId", uId, "ssoSession", ssoSession, "withNickname", withNickname, "withMemberType", "Y");
	}

	public MemberInfo findMemberInfoByUid(String uId, String ssoSession, String withNickname) throws returnException, IOException, JSONException {
		return getMemberInfo(uId, ssoSession, withNickname);
	}

	/**
	 * Identical to findMemberInfoByUid, under a capitalised name.
	 */
	public MemberInfo FindMemberInfoByUid(String uId, String ssoSession, String withNickname) throws returnException, IOException, JSONException {
		return getMemberInfo(uId, ssoSession, withNickname);
	}

	/** GetProfile: the session token that the member's profile carries (the mailbox keeps it, MemPersonalMsgRunnable). */
	public String getProfile(String uId, String ssoSession) throws returnException, IOException, JSONException {
		// Returns data.ssoSession, or empty text when it is absent.
		return jsonText("ssoSession", "GetProfile", "uId", uId, "ssoSession", ssoSession);
	}

	/** The mailbox's page (pageIndex, count) of inbox messages, as MemPersonalMsgRunnable's callers read it. */
	public InboxMessageList modifyProfile(String uId, String ssoSession, String pageIndex, String count) throws returnException, IOException, JSONException {
		// The same FindInboxMessageList call as getInboxMessages, but paged by pageIndex and
		// count.
		return xml(InboxMessageList::fromNode, "FindInboxMessageList", "uId", uId, "ssoSession", ssoSession, "pageIndex", pageIndex, "count", count);
	}

	/** GetMemberSetting: one setting (key) of the member. */
	@Override
	public String getStringValue(String uId, String ssoSession, String key) throws JSONException {
		// key is used twice: as the key parameter of the request and as the field read from data.
		return jsonText(key, "GetMemberSetting", "uId", uId, "ssoSession", ssoSession, "key", key);
	}

	@Override
	public ContactInfo getContactInfo(String uId, String ssoSession, String withHistory, String useAESGCM) {
		// Declares no checked exception, yet fetch, parse and status failures still reach the
		// caller through sneakyThrow.
		return json(ContactInfo::fromJson, "FindContactInfo", "uId", uId, "ssoSession", ssoSession, "withHistory", withHistory, "useAESGCM", useAESGCM);
	}

	public ContactInfo findContactInfo(String uId, String ssoSession, String withHistory, String useAESGCM) throws returnException, IOException, JSONException {
		return getContactInfo(uId, ssoSession, withHistory, useAESGCM);
	}

	/** UpdateMemberInfo: e-mail, phone and birthday, AES-GCM encrypted; an empty value is kept. */
	@Override
	public returnStatus updateMemberSetting(String uId, String ssoSession, String email, String phone, String birthday, String useAESGCM)
			throws UnsupportedEncodingException, JSONException {
		// Null values are left out of the URL, so only the fields that are passed are sent.
		return jsonStatus("UpdateMemberInfo", "uId", uId, "ssoSession", ssoSession, "email", email, "phone", phone, "birthday", birthday, "useAESGCM", useAESGCM);
	}

	public returnStatus updateMemberInfo(String uId, String ssoSession, String email, String phone, String birthday, String useAESGCM) throws returnException, IOException, JSONException {
		return updateMemberSetting(uId, ssoSession, email, phone, birthday, useAESGCM);
	}

	/**
	 * updateMemberInfo and updateContactData are aliases with the same argument order.
	 */
	public returnStatus updateContactData(String uId, String ssoSession, String email, String phone, String birthday, String useAESGCM) throws returnException, IOException, JSONException {
		return updateMemberSetting(uId, ssoSession, email, phone, birthday, useAESGCM);
	}

	/** AddUserInfo: the phone and e-mail a new sub-account gives. */
	@Override
	public returnStatus updateSubscription(String uId, String ssoSession, String phone, String email, String useAESGCM) throws JSONException {
		// phone precedes email here, in the same order as the method's arguments.
		return jsonStatus("AddUserInfo", "uId", uId, "ssoSession", ssoSession, "phone", phone, "email", email, "useAESGCM", useAESGCM);
	}

	public returnStatus addUserInfo(String uId, String ssoSession, String phone, String email, String useAESGCM) throws returnException, IOException, JSONException {
		return updateSubscription(uId, ssoSession, phone, email, useAESGCM);
	}

	/** SendContactOtp: an OTP to the new e-mail or phone (otpType -1: the gateway's default). */
	@Override
	public returnStatus postRating(String uId, String ssoSession, String email, String phone, String isResend, int otpType, String useAESGCM)
			throws UnsupportedEncodingException, JSONException {
		// Sends email before phone. otpType is an int, so -1 goes out as "-1".
		return jsonStatus("SendContactOtp", "uId", uId, "ssoSession", ssoSession, "email", email, "phone", phone, "isResend", isResend,
				"otpType", otpType, "useAESGCM", useAESGCM);
	}

	/** The phone number comes before the e-mail, as in applyChange (ContactDataOTPFragment's callers). */
	public returnStatus sendContactOtp(String uId, String ssoSession, String phone, String email, String isResend, int otpType, String useAESGCM) throws returnException, IOException, JSONException {
		// Swaps phone and email into postRating's order; sendMyVideoOtp and applyChange below do
		// the same.
		return postRating(uId, ssoSession, email, phone, isResend, otpType, useAESGCM);
	}

	public returnStatus sendMyVideoOtp(String uId, String ssoSession, String phone, String email, String isResend, int otpType, String useAESGCM) throws returnException, IOException, JSONException {
		return postRating(uId, ssoSession, email, phone, isResend, otpType, useAESGCM);
	}

	public returnStatus applyChange(String uId, String ssoSession, String phone, String email, String isResend, int otpType, String useAESGCM) throws returnException, IOException, JSONException {
		return postRating(uId, ssoSession, email, phone, isResend, otpType, useAESGCM);
	}

	/** VerifyContactOtp: the OTP sent to the new e-mail or phone. */
	@Override
	public returnStatus confirmOrder(String uId, String ssoSession, String account, String otp, String useAESGCM) throws JSONException {
		// account and otp are sent as given.
		return jsonStatus("VerifyContactOtp", "uId", uId, "ssoSession", ssoSession, "account", account, "otp", otp, "useAESGCM", useAESGCM);
	}

	public returnStatus verifyContactOtp(String uId, String ssoSession, String account, String otp, String useAESGCM) throws returnException, IOException, JSONException {
		return confirmOrder(uId, ssoSession, account, otp, useAESGCM);
	}

	/** VerifyChangeCodeOtp: the OTP for changing the lock code. */
	@Override
	public returnStatus submitFeedback(String uId, String ssoSession, String account, String otpType, String otp) throws JSONException {
		// otpType is a String here, unlike postRating's int.
		return jsonStatus("VerifyChangeCodeOtp", "uId", uId, "ssoSession", ssoSession, "account", account, "otpType", otpType, "otp", otp);
	}

	public returnStatus verifyChangeCodeOtp(String uId, String ssoSession, String account, String otpType, String otp) throws returnException, IOException, JSONException {
		return submitFeedback(uId, ssoSession, account, otpType, otp);
	}

	@Override
	public sendOTPNUdata sendOtp(String cmpId, String uId, String otpType) throws JSONException {
		// The companion parser of sendOTPNUdata reads the data object.
		return json(sendOTPNUdata.Companion::fromJson, "SendOTPNU", "cmpId", cmpId, "uId", uId, "otpType", otpType);
	}

	public sendOTPNUdata sendOTPNU(String cmpId, String uId, String otpType) throws returnException, IOException, JSONException {
		return sendOtp(cmpId, uId, otpType);
	}

	public sendOTPNUdata sendChangeCodeOtp(String uId, String ssoSession, String otpType) throws returnException, IOException, JSONException {
		// Not an override; calls SendChangeCodeOtp with the session in place of cmpId.
		return json(sendOTPNUdata.Companion::fromJson, "SendChangeCodeOtp", "uId", uId, "ssoSession", ssoSession, "otpType", otpType);
	}

	/** VerifyOtp: true when the OTP of seqId is right. */
	@Override
	public boolean checkRight(String uId, String ssoSession, String seqId, String otpType, String otp) throws JSONException {
		// jsonStatus already throws for any code other than "0", so this either returns true or
		// throws returnException.
		return "0".equals(jsonStatus("VerifyOtp", "uId", uId, "ssoSession", ssoSession, "seqId", seqId, "otpType", otpType, "otp", otp).getCode());
	}

	public boolean verifyOtp(String uId, String ssoSession, String seqId, String otpType, String otp) throws returnException, IOException, JSONException {
		return checkRight(uId, ssoSession, seqId, otpType, otp);
	}

	/** DeliverUserEmail: sends the member's account id to the e-mail. */
	@Override
	public void recordEvent(String uId, String key, String email, String ssoSession) {
		// Status-only call whose result is discarded.
		jsonStatus("DeliverUserEmail", "uId", uId, "key", key, "email", email, "ssoSession", ssoSession);
	}

	public void deliverUserEmail(String uId, String key, String email, String ssoSession) throws returnException, IOException, JSONException {
		recordEvent(uId, key, email, ssoSession);
	}

	public OfficialNumber CheckOfficialNumber(String uId, String ssoSession) throws returnException, IOException, JSONException {
		// OfficialNumber.fromJson reads data.isOfficial; a missing data object makes json return
		// null before the parser runs.
		return json(OfficialNumber::fromJson, "CheckOfficialNumber", "uId", uId, "ssoSession", ssoSession);
	}

	@Override
	public BindingInfo getBindingInfo(String uId, String ssoSession) throws JSONException {
		// BindingInfo.parseJson reads the data object.
		return json(BindingInfo::parseJson, "GetBindingInfoByUId", "uId", uId, "ssoSession", ssoSession);
	}

	public BindingInfo getBindingInfoByUId(String uId, String ssoSession) throws returnException, IOException, JSONException {
		return getBindingInfo(uId, ssoSession);
	}

	@Override
	public BindingMoMoStatus getMoMoBindingStatus(String uId, String ssoSession) throws JSONException {
		// BindingMoMoStatus.parseJson reads the data object; no data gives null.
		return json(BindingMoMoStatus::parseJson, "GetBindingMoMoStatus", "uId", uId, "ssoSession", ssoSession);
	}

	public BindingMoMoStatus getBindingMoMoStatus(String uId, String ssoSession) throws returnException, IOException, JSONException {
		return getMoMoBindingStatus(uId, ssoSession);
	}

	@Override
	public BindingResult bindAccount(String ssoSession, String bindingCode, String uId, String code, String choice) throws JSONException {
		// whole hands BindingResult the status together with the data.
		return whole(BindingResult::parseJson, "TokenBinding", "ssoSession", ssoSession, "bindingCode", bindingCode, "uId", uId, "code", code, "choice", choice);
	}

	public BindingResult tokenBinding(String ssoSession, String bindingCode, String uId, String code, String choice) throws returnException, IOException, JSONException {
		return bindAccount(ssoSession, bindingCode, uId, code, choice);
	}

	@Override
	public Voucher getVoucher(String uId, String ssoSession, String actvId) {
		// Voucher.fromXml parses the data element.
		return xml(Voucher::fromXml, "FindCommunityVoucher", "uId", uId, "ssoSession", ssoSession, "actvId", actvId);
	}

	public Voucher findCommunityVoucher(String uId, String ssoSession, String actvId) throws returnException, IOException, JSONException {
		return getVoucher(uId, ssoSession, actvId);
	}

	@Override
	public UserRebateInfoAndNews getRebateInfoAndNews(String ssoSession, String uId, String displayType) throws JSONException {
		// displayType is sent as given.
		return json(UserRebateInfoAndNews::fromJson, "GetUserRebateInfoAndNews", "ssoSession", ssoSession, "uId", uId, "displayType", displayType);
	}

	public UserRebateInfoAndNews getUserRebateInfoAndNews(String ssoSession, String uId, String displayType) throws returnException, IOException, JSONException {
		return getRebateInfoAndNews(ssoSession, uId, displayType);
	}

	@Override
	public RebateRecordList getRebateRecords(String ssoSession, String uId, String displayType, String nonce, String startDate, String endDate,
			String pageNo, String pageSize, String useAESGCM) throws JSONException {
		// nonce and the date range are sent as Strings; this method does not format them.
		return json(RebateRecordList::fromJson, "GetRebateRecordList", "ssoSession", ssoSession, "uId", uId, "displayType", displayType, "nonce", nonce,
				"startDate", startDate, "endDate", endDate, "pageNo", pageNo, "pageSize", pageSize, "useAESGCM", useAESGCM);
	}

	public RebateRecordList getRebateRecordList(String ssoSession, String uId, String displayType, String nonce, String startDate, String endDate,
			String pageNo, String pageSize, String useAESGCM) throws returnException, IOException, JSONException {
		return getRebateRecords(ssoSession, uId, displayType, nonce, startDate, endDate, pageNo, pageSize, useAESGCM);
	}

	// ---- commerce: prices, purchases, services, promotions ----

	@Override
	public priceList getPriceList(String contentId, String subId, String extraId, String signature) {
		// The older XML price list, keyed by content id, sub id, extra id and signature.
		return xml(priceList::fromXml, "FindMyVideoPriceList", "contentId", contentId, "subId", subId, "extraId", extraId, "signature", signature);
	}

	@Override
	public NewPriceListV2 getPriceListV2(String contentId, String ssoSession, String isSeries, String devType, String deviceId, String contentState,
			String purchaseType, String uId) throws JSONException {
		// uId comes last in the URL, and a null uId is left out.
		return json(NewPriceListV2::fromJson, "FindMyVideoPriceList4", "contentId", contentId, "ssoSession", ssoSession, "isSeries", isSeries,
				"devType", devType, "deviceId", deviceId, "contentState", contentState, "purchaseType", purchaseType, "uId", uId);
	}

	public NewPriceListV2 findMyVideoPriceList4(String contentId, String ssoSession, String isSeries, String devType, String deviceId, String contentState,
			String purchaseType) throws returnException, IOException, JSONException {
		// Passes uId as null, so this alias sends no uId parameter.
		return getPriceListV2(contentId, ssoSession, isSeries, devType, deviceId, contentState, purchaseType, null);
	}

	@Override
	public penalty getPenalty(String uId, String serviceId, String ssoSession) {
		// penalty.fromXml parses the data element.
		return xml(penalty::fromXml, "QueryPenalty", "uId", uId, "serviceId", serviceId, "ssoSession", ssoSession);
	}

	public penalty queryPenalty(String uId, String serviceId, String ssoSession) throws returnException, IOException, JSONException {
		return getPenalty(uId, serviceId, ssoSession);
	}

	@Override
	public LinePayResultData getLinePayResult(String seqId, String transactionId, String actionType) throws JSONException {
		// Takes the same three values as getLinePayResultUrl, but fetches the result as JSON.
		return json(LinePayResultData::fromJson, "GetLinePayResult", "seqId", seqId, "transactionId", transactionId, "actionType", actionType);
	}

	/** NotePurchaseData: books a purchase and answers its seqId for the payment page. */
	public String notePurchaseData(String uId, String promotionId, String contentId, String contentSourceId, boolean isSeries, String ssoSession, String chtToken) throws returnException, IOException, JSONException {
		// Returns the booked seqId text. isSeries goes as Y or N, and a null chtToken is left out.
		return jsonText("seqId", "NotePurchaseData", "uId", uId, "promotionId", promotionId, "contentId", contentId, "contentSourceId", contentSourceId,
				"isSeries", isSeries, "ssoSession", ssoSession, "chtToken", chtToken);
	}

	public String notePurchaseData(String apiLevel, String promotionId, String contentId, String contentSourceId, boolean isSeries, String uId,
			String subAccountId, String ssoSession, String deviceId) throws returnException, IOException, JSONException {
		// An overload by argument count that sends apiLevel, subAccountId and deviceId; the seqId
		// is read the same way.
		return jsonText("seqId", "NotePurchaseData", "apiLevel", apiLevel, "promotionId", promotionId, "contentId", contentId, "contentSourceId", contentSourceId,
				"isSeries", isSeries, "uId", uId, "subAccountId", subAccountId, "ssoSession", ssoSession, "deviceId", deviceId);
	}

	/** NotePurchaseDataV2: books a purchase with the buyer's contact data (for an invoice). */
	public String notePurchaseData(String contentId, String ssoSession, String uId, String userPhone, String promotionId, String userName, String phone,
			String userAddr, String packageType, String serviceId, String programId, String seqId, String walletId, String secureToken, boolean needOTP,
			String otp) throws returnException, IOException, JSONException {
		// needOTP is a boolean sent as Y or N, and each null field is omitted.
		return jsonText("seqId", "NotePurchaseDataV2", "contentId", contentId, "ssoSession", ssoSession, "uId", uId, "userPhone", userPhone,
				"promotionId", promotionId, "userName", userName, "phone", phone, "userAddr", userAddr, "packageType", packageType, "serviceId", serviceId,
				"programId", programId, "seqId", seqId, "walletId", walletId, "secureToken", secureToken, "needOTP", needOTP, "otp", otp);
	}

	public String notePurchase(String uId, String promotionId, String contentId, String contentSourceId, boolean isSeries, String ssoSession, String accountId) throws returnException, IOException, JSONException {
		// NotePurchase takes accountId where NotePurchaseData takes chtToken.
		return jsonText("seqId", "NotePurchase", "uId", uId, "promotionId", promotionId, "contentId", contentId, "contentSourceId", contentSourceId,
				"isSeries", isSeries, "ssoSession", ssoSession, "accountId", accountId);
	}

	/** NotePurchaseFreeData: books the free choice of a package (the chosen content ids). */
	public String notePurchaseFreeData(String uId, String packingId, String[] contentIds, String ssoSession, String chtToken) throws returnException, IOException, JSONException {
		// TextUtils.join turns {"a","b"} into "a,b", which buildUrl then encodes as one value.
		return jsonText("seqId", "NotePurchaseFreeData", "uId", uId, "packingId", packingId, "contentIds", TextUtils.join(",", contentIds), "ssoSession", ssoSession, "chtToken", chtToken);
	}

	public String notePurchaseFree(String uId, String packingId, String[] contentIds, String ssoSession, String accountId) throws returnException, IOException, JSONException {
		// Uses the same join as notePurchaseFreeData, with accountId in place of chtToken.
		return jsonText("seqId", "NotePurchaseFree", "uId", uId, "packingId", packingId, "contentIds", TextUtils.join(",", contentIds), "ssoSession", ssoSession, "accountId", accountId);
	}

	/** NoteExtPayment: books an in-app purchase before the store's checkout. */
	@Override
	public ExtPaymentData startExtPayment(String callingFrom, String uId, String ssoSession, String payType, String type, String devType, String productId,
			String serviceId, String packageId, String contentId, String contentSourceId, boolean isSeries) throws JSONException {
		// isSeries goes as Y or N, and the data object builds ExtPaymentData through its
		// constructor.
		return json(ExtPaymentData::new, "NoteExtPayment", "callingFrom", callingFrom, "uId", uId, "ssoSession", ssoSession, "payType", payType, "type", type,
				"devType", devType, "productId", productId, "serviceId", serviceId, "packageId", packageId, "contentId", contentId,
				"contentSourceId", contentSourceId, "isSeries", isSeries);
	}

	public ExtPaymentData noteExtPayment(String callingFrom, String uId, String ssoSession, String payType, String type, String devType, String productId,
			String serviceId, String packageId, String contentId, String contentSourceId, boolean isSeries) throws returnException, IOException, JSONException {
		return startExtPayment(callingFrom, uId, ssoSession, payType, type, devType, productId, serviceId, packageId, contentId, contentSourceId, isSeries);
	}

	/** CompleteExtPayment: hands the store's signed purchase to the gateway. */
	@Override
	public CompleteExtPaymentData completeExtPayment(String devType, String uId, String ssoSession, String payType, String seqId, String productId,
			String quantity, String orderId, String promotionId, boolean isChecked, String signature, String purchaseData) throws JSONException {
		// isChecked goes as Y or N. buildUrl URL-encodes signature and purchaseData, so callers
		// pass them raw.
		return json(CompleteExtPaymentData::new, "CompleteExtPayment", "devType", devType, "uId", uId, "ssoSession", ssoSession, "payType", payType,
				"seqId", seqId, "productId", productId, "quantity", quantity, "orderId", orderId, "promotionId", promotionId, "isChecked", isChecked,
				"signature", signature, "purchaseData", purchaseData);
	}

	/** ZeroPurchaseService: takes a free (zero-price) service. */
	public returnStatus zeroPurchaseService(String ssoSession, String contentId, String promotionId, boolean isSeries, String deviceId, String contentSourceId) throws returnException, IOException, JSONException {
		// Status only; isSeries goes as Y or N.
		return jsonStatus("ZeroPurchaseService", "ssoSession", ssoSession, "contentId", contentId, "promotionId", promotionId, "isSeries", isSeries,
				"deviceId", deviceId, "contentSourceId", contentSourceId);
	}

	/** NoPayPurchaseServiceZero: plays a video that a zero-price service covers. */
	@Override
	public returnStatus updateSetting(String ssoSession, String contentId, boolean isSeries, String deviceId, String contentSourceId) {
		// Status only; a refused call throws returnException.
		return jsonStatus("NoPayPurchaseServiceZero", "ssoSession", ssoSession, "contentId", contentId, "isSeries", isSeries, "deviceId", deviceId,
				"contentSourceId", contentSourceId);
	}

	public returnStatus noPayPurchaseServiceZero(String ssoSession, String contentId, boolean isSeries, String deviceId, String contentSourceId) throws returnException, IOException, JSONException {
		return updateSetting(ssoSession, contentId, isSeries, deviceId, contentSourceId);
	}

	/** GetZeroStatus: whether the member may take a zero-price promotion. */
	@Override
	public returnStatus setStatus(String contentId, String startIndex, String categoryId, boolean isLogin, String distinctId, String extra) {
		// isLogin goes as Y or N, and a null extra or distinctId is left out.
		return jsonStatus("GetZeroStatus", "contentId", contentId, "startIndex", startIndex, "categoryId", categoryId, "isLogin", isLogin,
				"distinctId", distinctId, "extra", extra);
	}

	public returnStatus getZeroStatus(String contentId, String startIndex, String categoryId, boolean isLogin, String distinctId, String extra) throws returnException, IOException, JSONException {
		return setStatus(contentId, startIndex, categoryId, isLogin, distinctId, extra);
	}

	/** GetPromoEvent: the promotion event of a content, as its JSON text. */
	@Override
	public String resolveToken(String contentId, String categoryId, String startIndex, String extra, boolean isLogin, String distinctId, String workspace) {
		// Returns the data object serialised again by JSONObject.toString, or empty text when the
		// answer has no data.
		JSONObject data = fetchJson("GetPromoEvent", "contentId", contentId, "categoryId", categoryId, "startIndex", startIndex, "extra", extra,
				"isLogin", isLogin, "distinctId", distinctId, "workspace", workspace).optJSONObject("data");
		return data == null ? "" : data.toString();
	}

	public String getPromoEvent(String contentId, String categoryId, String startIndex, String extra, boolean isLogin, String distinctId, String workspace) throws returnException, IOException, JSONException {
		return resolveToken(contentId, categoryId, startIndex, extra, isLogin, distinctId, workspace);
	}

	/** FetchBatchText: the texts of several contents, as the gateway's JSON text. */
	@Override
	public String fetchBatchText(String uId, String ssoSession, String[] contentIds, String devType, String deviceId) {
		// Uses the same comma join as buildParamMap.
		StringBuilder ids = new StringBuilder();
		for (String id : contentIds) {
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		JSONObject data = fetchJson("FetchBatchText", "uId", uId, "ssoSession", ssoSession, "contentIds", ids.toString(), "devType", devType,
				"deviceId", deviceId).optJSONObject("data");
		return data == null ? "" : data.toString();
	}

	/** SetPurchaseNotAllowReturn: the member gives up the return of a purchase (shared activity). */
	@Override
	public void notifyUpdate(String uId, String actvId, String ssoSession) {
		// Status only; the answer is discarded.
		jsonStatus("SetPurchaseNotAllowReturn", "uId", uId, "actvId", actvId, "ssoSession", ssoSession);
	}

	public void purchaseNotAllowReturn(String uId, String actvId, String ssoSession) throws returnException, IOException, JSONException {
		notifyUpdate(uId, actvId, ssoSession);
	}

	/** PurchaseReturn: returns a purchase (orderId). */
	@Override
	public void removeItem(String uId, String ssoSession, String orderId) throws JSONException {
		// Status only; a refused return throws returnException.
		jsonStatus("PurchaseReturn", "uId", uId, "ssoSession", ssoSession, "orderId", orderId);
	}

	public void returnPurchase(String uId, String ssoSession, String orderId) throws returnException, IOException, JSONException {
		removeItem(uId, ssoSession, orderId);
	}

	@Override
	public PurchaseRecordV4List getPurchaseRecords(String uId, String startDate, String endDate, String startIndex, String maxRecord, String showSpsub,
			String subId, String useAESGCM) throws JSONException {
		// Uses fetchJson directly because the total comes from the status, not from the data.
		JSONObject jsonObj = fetchJson("FindPurchaseVideoRecordV4", "uId", uId, "startDate", startDate, "endDate", endDate, "startIndex", startIndex,
				"maxRecord", maxRecord, "showSpsub", showSpsub, "subId", subId, "useAESGCM", useAESGCM);
		// fetchJson has already confirmed that a status exists, so getJSONObject("status") finds
		// it. data may be absent, and fromJson turns that into an empty page.
		return PurchaseRecordV4List.fromJson(jsonObj.optJSONObject("data"), returnStatus.parseJson(jsonObj.getJSONObject("status")).getTotalCount());
	}

	public PurchaseRecordV4List findPurchaseVideoRecordV4(String uId, String startDate, String endDate, String startIndex, String maxRecord, String showSpsub,
			String subId, String useAESGCM) throws returnException, IOException, JSONException {
		return getPurchaseRecords(uId, startDate, endDate, startIndex, maxRecord, showSpsub, subId, useAESGCM);
	}

	@Override
	public videoCdtUse getVideoCdtUse(String ssoSession, String contentId, String cdtServiceId, String deviceId) {
		// videoCdtUse.fromNode reads the data element.
		return xml(videoCdtUse::fromNode, "GetVideoCdtUse", "ssoSession", ssoSession, "contentId", contentId, "cdtServiceId", cdtServiceId, "deviceId", deviceId);
	}

	/** VideoCdtExchange: spends one credit of a credit service on a video. */
	public videoCdtUse videoCdtExchange(String ssoSession, String contentId, String cdtServiceId, String deviceId) throws returnException, IOException, JSONException {
		// Uses the same parameters and parser as getVideoCdtUse, but calls VideoCdtExchange.
		return xml(videoCdtUse::fromNode, "VideoCdtExchange", "ssoSession", ssoSession, "contentId", contentId, "cdtServiceId", cdtServiceId, "deviceId", deviceId);
	}

	@Override
	public SubscrServiceList getSubscriptionServices(String uId, String ssoSession) throws JSONException {
		SubscrServiceList list = json(SubscrServiceList::fromJson, "FindSubscrServiceList", "uId", uId, "ssoSession", ssoSession);
		// The list goes through Utility.handleSubscribedService before it is returned.
		Utility.handleSubscribedService(list);
		return list;
	}

	public SubscrServiceList findSubscrServiceList(String uId, String ssoSession) throws returnException, IOException, JSONException {
		return getSubscriptionServices(uId, ssoSession);
	}

	public SubscrServiceList findServiceInfo(String uId, String ssoSession) throws returnException, IOException, JSONException {
		// Unlike getSubscriptionServices, returns the list without
		// Utility.handleSubscribedService; ssoSession precedes uId in the URL.
		return json(SubscrServiceList::fromJson, "FindServiceInfoV2", "ssoSession", ssoSession, "uId", uId);
	}

	@Override
	public SubscrService getSubscriptionService(String uId, String ssoSession, String serviceId) throws JSONException {
		// Parses the data object as a single SubscrService rather than a list.
		return json(SubscrService::fromJson, "FindTeleChargeSubscrInfo", "ssoSession", ssoSession, "uId", uId, "serviceId", serviceId);
	}

	public SubscrService findTeleChargeSubscrInfo(String uId, String ssoSession, String serviceId) throws returnException, IOException, JSONException {
		return getSubscriptionService(uId, ssoSession, serviceId);
	}

	@Override
	public promotionDetail getPromotionDetail(String promotionId, String uId, String devType, String ssoSession) {
		// promotionDetail.parsePromotionDetail parses the data element.
		return xml(promotionDetail::parsePromotionDetail, "FindPromotion", "promotionId", promotionId, "uId", uId, "devType", devType, "ssoSession", ssoSession);
	}

	public promotionDetail FindPromotion(String promotionId, String uId, String devType, String ssoSession) throws returnException, IOException, JSONException {
		// FindPromotion and queryPromotion both delegate with identical arguments.
		return getPromotionDetail(promotionId, uId, devType, ssoSession);
	}

	public promotionDetail queryPromotion(String promotionId, String uId, String devType, String ssoSession) throws returnException, IOException, JSONException {
		return getPromotionDetail(promotionId, uId, devType, ssoSession);
	}

	@Override
	public promotionList getPromotions(String contentId, boolean isLogin, String devType) {
		// isLogin goes as Y or N.
		return xml(promotionList::parsePromotionList, "FindPromotionList", "contentId", contentId, "isLogin", isLogin, "devType", devType);
	}

	public promotionList getPromotionList(String contentId, boolean isLogin, String devType) throws returnException, IOException, JSONException {
		return getPromotions(contentId, isLogin, devType);
	}

	/** FindPromotionList of a UX category (for example the portrait player's). */
	@Override
	public promotionList getPromotionsByCode(String uxCategoryId, String maxRecord) {
		// Makes the same gateway call as getPromotions, keyed by uxCategoryId and maxRecord and
		// without contentId or isLogin.
		return xml(promotionList::parsePromotionList, "FindPromotionList", "uxCategoryId", uxCategoryId, "maxRecord", maxRecord);
	}

	public promotionList getPromotionList(String uxCategoryId, String maxRecord) throws returnException, IOException, JSONException {
		return getPromotionsByCode(uxCategoryId, maxRecord);
	}

	/** QueryVideoPromotion: the videos of a promotion. */
	@Override
	public promotionVideoList getPromotionVideos(String uId, String promotionId, String devType, String subType, String categoryId, String maxRecord, String ssoSession) {
		// promotionVideoList.parse reads the data element; null values are omitted from the URL.
		return xml(promotionVideoList::parse, "QueryVideoPromotion", "uId", uId, "promotionId", promotionId, "devType", devType, "subType", subType,
				"categoryId", categoryId, "maxRecord", maxRecord, "ssoSession", ssoSession);
	}

	public promotionVideoList queryVideoPromotion(String uId, String promotionId, String devType, String subType, String categoryId, String maxRecord, String ssoSession) throws returnException, IOException, JSONException {
		return getPromotionVideos(uId, promotionId, devType, subType, categoryId, maxRecord, ssoSession);
	}

	/** QueryLoginVideoPromotion: the promotion a member gets at login. */
	@Override
	public promotionVideo getPromotionVideo(String uId, String promotionId, String devType, String loginParam, boolean isLogin, String ssoSession) {
		// promotionVideo.parse4 parses the data element; isLogin goes as Y or N.
		return xml(promotionVideo::parse4, "QueryLoginVideoPromotion", "uId", uId, "promotionId", promotionId, "devType", devType, "loginParam", loginParam,
				"isLogin", isLogin, "ssoSession", ssoSession);
	}

	public promotionVideo queryLoginVideoPromotion(String uId, String promotionId, String devType, String loginParam, boolean isLogin, String ssoSession) throws returnException, IOException, JSONException {
		// An alias with identical arguments that declares the checked exceptions the override
		// hides.
		return getPromotionVideo(uId, promotionId, devType, loginParam, isLogin, ssoSession);
	}
}
