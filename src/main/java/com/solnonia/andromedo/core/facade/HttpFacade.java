/*
 * Declares the client's service calls to the streaming back end. Each call takes request details,
 * a ua or token string and an HttpListener, and all but the login, IP-check, app-version and
 * live-data calls also take the Account. In HttpFacadeImpl each call posts one XML request and
 * returns a typed model in which transport success and the server's status have already been
 * reconciled, so callers inspect the returned model.
 */
package com.solnonia.andromedo.core.facade;

import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.model.AccountAoc;
import com.solnonia.andromedo.core.model.Device;
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.andromedo.core.model.DeviceListResponse;
import com.solnonia.andromedo.core.model.DeviceRegistryResponse;
import com.solnonia.andromedo.core.model.InfoResponse;
import com.solnonia.andromedo.core.model.LoginResponse;
import com.solnonia.andromedo.core.model.PreferenceSetting;
import com.solnonia.andromedo.core.model.TwIpCheckResponse;
import com.solnonia.andromedo.core.model.ApiResponse;
import com.solnonia.andromedo.core.model.BookMark;
import com.solnonia.andromedo.core.model.ContentDetailResponse;
import com.solnonia.andromedo.core.model.ContentListResponse;
import com.solnonia.andromedo.core.model.DuplicateContentResponse;
import com.solnonia.andromedo.core.model.PackByContentResponse;
import com.solnonia.andromedo.core.model.PackingContentResponse;
import com.solnonia.andromedo.core.model.WishListCheckResponse;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.Voucher;
import com.solnonia.andromedo.core.model.addon.AnnounceList;
import com.solnonia.andromedo.core.model.addon.MlbSettingResponse;
import com.solnonia.andromedo.core.model.addon.TeamListResponse;

import java.util.List;

/**
 * HttpFacadeImpl implements every method with the same build, post, parse and status-check
 * sequence.
 */
public interface HttpFacade{

	/**
	 * packingId, onlyMeta and monthlyMarkup are forwarded into the request XML alongside
	 * contentId.
	 */
	public ContentDetailResponse getContentDetail(Account account, String contentId, String packingId, boolean onlyMeta, boolean monthlyMarkup, String devType, String ua, HttpListener httpListener);

	/**
	 * index and pageSize page the list; no, overDue and tag are forwarded into the request XML as
	 * given.
	 */
	public ContentListResponse getContentView(Account account, int index, int pageSize, int no, boolean onlyMeta, boolean overDue, String tag, String devType, String ua, HttpListener httpListener);

	/**
	 * Pages the wish list by index and pageSize and answers in the same shape as getContentView.
	 */
	public ContentListResponse getWishList(Account account, int index, int pageSize, boolean onlyMeta, String devType, String ua, HttpListener httpListener);

	/**
	 * Lists the contents of one packing, paged by index and pageSize.
	 */
	public PackingContentResponse getPackingContent(Account account, String packingId, int index, int pageSize, String devType, String ua, HttpListener httpListener);

	/**
	 * Sends contentSourceId as its only value.
	 */
	public PackByContentResponse getPackByContent(Account account, String contentSourceId, String devType, String ua, HttpListener httpListener);

	/**
	 * Sends contentId as its only value.
	 */
	public DuplicateContentResponse queryDuplicateContentView(Account account, String contentId, String devType, String ua, HttpListener httpListener);

	/**
	 * Both id lists go into one request, so content and packing ids are checked in a single round
	 * trip.
	 */
	public WishListCheckResponse checkWishList(Account account, List<String> contentIds, List<String> packingIds, String devType, String ua, HttpListener httpListener);

	/**
	 * state picks the adding or removing form of the call; isContent and id are forwarded into the
	 * request XML.
	 */
	public ApiResponse changeWishList(Account account, boolean isContent, String id, boolean state, String devType, String ua, HttpListener httpListener);

	/**
	 * Sends viewId as its only value; only the status comes back.
	 */
	public ApiResponse purchaseNotAllowReturn(Account account, String viewId, String devType, String ua, HttpListener httpListener);

	/**
	 * The paging and date bounds are strings here and reach the request XML untouched.
	 */
	public AnnounceList getAnnounce(Account account, String id, boolean onlyVisible, boolean hasDetail, String dateFrom, String dateTo, String fromIndex, String rowsPerPage, String devType, String ua, HttpListener httpListener);

	/**
	 * Marks an announcement as read; the answer lists the announcements as getAnnounce does.
	 */
	public AnnounceList setAnnounce(Account account, String id, String devType, String ua, HttpListener httpListener);

	/**
	 * Read side of the MLB notification setting; the request carries nothing beyond the account.
	 */
	public MlbSettingResponse getMlbNotification(Account account, String devType, String ua, HttpListener httpListener);

