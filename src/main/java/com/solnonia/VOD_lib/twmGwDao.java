/*
 * Declares, as an abstract class with no fields or method bodies, the set of operations a concrete
 * subclass must supply. Most take a subscriber id and token plus further String arguments, and
 * return a domain object from com.solnonia.VOD_lib.domain, a String, a boolean or nothing. No
 * shared state and no required call order is declared here, so any such order comes from the
 * implementation. Checked exceptions differ per method (JSONException,
 * UnsupportedEncodingException, IOException, TransformerException, returnException), so each
 * caller handles exactly what its own method declares.
 */
package com.solnonia.VOD_lib;

import android.content.Context;

import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.ActAnnounceList;
import com.solnonia.VOD_lib.domain.ArticleList;
import com.solnonia.VOD_lib.domain.BindingInfo;
import com.solnonia.VOD_lib.domain.BindingMoMoStatus;
import com.solnonia.VOD_lib.domain.BindingResult;
import com.solnonia.VOD_lib.domain.BundleVideoListData;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.ChannelV2List;
import com.solnonia.VOD_lib.domain.CharacterData;
import com.solnonia.VOD_lib.domain.ChromeCastSupport;
import com.solnonia.VOD_lib.domain.CommonLoginData;
import com.solnonia.VOD_lib.domain.CommonMemberInfo;
import com.solnonia.VOD_lib.domain.CompleteExtPaymentData;
import com.solnonia.VOD_lib.domain.ContactInfo;
import com.solnonia.VOD_lib.domain.DefaultPayType;
import com.solnonia.VOD_lib.domain.Draw;
import com.solnonia.VOD_lib.domain.EncryptionInfo;
import com.solnonia.VOD_lib.domain.ExtPaymentData;
import com.solnonia.VOD_lib.domain.FilterParams;
import com.solnonia.VOD_lib.domain.FindCBGData;
import com.solnonia.VOD_lib.domain.ForgetPasswordData;
import com.solnonia.VOD_lib.domain.GroupWording;
import com.solnonia.VOD_lib.domain.HashtagVideoListData;
import com.solnonia.VOD_lib.domain.InboxMessage;
import com.solnonia.VOD_lib.domain.InboxMessageList;
import com.solnonia.VOD_lib.domain.LikeCount;
import com.solnonia.VOD_lib.domain.LinePayResultData;
import com.solnonia.VOD_lib.domain.LiveSwitchData;
import com.solnonia.VOD_lib.domain.LoginLimitData;
import com.solnonia.VOD_lib.domain.MemberInfo;
import com.solnonia.VOD_lib.domain.MultiChannelBlacklistData;
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData;
import com.solnonia.VOD_lib.domain.MyVideoListCountData;
import com.solnonia.VOD_lib.domain.NewPriceListV2;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.OpenIdData;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.PurchaseRecordV4List;
import com.solnonia.VOD_lib.domain.PushData;
import com.solnonia.VOD_lib.domain.RankMenuData;
import com.solnonia.VOD_lib.domain.RebateRecordList;
import com.solnonia.VOD_lib.domain.RegisterActivityEntry;
import com.solnonia.VOD_lib.domain.RegisterActivityList;
import com.solnonia.VOD_lib.domain.RegisterActivityResult;
import com.solnonia.VOD_lib.domain.SeriesType2Info;
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording;
import com.solnonia.VOD_lib.domain.SubAccountList;
import com.solnonia.VOD_lib.domain.SubAccountUpdate;
import com.solnonia.VOD_lib.domain.SubscrService;
import com.solnonia.VOD_lib.domain.SubscrServiceList;
import com.solnonia.VOD_lib.domain.UserRebateInfoAndNews;
import com.solnonia.VOD_lib.domain.VideoContentBrief;
import com.solnonia.VOD_lib.domain.VideoHashtagData;
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo;
import com.solnonia.VOD_lib.domain.Voucher;
import com.solnonia.VOD_lib.domain.keywordList;
import com.solnonia.VOD_lib.domain.menuData;
import com.solnonia.VOD_lib.domain.menuGroupData;
import com.solnonia.VOD_lib.domain.msgCategoryList;
import com.solnonia.VOD_lib.domain.msgContentList;
import com.solnonia.VOD_lib.domain.msgTypeList;
import com.solnonia.VOD_lib.domain.newHomeData;
import com.solnonia.VOD_lib.domain.nextVideoData;
import com.solnonia.VOD_lib.domain.penalty;
import com.solnonia.VOD_lib.domain.priceList;
import com.solnonia.VOD_lib.domain.programList;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionList;
import com.solnonia.VOD_lib.domain.promotionVideo;
import com.solnonia.VOD_lib.domain.promotionVideoList;
import com.solnonia.VOD_lib.domain.rentalVideos;
import com.solnonia.VOD_lib.domain.searchVideoList;
import com.solnonia.VOD_lib.domain.sendOTPNUdata;
import com.solnonia.VOD_lib.domain.seriesList;
import com.solnonia.VOD_lib.domain.supportedDeviceList;
import com.solnonia.VOD_lib.domain.twmADs;
import com.solnonia.VOD_lib.domain.videoCdtUse;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.andromedo.core.model.DeviceAppDetail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import javax.xml.transform.TransformerException;

