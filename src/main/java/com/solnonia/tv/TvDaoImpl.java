/*
 * Calls the gateway's CheckUserToken JSON endpoint and turns the reply into LoginData.
 * checkUserToken builds the URL from the gateway host, index 2 of checkUserTokenPaths, and a query
 * carrying the channel, checkToken and user values. It fetches the text and passes the parsed
 * object to checkStatus, which throws returnException for any non-success status before the data
 * object is read. checkToken is set once at class load and is used through the singleton.
 */
package com.solnonia.tv;

import android.util.Log;

import com.ixvinix.myvideo.core.network.crypto.AESUtil;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.tv.domain.LoginData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class TvDaoImpl extends TvDao {

	/**
	 * Each path array holds three variants; checkUserToken reads only index 2, and the other
	 * arrays are not read in this class.
	 */
	public final static String[] loginCodePaths = 
		{"/twmsgw.api.ux/mock/FindLoginCode", "/twmsgw.api/FindLoginCode","/twmsgw.api/FindLoginCode"};
	public final static String[] loginDataByCodePaths = 
		{"/twmsgw.api.ux/mock/FindLoginDataByCode", "/twmsgw.api/FindLoginDataByCode","/twmsgw.api/FindLoginDataByCode"};
	public final static String[] netLoginPaths = {
		"/twmsgw.api.ux/mock/FLNetLogin","/twmsgw.api/FLNetLogin","/twmsgw.api/FLNetLogin"};
	public final static String[] serialExchangeUrls = {
		"https://sgw.streaming.example/gateway.api.ux/mock/FLNetLogin","https://s.streaming.example/Store/m/serialNumberExchange.do","https://m.streaming.example/Store/m/serialNumberExchange.do"};
	public final static String[] spPurchasePaths = 
		{"/twmsgw.api.ux/mock/SPPurchaseService", "/twmsgw.api/SPPurchaseService","/twmsgw.api/SPPurchaseService"};
	public final static String[] servicePurchasePaths = 
		{"/twmsgw.api/FLNetServicePurchase", "/twmsgw.api/FLNetServicePurchase","/twmsgw.api/FLNetServicePurchase"};
	public final static String[] a1PurchasePaths = 
		{"/twmsgw.api/A1Purchase", "/twmsgw.api/A1Purchase","/twmsgw.api/A1Purchase"};
	public final static String[] a1PurchaseV2Paths = 
		{"/twmsgw.api/A1PurchaseV2", "/twmsgw.api/A1PurchaseV2","/twmsgw.api/A1PurchaseV2"};
	public final static String[] a1BindingUrlPaths = 
		{"/twmsgw.api/GetA1BindingURL", "/twmsgw.api/GetA1BindingURL","/twmsgw.api/GetA1BindingURL"};		
	public final static String[] kbroA1LoginPaths = 
		{"/twmsgw.api.ux/mock/KbroA1Login", "/twmsgw.api/KbroA1Login","/twmsgw.api/KbroA1Login"};
	public final static String[] checkUserTokenPaths = 
		{"/twmsgw.api.ux/mock/CheckUserToken", "/twmsgw.api/CheckUserToken","/twmsgw.api/CheckUserToken"};
	public final static String[] tokenLogoutPaths = 
		{"/twmsgw.api.ux/mock/TokenLogout", "/twmsgw.api/FLNetLogin","/twmsgw.api/TokenLogout"};
	/**
	 * Each entry is a host plus a path, with no scheme.
	 */
	public final static String[] buyHosts = 
		{"sgw.streaming.example/Store/Portal/servlet_buy.jsp", "s.streaming.example/Store/Portal/servlet_buy.jsp","www.streaming.example/Store/Portal/servlet_buy.jsp"};
	
	/**
	 * Filled by AESUtil.decrypt in the static block; if decryption throws, the stack trace is
	 * printed and the value stays as initialized.
	 */
	public static String checkToken = "";

	static {
		try { 
			checkToken = AESUtil.decrypt("ghd7SPR07x9sJVWGb0AdO5/H05x+uIzgdPYTsfYEvP7jZg==");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public final static TvDao instance = new TvDaoImpl();
	public static TvDao getInstance() {
		return instance;
	}

	/**
	 * CheckUserToken api
	 * @param uId
	 * @param ssoSession
	 * @param devType
	 * @param osType
	 * @param dmsId
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	@Override
	@SneakyThrows
	public LoginData checkUserToken(String uId, String ssoSession,
			String devType, String osType, String dmsId) throws UnsupportedEncodingException, JSONException {
		StringBuilder url = new StringBuilder();
		url.append("https://");
		url.append(Utility.getGatewayHost());
		url.append(checkUserTokenPaths[2]); 
		// The ".json" suffix comes before the query. Only {0} to {2} are MessageFormat
		// placeholders; the values appended later become part of the pattern text itself.
		url.append(".json?chl={0}&chk={1}&uId={2}");
		// ssoSession is URL-encoded as UTF-8 and sent only when non-empty; a null or empty value
		// leaves the parameter out.
		if(ssoSession != null && ssoSession.length() > 0) {
			url.append("&ssoSession=" + URLEncoder.encode(ssoSession, "UTF-8"));
		}
		// These three values are concatenated unencoded, so a null argument is sent as the text
		// "null".
		url.append("&devType=" + devType);
		url.append("&osType=" + osType);
		url.append("&dmsId=" + dmsId);
		String data = Utility.fetchText(
				MessageFormat.format(url.toString(),
				"android", checkToken, uId));
		JSONObject jObject  = new JSONObject(data);
		checkStatus(jObject);
		JSONObject dataObject;
		// A missing or JSON-null data field makes the method return null rather than throw.
		if(!jObject.isNull("data")){
			dataObject = jObject.getJSONObject("data");
			return LoginData.fromJson(dataObject);
		}
		return null;
	}
	/**
	 * check status
	 * @param jo
	 * @return
	 * @throws returnException
	 */
	@SneakyThrows
	public final returnStatus checkStatus(JSONObject jo){
		
		returnStatus status = null;
		// A missing status field, or one whose parsing throws JSONException, leaves status null
		// and leads to code "99".
		if(!jo.isNull("status")){
			try {
					status = returnStatus.parseJson(jo.getJSONObject("status"));
					Log.d("dss",status.getMessage());
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
		}
		  if(status == null) {
		    throw new returnException("99", "no return info");
		  }
		  if(!status.getCode().equals("0")) {
			  // A non-empty displayMessage is preferred; for code "1" with displayMessage "" the
			  // plain message is used instead.
			  if(status.getDisplayMessage()!=null&&!status.getDisplayMessage().equals("")){
				  throw new returnException(status.getCode(), status.getDisplayMessage());
			  }else{
				  throw new returnException(status.getCode(), status.getMessage());
			  }
		  }
		  return status;
	}
}
