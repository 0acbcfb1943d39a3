/*
 * Talks to remote order, balance, promotion and logging endpoints, building each request URL with
 * MessageFormat from a path table plus the channel "android" and a checkCode decrypted once when
 * the class loads. Query methods fetch an XML document through Utility, require the return code
 * "00", and parse a chosen node into a domain object; otherwise they throw returnException
 * carrying "99", "999" or the server's code and description. Logging methods check connectivity
 * first: when connected they send at once, and when not they store the URL (plus the POST body for
 * play records) as an Item through LogItemDAO. One shared instance is exposed through getInstance.
 */
package com.solnonia.Others_lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixvinix.myvideo.core.network.crypto.AESUtil;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.Others_lib.domain.OrderInfo;
import com.solnonia.Others_lib.domain.PlayEvent;
import com.solnonia.Others_lib.domain.applicableToPromotion;
import com.solnonia.Others_lib.domain.returnException;
import com.solnonia.Others_lib.domain.returnStatusOrderCenter;
import com.solnonia.Others_lib.domain.spBalance;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.service.parser.DomParser;
import com.solnonia.andromedo.core.service.xml.ServiceRequestXML;
import com.solnonia.db.Item;
import com.solnonia.db.LogItemDAO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lombok.SneakyThrows;

public class orderCenterDaoImpl extends orderCenterDao {
	/**
	 * Each endpoint table holds three entries, and every method below reads index 2. Relative
	 * paths are appended to Utility.getGatewayHost(), while absolute entries are used as they
	 * stand.
	 */
	public static final String[] contentPackageUrls = {"/myVideo.api/QueryContentPackage",
			"/myVideo.api/QueryContentPackage",
			"/myVideo.api/QueryContentPackage"};
	public static final String[] promotionUrls = {"/myVideo.api/ApplicableToPromotion",
			"/myVideo.api/ApplicableToPromotion",
			"/myVideo.api/ApplicableToPromotion"};
	public static final String[] balanceUrls = {"",
			"/twmsgw.api/SDMPGetBalanceSP",
			"/twmsgw.api/SDMPGetBalanceSP"};
	public static final String[] sportSubscrUrls = {"/myVideo.api/QuerySportSubscrService",
			"/myVideo.api/QuerySportSubscrService",
			"/myVideo.api/QuerySportSubscrService"};
	public static final String[] clientAppLogUrls = {"https://test1.mediaportal.example/myVideo.api/InsertClientAppLog",
			"https://test2.mediaportal.example/myVideo.api/InsertClientAppLog",
			"https://api.mediaportal.example/myVideo.api/InsertClientAppLog"};
	public static final String[] orderListUrls = {"",
			"/twmsgw.api/SDMPQueryOrderSPByUid",
			"/twmsgw.api/SDMPQueryOrderSPByUid"};
	public static final String[] cancelOrderUrls = {"",
			"/twmsgw.api/SDMPSPCancelOrderForAPPM.do",
			"/twmsgw.api/SDMPSPCancelOrderForAPPM.do"};
	public static final String[] balanceInfoUrls = {"",
			"/twmsgw.api/SDMPQuerySpBalanceExtInfoByUid",
			"/twmsgw.api/SDMPQuerySpBalanceExtInfoByUid"};
	public static final String[] balanceRemarkUrls = {"",
		"/twmsgw.api/SDMPQuerySpBalanceExtRemarkByUid",
		"/twmsgw.api/SDMPQuerySpBalanceExtRemarkByUid"};
	public static final String[] balanceRemarkV2Urls = {"",
		"/twmsgw.api/SDMPQuerySpBalanceExtRemarkByUidV2",
		"/twmsgw.api/SDMPQuerySpBalanceExtRemarkByUidV2"};
	public static final String[] downloadPlayRecordUrls = {"https://bookmark-test.mediaportal.example/BookmarkGW/ViewContentMgr.asmx/InsertDownloadPlayRecord",
			"https://bookmark-test.mediaportal.example/BookmarkGW/ViewContentMgr.asmx/InsertDownloadPlayRecord",
			"https://bookmark.mediaportal.example/BookmarkGW/ViewContentMgr.asmx/InsertDownloadPlayRecord"};
	public static final String[] eventLogUrls = {"https://test2.mediaportal.example/myVideo.api/InsertEventLog",
			"https://test2.mediaportal.example/myVideo.api/InsertEventLog",
			"https://api.mediaportal.example/myVideo.api/InsertEventLog"};
	public static final String[] sasLogUrls = {"https://test2.mediaportal.example/myVideo.api/InsertSASLog",
			"https://test2.mediaportal.example/myVideo.api/InsertSASLog",
			"https://api.mediaportal.example/myVideo.api/InsertSASLog"};
	public static final String[] logoutUrls = {"https://login-test.accounts.example/auth/logout_client.jsp",
			"https://login-test.accounts.example/auth/logout_client.jsp",
			"https://login.accounts.example/auth/logout_client.jsp"};
	