import org.json.JSONException;

/**
 * Because every member is abstract and there is no constructor, this acts like an interface: each
 * concrete subclass must implement every method below, and adding, removing or reordering a
 * parameter here forces the same change in every subclass and at every call site.
 */
public abstract class twmGwDao {

	/**
	 * Takes uid and token first; getInboxMessage at the end takes id first and then uid and token.
	 * Since all are Strings, the compiler cannot catch arguments passed in the wrong order between
	 * the two.
	 */
	public abstract InboxMessageList getInboxMessages(
			 String uid, String token, String id, String type);

	/**
	 * One of the few signatures mixing a boolean and an int among Strings; sid comes last, after
	 * isTemp and type, not next to token.
	 */
	public abstract VideoHashtagData getVideoHashtags(
			 String contentId, String token, boolean isTemp,
			int type, String sid) throws JSONException;

	/**
	 * Returns a bare String rather than a domain object, so any structure in the result is left to
	 * the caller to interpret.
	 */
	public abstract String fetchEncodedText(String videoId, String subscrId);

	public abstract promotionVideoList getPromotionVideos(  String subscrId, String subscrToken, String screenId, String promotionId, String orderBy, String didNeed, String sourceType);

	public abstract MemberInfo getMemberInfo(String subscrId, String subscrToken, String memberRank);

	/**
	 * subAccountId sits between contentId and proxy; swapping these adjacent Strings compiles
	 * without error, so argument order must be checked by hand.
	 */
	public abstract VideoPlayRightInfo getVideoPlayRight( String subscrId, String subscrToken, String contentId, String subAccountId, String proxy, String lang) throws JSONException;

	public abstract msgContentList getMessageContents(String categoryId ,String pageIndex, String pageSize, String subscribrId, String subscrToken);

	/**
	 * getVideoSource, getVideoSourceAlt and getVideoSourceWithExtras share the same twelve leading
	 * String parameters in the same order. Only this variant declares the checked returnException,
	 * so its callers must catch or rethrow it, while callers of the Alt variant need no handler.
	 */
	public abstract videoSource getVideoSource(String subscrId,
			String subscrToken, String videoId, String subNetId,
			String serial, String osId, String locale, String proxy,
			String OSVersion, String mobileName, String ip, String seriesId) throws returnException;

	public abstract msgCategoryList getMessageCategories(String subscrId);

	/**
	 * Same twelve parameters as getVideoSource but declares no checked exception, so an
	 * implementation cannot signal returnException from here.
	 */
	public abstract videoSource getVideoSourceAlt(String subscrId, String subscrToken, String videoId, String subNetId,
			String serial, String osId, String locale, String proxy, String OSVersion, String mobileName, String ip, String seriesId);

	/**
	 * Looks up by title rather than by id, and declares JSONException.
	 */
	public abstract MultiSeasonVideoData getMultiSeasonVideos(String subscrId, String subscrToken, String title) throws JSONException;

	/**
	 * Adds a trailing category argument to the twelve shared with getVideoSource and, like
	 * getVideoSourceAlt, declares no checked exception.
	 */
	public abstract videoSource getVideoSourceWithExtras(String subscrId, String subscrToken, String videoId, String subNetId,
			String serial, String osId, String locale, String proxy, String OSVersion, String mobileName, String ip, String seriesId, String category);

