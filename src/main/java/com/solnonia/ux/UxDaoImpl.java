/*
 * Builds query URLs for UX menu and panel endpoints, fetches each one as text, parses it as JSON
 * and turns its data node into domain lists. Every request method follows the same path: fill
 * query placeholders with MessageFormat, call Utility.fetchText, pass the reply to
 * checkReturnStatus, which throws unless the status code is "0", then hand the data node to a
 * fromJson factory or return null when the node is absent. All requests share the static
 * checkCode, decrypted once when the class loads. Checked exceptions leave the request methods
 * undeclared, through lombok's @SneakyThrows or the local sneakyThrow helper.
 */
package com.solnonia.ux;

import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.myvideo.core.network.crypto.AESUtil;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.ux.domain.CategoryMenu;
import com.solnonia.ux.domain.UxMenuList;
import com.solnonia.ux.domain.UxPanelList;
import com.solnonia.ux.domain.UxSubMenuList;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * Has no instance fields; everything a request reads is static or passed in as an argument.
 */
public class UxDaoImpl extends UxDao{
    /**
     * Created during class initialization; getInstance returns this same object.
     */
    public static final UxDao instance = new UxDaoImpl();
    /**
     * Sent as the chk query value of every request; the static block below sets it.
     */
    public static String checkCode = "";
    static {
    	try {
			// Runs once when the class loads. If decryption throws, the trace is printed and
			// checkCode keeps its initial value, which every later URL then carries.
			checkCode = AESUtil.decrypt("ghd7SPR07x9sJVWGb0AdO5/H05x+uIzgdPYTsfYEvP7jZg==");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
    }
    public static UxDao getInstance() {
        return instance;
    }

    /**
     * The first entry of each array is a mock path. The request methods below read only index 2,
     * joining it with Utility.getGatewayHost(); categoryUrls is the exception, since it already
     * holds a full host.
     */
    public static final String[]
    	    categoryPaths = {"/twmsgw.api.ux/mock/FindUxCategory","/twmsgw.api/FindUxCategory","/twmsgw.api/FindUxCategory"},
            categoryUrls = {"https://sgw4.streamgate.example/twmsgw.api.ux/mock/FindUxCategory","https://sgw4.streamgate.example/twmsgw.api/FindUxCategory","https://mgw4.streamgate.example/twmsgw.api/FindUxCategory"},
            topMenuPaths = {"/twmsgw.api.ux/mock/FindUxTopMenu","/twmsgw.api/FindUxTopMenu","/twmsgw.api/FindUxTopMenu"},
            mainCategoryMenuPaths = {"/twmsgw.api.ux/mock/FindMainCategoryMenu","/twmsgw.api/FindMainCategoryMenu","/twmsgw.api/FindMainCategoryMenu"},
            mainCategoryMenu2Paths = {"/twmsgw.api.ux/mock/FindMainCategoryMenu2","/twmsgw.api/FindMainCategoryMenu2","/twmsgw.api/FindMainCategoryMenu2"},
            mainCategoryMenu3Paths = {"/twmsgw.api.ux/mock/FindMainCategoryMenu3","/twmsgw.api/FindMainCategoryMenu3","/twmsgw.api/FindMainCategoryMenu3"},
            mainCategoryMenu4Paths = {"/twmsgw.api/mock/FindMainCategoryMenu4","/twmsgw.api/FindMainCategoryMenu4","/twmsgw.api/FindMainCategoryMenu4"},
            overviewMenuPaths = {"/twmsgw.api.ux/mock/FindUxOverviewMenu","/twmsgw.api/FindUxOverviewMenu","/twmsgw.api/FindUxOverviewMenu"},
            sideMenuPaths = {"/twmsgw.api.ux/mock/FindUxSideMenu","/twmsgw.api/FindUxSideMenu","/twmsgw.api/FindUxSideMenu"},
            lastViewPaths = {"/twmsgw.api.ux/mock/FindUxLastView","/twmsgw.api/FindUxLastView","/twmsgw.api/FindUxLastView"},
    	    categoryTvPaths = {"/twmsgw.api.ux/mock/FindUxCategoryTV","/twmsgw.api/FindUxCategoryTV","/twmsgw.api/FindUxCategoryTV"},
    	    mainCategoryMenuTvPaths = {"/twmsgw.api.ux/mock/FindMainCategoryMenuTV","/twmsgw.api/FindMainCategoryMenuTV","/twmsgw.api/FindMainCategoryMenuTV"},
    	    rankMenuPaths = {"/twmsgw.api/mock/FindUxRankMenu", "/twmsgw.api/FindUxRankMenu", "/twmsgw.api/FindUxRankMenu",""},
    	    subMenuPaths = {"/twmsgw.api.ux/mock/FindUxSubMenu","/twmsgw.api/FindUxSubMenu","/twmsgw.api/FindUxSubMenu"};

    @Override
    public CategoryMenu getCategoryMenu(String mainCategoryId, String devType, String dmsId, String storeServiceId) throws returnException, IOException,JSONException {
        JSONObject jsonObj;
        // apiVersion is concatenated into the pattern at once, while placeholders {0} to {4} are
        // filled by MessageFormat below.
        String url = "https://"+Utility.getGatewayHost()+mainCategoryMenu4Paths[2]+".json?chl={0}&chk={1}&mainCategoryId={2}&devType={3}&dmsId={4}&apiVersion="+LibApplication.getApiVersion();
        // Appended before formatting, so storeServiceId becomes part of the pattern and must not
        // contain a brace or an apostrophe, which MessageFormat reads as syntax.
        if(!TextUtils.isEmpty(storeServiceId)){
        	url += "&storeServiceId="+storeServiceId;
        }
        // Example: mainCategoryId "7", devType "2" and dmsId "5" give chl=android, then chk set to
        // checkCode, then mainCategoryId=7&devType=2&dmsId=5. A null argument is written as the
        // text null.
        url = MessageFormat.format(url, "android",checkCode,mainCategoryId,devType,dmsId);
        try {
            // these exceptions are thrown undeclared; naming them here lets the catch clauses below compile
            if (false) {
                throw (returnException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            String jsonString = Utility.fetchText( url );
            // The reply must be a JSON object text, or this constructor throws JSONException,
            // which leaves through the generic catch.
            jsonObj = new JSONObject( jsonString );
    		// Throws returnException on a missing status or a nonzero code, before data is read.
    		checkReturnStatus(jsonObj);
    		// Returns null when either data or data.categoryMenu is absent or JSON null.
    		if (!jsonObj.isNull("data")){
	    		if (!jsonObj.getJSONObject("data").isNull("categoryMenu")){
	    			return CategoryMenu.fromJson(jsonObj.getJSONObject("data").getJSONObject("categoryMenu"));
	    		}
    		}
    		return null;

        } catch (returnException e){
        	// Each catch prints the trace and rethrows the same exception, so callers still see
        	// its original type.
        	e.printStackTrace();
        	throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }catch (Exception e) {
        	e.printStackTrace();
            throw e;
        }
    }
    /**
     * Parses the reply's status node and returns it only when its code is "0"; every other outcome
     * throws returnException. The request methods call it before reading data.
     */
    public final returnStatus checkReturnStatus(JSONObject jsonObj) {
		returnStatus retst = null;
		try {
			// A missing status, or one whose parsing throws JSONException, leaves retst null and
			// ends in code "99" below.
			if (!jsonObj.isNull("status")){
				try {
					retst = returnStatus.parseJson(jsonObj.getJSONObject("status"));
				    Log.d("dss",retst.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
				}
	 		}
			if (retst==null)
				throw new returnException("99", "no return info");
			else if (!retst.getCode().equals("0"))
				if (retst.getDisplayMessage()!=null && !retst.getDisplayMessage().equals("")){
					throw new returnException( retst.getCode(), retst.getDisplayMessage() );
				}else{
					throw new returnException( retst.getCode(), retst.getMessage() );
				}
		} catch (Throwable t) {
			// Every throwable, including the returnException just thrown, is rethrown unchanged
			// without a throws clause; the RuntimeException return type only lets this line read
			// as a throw.
			throw sneakyThrow(t);
		}
		// Reached only when the code equals "0".
		return retst;
	}

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs at runtime, and T is inferred as an unchecked
        // type at the call site; the method never returns normally.
        throw (T) thrown;
    }

    @Override
    @SneakyThrows
    public UxPanelList getCategoryPanels(String uxCategoryId,
                                         String startIndex,
                                         String count,
                                         String devType,
                                         String uId,
                                         String withPrivatePanel,
                                         String luxuryService,
                                         String ssoToken,
                                         boolean supportMultiSeason,
                                         String valueService,
                                         String withIndividualized) throws JSONException {
        // Placeholders {0} to {9} map in order to chl, chk, uxCategoryId, startIndex, count,
        // devType, withPrivatePanel, luxuryService, supportMultiSeason and valueService.
        String url = "https://"+Utility.getGatewayHost()+categoryPaths[2]+".json?chl={0}&chk={1}&uxCategoryId={2}&startIndex={3}&count={4}&devType={5}&devOS=android&apiVersion="+LibApplication.getApiVersion()+"&withRecommend=Y&withYoutube=Y&withPrivatePanel={6}&luxuryService={7}&supportMultiSeason={8}&valueService={9}";

        // Encoding also turns any brace or apostrophe into a %-escape, so MessageFormat leaves the
        // value intact.
        if (!TextUtils.isEmpty(uId))
            url += "&uId=" + URLEncoder.encode(uId, "UTF-8");
        if (!TextUtils.isEmpty(ssoToken))
            url += "&ssoSession=" + URLEncoder.encode(ssoToken, "UTF-8");
        // Appended raw before formatting, like withIndividualized below, so neither value may
        // contain a brace or an apostrophe.
        String supportAvod = LibApplication.getSupportAvod();
        if(!TextUtils.isEmpty(supportAvod))
        	url+="&supportAVOD="+supportAvod;
        // Fixed flags sent with every category-panel request from this method.
        url+="&withTwitch=Y";
        url+="&withNoDRMGroup=Y";
        url+="&withMultiChannelV2=Y";
        url+="&withMultiSource=Y";
        url+="&withCharactorUX=Y";
        
        if(!TextUtils.isEmpty(withIndividualized))// 個人化
        	url+="&withIndividualized="+withIndividualized;
        // supportMultiSeason true becomes "Y" and false becomes "N"; startIndex "0" and count "20"
        // appear as startIndex=0&count=20.
        url = MessageFormat.format(url, "android",checkCode,uxCategoryId,startIndex,count,devType,withPrivatePanel,luxuryService,(supportMultiSeason)?"Y":"N",valueService);

        String jsonString = Utility.fetchText( url );
        JSONObject jsonObj = new JSONObject( jsonString );
        // Throws before data is read when the status is missing or nonzero; a reply without data
        // returns null.
        checkReturnStatus(jsonObj);
		if (!jsonObj.isNull("data")){
			return UxPanelList.fromJson(jsonObj.getJSONObject("data"));
		}
        return null;
    }

    /**
     * Same request as getCategoryPanels, but built on the fixed host in categoryUrls[2] instead of
     * Utility.getGatewayHost(), and without the withNoDRMGroup flag.
     */
    @Override
    @SneakyThrows
    public UxPanelList getCategoryPanelsDirect(String uxCategoryId,
                                         String startIndex,
                                         String count,
                                         String devType,
                                         String uId,
                                         String withPrivatePanel,
                                         String luxuryService,
                                         String ssoToken,
                                         boolean supportMultiSeason,
                                         String valueService,
                                         String withIndividualized) throws JSONException {
        // Only the host differs from getCategoryPanels; placeholders {0} to {9} map the same way.
        String url = categoryUrls[2]+".json?chl={0}&chk={1}&uxCategoryId={2}&startIndex={3}&count={4}&devType={5}&devOS=android&apiVersion="+LibApplication.getApiVersion()+"&withRecommend=Y&withYoutube=Y&withPrivatePanel={6}&luxuryService={7}&supportMultiSeason={8}&valueService={9}";

        if (!TextUtils.isEmpty(uId))
            url += "&uId=" + URLEncoder.encode(uId, "UTF-8");
        if (!TextUtils.isEmpty(ssoToken))
            url += "&ssoSession=" + URLEncoder.encode(ssoToken, "UTF-8");
        String supportAvod = LibApplication.getSupportAvod();
        if(!TextUtils.isEmpty(supportAvod))
        	url+="&supportAVOD="+supportAvod;
        url+="&withTwitch=Y";
        url+="&withMultiChannelV2=Y";
        url+="&withMultiSource=Y";
        url+="&withCharactorUX=Y";
        
        if(!TextUtils.isEmpty(withIndividualized))// 個人化
        	url+="&withIndividualized="+withIndividualized;
        url = MessageFormat.format(url, "android",checkCode,uxCategoryId,startIndex,count,devType,withPrivatePanel,luxuryService,(supportMultiSeason)?"Y":"N",valueService);

        String jsonString = Utility.fetchText( url );
        JSONObject jsonObj = new JSONObject( jsonString );
        checkReturnStatus(jsonObj);
		if (!jsonObj.isNull("data")){
			return UxPanelList.fromJson(jsonObj.getJSONObject("data"));
		}
        return null;
    }
    
    /**
     * Fetches the last-view panels; withRecommend=Y is always sent, and devType fills the only
     * placeholder after chl and chk.
     */
    @Override
    @SneakyThrows
    public UxPanelList getLastViewPanel(String devType, String uId,String ssoToken) throws JSONException {
        String url = "https://"+Utility.getGatewayHost()+lastViewPaths[2]+".json?chl={0}&chk={1}&devType={2}&withRecommend=Y&apiVersion="+LibApplication.getApiVersion();

        // Same test as TextUtils.isEmpty: null and "" both skip the parameter.
        if (uId!=null && !uId.equals(""))
            url += "&uId=" + URLEncoder.encode(uId, "UTF-8");
        if (ssoToken!=null && !ssoToken.equals(""))
        	url += "&ssoSession=" + URLEncoder.encode(ssoToken, "UTF-8");
        url = MessageFormat.format(url, "android",checkCode,devType);

        String jsonString = Utility.fetchText( url );
        JSONObject jsonObj = new JSONObject( jsonString );
        checkReturnStatus(jsonObj);
		if (!jsonObj.isNull("data")){
			return UxPanelList.fromJson(jsonObj.getJSONObject("data"));
		}
        return null;
    }

    /**
     * Fetches the side menu; the URL carries only devType plus the optional uId and ssoSession.
     */
    @Override
    @SneakyThrows
    public UxMenuList getSideMenu(String devType, String uId,String ssoToken) throws JSONException {
        String url = "https://"+Utility.getGatewayHost()+sideMenuPaths[2]+".json?chl={0}&chk={1}&devType={2}&apiVersion="+LibApplication.getApiVersion();

        if (uId!=null && !uId.equals(""))
            url += "&uId=" + URLEncoder.encode(uId, "UTF-8");
        if (ssoToken!=null && !ssoToken.equals(""))
        	url += "&ssoSession=" + URLEncoder.encode(ssoToken, "UTF-8");
        url = MessageFormat.format(url, "android",checkCode,devType);

        String jsonString = Utility.fetchText( url );
        JSONObject jsonObj = new JSONObject( jsonString );
        // A missing or nonzero status throws here; a missing data node returns null.
        checkReturnStatus(jsonObj);
		if (!jsonObj.isNull("data")){
			return UxMenuList.fromJson(jsonObj.getJSONObject("data"));
		}
        return null;
    }
    
    /**
     * Same request shape as getSideMenu against the sub-menu path, parsed into a UxSubMenuList.
     */
    @Override
    @SneakyThrows
    public UxSubMenuList getSubMenu(String devType, String uId,String ssoToken) throws JSONException {
        String url = "https://"+Utility.getGatewayHost()+subMenuPaths[2]+".json?chl={0}&chk={1}&devType={2}&apiVersion="+LibApplication.getApiVersion();

        if (uId!=null && !uId.equals(""))
            url += "&uId=" + URLEncoder.encode(uId, "UTF-8");
        if (ssoToken!=null && !ssoToken.equals(""))
        	url += "&ssoSession=" + URLEncoder.encode(ssoToken, "UTF-8");
        url = MessageFormat.format(url, "android",checkCode,devType);

        String jsonString = Utility.fetchText( url );
        JSONObject jsonObj = new JSONObject( jsonString );
        checkReturnStatus(jsonObj);
		if (!jsonObj.isNull("data")){
			return UxSubMenuList.fromJson(jsonObj.getJSONObject("data"));
		}
        return null;
    }

    /**
     * Same request shape as getSideMenu, with dmsId added as placeholder {3}.
     */
    @Override
    @SneakyThrows
    public UxMenuList getTopMenu(String devType, String uId, String dmsId, String ssoToken) throws JSONException {
        String url = "https://"+Utility.getGatewayHost()+topMenuPaths[2]+".json?chl={0}&chk={1}&devType={2}&dmsId={3}&apiVersion="+LibApplication.getApiVersion();

        if (uId!=null && !uId.equals(""))
            url += "&uId=" + URLEncoder.encode(uId, "UTF-8");
        if (ssoToken!=null && !ssoToken.equals(""))
        	url += "&ssoSession=" + URLEncoder.encode(ssoToken, "UTF-8");
        // A null dmsId or devType is written as the text null.
        url = MessageFormat.format(url, "android",checkCode,devType,dmsId);

        String jsonString = Utility.fetchText( url );
        JSONObject jsonObj = new JSONObject( jsonString );
        checkReturnStatus(jsonObj);
		if (!jsonObj.isNull("data")){
			return UxMenuList.fromJson(jsonObj.getJSONObject("data"));
		}
        return null;
    }

}