	/**
	 * Indexed in parallel with the endpoint tables; index 2 is sent as the storeID query
	 * parameter.
	 */
	public static final String[] storeIds = {"TWM01139", "TWM01139", "TWM01138"};
	public static String checkCode = "";
	
	static {
		try {
			// Runs once at class load. If decryption throws, the trace is printed and checkCode
			// keeps its initial value, which every request then sends as chk.
			checkCode = AESUtil.decrypt("ghd7SPR07x9sJVWGb0AdO5/H05x+uIzgdPYTsfYEvP7jZg==");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final orderCenterDao instance = new orderCenterDaoImpl();

	public static orderCenterDao getInstance() {
		return instance;
	}

	@Override
	@SneakyThrows
	public applicableToPromotion queryApplicableToPromotion(String promotionId, String uId, String ssoSession) throws returnException {
		// Placeholders are filled in order: {0} promotionId, {1} uId, {2} the channel, {3}
		// checkCode. ssoSession is added only when it is non-empty.
		String url = "https://" + Utility.getGatewayHost() + promotionUrls[2] + "?promotionId={0}&uId={1}&chl={2}&chk={3}";
		
		if(! TextUtils.isEmpty(ssoSession)){
			url += "&ssoSession=" + ssoSession;
		}
		
		Document doc = Utility.fetchDocument(MessageFormat.format(
				url, 
				promotionId, uId, "android", checkCode));
		// Throws unless the last ApplicableToPromotionResponse element carries code "00". The same
		// last element is then looked up again and parsed into the result.
		parseReturnStatus(doc, "ApplicableToPromotionResponse");
		return applicableToPromotion.parse(getReturnNode(doc, "ApplicableToPromotionResponse"));
	}
	
	@Override
	@SneakyThrows
	public spBalance querySpBalance(String uid, String ssoSession, String queryType) throws returnException {
		String url = "https://" + Utility.getGatewayHost() + balanceUrls[2];
		
		// All five placeholders are filled before queryType is appended, so the optional parameter
		// never passes through MessageFormat.
		final String STR_QUERY_PARAM_HEAD = "?chl={0}&chk={1}&storeID={2}&uid={3}&ssoSession={4}";
		url += STR_QUERY_PARAM_HEAD;
		
		url = MessageFormat.format(
				url, 
				"android", checkCode, storeIds[2], uid, ssoSession);
		
		if(! TextUtils.isEmpty(queryType)){
			url += "&queryType=" + queryType;
		}
		
		Document doc = Utility.fetchDocument(url);
		
		final String RETURN_NODE_NAME = "sdk-response";
		
		// The return code comes from Utility.parseSdkResponse rather than parseReturnStatus. A
		// missing "return-code" key maps to "99", and any code other than "00", compared ignoring
		// case, is rethrown with the server's description.
		Hashtable ht = Utility.parseSdkResponse(doc);
		if(! ht.containsKey("return-code"))
			throw new returnException("99", "no return info");
		
		String code = (String)ht.get("return-code");
		if(! "00".equalsIgnoreCase(code))
			throw new returnException(code, (String) ht.get("description"));
		
		// Parses the last sdk-response element in the document into the balance result.
		return spBalance.parse(getReturnNode(doc, RETURN_NODE_NAME));

	}
	
	@Override
	public String insertClientAppLog(String uId, String deviceType,
			String appVersion, String userAgent, String osVersion,
			String apiLevel, String logType, String log, String deviceId, String dmsId)
			throws returnException, UnsupportedEncodingException {
        // Delegates with isDetail false, so logDetail is sent as "dmsId=<dmsId>:false" and the
        // call returns the server's description.
        return insertClientLogDetail(uId, deviceType, appVersion, userAgent, osVersion, apiLevel, logType, log, deviceId, dmsId, false);
	}

	@Override
	@SneakyThrows
	public String logClientAppOrQueue(String uId, String deviceType, String appVersion, String userAgent, String osVersion, String apiLevel, String accountId,
									  String logCategory, String networkType, String deviceId, String logDetail, Context context) throws UnsupportedEncodingException,
			TransformerException {
		// check network state
		// if no internet connection, insert uri into database
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager, or no active network that is both connected and available,
		// counts as offline and routes the log to the local table.
		boolean networkAvailable = false;
		if (connManager != null) {
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
				networkAvailable = true;
			}
		}

		// an empty uid is sent as the text "null"
		if (uId == null || uId.equals("")) {
			uId = "null";
		}
		// The logType parameter is always "1" here. osType and chl are both filled with "android".
		String field = "1";

		// Free-text fields (appVersion, userAgent, osVersion, apiLevel, logDetail) are URL-encoded
		// as UTF-8. The ids and category values are inserted as given.
		String url = MessageFormat.format(
				clientAppLogUrls[2]
						+ "?uId={0}&deviceType={1}&appVersion={2}&userAgent={3}"
						+ "&osVersion={4}&apiLevel={5}&logType={6}&accountId={7}"
						+ "&logCategory={8}&networkType={9}"
						+ "&deviceId={10}&osType={11}&logDetail={12}&chl={13}&chk={14}",
				uId, deviceType,
				URLEncoder.encode(appVersion, "UTF-8"),
				URLEncoder.encode(userAgent, "UTF-8"),
				URLEncoder.encode(osVersion, "UTF-8"),
				URLEncoder.encode(apiLevel, "UTF-8"), field, accountId,
				logCategory, networkType,deviceId,
				"android", 
				URLEncoder.encode(logDetail, "UTF-8"),
				"android", checkCode);

		// When offline, the fully built GET URL is stored with an empty post body and the current
		// time in milliseconds. The Timestamp wrapper yields the same millisecond value as the
		// Calendar.
		if (! networkAvailable) {
			// insert uri to database
			LogItemDAO dao = new LogItemDAO(context);
			Calendar calendar = Calendar.getInstance();
			java.sql.Timestamp d = new java.sql.Timestamp(calendar.getTimeInMillis());
			Item item = new Item();
			item.setInsertTime(d.getTime());
			item.setPostfiled("");
			item.setUrl(url);
			dao.insertItem(item);
		} else if (networkAvailable) {
			// network is available, send the log now
			Document doc = Utility.fetchDocument(url);		
			DomParser.parseServiceModel(Utility.documentToBig5String(doc));
		}
		return null;
	}
	
	@Override
	@SneakyThrows
	public void insertDownloadPlayRecord(Account acc, String ssoSession, String playToken, String deviceId, String storageId, String playId, PlayEvent[] playEvent, Context context, String network, String messageId, String urm, String c_uid) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity rule is the same as in the other logging methods: online only with an
		// active network that is both connected and available.
		boolean bHasNetwork = false;
		
		if(cm != null){
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if(activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable() )
				bHasNetwork = true;
		}
		
		String urlPath = downloadPlayRecordUrls[2];
		
		StringBuilder serviceXml = new StringBuilder();
		
		// Field values are concatenated directly into the XML fragment. The order of these
		// elements is the order in which they appear in the request body.
		serviceXml.append("<sub_account_uid>"+c_uid+"</sub_account_uid>");
		serviceXml.append("<play_token>" + playToken + "</play_token>");
		serviceXml.append("<device_id>" + deviceId + "</device_id>");
		serviceXml.append("<dms_id>" + storageId + "</dms_id>");
		serviceXml.append("<content_source_id>" + playId + "</content_source_id>");
		serviceXml.append("<network>" + network + "</network>");
		serviceXml.append("<telecom_id>" + messageId + "</telecom_id>");
		serviceXml.append("<order_id>" + urm + "</order_id>");
		
		// Events with a null or empty eventId are skipped. eventName fills startPosition,
		// eventStatus becomes the element text, and stopPosition is written only when eventTime is
		// non-empty. For example, id "play", name "10", empty time and status "ok" produce
		// <play_event type="play" startPosition="10">ok</play_event>.
		if(playEvent != null && playEvent.length > 0){
			for(int i=0; i<playEvent.length; i++){
				if(null == playEvent[i].getEventId() || playEvent[i].getEventId().equals(""))continue;
				if(null == playEvent[i].getEventTime() || playEvent[i].getEventTime().equals("")){
					serviceXml.append("<play_event type=\"" + playEvent[i].getEventId() + "\" startPosition=\"" + playEvent[i].getEventName() + "\">" + playEvent[i].getEventStatus() + "</play_event>");
				}
				else{
					serviceXml.append("<play_event type=\"" + playEvent[i].getEventId() + "\" startPosition=\"" + playEvent[i].getEventName() + "\" stopPosition=\"" + playEvent[i].getEventTime() + "\">" + playEvent[i].getEventStatus() + "</play_event>");
				}
			}
		}
		
		// Wraps the fragment in the account/session envelope with a Service element named
		// InsertDownloadPlayRecord. This envelope is the body that is either posted now or stored.
		String service = ServiceRequestXML.buildUserServiceXml(acc, "<Service name=\"InsertDownloadPlayRecord\">", serviceXml.toString(), ssoSession);
		
		// When online, the body is POSTed and the response ignored. When offline, the Item keeps
		// both the endpoint and the XML body in postfiled, unlike the GET-based logs, which store
		// an empty body.
		if( bHasNetwork){
			Utility.fetchDocumentPost(urlPath, service);
		}
		else{
			// insert into db for next usage
			LogItemDAO dao = new LogItemDAO(context);
			Calendar calendar = Calendar.getInstance();
			java.sql.Timestamp d = new java.sql.Timestamp(calendar.getTimeInMillis());
			Item item = new Item();
			item.setInsertTime(d.getTime());
			item.setPostfiled(service);
			item.setUrl(urlPath);
			dao.insertItem(item);
		}
		return;
	}
	