	/**
	 * seriesId is the fourth argument here but the twelfth in the getVideoSource family, so
	 * argument lists cannot be copied between those call sites; deviceId and version are appended
	 * after ip.
	 */
	public abstract NewVideoDataV4 getVideoDataV4(String subscrId, String subscrToken, String videoId, String seriesId,
			String subNetId, String serial, String osId, String locale, String proxy, String OSVersion, String mobileName,
			String ip, String deviceId, String version) throws JSONException;

	/**
	 * Eleven methods in this class return videoList, and they do not agree on parameter order:
	 * some start with menuId, some with pageIndex, some with subscrId. Only getFilteredVideoList
	 * declares checked exceptions. This one also takes a searchString and ends with the boolean
	 * cleanAdultMovie.
	 */
	public abstract videoList getVideoListWithFlagAll(String menuId, String menuGroupId, String pageIndex, String pageSize,
			String subscrId, String subscrToken, String orderBy, String flag, String deviceId, String isAdultCert, String searchString, boolean cleanAdultMovie);

	/**
	 * Identical to getVideoDataV4 with category appended last, and also declares JSONException.
	 */
	public abstract NewVideoDataV4 getVideoDataV4WithExtras(String subscrId, String subscrToken, String videoId, String seriesId,
			String subNetId, String serial, String osId, String locale, String proxy, String OSVersion, String mobileName,
			String ip, String deviceId, String version, String category) throws JSONException;

	/**
	 * Takes only an account id and proxy, with no subscriber token, unlike most calls here.
	 */
	public abstract ForgetPasswordData getForgetPasswordData(String accId,String proxy) throws JSONException;

	public abstract VideoContentBrief getVideoContentBrief(String subscrId,String subscrToken, String videoId, String proxy) throws JSONException;

	public abstract BindingInfo getBindingInfo( String subscrId, String subscrToken) throws JSONException;

	/**
	 * isAdultCert is a String here, while cleanAdultMovie, passed last, is a boolean.
	 */
	public abstract menuGroupData getMenuGroup(   String subscrId, String subscrToken,String menuId,String menuGroupId, String deviceId, String isAdultCert, boolean cleanAdultMovie);

	public abstract DefaultPayType getDefaultPayType(String subscrId, String subscrToken) throws JSONException;

	/**
	 * Takes only subscrId, with no token.
	 */
	public abstract newHomeData getHomeData(String subscrId) throws JSONException;

	public abstract EncryptionInfo getEncryptionInfo(String accId) throws JSONException;

	/**
	 * Takes no arguments and declares no checked exception, so it can be called without any
	 * credentials in hand.
	 */
	public abstract keywordList getKeywords();

	public abstract LiveSwitchData getLiveSwitch() throws JSONException;

	/**
	 * Takes thirteen Strings, including isAdultCert as a String; getRankMenu and getHashtagVideos
	 * take isAdultCert as a boolean instead, so values cannot be passed between them unchanged.
	 */
	public abstract searchVideoList searchVideos(  String subscrId, String subscrToken, String ageRange, String searchString,
			String typeInfo, String orderBy, String pageIndex, String deviceId, String isAdultCert, String sourceType, String liveType, String seasonIdx, String version);

	public abstract String getStringValue(String subscrId, String subscrToken, String key) throws JSONException;

	/**
	 * needFreeVideo comes before pageIndex, and the subscriber id parameter is spelled
	 * subscribrId; cleanAdultMovie is last.
	 */
	public abstract videoList getVideoListFiltered(String menuId, String orderBy,
			String needFreeVideo,String pageIndex, String pageSize, String subscribrId, String subscrToken, String deviceId, String isAdultCert, String sourceType,boolean cleanAdultMovie);

	/**
	 * The int num1 sits third among Strings. UnsupportedEncodingException is a subclass of
	 * IOException, so a caller's IOException handler also covers it.
	 */
	public abstract returnStatus postStatusUpdate(   String subscrId, String subscrToken, int num1, String tvSubscription, String videoId,
			String startTime, String endTime, String serial, String osId, String proxy, String version, String deviceId, String comment) throws UnsupportedEncodingException;

	/**
	 * Starts with pageIndex and a crm value; orderBy and isAdultCert come after the boolean
	 * cleanAdultMovie rather than before it.
	 */
	public abstract videoList getVideoListByChannel(String pageIndex, String crm, String subscribrId,String subscrToken, String isAll,String programId, String deviceId, String sourceType, boolean cleanAdultMovie, String orderBy, String isAdultCert);

	public abstract String lookupText(String text);

