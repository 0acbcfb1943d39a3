/*
 * Implements each service call with the same steps: build the request XML with ServiceRequestXML,
 * post it with HttpRequestUtility.postRequest under a per-call job id, and, only when the HTTP
 * exchange succeeded, let a parser replace the empty model with one built from the response body.
 * applyResponseStatus then runs on every path; when the parsed status is missing or non-zero it
 * marks the HttpServiceResponse failed, attaches it to the model and passes it to
 * CoreUtility.notifyStatus. postForStatus and postForDeviceRegistry hold that sequence for calls
 * that share a parser. The class has no fields, so each call works only on its arguments and the
 * objects it creates.
 */
package com.solnonia.andromedo.core.facade.impl;

import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.andromedo.core.facade.HttpFacade;
import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.model.AccountAoc;
import com.solnonia.andromedo.core.model.Device;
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
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.andromedo.core.model.DuplicateContentResponse;
import com.solnonia.andromedo.core.model.HttpServiceResponse;
import com.solnonia.andromedo.core.model.PackByContentResponse;
import com.solnonia.andromedo.core.model.PackingContentResponse;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.Voucher;
import com.solnonia.andromedo.core.model.WishListCheckResponse;
import com.solnonia.andromedo.core.model.addon.AnnounceList;
import com.solnonia.andromedo.core.model.addon.MlbSettingResponse;
import com.solnonia.andromedo.core.model.addon.TeamListResponse;
import com.solnonia.andromedo.core.service.parser.AddonParser;
import com.solnonia.andromedo.core.service.parser.ContentParser;
import com.solnonia.andromedo.core.service.parser.AccountParser;
import com.solnonia.andromedo.core.service.parser.SystemParser;
import com.solnonia.andromedo.core.service.parser.DomParser;
import com.solnonia.andromedo.core.service.parser.SimpleParser;
import com.solnonia.andromedo.core.service.parser.VoucherParser;
import com.solnonia.andromedo.core.service.xml.ServiceRequestXML;
import com.solnonia.andromedo.core.util.CoreUtility;
import com.solnonia.andromedo.core.util.HttpRequestUtility;

import java.util.List;

public class HttpFacadeImpl implements HttpFacade {

	/**
	 * Posts to GetContentDetail under job id 3; the answer goes through
	 * ContentParser.parseContentList, the same parser the list calls use.
	 */
	@Override
	public ContentDetailResponse getContentDetail(Account account, String contentId, String packingId, boolean onlyMeta, boolean monthlyMarkup, String devType, String ua, HttpListener httpListener) {
		// Starts as an empty model, so a failed HTTP call still returns an object rather than
		// null.
		ContentDetailResponse result = new ContentDetailResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetContentDetail";
		String xml = ServiceRequestXML.buildGetContentDetailXml(account, contentId, packingId, onlyMeta, monthlyMarkup, devType);
		// The second argument is the job id this call runs under; ua and httpListener are passed
		// through to postRequest unchanged.
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 3, "POST", xml, ua, httpListener);