	@Override
	@SneakyThrows
	public String insertEventLog(String uId, String deviceType,
			String eventType, String startTime, String duration,
			String contentId, String contentSourceId, String isFree,
			String appVersion, String osVersion, String apiLevel,
			String networkType, String signalStrength, String deviceId,
			String userAgent, String isPreview, String videoPosition,
			String videoPositionEnd, String bitrate, Context context, String videoDomain)
			throws UnsupportedEncodingException, TransformerException {
		// Preview or free plays, matched on "Y" ignoring case, return "" right away and are
		// neither sent nor stored. Every other path returns null.
		if(isPreview != null && isPreview.equalsIgnoreCase("Y"))return "";
		if(isFree != null && isFree.equalsIgnoreCase("Y"))return "";
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkAvailable = false;
		if (connManager != null) {
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
				networkAvailable = true;
			}
		}

		// an empty uid is sent as the text "null"
		if (uId == null || uId.equals("")) {
			uId = "null";
		}
		// MessageFormat renders a null argument as the text "null", so a missing domain is forced
		// to an empty value instead.
		if(TextUtils.isEmpty(videoDomain))
			videoDomain = "";
		// Only appVersion, osVersion, apiLevel and userAgent are URL-encoded. videoPositionEnd
		// fills placeholder {19}, and osType and bitrateType are fixed in the pattern itself.
		String url = MessageFormat.format(
				eventLogUrls[2]
						+ "?uId={0}&deviceType={1}&eventType={2}&startTime={3}&duration={4}"
						+ "&contentId={5}&contentSourceId={6}&isFree={7}&appVersion={8}&osVersion={9}"
						+ "&apiLevel={10}&networkType={11}&signalStrength={12}&deviceId={13}&userAgent={14}"
						+ "&isPreview={15}&chl={16}&chk={17}&osType=Android&videoPosition={18}&videoPosition={19}"
						+ "&bitrate={20}&bitrateType=AUTO&videoDomain={21}",
				uId, deviceType,eventType,startTime,duration,
				contentId,contentSourceId,isFree,URLEncoder.encode(appVersion, "UTF-8"),
				URLEncoder.encode(osVersion, "UTF-8"),
				URLEncoder.encode(apiLevel, "UTF-8"),
				networkType,signalStrength,deviceId,URLEncoder.encode(userAgent, "UTF-8"), isPreview,
				"android",checkCode,
				videoPosition,videoPositionEnd,
				bitrate,videoDomain);