	/**
	 * Starts with subscrId and subscrToken, then pageIndex and pageSize, and carries both
	 * showInstallmentEp and showLiveEp flags as Strings.
	 */
	public abstract videoList getVideoListPaged(  String subscrId, String subscrToken, String pageIndex, String pageSize,
			String menuId, String menuGroupId, String orderBy, String sourceType, String showInstallmentEp, String showLiveEp, String deviceId, String isAdultCert, boolean cleanAdultMovie);

	public abstract LinePayResultData getLinePayResult(String subscrId, String subscrToken, String memo) throws JSONException;

	/**
	 * Same leading shape as getVideoListFiltered, but takes groupId second and orderId where the
	 * other takes pageSize.
	 */
	public abstract videoList getVideoListSorted(String menuId, String groupId,
			String needFreeVideo,String pageIndex, String orderId, String subscribrId, String subscrToken, String deviceId, String isAdultCert, String sourceType,boolean cleanAdultMovie);

	/**
	 * Takes raw account and password strings and declares JSONException.
	 */
	public abstract CommonLoginData loginCommon(String account, String password, String proxy) throws JSONException;

	/**
	 * Ends in a boolean hasFlag rather than cleanAdultMovie, and has no isAdultCert argument.
	 */
	public abstract videoList getVideoListWithFlag(  String subscrId, String subscrToken, String pageIndex, String pageSize,
			String menuId, String menuGroupId, String orderBy, String sourceType, String deviceId, boolean hasFlag);

	public abstract returnStatus updateSetting( String subscrId, String subscrToken, boolean enabled, String serial, String proxy);

	/**
	 * Starts with pageIndex and menuId before the subscriber credentials; group and isAll are
	 * Strings.
	 */
	public abstract videoList getVideoList(String pageIndex, String menuId, String subscribrId, String subscrToken, String group, String isAll,
			String programId, String deviceId, String sourceType, boolean cleanAdultMovie);

	/**
	 * startExtPayment and completeExtPayment share their first nine parameters, but the rest
	 * differ: here promotionId and sourceType come before needToGoMobile, while completeExtPayment
	 * puts needToGoMobile first. Both take two Strings and a boolean in those positions, so a
	 * copied call may still compile with the Strings swapped.
	 */
	public abstract ExtPaymentData startExtPayment(   String subscrId, String subscrToken, String amount, String tsn, String remark,String remark2, String payCar, String vodId,String screenId, String promotionId, String sourceType, boolean needToGoMobile) throws JSONException;

	/**
	 * Passes cleanAdultMovie as the only filter and declares JSONException.
	 */
	public abstract MyVideoListCountData getMyVideoCounts( String subscrId, String subscrToken,boolean cleanAdultMovie) throws JSONException;

	/**
	 * save2Preference is the only boolean, placed between msisdn and userId; the result is a
	 * String.
	 */
	public abstract String resolveToken( String ssid, String serial, String action, String msisdn,boolean save2Preference, String userId, String passCode);

	public abstract menuData getMenu(String subscrId, String subscrToken,String menuId);

	/**
	 * Takes an array of ids rather than one id, so a single request can cover several items.
	 */
	public abstract String fetchBatchText( String subscrId, String subscrToken, String[] ids, String proxy, String serial);

	/**
	 * Takes no subscriber token and declares no checked exception; getPriceListV2 keeps these four
	 * leading parameters in the same order.
	 */
	public abstract priceList getPriceList(String screenId, String vodId, String subscrId,String typeId);

	public abstract returnStatus updateRecord( String subscrId, String subscrToken) throws JSONException;

	/**
	 * Adds fType, pType and displayPrice after the four shared with getPriceList, and puts
	 * subscrToken last rather than second.
	 */
	public abstract NewPriceListV2 getPriceListV2(String screenId, String vodId, String subscrId,String typeId,String fType, String pType,String displayPrice, String subscrToken) throws JSONException;

	/**
	 * Returns void and declares no checked exception, so the signature gives the caller no way to
	 * learn the outcome.
	 */
	public abstract void refreshState( String subscrId, String subscrToken, String tvSubscription);

	/**
	 * Keyed by proxy, serial, version and locale rather than by subscriber.
	 */
	public abstract PropertiesData2 getProperties( String proxy,String serial, String version, String locale) throws JSONException;

	public abstract penalty getPenalty(String subscrId, String subscrToken, String vodId);

