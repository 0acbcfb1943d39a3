/*
 * Provides static helpers that decide premium status from server data, send HTTP requests and turn
 * their answers into strings, DOM documents, maps or domain objects. Each request method first
 * appends the apiVersion, kidMode and extPayment query parameters and passes the URL to
 * LibApplication.checkRequestUrl. It then calls the shared HttpRequestUtility.client and unzips
 * the body when the server reports gzip. Document fetches share documentCache, keyed by the final
 * URL, for URLs that contain an entry of cacheablePaths. The handle* methods act only by calling
 * LibApplication.markPremium, while getGatewayHost and isSecureMode both branch on
 * LibApplication.getPremiumVodTime.
 */
package com.solnonia.MLB_lib;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solnonia.VOD_lib.domain.CommonLoginData;
import com.solnonia.VOD_lib.domain.FindCBGData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.SubscrService;
import com.solnonia.VOD_lib.domain.SubscrServiceList;
import com.solnonia.VOD_lib.domain.rentalVideo;
import com.solnonia.VOD_lib.domain.rentalVideos;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.util.HttpRequestUtility;
import com.solnonia.iap_lib.IapMgr;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class Utility {
	/**
	 * Maps a full request URL, after its parameters are appended, to a cacheObj; it starts null
	 * and is only read and written by the cache steps of fetchDocumentPost and fetchDocumentForm,
	 * which run only for URLs containing an entry of cacheablePaths.
	 */
	public static HashMap documentCache = null;
	//TODO add the path needing cache to the following string array
	public static String [] cacheablePaths = new String[0];

	/**
	 * Paired with altGatewayHosts by getGatewayHost, which reads only index 2 of either array.
	 */
	public static final String[] gatewayHosts = new String[]{
		"sgw.media-portal.example",
		"sgw.media-portal.example",
		"mgw.media-portal.example"
	};
	public static final String[] altGatewayHosts = new String[]{
		"sgw3.media-portal.example",
		"sgw3.media-portal.example",
		"mgw3.media-portal.example"
	};
	
	/**
	 * Marks premium only when hasPlayRight is "Y", free is "N" (both ignoring case) and at least
	 * one source is listed; a null item, play right or source array leaves the state unchanged.
	 */
	public static void handleVideoPlayRight(NewVideoDataV4 item) {
		if (item != null && item.videoPlayRight != null)
		{
			if("Y".equalsIgnoreCase(item.videoPlayRight.hasPlayRight) && "N".equalsIgnoreCase(item.free) && (
								(!(item.videoPlayRight.sources == null) && item.videoPlayRight.sources.length > 0)
								))
						{
							LibApplication.markPremium();

						}
		}
	}
	
	/**
	 * Only a luxuryService of "Y", in any case, marks premium; a null or empty value does nothing.
	 */
	public static void handlePropertiesFlag(PropertiesData2 item) {
		if (item != null && !TextUtils.isEmpty(item.luxuryService)) {
			if (item.luxuryService.equalsIgnoreCase("Y"))
				LibApplication.markPremium();
		}
	}
	
	/**
	 * Compared case-insensitively with each storeServiceId in handleSubscribedService.
	 */
	public static final String vodServiceId = "TWM0113810262";
	public static final String secondaryServiceId = "TWM01138116";
	
	/**
	 * Walks the services in order and marks premium on the first one whose storeServiceId matches
	 * vodServiceId and whose subscrStatus is anything but "0". The break stops repeat calls, and a
	 * null subscrStatus counts as active because the comparison is made on the literal.
	 */
	public static void handleSubscribedService(SubscrServiceList item) {
		
		if (item != null && item.services != null && !item.services.isEmpty()) {
			
					Iterator<SubscrService> it = item.services.iterator();
					while (it.hasNext()) {
						SubscrService e = it.next();
						if (vodServiceId.equalsIgnoreCase(e.storeServiceId) && !"0".equalsIgnoreCase(e.subscrStatus))
						{
							LibApplication.markPremium();
							break;
						} 
					}

		}
	}

	/**
	 * Marks premium once if any rental has defaultVideo "N" and a non-null source list; unlike
	 * handleVideoPlayRight, an empty source array still counts here.
	 */
	public static void handleRentalVideos(rentalVideos item) {
		if (item != null && item.getVideoList() != null && item.getVideoList().length > 0) {
			boolean found = false;
			for (rentalVideo e: item.getVideoList()) {
				if ("N".equalsIgnoreCase(e.getDefaultVideo()) && e.getSourceList() != null)
				{
					found = true;
					break;
				}
			}
			if (found == true) {
				LibApplication.markPremium();
			}
		}
	}
	
	/**
	 * The Transformer copies the DOM unchanged and writes Big5 into the XML declaration of the
	 * output, but the result is still a Java String held by the StringWriter, so a caller who
	 * needs Big5 bytes must encode it.
	 */
	public static String documentToBig5String(Document doc) throws TransformerException {
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "Big5");
		DOMSource source = new DOMSource(doc);
		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);
		transformer.transform(source, result);
		sw.flush();
		return sw.toString();
	}
	
	/**
	 * Performs a GET and returns the body as one UTF-8 string with line breaks dropped, so a body
	 * of "a\nb" comes back as "ab". A non-200 status becomes an IOException naming the code, which
	 * is logged and rethrown like any other I/O failure.
	 */
	public static String fetchText(String uri) throws IOException{
		// add apiVersion
		uri = appendApiVersion(uri);
		// kid
		uri = appendKidMode(uri);
		// payment type
		uri = appendExtPayment(uri);
		// A rejection from checkRequestUrl is only logged, and the request still goes out.
		try{
			LibApplication.checkRequestUrl(uri);
		}catch (Exception e){
			Log.e("Utility", Log.getStackTraceString(e));
		}
		
		InputStream is = null;
		String streaming = "";
		StringBuilder resultBuilder = new StringBuilder();
		try {
			
			 Request.Builder builder = new Request.Builder().url(uri);
			 // Because this header is set by hand, OkHttp no longer unzips the body by itself, so
			 // the Content-Encoding check below has to do it.
			 builder.addHeader("Accept-Encoding", "gzip, deflate");
			 Request request = builder.build();
			 Response response = HttpRequestUtility.client.newCall(request).execute();
			 try {
			 int responseCode = response.code();
			 if ( responseCode == 200 ) {
				 is = response.body().byteStream();
			 	if (response.header("Content-Encoding") != null && response.header("Content-Encoding").equalsIgnoreCase("gzip"))
			 		is = new GZIPInputStream(new BufferedInputStream(is));
				 // The body is decoded as UTF-8 whatever charset the response declares.
				 BufferedReader reader = new BufferedReader (new InputStreamReader(is,"UTF-8"));
				 while ((streaming = reader.readLine()) != null)
					 resultBuilder.append(streaming);
				 streaming = resultBuilder.toString();
				 reader.close();
			 } else {
				 throw new IOException("server Error:" +responseCode);
			 }
			 } finally {
				 // Closing in finally releases the connection even when the status check throws or
				 // reading fails.
				 response.close();
			 }
			 
		}catch (IOException e) {
			Log.e("Utility", Log.getStackTraceString(e));
			throw e;
		}
		
		return streaming;
	}

	/**
	 * Delegates with an empty body, so this sends a POST rather than a GET and also goes through
	 * the document cache.
	 */
	public static Document fetchDocument(String uri) throws Exception {
		return fetchDocumentPost(uri, (String)"");
	}
	
	/**
	 * Appends the shared query parameters and returns a cached Document when one is still fresh.
	 * Otherwise it POSTs postData as text/xml and parses the reply into a DOM. A non-200 reply
	 * throws an Exception carrying the code, and every failure is logged and rethrown.
	 */
	public static Document fetchDocumentPost(String uri, String postData) throws Exception {
		Document root2 = null;
		
		// add apiVersion
		uri = appendApiVersion(uri);
		// kid
		uri = appendKidMode(uri);
		// payment type
		uri = appendExtPayment(uri);
		try{
			LibApplication.checkRequestUrl(uri);
		}catch (Exception e){
			Log.e("Utility", Log.getStackTraceString(e));
		}
		// An entry is served only while it is younger than 300000 ms and holds a Document: stored
		// at time t, a call at t+299999 returns it and one at t+300000 fetches again. Since the
		// key is the URL after appending, a different kidMode or extPayment value gets its own
		// entry.
		String [] tempPaths = cacheablePaths;
		for (String tmp : tempPaths) {
			if (uri.contains(tmp) && documentCache.get(uri) != null) {
				cacheObj obj = (cacheObj)documentCache.get(uri);
				// if more than 5 min, refresh it
				if (obj.getTimestamp() > System.currentTimeMillis() - 300000 && obj.getDocument() != null) {
					root2 = obj.getDocument();
					return root2;
				}
			}
		}
		
		InputStream is = null;

		try {
			RequestBody body = RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), postData);
			Request.Builder builder = new Request.Builder().url(uri).post(body);
			builder.addHeader("Accept-Encoding", "gzip, deflate");
			Request request = builder.build();
			Response response = HttpRequestUtility.client.newCall(request).execute();
			try {
			if (response.code() != 200) {
				throw new Exception("response:" + response.code());
			}
			is = response.body().byteStream();
			if (response.header("Content-Encoding") != null && response.header("Content-Encoding").equalsIgnoreCase("gzip"))
			{
				is= new GZIPInputStream(new BufferedInputStream(is));
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		DocumentBuilder builder3 = factory.newDocumentBuilder();
     		// Parsing must finish here, before the finally block closes the response and its
     		// stream.
     		root2 = builder3.parse(is);
			} finally {
				response.close();
			}
		} catch (OutOfMemoryError e) {
			Log.e("Utility", Log.getStackTraceString(e));
			throw e;
		} catch (Exception e) {
			Log.e("Utility", Log.getStackTraceString(e));
			throw e;
		}
		
		// Stores the fresh Document with the current time, replacing any older entry for the same
		// URL; a URL matching several path entries is simply stored again.
		tempPaths = cacheablePaths;
		for (String tmp : tempPaths) {
			if (uri.contains(tmp)) {
				cacheObj obj = new cacheObj();
				obj.setTimestamp(System.currentTimeMillis());
				obj.setDocument(root2);
				documentCache.put(uri, obj);
			}
		}
		
		return root2;
	}

	/**
	 * Follows the same flow as fetchDocumentPost but sends form as a URL-encoded form body. Every
	 * key and value must be a String or the casts throw ClassCastException, and a null form
	 * throws, is logged and is rethrown before any request is made.
	 */
	public static Document fetchDocumentForm(String uri, HashMap form) throws Exception {
		Document root2 = null;
		
		// add apiVersion
		uri = appendApiVersion(uri);
		// kid
		uri = appendKidMode(uri);
		// payment type
		uri = appendExtPayment(uri);
		try{
			LibApplication.checkRequestUrl(uri);
		}catch (Exception e){
			Log.e("Utility", Log.getStackTraceString(e));
		}
		String [] tempPaths = cacheablePaths;
		for (String tmp : tempPaths) {
			if (uri.contains(tmp) && documentCache.get(uri) != null) {
				cacheObj obj = (cacheObj)documentCache.get(uri);
				// if more than 5 min, refresh it
				if (obj.getTimestamp() > System.currentTimeMillis() - 300000 && obj.getDocument() != null) {
					root2 = obj.getDocument();
					return root2;
				}
			}
		}
		
		InputStream is = null;

		try {
			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			// HashMap iteration order is unspecified, so the order of the form fields can vary
			// between calls.
			for( Object key: form.keySet()) {
				formBodyBuilder.add((String)key, (String)(form.get(key)));
			}
			RequestBody body = formBodyBuilder.build();
			Request.Builder builder = new Request.Builder().url(uri).post(body);
			builder.addHeader("Accept-Encoding", "gzip, deflate");
			Request request = builder.build();
			Response response = HttpRequestUtility.client.newCall(request).execute();
			try {
			if (response.code() != 200) {
				throw new Exception("response:" + response.code());
			}
			is = response.body().byteStream();
			if (response.header("Content-Encoding") != null && response.header("Content-Encoding").equalsIgnoreCase("gzip"))
			{
				is= new GZIPInputStream(new BufferedInputStream(is));
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		DocumentBuilder builder3 = factory.newDocumentBuilder();
     		root2 = builder3.parse(is);
			} finally {
				response.close();
			}
		} catch (OutOfMemoryError e) {
			Log.e("Utility", Log.getStackTraceString(e));
			throw e;
		} catch (Exception e) {
			Log.e("Utility", Log.getStackTraceString(e));
			throw e;
		}
		
		tempPaths = cacheablePaths;
		for (String tmp : tempPaths) {
			if (uri.contains(tmp)) {
				cacheObj obj = new cacheObj();
				obj.setTimestamp(System.currentTimeMillis());
				obj.setDocument(root2);
				documentCache.put(uri, obj);
			}
		}
		
		return root2;
	}
	
	/**
	 * Plain alias of fetchDocumentPost, so it is subject to the same cache and error handling.
	 */
	public static Document postDocument(String uri, String postData) throws Exception {
		return fetchDocumentPost(uri, postData);
	}
	
	
	/**
	 * Both branches read index 2: when the premium VOD time is above zero the host comes from
	 * gatewayHosts, otherwise from altGatewayHosts.
	 */
	public static String getGatewayHost() {
		int index = 0;
		if (LibApplication.getPremiumVodTime() > 0) {
			index = 2;
			return Utility.gatewayHosts[index];
		}
		index = 2;
		return Utility.altGatewayHosts[index];
	}

	/**
	 * True exactly when getGatewayHost chooses from gatewayHosts, since both test
	 * getPremiumVodTime() > 0.
	 */
	public static boolean isSecureMode() {
		boolean retval = false;
		if (LibApplication.getPremiumVodTime() > 0) retval = true;
		return retval;
	}

	
	/**
	 * Returns true only if the named package is installed with a versionCode of 230 or higher; a
	 * null activity or a missing package gives false.
	 */
	public static boolean isLineVersionSupported(Activity activity) {
		if (activity == null) {
			return false;
		}

		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo("jp.naver.line.android", 0);
			int versionCode = pi.versionCode;
			if (230 <= versionCode)
				return true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Utility", Log.getStackTraceString(e));
			return false;
		}
		return false;
	}

	/**
	 * Leaves the URI as given when apiVersion is already present, so an explicit value is never
	 * overridden. Otherwise it appends LibApplication.getApiVersion() through Uri.Builder, which
	 * encodes the value.
	 */
	public static String appendApiVersion(String uri) {
		Uri tempUri = Uri.parse(uri);
		String apiVersionToken = "apiVersion";
		if (tempUri.getQueryParameter(apiVersionToken) != null) {
			return uri;
		}
		
		tempUri = tempUri
			.buildUpon()
			.appendQueryParameter(apiVersionToken, LibApplication.getApiVersion())
			.build();
		uri = tempUri.toString();

		return uri;
	}
	
	/**
	 * Adds extPayment from IapMgr's resolvePayType unless the parameter is already present; a null
	 * or empty result is sent as an empty value.
	 */
	public static String appendExtPayment(String uri) {
		Uri tempUri = Uri.parse(uri);
		String extPaymentToken = "extPayment";
		if (tempUri.getQueryParameter(extPaymentToken) != null) {
			return uri;
		}
		
		String paymentId = "";
		try{
			paymentId = IapMgr.getInstance().resolvePayType();
			if (TextUtils.isEmpty(paymentId))
				paymentId = "";
			tempUri = tempUri
				.buildUpon()
				.appendQueryParameter(extPaymentToken, paymentId)
				.build();
			uri = tempUri.toString();
		}catch (Exception e){
			// the URI stays unchanged
		}

		return uri;
	}
	
	/**
	 * Uses the same skip-if-present pattern as appendApiVersion for kidMode, taking the value from
	 * LibApplication.getKidMode().
	 */
	public static String appendKidMode(String uri) {
		Uri tempUri = Uri.parse(uri);
		String kidMode = "kidMode";
		if (tempUri.getQueryParameter(kidMode) != null) {
			return uri;
		}
		
		tempUri = tempUri
			.buildUpon()
			.appendQueryParameter(kidMode, LibApplication.getKidMode())
			.build();
		uri = tempUri.toString();

		return uri;
	}

	/**
	 * Returns "" when either argument is null or empty, which callers cannot tell apart from a
	 * JSON failure; otherwise ("a","b") gives {"ch":"a","rocId":"b"}.
	 */
	public static String buildChannelRocJson(String channel, String rocid){
		if(TextUtils.isEmpty(channel) || TextUtils.isEmpty(rocid)){
			return "";
		}
		
		JSONObject obj = new JSONObject();
		try{
			obj.put("ch", channel);
			obj.put("rocId", rocid);
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		return obj.toString();
	}
	
	/**
	 * All three values are required, and any empty one yields "".
	 */
	public static String buildUserChangeJson(String uid, String oldmm, String chgmm){
		if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(oldmm) || TextUtils.isEmpty(chgmm)){
			return "";
		}
		
		JSONObject obj = new JSONObject();
		try{
			obj.put("uId", uid);
			obj.put("oldmm", oldmm);
			obj.put("chgmm", chgmm);
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		return obj.toString();
	}
	
	/**
	 * Unlike the other builders, openId is not checked, and a null openId leaves no openId key
	 * because JSONObject.put drops null values. email and name are added only when non-empty, so
	 * (id, null, null) gives {"openId":id}.
	 */
	public static String buildOpenIdJson(String openId, String email, String name){
		JSONObject json = new JSONObject();
		try{
			json.put("openId", openId);
			if(!TextUtils.isEmpty(email)){
				json.put("email", email);
			}
			
			if(!TextUtils.isEmpty(name)){
				json.put("name", name);
			}
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		return json.toString();
	}

	/**
	 * Strict form of buildOpenIdJson: all three fields must be non-empty or "" is returned.
	 */
	public static String buildOpenIdEmailNameJson(String openId, String email, String name){
		if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(email) || TextUtils.isEmpty(name)){
			return "";
		}
				
		JSONObject obj = new JSONObject();
		try{
			obj.put("openId", openId);
			obj.put("email", email);
			obj.put("name", name);
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		return obj.toString();
	}
	
	/**
	 * Returns {"ch":channel}, or "" for a null or empty channel.
	 */
	public static String buildChannelJson(String channel){ 
		if(TextUtils.isEmpty(channel)){
			return "";
		}
				
		JSONObject json = new JSONObject();
		try{
			json.put("ch", channel);
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		
		return json.toString();
	}
	
	/**
	 * Gives the same output as buildChannelRocJson for the same arguments.
	 */
	public static String buildChannelRocJsonCopy(String channel, String rocid){
		if(TextUtils.isEmpty(channel) || TextUtils.isEmpty(rocid)){
			return "";
		}
		
		JSONObject obj = new JSONObject();
		try{
		
			obj.put("ch", channel);
			obj.put("rocId", rocid);

		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		return obj.toString();
	}
	
	/**
	 * Gives the same output as buildChannelJson.
	 */
	public static String buildChannelJsonCopy(String channel){ 
		if(TextUtils.isEmpty(channel)){
			return "";
		}
		
		JSONObject json = new JSONObject();
		try{
			json.put("ch", channel);
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		
		return json.toString();
	}

	/**
	 * Wraps the email under the key "em", or returns "" when it is empty.
	 */
	public static String buildEmailJson(String email){ 
		if(TextUtils.isEmpty(email)){
			return "";
		}
		
		JSONObject json = new JSONObject();
		try{
			json.put("em", email);
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		
		return json.toString();
	}
		
	/**
	 * Both channel and mm must be non-empty; otherwise "" is returned.
	 */
	public static String buildChannelMmJson(String channel, String mm){
		if(TextUtils.isEmpty(channel) || TextUtils.isEmpty(mm)){
			return "";
		}
		
		JSONObject obj = new JSONObject();
		try{
			obj.put("ch", channel);
			obj.put("mm", mm);			
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		return obj.toString();
	}
	
	/**
	 * Gives the same output as buildChannelJson.
	 */
	public static String buildChannelJsonAlt(String channel){
		if(TextUtils.isEmpty(channel)){
			return "";
		}
		
		JSONObject obj = new JSONObject();
		try{
			obj.put("ch", channel);
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		return obj.toString();
	}

	/**
	 * Gives the same output as buildChannelMmJson.
	 */
	public static String buildChannelMmJsonAlt(String channel, String mm){
		if(TextUtils.isEmpty(channel) || TextUtils.isEmpty(mm)){
			return "";
		}
		
		JSONObject obj = new JSONObject();
		try{
			obj.put("ch", channel);
			obj.put("mm", mm);			
		}catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return "";
		}
		return obj.toString();
	}
	
	/**
	 * Flattens every sdk-response element into one table. return-code and description keep their
	 * names, each info child is keyed by its name attribute, and identity children of type "0" add
	 * identity_info entries keyed by their key attribute. Children are walked from last to first,
	 * so when a key repeats, the first one in document order wins.
	 */
	public static Hashtable parseSdkResponse(Document doc) {
		Hashtable retVal = new Hashtable();
		NodeList list = doc.getElementsByTagName("sdk-response");
		int size = list.getLength();
		if (size > 0 ) {
			Element element = null;
			for (int i=0; i<size; i++) {
				element = (Element) list.item(i);
				NodeList nodeList = element.getChildNodes();
				if (nodeList.getLength()<=0) continue;
				for (int j=nodeList.getLength()-1; j>=0; j--) {
					Node node = nodeList.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						if (node.getNodeName().equals("return-code")) {
							// Each matched element needs a text first child; without one this
							// throws NullPointerException, and Hashtable also rejects null values.
							retVal.put("return-code", node.getFirstChild().getNodeValue());
						} 
						else if (node.getNodeName().equals("description")) {
							retVal.put("description", node.getFirstChild().getNodeValue());
						} 	
						else if (node.getNodeName().equals("info")) {
							retVal.put(((Element)(node)).getAttribute("name"), node.getFirstChild().getNodeValue());
						}
						else if (node.getNodeName().equals("identity")) {
							String iType = ((Element)(node)).getAttribute("type");
							if (iType.equals("0")) {
								NodeList identityInfoNodeList = node.getChildNodes();
								// This continue belongs to the j loop, so it moves on to the next
								// sibling of the identity node.
								if (identityInfoNodeList.getLength()<=0)
									continue;
								for (int k=identityInfoNodeList.getLength()-1; k>=0; k--) {
									Node infoNode = identityInfoNodeList.item(k);
									if (infoNode.getNodeType() == Node.ELEMENT_NODE) {
										if (infoNode.getNodeName().equals("identity_info")) {
											retVal.put(((Element)(infoNode)).getAttribute("key"), infoNode.getFirstChild().getNodeValue());
										}
									}
								}
							} // iType.equals("0")
						}
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Performs the same extraction as parseSdkResponse, but on orderInfos elements.
	 */
	public static Hashtable parseOrderInfos(Document doc) {
		Hashtable retVal = new Hashtable();
		NodeList list = doc.getElementsByTagName("orderInfos");
		int size = list.getLength();
		if (size > 0 ) {
			Element element = null;
			for (int i=0; i<size; i++) {
				element = (Element) list.item(i);
				NodeList nodeList = element.getChildNodes();
				if (nodeList.getLength()<=0) continue;
				for (int j=nodeList.getLength()-1; j>=0; j--) {
					Node node = nodeList.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						if (node.getNodeName().equals("return-code")) {
							retVal.put("return-code", node.getFirstChild().getNodeValue());
						} 
						else if (node.getNodeName().equals("description")) {
							retVal.put("description", node.getFirstChild().getNodeValue());
						} 	
						else if (node.getNodeName().equals("info")) {
							retVal.put(((Element)(node)).getAttribute("name"), node.getFirstChild().getNodeValue());
						}
						else if (node.getNodeName().equals("identity")) {
							String iType = ((Element)(node)).getAttribute("type");
							if (iType.equals("0")) {
								NodeList identityInfoNodeList = node.getChildNodes();
								if (identityInfoNodeList.getLength()<=0)
									continue;
								for (int k=identityInfoNodeList.getLength()-1; k>=0; k--) {
									Node infoNode = identityInfoNodeList.item(k);
									if (infoNode.getNodeType() == Node.ELEMENT_NODE) {
										if (infoNode.getNodeName().equals("identity_info")) {
											retVal.put(((Element)(infoNode)).getAttribute("key"), infoNode.getFirstChild().getNodeValue());
										}
									}
								}
							} // iType.equals("0")
						}
					}
				}
			}
		}
		return retVal;
	}
	

	/**
	 * Copies five fields into obj, where a missing or null key becomes "" and other values are
	 * turned into strings by getString, so true becomes "true". It returns false, leaving obj
	 * unchanged, when json is empty, obj is null or the text is not a JSON object.
	 */
	public static boolean parseFindCbgData(String json, FindCBGData obj) {
		if (TextUtils.isEmpty(json) || obj == null) {
			return false;
		}
		
		try {
			JSONObject result = new JSONObject(json);
			obj.cbg = result.isNull("isCBG") != true ? result.getString("isCBG") : "";
			obj.msisdnMatch = result.isNull("isMsisdnMatch") != true ? result.getString("isMsisdnMatch") : "";
			obj.queryData = result.isNull("queryData") != true ? result.getString("queryData") : "";
			obj.msisdnLogin = result.isNull("isMsisdnLogin") != true ? result.getString("isMsisdnLogin") : "";
			obj.autoFillMsisdn = result.isNull("isAutoFillMsisdn") != true ? result.getString("isAutoFillMsisdn") : "";
		} catch (JSONException e) {
			Log.e("Utility", Log.getStackTraceString(e));
			return false;
		}
		return true;
		
	}
	
	/**
	 * Fills token from uId, userId from subId and extra from ssoSession, using the same null-to-""
	 * rule and return values as parseFindCbgData.
	 */
	public static boolean parseCommonLoginData(String json, CommonLoginData obj) {
		if (TextUtils.isEmpty(json) || obj == null) {
			return false;
		}
		
		try{
			JSONObject result = new JSONObject(json);
			obj.token = result.isNull("uId") != true ? result.getString("uId") : "";
			obj.userId = result.isNull("subId") != true ? result.getString("subId") : "";
			obj.extra = result.isNull("ssoSession") != true ? result.getString("ssoSession") : "";
		}
		catch (JSONException e){
			Log.e("Utility", Log.getStackTraceString(e));
			return false;
		}
		return true;
	}

}