		// The body is read only on HTTP success; otherwise the body is never parsed and result
		// stays the empty model.
		if (httpServiceResponse.isSuccess()) {
			// The parser receives the empty model, and its return value becomes the result.
			result = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), result);
		}

		// Runs after parsing because the status it checks lives on the parsed model; a status code
		// of 0 leaves the response as it is.
		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 12, with the same parse-then-check flow as getContentDetail.
	 */
	@Override
	public ContentListResponse getContentView(Account account, int index, int pageSize, int no, boolean onlyMeta, boolean overDue, String tag, String devType, String ua, HttpListener httpListener) {
		ContentListResponse result = new ContentListResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetContentView";
		String xml = ServiceRequestXML.buildGetContentViewXml(account, index, pageSize, no, onlyMeta, overDue, tag, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 12, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 11; answers in the ContentListResponse shape used by getContentView.
	 */
	@Override
	public ContentListResponse getWishList(Account account, int index, int pageSize, boolean onlyMeta, String devType, String ua, HttpListener httpListener) {
		ContentListResponse result = new ContentListResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetWishList";
		String xml = ServiceRequestXML.buildGetWishListXml(account, index, pageSize, onlyMeta, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 11, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 4; the PackingContentResponse goes through the same content parser.
	 */
	@Override
	public PackingContentResponse getPackingContent(Account account, String packingId, int index, int pageSize, String devType, String ua, HttpListener httpListener) {
		PackingContentResponse result = new PackingContentResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetPackingContent";
		String xml = ServiceRequestXML.buildGetPackingContentXml(account, packingId, index, pageSize, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 4, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 19; sends content_source_id as the only value.
	 */
	@Override
	public PackByContentResponse getPackByContent(Account account, String contentSourceId, String devType, String ua, HttpListener httpListener) {
		PackByContentResponse result = new PackByContentResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetPackByContent";
		// buildSingleValueXml wraps one named value, here content_source_id, in a request for the
		// service named by its second argument.
		String xml = ServiceRequestXML.buildSingleValueXml(account, "GetPackByContent", "content_source_id", contentSourceId, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 19, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 57; sends content_id as the only value and reads the answer with the content parser.
	 */
	@Override
	public DuplicateContentResponse queryDuplicateContentView(Account account, String contentId, String devType, String ua, HttpListener httpListener) {
		DuplicateContentResponse result = new DuplicateContentResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/QueryDuplicateContentView";
		String xml = ServiceRequestXML.buildSingleValueXml(account, "QueryDuplicateContentView", "content_id", contentId, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 57, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 7; both id lists go into one request and one WishListCheckResponse comes back.
	 */
	@Override
	public WishListCheckResponse checkWishList(Account account, List<String> contentIds, List<String> packingIds, String devType, String ua, HttpListener httpListener) {
		WishListCheckResponse result = new WishListCheckResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/CheckWishList";
		String xml = ServiceRequestXML.buildCheckWishListXml(account, contentIds, packingIds, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 7, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Only the ApiResponse status is of interest here, so the generic service-model parser reads
	 * the answer.
	 */
	@Override
	public ApiResponse changeWishList(Account account, boolean isContent, String id, boolean state, String devType, String ua, HttpListener httpListener) {
		ApiResponse result = new ApiResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/ChangeWishList";
		String xml = ServiceRequestXML.buildChangeWishListXml(account, isContent, id, state, devType);
		// Adding and removing keep the runnable's task ids, 8 and 9.
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, state ? 8 : 9, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Sends view_id as the only value under job id 42; the answer is read by the generic
	 * service-model parser.
	 */
	@Override
	public ApiResponse purchaseNotAllowReturn(Account account, String viewId, String devType, String ua, HttpListener httpListener) {
		ApiResponse result = new ApiResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/SetPurchaseNotAllowReturn";
		String xml = ServiceRequestXML.buildSingleValueXml(account, "SetPurchaseNotAllowReturn", "view_id", viewId, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 42, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 48; all filters are forwarded to the XML builder as given.
	 */
	@Override
	public AnnounceList getAnnounce(Account account, String id, boolean onlyVisible, boolean hasDetail, String dateFrom, String dateTo, String fromIndex, String rowsPerPage, String devType, String ua, HttpListener httpListener) {
		AnnounceList result = new AnnounceList();
		String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/QueryAnnounce";
		String xml = ServiceRequestXML.buildQueryAnnounceXml(account, id, onlyVisible, hasDetail, dateFrom, dateTo, fromIndex, rowsPerPage, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 48, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			// parseAnnounceList takes no model argument, so the empty AnnounceList is dropped and
			// replaced by whatever the parser returns.
			result = AddonParser.parseAnnounceList(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Uses the same parser as getAnnounce, under job id 55, with id as the only value.
	 */
	@Override
	public AnnounceList setAnnounce(Account account, String id, String devType, String ua, HttpListener httpListener) {
		AnnounceList result = new AnnounceList();
		String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/SetAnnounce";
		String xml = ServiceRequestXML.buildSingleValueXml(account, "SetAnnounce", "id", id, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 55, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = AddonParser.parseAnnounceList(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 49; the answer is read by AddonParser.parseMlbSetting.
	 */
	@Override
	public MlbSettingResponse getMlbNotification(Account account, String devType, String ua, HttpListener httpListener) {
		MlbSettingResponse result = new MlbSettingResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/GetMlbNotification";
		// buildServiceXml receives the service opening tag as a literal and an empty body, because
		// this read needs no values.
		String xml = ServiceRequestXML.buildServiceXml(account, "<Service name='GetMlbNotification'>", "", devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 49, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = AddonParser.parseMlbSetting(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 50; the answer is read by the generic service-model parser.
	 */
	@Override
	public ApiResponse setMlbNotification(Account account, MlbSettingResponse setting, String devType, String ua, HttpListener httpListener) {
		ApiResponse result = new ApiResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/SetMlbNotification";
		// Only the team id is sent, so setting must be non-null, and any other fields it holds are
		// not part of the request.
		String xml = ServiceRequestXML.buildSingleValueXml(account, "SetMlbNotification", "team_id", setting.getTeamId(), devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 50, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Uses the same empty-body request shape as getMlbNotification, under job id 51.
	 */
	@Override
	public TeamListResponse getMlbTeamList(Account account, String devType, String ua, HttpListener httpListener) {
		TeamListResponse result = new TeamListResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/GetMlbTeamList";
		String xml = ServiceRequestXML.buildServiceXml(account, "<Service name='GetMlbTeamList'>", "", devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 51, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = AddonParser.parseTeamList(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 17, which insertBookMarkForMultiScene shares.
	 */
	@Override
	public ServiceModel insertBookMark(Account account, String accountId, String subscriberId, String deviceId, String viewId, int bookmark, String bookmarkId, String bookmarkTime, String ruleId, String requestToken, HttpListener httpListener) {
		/* Do Http Request and get response */
		ServiceModel result = new ServiceModel();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/InsertBookMark";
		String xml = ServiceRequestXML.buildInsertBookMarkXml(account, accountId, subscriberId, deviceId, viewId, bookmark, bookmarkId, bookmarkTime, ruleId);
		// Unlike the content calls, this passes requestToken in the position where the other calls
		// pass ua.
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 17, "POST", xml, requestToken, httpListener);

		if (httpServiceResponse.isSuccess()) {
			// The one-argument parseServiceModel builds its own model, so the empty ServiceModel
			// is replaced.
			result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 16, which getBookMarkForMultiScene shares.
	 */
	@Override
	public BookMark getBookMark(Account account, String accountId, String subscriberId, String deviceId, String viewId, String uDRMID, boolean includeAll, String orderBghd, String Query, String requestToken, HttpListener HttpListener, String token, int chl) {
		BookMark result = new BookMark();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetBookMark";
		// token and chl travel inside the XML, while requestToken goes to postRequest.
		String xml = ServiceRequestXML.buildGetBookMarkXml(account, accountId, subscriberId, deviceId, viewId, uDRMID, includeAll, orderBghd, Query, token, chl);
		HttpServiceResponse response = HttpRequestUtility.postRequest(path, 16, "POST", xml, requestToken, HttpListener);

		if (response.isSuccess()) {
			// The parsed BookMark replaces the empty one; this differs from
			// insertBookMarkForFreeV3, which uses parseBookMark.
			result = SimpleParser.parseBookMarkWithRule(response.getServerResponse());
		}

		applyResponseStatus(result, response);
		return result;
	}

	/**
	 * Same as insertBookMark except for the path and the sceneIndex added to the XML; it runs
	 * under the same job id 17.
	 */
	@Override
	public ServiceModel insertBookMarkForMultiScene(Account account, String accountId, String subscriberId, String deviceId, String viewId, int bookmark, String bookmarkId, String bookmarkTime, String ruleId, String requestToken, HttpListener httpListener, int sceneIndex) {
		/* Do Http Request and get response */
		ServiceModel result = new ServiceModel();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/InsertBookMarkForMultiScene";
		String xml = ServiceRequestXML.buildInsertBookMarkForMultiSceneXml(account, accountId, subscriberId, deviceId, viewId, bookmark, bookmarkId, bookmarkTime, ruleId, sceneIndex);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 17, "POST", xml, requestToken, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Mirrors getBookMark with the multi-scene path and XML builder, under job id 16 and with the
	 * same parser.
	 */
	@Override
	public BookMark getBookMarkForMultiScene(Account account, String accountId, String subscriberId, String deviceId, String viewId, String uDRMID, boolean includeAll, String orderBghd, String Query, String requestToken, HttpListener HttpListener, String token, int chl) {
		BookMark result = new BookMark();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetBookMarkForMultiScene";
		String xml = ServiceRequestXML.buildGetBookMarkForMultiSceneXml(account, accountId, subscriberId, deviceId, viewId, uDRMID, includeAll, orderBghd, Query, token, chl);
		HttpServiceResponse response = HttpRequestUtility.postRequest(path, 16, "POST", xml, requestToken, HttpListener);

		if (response.isSuccess()) {
			result = SimpleParser.parseBookMarkWithRule(response.getServerResponse());
		}

		applyResponseStatus(result, response);
		return result;
	}

	@Override
	public Voucher changeVoucherContent(Account account, String accountId, String subscriberId, String deviceId, String requestToken, HttpListener httpListener) {
		Voucher result = new Voucher();
		// This is the only path built on mgwBaseUrl; the command string already carries its query
		// parameters, so nothing more is appended.
		String path = CoreConstant.mgwBaseUrl + CoreConstant.ServiceCommand.changeVoucherContentCommand;
		String xml = ServiceRequestXML.buildChangeVoucherContentXml(account, accountId, subscriberId, deviceId);
		// Job id 24; the answer is read by VoucherParser.parseVoucher.
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 24, "POST", xml, requestToken, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = VoucherParser.parseVoucher(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Returns a BookMark, not a ServiceModel, and runs under job id 58.
	 */
	@Override
	public BookMark insertBookMarkForFreeV3(Account account, String accountId, String subscriberId, String deviceId, int bookmark, String viewId, String requestToken, String token, String chl, HttpListener httpListener, String contentId, String videoId) {
		/* Do Http Request and get response */
		BookMark result = new BookMark();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/InsertBookMarkForFreeV3";
		// token, chl, contentId and videoId all go into the XML; requestToken goes to postRequest.
		String xml = ServiceRequestXML.buildInsertBookMarkForFreeV3Xml(account, accountId, subscriberId, deviceId, bookmark, viewId, token, chl, contentId, videoId);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 58, "POST", xml, requestToken, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = SimpleParser.parseBookMark(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Reconciles transport success with the status carried in the parsed model. If the model or
	 * the response is null, the method only reports, using the model's status when there is a
	 * model. A model with no status, or with a status code other than 0, has the response's
	 * success set to false and the response attached before reporting. Example: status code 0
	 * leaves success true and reports nothing, while code 5 on an ApiResponse sets success false.
	 * The method is public final, so subclasses cannot change this rule.
	 */
	public final void applyResponseStatus(ServiceModel serviceModel, HttpServiceResponse httpServiceResponse) {
		if (serviceModel == null || httpServiceResponse == null) {
			// notifyStatus may receive a null status here, and a null response when
			// httpServiceResponse is null.
			CoreUtility.notifyStatus(serviceModel == null ? null : serviceModel.getStatus(), httpServiceResponse);
		} else {
			// A model with no status counts as a failure even when the HTTP call succeeded.
			if (serviceModel.getStatus() == null) {
				// The response object is changed in place, so any other reference to it also sees
				// the failure.
				httpServiceResponse.setSuccess(false);
				serviceModel.setHttpServiceResponse(httpServiceResponse);
				CoreUtility.notifyStatus(serviceModel.getStatus(), httpServiceResponse);
			} else if (serviceModel.getStatus().getCode() != 0) {
				// code 434 is not treated as a failure for DeviceAppDetail
				if (!(serviceModel instanceof DeviceAppDetail && serviceModel.getStatus().getCode() == 434)) {
					// Same marking as above, applied to a body-level error code.
					httpServiceResponse.setSuccess(false);
					serviceModel.setHttpServiceResponse(httpServiceResponse);
					CoreUtility.notifyStatus(serviceModel.getStatus(), httpServiceResponse);
				}
			}
		}
	}

	/**
	 * Goes through postForStatus with a fresh AccountAoc under job id 38.
	 */
	@Override
	public AccountAoc getAccountAoc(Account account, String devType, String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/GetAccountAoc";
		String xml = ServiceRequestXML.buildNoDataXml(account, "GetAccountAoc", devType);
		return postForStatus(new AccountAoc(), path, 38, xml, ua, httpListener);
	}

	/**
	 * Job id 39; the ApiResponse carries only the status.
	 */
	@Override
	public ApiResponse updateAccountAoc(Account account, String devType, String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/UpdateAccountAoc";
		String xml = ServiceRequestXML.buildNoDataXml(account, "UpdateAccountAoc", devType);
		return postForStatus(new ApiResponse(), path, 39, xml, ua, httpListener);
	}

	/**
	 * Job id 31; uses AccountParser.parseDeviceList, not the registry parser that the device
	 * writes share.
	 */
	@Override
	public DeviceListResponse getAccountDevices(Account account, String token, String dmsId, Device device, String devType, String ua, HttpListener httpListener) {
		DeviceListResponse result = new DeviceListResponse();
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/GetAccountDevices";
		String xml = ServiceRequestXML.buildAccountDeviceXml(account, "GetAccountDevices", token, dmsId, device, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 31, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = AccountParser.parseDeviceList(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * The register, unregister and change calls build device XML under their own service names and
	 * differ only in path, job id (32, 33, 34) and, for change, the builder.
	 */
	@Override
	public DeviceRegistryResponse registerAccountDevice(Account account, String token, String dmsId, Device device, String devType, String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/RegisterAccountDevice";
		String xml = ServiceRequestXML.buildAccountDeviceXml(account, "RegisterAccountDevice", token, dmsId, device, devType);
		return postForDeviceRegistry(path, 32, xml, ua, httpListener);
	}

	@Override
	public DeviceRegistryResponse unregisterAccountDevice(Account account, String token, String dmsId, Device device, String devType, String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/UnregisterAccountDevice";
		String xml = ServiceRequestXML.buildAccountDeviceXml(account, "UnregisterAccountDevice", token, dmsId, device, devType);
		return postForDeviceRegistry(path, 33, xml, ua, httpListener);
	}

	@Override
	public DeviceRegistryResponse changeAccountDevice(Account account, String token, String dmsId, Device newDevice, Device oldDevice, String devType, String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/ChangeAccountDevice";
		// Has its own builder because it sends both the new and the old device.
		String xml = ServiceRequestXML.buildChangeAccountDeviceXml(account, token, dmsId, newDevice, oldDevice, devType);
		return postForDeviceRegistry(path, 34, xml, ua, httpListener);
	}

	/**
	 * Job id 27; the answer is read by AccountParser.parsePreferenceSetting.
	 */
	@Override
	public PreferenceSetting getAccountNotification(Account account, String devType, String ua, HttpListener httpListener) {
		PreferenceSetting result = new PreferenceSetting();
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/GetAccountNotification";
		String xml = ServiceRequestXML.buildNoDataXml(account, "GetAccountNotification", devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 27, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = AccountParser.parsePreferenceSetting(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	@Override
	public ApiResponse setAccountNotification(Account account, PreferenceSetting setting, String devType, String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/SetAccountNotification";
		String xml = ServiceRequestXML.buildSetAccountNotificationXml(account, setting, devType);
		// Job id 28; only the status comes back.
		return postForStatus(new ApiResponse(), path, 28, xml, ua, httpListener);
	}

	@Override
	public ApiResponse insertClientLog(Account account, String log, String devType, String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/InsertClientLog";
		String xml = ServiceRequestXML.buildSingleValueXml(account, "InsertClientLog", "log", log, devType);
		// Job id 43; log is sent as the only value.
		return postForStatus(new ApiResponse(), path, 43, xml, ua, httpListener);
	}

	/**
	 * No Account is passed here, so the XML is built from subId, uId and session directly; job id
	 * 26.
	 */
	@Override
	public LoginResponse loginAccount(String subId, String uId, String session, String ua, String loginMethod, String dxId, String gcmTokenId, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/LoginAccount";
		String xml = ServiceRequestXML.buildLoginAccountXml(subId, uId, session, loginMethod, dxId, gcmTokenId);
		return postForStatus(new LoginResponse(), path, 26, xml, ua, httpListener);
	}

	@Override
	public TwIpCheckResponse checkTwIp(String ua, String dxId, String gcmTokenId, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "SystemMgr.asmx/CheckTwIp";
		String xml = ServiceRequestXML.buildCheckTwIpXml(dxId, gcmTokenId);
		// Job id 25; dxId and gcmTokenId are the only request values.
		return postForStatus(new TwIpCheckResponse(), path, 25, xml, ua, httpListener);
	}

	@Override
	public TwIpCheckResponse checkTwIp2ForPlayer(String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "SystemMgr.asmx/CheckTwIp2ForPlayer";
		// Null account and devType are passed on to buildNoDataXml.
		String xml = ServiceRequestXML.buildNoDataXml(null, "CheckTwIp2ForPlayer", null);
		return postForStatus(new TwIpCheckResponse(), path, 59, xml, ua, httpListener);
	}

	/**
	 * Job id 0; applyResponseStatus treats this model type specially, so some non-zero status
	 * codes still leave success true.
	 */
	@Override
	public DeviceAppDetail getDeviceAppDetail(String currentVersion, String devType, String ua, HttpListener httpListener) {
		DeviceAppDetail result = new DeviceAppDetail();
		String path = CoreConstant.bookmarkGatewayUrl + "SystemMgr.asmx/GetDeviceAppDetail";
		// Null account, because this call takes no Account.
		String xml = ServiceRequestXML.buildSingleValueXml(null, "GetDeviceAppDetail", "version", currentVersion, devType);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 0, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = SystemParser.parseDeviceAppDetail(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Job id 47; sends an empty request with null account and devType.
	 */
	@Override
	public InfoResponse findLiveData(String ua, HttpListener httpListener) {
		String path = CoreConstant.bookmarkGatewayUrl + "SystemMgr.asmx/FindLiveData";
		String xml = ServiceRequestXML.buildNoDataXml(null, "FindLiveData", null);
		return postForStatus(new InfoResponse(), path, 47, xml, ua, httpListener);
	}

	/**
	 * The flow of each call whose answer is status and caller info only: the given model, filled
	 * when the HTTP call succeeded, after applyResponseStatus.
	 */
	private <T extends ServiceModel> T postForStatus(T result, String path, int jobId, String xml, String ua, HttpListener httpListener) {
		// jobId is the job id the caller chose, for example 38 for getAccountAoc.
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, jobId, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			// The two-argument parser receives the caller's model and keeps the return type T, so
			// getAccountAoc gets an AccountAoc back rather than a plain ServiceModel.
			result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse(), result);
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * The flow of registering, unregistering and changing a device, which answer alike.
	 */
	private DeviceRegistryResponse postForDeviceRegistry(String path, int jobId, String xml, String ua, HttpListener httpListener) {
		DeviceRegistryResponse result = new DeviceRegistryResponse();
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, jobId, "POST", xml, ua, httpListener);

		if (httpServiceResponse.isSuccess()) {
			// AccountParser.parseDeviceRegistry returns its own model, so the empty one created
			// above is replaced.
			result = AccountParser.parseDeviceRegistry(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}
}