	/**
	 * Takes rankType as an int and isAdultCert as a boolean.
	 */
	public abstract RankMenuData getRankMenu(String subscrId, int rankType, String rankId, String proxy, String serial,boolean isAdultCert) throws JSONException;

	/**
	 * Carries no subscriber id or token; the request is identified by orderID alone.
	 */
	public abstract returnStatus requestRefund(  String orderID, String vodId, String category, String note) throws JSONException;

	/**
	 * Takes only seriesId and brand, with no paging or subscriber arguments.
	 */
	public abstract videoList getVideoListSimple(String seriesId, String brand);

	/**
	 * score is an int; the method declares both UnsupportedEncodingException and JSONException.
	 */
	public abstract returnStatus postRating( String subscrId, String subscrToken, String videoId, String serial, String proxy, int score, String comment)
			throws UnsupportedEncodingException, JSONException;

	/**
	 * All profile fields, including birthday and gender, are passed as Strings, followed by serial
	 * and proxy.
	 */
	public abstract returnStatus updateMemberData( String subscrId, String subscrToken, String name, String email, String phone,
			String birthday, String gender, String address, String serial, String proxy) throws JSONException;

	/**
	 * Takes a menupath where the other list methods take a menu id.
	 */
	public abstract videoList getVideoListByCategory(String pageIndex, String menupath, String subscribrId,String subscrToken, String isAll,String programId, String deviceId, boolean cleanAdultMovie);

	public abstract sendOTPNUdata sendOtp(String number, String code, String proxy) throws JSONException;

	/**
	 * The only method here with no arguments that returns a boolean.
	 */
	public abstract boolean isAvailable();

	/**
	 * getSeriesListByGroup returns the same type but adds brand, paging and a series_cat_id.
	 */
	public abstract seriesList getSeriesList(String tvCategoryId ,String subscribrId);

	public abstract void notifyUpdate( String subscrId, String subscrToken, String liveEpisodeId);

	/**
	 * enableService and cancelService take the same (pinCode, name) pair, but only enableService
	 * declares JSONException.
	 */
	public abstract returnStatus enableService( String pinCode, String name) throws JSONException;

	public abstract seriesList getSeriesListByGroup(String tvCategoryId, String brand,String pageIndex, String pageSize, String series_cat_id, String subscribrId);

	public abstract RegisterActivityResult registerActivity(  String uid, String tok, String tid) throws JSONException;

	/**
	 * Takes no subscriber id or token.
	 */
	public abstract BindingMoMoStatus getMoMoBindingStatus(  String emailBased,String accType) throws JSONException;

	public abstract programList getPrograms(String sourceType) throws JSONException;

	public abstract ChromeCastSupport getChromeCastSupport(String subscrId, String subscrToken);

	public abstract LoginLimitData getLoginLimit(String accId) throws JSONException;

	public abstract nextVideoData getNextVideo( String subscrId, String subscrToken, String videoId);

	/**
	 * newId, pinCode and serviceId follow the credentials, all as Strings.
	 */
	public abstract BindingResult bindAccount( String subscrId, String subscrToken, String newId, String pinCode, String serviceId) throws JSONException;

	/**
	 * The start argument is a String, not an int.
	 */
	public abstract MultiChannelBlacklistData getChannelBlacklist(
			 String subscrId, String subscrToken, String start)
			throws JSONException;

	public abstract String resolveImageUrl(String url);

	/**
	 * Returns void but declares JSONException, so a failure can surface only as that exception or
	 * as an unchecked one.
	 */
	public abstract void removeItem( String uid, String tok, String contentId) throws JSONException;

	public abstract returnStatus submitOrder(  String orderID, String amount, String cardId, String cardForm) throws JSONException;

	/**
	 * Returns a raw LinkedHashMap, so the key and value types are not fixed by the signature, and
	 * assigning it to a parameterized map gives an unchecked-conversion warning.
	 */
	public abstract LinkedHashMap buildParamMap(String[] keys) throws JSONException;

	public abstract returnStatus updateMemberSetting( String subscrId, String subscrToken, String key, String value, String serial, String proxy)
			throws UnsupportedEncodingException, JSONException;

	/**
	 * See startExtPayment for the differing order of the last three parameters.
	 */
	public abstract CompleteExtPaymentData completeExtPayment(   String subscrId, String subscrToken, String amount, String tsn, String remark,String remark2, String payCar, String vodId,String screenId, boolean needToGoMobile, String promotionId, String sourceType) throws JSONException;