	/**
	 * Only setting.getTeamId() is sent, so setting must not be null.
	 */
	public ApiResponse setMlbNotification(Account account, MlbSettingResponse setting, String devType, String ua, HttpListener httpListener);

	/**
	 * Fetches the team list; the request carries nothing beyond the account.
	 */
	public TeamListResponse getMlbTeamList(Account account, String devType, String ua, HttpListener httpListener);


	/**
	 * Insert bookmark of a free video
	 */
	public BookMark insertBookMarkForFreeV3(Account account, String accountId, String subscriberId, String deviceId, int bookmark, String viewId, String requestToken, String token, String chl, HttpListener httpListener, String contentId, String videoId);

	/**
	 * Insert bookmark of a video
	 */
	public ServiceModel insertBookMark(Account account, String accountId, String subscriberId, String deviceId, String viewId, int bookmark, String bookmarkId, String bookmarkTime, String ruleId, String requestToken, HttpListener httpListener);

	/**
	 * Get bookmark of a video
	 */
	public BookMark getBookMark(Account account, String accountId, String subscriberId, String deviceId, String viewId, String uDRMID, boolean includeAll, String orderBghd, String Query, String requestToken, HttpListener HttpListener, String token, int chl);

	/**
	 * Insert bookmark of a multi-scene video
	 */
	public ServiceModel insertBookMarkForMultiScene(Account account, String accountId, String subscriberId, String deviceId, String viewId, int bookmark, String bookmarkId, String bookmarkTime, String ruleId, String requestToken, HttpListener httpListener, int sceneIndex);

	/**
	 * Get bookmark of a multi-scene video
	 */
	public BookMark getBookMarkForMultiScene(Account account, String accountId, String subscriberId, String deviceId, String viewId, String uDRMID, boolean includeAll, String orderBghd, String Query, String requestToken, HttpListener HttpListener, String token, int chl);

	/**
	 * Change a voucher content
	 */
	public Voucher changeVoucherContent(Account account, String accountId, String subscriberId, String deviceId, String requestToken, HttpListener httpListener);

	/**
	 * The request carries only the account and devType.
	 */
	public AccountAoc getAccountAoc(Account account, String devType, String ua, HttpListener httpListener);

	/**
	 * Sends no data besides the account; only the status comes back.
	 */
	public ApiResponse updateAccountAoc(Account account, String devType, String ua, HttpListener httpListener);

	/**
	 * token, dmsId and device go into the same request shape used by register and unregister.
	 */
	public DeviceListResponse getAccountDevices(Account account, String token, String dmsId, Device device, String devType, String ua, HttpListener httpListener);

	/**
	 * Answers in the same DeviceRegistryResponse shape as unregister and change.
	 */
	public DeviceRegistryResponse registerAccountDevice(Account account, String token, String dmsId, Device device, String devType, String ua, HttpListener httpListener);

	public DeviceRegistryResponse unregisterAccountDevice(Account account, String token, String dmsId, Device device, String devType, String ua, HttpListener httpListener);

	/**
	 * newDevice takes the place of oldDevice in one request.
	 */
	public DeviceRegistryResponse changeAccountDevice(Account account, String token, String dmsId, Device newDevice, Device oldDevice, String devType, String ua, HttpListener httpListener);

	/**
	 * Read side of the account notification preferences.
	 */
	public PreferenceSetting getAccountNotification(Account account, String devType, String ua, HttpListener httpListener);

	/**
	 * The whole PreferenceSetting is handed to the request builder.
	 */
	public ApiResponse setAccountNotification(Account account, PreferenceSetting setting, String devType, String ua, HttpListener httpListener);

	/**
	 * Sends log as a single text value.
	 */
	public ApiResponse insertClientLog(Account account, String log, String devType, String ua, HttpListener httpListener);

	/**
	 * Takes no Account; together with checkTwIp, it is one of the two calls that send dxId and
	 * gcmTokenId.
	 */
	public LoginResponse loginAccount(String subId, String uId, String session, String ua, String loginMethod, String dxId, String gcmTokenId, HttpListener httpListener);

	public TwIpCheckResponse checkTwIp(String ua, String dxId, String gcmTokenId, HttpListener httpListener);

	/**
	 * Sends no data and no device ids.
	 */
	public TwIpCheckResponse checkTwIp2ForPlayer(String ua, HttpListener httpListener);

	/**
	 * currentVersion is sent as the only value, with no Account.
	 */
	public DeviceAppDetail getDeviceAppDetail(String currentVersion, String devType, String ua, HttpListener httpListener);

	/**
	 * Sends an empty request without Account or devType.
	 */
	public InfoResponse findLiveData(String ua, HttpListener httpListener);

}