		// Offline handling matches logClientAppOrQueue: the GET URL is stored with an empty body
		// and the current time in milliseconds.
		if (! networkAvailable) {
			// insert uri to database
			LogItemDAO dao = new LogItemDAO(context);
			Calendar calendar = Calendar.getInstance();
			java.sql.Timestamp d = new java.sql.Timestamp(calendar.getTimeInMillis());
			Item item = new Item();
			item.setInsertTime(d.getTime());
			item.setPostfiled("");
			item.setUrl(url);
			dao.insertItem(item);
		} else if (networkAvailable) {
			// network is available, send the log now
			Document doc = Utility.fetchDocument(url);
			DomParser.parseServiceModel(Utility.documentToBig5String(doc));
		}
		return null;
	}

	@Override
	@SneakyThrows
	public void insertSasLog(String uId, String deviceId,
			String userAgent, String userPlatform, String appVersion,
			String functionCode, String appendix) throws UnsupportedEncodingException {
		// Sent without chl/chk and without any connectivity check or offline storage. userAgent,
		// userPlatform, appVersion and appendix are URL-encoded.
		String url = MessageFormat.format(
				sasLogUrls[2]
						+ "?deviceId={0}"
						+ "&userAgent={1}&userPlatform={2}&appVersion={3}&functionCode={4}&appendix={5}",
						deviceId,
						URLEncoder.encode(userAgent, "UTF-8"),URLEncoder.encode(userPlatform, "UTF-8"),URLEncoder.encode(appVersion, "UTF-8"),
						functionCode,
						URLEncoder.encode(appendix, "UTF-8"));

		// uId is appended after formatting and only when non-empty. The response document is
		// fetched but not inspected.
		if (uId != null && ! uId.equals("")) {
			url += "&uId=" + uId;
		}
		Utility.fetchDocument(url);
	}
	
	@Override
	@SneakyThrows
	public List queryOrderList(String uId,
			String ssoSession) throws returnException {
		String url = "https://" + Utility.getGatewayHost() + orderListUrls[2]
				+ "?chl={0}&chk={1}&storeID={2}&uid={3}&ssoSession={4}";

		Document doc = Utility.fetchDocument(MessageFormat.format(url,
						"android", checkCode, storeIds[2], uId, ssoSession));

		// The return code is read from Utility.parseOrderInfos. A missing "return-code" key
		// becomes "99", and any code other than exactly "00" is thrown with the server's
		// description.
		Hashtable ht = Utility.parseOrderInfos(doc);
		if (! ht.containsKey("return-code"))
			throw new returnException("99", "no return info");

		String code = (String) ht.get("return-code");
		if (! code.equals("00"))
			throw new returnException(code,
					(String) ht.get("description"));
		
		// Uses the last orderInfos element. Only child nodes named orderInfo are parsed, so
		// whitespace text and other children are skipped; an orderInfos with no such children
		// yields an empty list.
		Node oiNodes = getReturnNode(doc, "orderInfos");

		if (oiNodes.getNodeType() == Node.ELEMENT_NODE) {
						
			NodeList oiList = oiNodes.getChildNodes();
			Vector vec = new Vector();
			for(int i = 0; i < oiList.getLength(); i++){
				Node oi = oiList.item(i);
				if(oi.getNodeName().equals("orderInfo")){
					vec.add(OrderInfo.parse(oi));
				}
			}
			return vec;
		}
		
		return null;
		
	}
	
	@Override
	@SneakyThrows
	public List queryOrderListWithDays(String uId, String ssoSession, String spType, String withExpireDays, String withOrderDays) throws returnException {
		// Despite its name, this method calls the balanceRemarkV2Urls endpoint. The five base
		// parameters are formatted first, and spType, withExpireDays and withOrderDays are
		// appended afterwards, each only when non-empty.
		String url = "https://" + Utility.getGatewayHost() + balanceRemarkV2Urls[2]
				+ "?chl={0}&chk={1}&storeID={2}&uid={3}&ssoSession={4}";
		
		url = MessageFormat.format(url,
						"android", checkCode, storeIds[2], uId, ssoSession);
		
		if(! TextUtils.isEmpty(spType))
			url += "&spType=" + spType;
		if(! TextUtils.isEmpty(withExpireDays))
			url += "&withExpireDays=" + withExpireDays;
		if(! TextUtils.isEmpty(withOrderDays))
			url += "&withOrderDays=" + withOrderDays;

		Document doc = Utility.fetchDocument(url);

		// Status checking and orderInfo collection follow the same rules as queryOrderList.
		Hashtable ht = Utility.parseOrderInfos(doc);
		if (! ht.containsKey("return-code"))
			throw new returnException("99", "no return info");

		String code = (String) ht.get("return-code");
		if (! code.equals("00"))
			throw new returnException(code,
					(String) ht.get("description"));
		
		Node oiNodes = getReturnNode(doc, "orderInfos");

		if (oiNodes.getNodeType() == Node.ELEMENT_NODE) {
						
			NodeList oiList = oiNodes.getChildNodes();
			Vector vec = new Vector();
			for(int i = 0; i < oiList.getLength(); i++){
				Node oi = oiList.item(i);
				if(oi.getNodeName().equals("orderInfo")){
					vec.add(OrderInfo.parse(oi));
				}
			}
			return vec;
		}
		
		return null;		
	}
	
    @SneakyThrows
    public String insertClientLogDetail(String uId, String deviceType,
                                         String appVersion, String userAgent, String osVersion,
                                         String apiLevel, String logType, String log,
                                         String deviceId,String dmsId, boolean isDetail)
            throws returnException, UnsupportedEncodingException {

        // logDetail carries "dmsId=" + dmsId + ":" + isDetail, for example "dmsId=7:true", without
        // URL encoding. The log text and the version/agent fields are encoded as UTF-8.
        String url = MessageFormat.format(clientAppLogUrls[2]
                        + "?uId={0}&deviceType={1}&appVersion={2}&userAgent={3}&"
                        + "osVersion={4}&apiLevel={5}&logType={6}&log={7}&deviceId={8}&chl={9}&chk={10}&logDetail={11}",
                uId, deviceType,
                URLEncoder.encode(appVersion, "UTF-8"),
                URLEncoder.encode(userAgent, "UTF-8"),
                URLEncoder.encode(osVersion, "UTF-8"),
                URLEncoder.encode(apiLevel, "UTF-8"),
                logType, URLEncoder.encode(log, "UTF-8"),
                deviceId,
                "android", checkCode,
                "dmsId=" + dmsId + ":" + isDetail
        );
        Document doc = Utility.fetchDocument(url);
        // Throws returnException unless the last sdk-response element has code "00". On success,
        // the server's description is the return value.
        returnStatusOrderCenter rs = parseReturnStatus(doc, "sdk-response");
        return rs.getDescription();
    }

    public void logout(String savedPData) {
        // The saved data is sent unencoded as the token parameter. Any failure is printed and
        // swallowed, so logout never throws to the caller.
        String url = MessageFormat.format(logoutUrls[2] + "?token={0}",
                savedPData);
        try {
            Utility.fetchText(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Shared status check for the query methods. A missing node surfaces as "999" from
	 * getReturnNode, an unparsable node as "99", and any code other than "00" as the server's code
	 * and description.
	 */
	public final returnStatusOrderCenter parseReturnStatus(Document doc, String nodeName) throws returnException {
		Node returnNode = getReturnNode(doc, nodeName);

		returnStatusOrderCenter rs = returnStatusOrderCenter.parse(returnNode);
		if (rs == null)
			throw new returnException("99", "no return info");

		if (! rs.getReturnCode().equals("00"))
			throw new returnException(rs.getReturnCode(), rs.getDescription());

		return rs;
	}
	
	// returns the last node with the given tag name
	public final Node getReturnNode(Document doc, String nodeName) throws returnException {
		// getElementsByTagName searches the whole document in document order, including nested
		// elements, so the result is the last matching element anywhere in the tree. If no element
		// matches, "999" is thrown.
		NodeList returnNodes = doc.getElementsByTagName(nodeName);

		int size = returnNodes.getLength();
		if (size <= 0)
			throw new returnException("999", "no return node");

		Node returnNode = null;
		for (int i = 0; i < size; i++) {
			returnNode = returnNodes.item(i);
		}

		return returnNode;
	}
}