	public abstract msgTypeList getMessageTypes();

	/**
	 * The only method here that takes an Android Context, passed last after five Strings; it
	 * returns void.
	 */
	public abstract void openWithContext( String contentUrl, String login,String password, String voteValue, String title, Context ctx);

	public abstract OpenIdData getOpenId( String subscrId, String subscrToken) throws JSONException;

	public abstract promotionDetail getPromotionDetail(String subscrId,String subscrToken, String promotionId, String sourceType);

	public abstract void recordEvent(   String uid, String token, String action, String vodId);

	/**
	 * Returns the same type as getOpenId but takes openid_token where getOpenId takes subscrToken.
	 */
	public abstract OpenIdData getOpenIdToken( String subscrId, String openid_token) throws JSONException;

	/**
	 * Paging is by pageIndex only, with a boolean needPurchanse; getPromotionsByCode replaces both
	 * with a code.
	 */
	public abstract promotionList getPromotions( String pageIndex, boolean needPurchanse, String sourceType);

	public abstract LikeCount getLikeCount(String subscrId, String subscrToken, String contentId, String action, String lang) throws JSONException;

	public abstract returnStatus verifyStatus( String serial, String mac) throws JSONException;

	public abstract promotionList getPromotionsByCode( String code, String sourceType);

	/**
	 * Keyed by orderID and trasnactionId, with no subscriber credentials.
	 */
	public abstract returnStatus confirmOrder(  String orderID, String trasnactionId, String vodId, String promotionId, String blind) throws JSONException;

	/**
	 * Declares no checked exception, unlike enableService with the same parameters.
	 */
	public abstract returnStatus cancelService( String pinCode, String name);

	/**
	 * startDate and endDate are Strings, so their format is set by the implementation, not by the
	 * type.
	 */
	public abstract PurchaseRecordV4List getPurchaseRecords(  String subscrId, String subscrToken, String orderBy, String pageIndex,String pageSize, String version, String startDate, String endDate) throws JSONException;

	public abstract returnStatus submitFeedback(   String subscrId, String subscrToken, String sourceType, String comment, String serial) throws JSONException;

	/**
	 * Takes its filters as one FilterParams object instead of separate Strings, and is the only
	 * videoList method that declares checked exceptions (returnException and IOException).
	 */
	public abstract videoList getFilteredVideoList(FilterParams params, String pageIndex, String pageSize, String dataSource, boolean newContent) throws returnException,
			IOException;

	public abstract PushData getPushData(  String uid, String tok) throws JSONException;

	public abstract CommonMemberInfo getCommonMemberInfo(String serial, String identity, String ssid) throws JSONException;

	/**
	 * page and qty are ints, and isAdultCert is a boolean passed last.
	 */
	public abstract HashtagVideoListData getHashtagVideos(
			 String hashtag, String sourceType, String version, int page, int qty, String sid, String token,
			boolean isAdultCert) throws UnsupportedEncodingException, JSONException;

	/**
	 * All paging and date arguments, including pageNum and row, are Strings.
	 */
	public abstract RebateRecordList getRebateRecords( 	String uid, String token,
			String pending, String pageNum, String pageSize, String row, String type, String startDate, String endDate)
			throws JSONException;

	public abstract returnStatus updateSubscription( String subscrId, String subscrToken, String serviceId, String action, String pinCode) throws JSONException;

	/**
	 * getAdsByPosition takes the same three leading arguments plus pos; both declare
	 * UnsupportedEncodingException.
	 */
	public abstract twmADs getAds(String lang, String userType, String sourceType) throws UnsupportedEncodingException;

	public abstract RegisterActivityList getRegisterActivityList(String uid, String tok, String seriesId, String sourceType) throws JSONException;

	/**
	 * Returns a plain boolean and also declares JSONException.
	 */
	public abstract boolean checkRight( String subscrId, String subscrToken, String contentId, String serial, String proxy) throws JSONException;

	public abstract twmADs getAdsByPosition(String lang, String userType, String sourceType, String pos) throws UnsupportedEncodingException;

	public abstract RegisterActivityEntry getRegisterActivityEntry(  String uid, String tok, String screenId) throws JSONException;

	public abstract videoCdtUse getVideoCdtUse(  String subscrId, String subscrToken,  String tvSubscription, String vodId);

	public abstract ActAnnounceList getAnnouncements(
			 String uid, String token, String sourceType,
			String compID) throws UnsupportedEncodingException;

	public abstract rentalVideos getRentalVideos(
			 String sid, String token, String type);

	public abstract returnStatus setStatus( String subscrId, String subscrToken, String liveEpisodeId, boolean privacy, String startTime, String endTime);

	/**
	 * The only method here that declares TransformerException, and its return type comes from the
	 * andromedo core model package rather than the domain package.
	 */
	public abstract DeviceAppDetail getDeviceAppDetail(String subscrId, String subscrToken, String deviceId, String version, String language) throws TransformerException;

	public abstract SeriesType2Info getSeriesTypeInfo(
			 String subscrId, String subscrToken, String seasonId, String type,
			String cmecAdultFlag, String proxy) throws JSONException;

	public abstract void reportError( String action, String desc, String serialnum, String mac, String version) throws JSONException;

	/**
	 * Takes both cmccAdultFlag and cmecAdultFlag as adjacent Strings, so swapping them still
	 * compiles.
	 */
	public abstract BundleVideoListData getBundleVideos(
			 String sid, String token, String type,
			String cmccAdultFlag, String cmecAdultFlag, String proxy, String serial, String version, String bundleId)
			throws JSONException;

	public abstract SubscrServiceList getSubscriptionServices(String uid ,String token) throws JSONException;

	/**
	 * Takes a sub-account id but no subscriber id or token.
	 */
	public abstract SubAccountUpdate updateSubAccount(  String subAid,
			String subAName, String turnOff, String pinCode, String version, String icon)
			throws JSONException;

	public abstract FindCBGData findCbg( String subscrId, String cbg) throws JSONException;

	public abstract supportedDeviceList getSupportedDevices(
			 String uid, String token) throws JSONException;

	public abstract String getDisplayText( String language, String id);

	/**
	 * getChannel and getChannelList share subscrId and subscrToken first, and bsnstType, serial,
	 * OSId and version after; getChannel adds channelId before them and needPlayCategories last.
	 */
	public abstract ChannelV2 getChannel(  String subscrId, String subscrToken, String channelId, String bsnstType, String serial, String OSId, String version, String needPlayCategories) throws JSONException;

	public abstract SubscrService getSubscriptionService(String uid,
			String tok, String proxy) throws JSONException;

	public abstract Draw getDraw(  String member_id, String member_token);

	public abstract ChannelV2List getChannelList(  String subscrId, String subscrToken, String cateFlag, String bsnstType, String serial, String OSId, String version) throws JSONException;

	public abstract UserRebateInfoAndNews getRebateInfoAndNews(
			 String sid, String token, String type) throws JSONException;

	/**
	 * getSubAccountListFiltered takes these same five arguments plus CheckBirthday and
	 * subAccountId, and also declares UnsupportedEncodingException.
	 */
	public abstract SubAccountList getSubAccounts(
			 String subscrId, String subscrToken, String proxy, String serial,
			String version) throws JSONException;

	public abstract Voucher getVoucher( String subscrId, String subscrToken, String actyId);

	/**
	 * Takes both tok and token as separate Strings.
	 */
	public abstract CharacterData getCharacterData(
			 String uid, String tok, String request, String token)
			throws JSONException;

	public abstract SubAccountIconAndWording getSubAccountIconAndWording() throws JSONException;

	public abstract ContactInfo getContactInfo(  String subscrId, String subscrToken, String networkId, String proxy);

	public abstract ArticleList getArticles( String subscrId, String subscrToken) throws JSONException;

	public abstract SubAccountList getSubAccountListFiltered(String subscrId, String subscrToken, String proxy, String serial, String version, String CheckBirthday, String subAccountId) throws UnsupportedEncodingException, JSONException;

	public abstract GroupWording getGroupWording(  String subscrId, String subscrToken, String kidId, String kidWording) throws JSONException;

	public abstract promotionVideo getPromotionVideo(String subscrId,String subscrToken, String screenId, String promotionId, boolean needPurchanse, String sourceType);

	/**
	 * id comes before uid and token here; see getInboxMessages for the opposite order.
	 */
	public abstract InboxMessage getInboxMessage(  String id, String uid, String token);

	/**
	 * Takes a quickSearch string, with no page size and no adult-content arguments.
	 */
	public abstract videoList getVideoListByName(String pageIndex, String quickSearch, String subscribrId, String subscrToken, String deviceId);
}
