package com.solnonia.andromedo.core.facade.impl;

import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.andromedo.core.facade.HttpFacade;
import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.model.BookMark;
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.andromedo.core.model.HttpServiceResponse;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.Voucher;
import com.solnonia.andromedo.core.service.parser.DomParser;
import com.solnonia.andromedo.core.service.parser.SimpleParser;
import com.solnonia.andromedo.core.service.parser.VoucherParser;
import com.solnonia.andromedo.core.service.xml.ServiceRequestXML;
import com.solnonia.andromedo.core.util.CoreUtility;
import com.solnonia.andromedo.core.util.HttpRequestUtility;

/**
 * Every method posts XML to one endpoint, parses the body only when the HTTP call succeeded, and
 * then runs applyResponseStatus on the result.
 */
public class HttpFacadeImpl implements HttpFacade {

	@Override
	public ServiceModel insertBookMark(Account account, String accountId, String subscriberId, String deviceId, String viewId, int bookmark, String bookmarkId, String bookmarkTime, String ruleId, String requestToken, HttpListener httpListener) {
		/* Do Http Request and get response */
		ServiceModel result = new ServiceModel();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/InsertBookMark";
		String xml = ServiceRequestXML.buildInsertBookMarkXml(account, accountId, subscriberId, deviceId, viewId, bookmark, bookmarkId, bookmarkTime, ruleId);
		// The second argument differs by endpoint: 17 for bookmark inserts, 16 for reads, 24 for
		// the voucher and 58 for FreeV3. Keep each value paired with its path.
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 17, "POST", xml, requestToken, httpListener);

		// On failure the empty model built above is returned. A parser may still return null,
		// which applyResponseStatus tolerates.
		if (httpServiceResponse.isSuccess()) {
			result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse());
		}

		// This must run after parsing because it reads the parsed status and can flip the
		// response's success flag to false.
		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	@Override
	public BookMark getBookMark(Account account, String accountId, String subscriberId, String deviceId, String viewId, String uDRMID, boolean includeAll, String orderBghd, String Query, String requestToken, HttpListener HttpListener, String token, int chl) {
		BookMark result = new BookMark();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetBookMark";
		// token goes into the XML body, while requestToken is passed separately to postRequest;
		// the two are not interchangeable.
		String xml = ServiceRequestXML.buildGetBookMarkXml(account, accountId, subscriberId, deviceId, viewId, uDRMID, includeAll, orderBghd, Query, token, chl);
		HttpServiceResponse response = HttpRequestUtility.postRequest(path, 16, "POST", xml, requestToken, HttpListener);

		if (response.isSuccess()) {
			result = SimpleParser.parseBookMarkWithRule(response.getServerResponse());
		}

		applyResponseStatus(result, response);
		return result;
	}

	@Override
	public ServiceModel insertBookMarkForMultiScene(Account account, String accountId, String subscriberId, String deviceId, String viewId, int bookmark, String bookmarkId, String bookmarkTime, String ruleId, String requestToken, HttpListener httpListener, int sceneIndex) {
		/* Do Http Request and get response */
		ServiceModel result = new ServiceModel();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/InsertBookMarkForMultiScene";
		// Same flow as insertBookMark, except that sceneIndex is also written into the request
		// XML.
		String xml = ServiceRequestXML.buildInsertBookMarkForMultiSceneXml(account, accountId, subscriberId, deviceId, viewId, bookmark, bookmarkId, bookmarkTime, ruleId, sceneIndex);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 17, "POST", xml, requestToken, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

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
		// The command already carries its own query string, so nothing may be appended after it.
		String path = CoreConstant.mgwBaseUrl + CoreConstant.ServiceCommand.changeVoucherContentCommand;
		String xml = ServiceRequestXML.buildChangeVoucherContentXml(account, accountId, subscriberId, deviceId);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 24, "POST", xml, requestToken, httpListener);

		if (httpServiceResponse.isSuccess()) {
			result = VoucherParser.parseVoucher(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	@Override
	public BookMark insertBookMarkForFreeV3(Account account, String accountId, String subscriberId, String deviceId, int bookmark, String viewId, String requestToken, String token, String chl, HttpListener httpListener, String contentId, String videoId) {
		/* Do Http Request and get response */
		BookMark result = new BookMark();
		String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/InsertBookMarkForFreeV3";
		String xml = ServiceRequestXML.buildInsertBookMarkForFreeV3Xml(account, accountId, subscriberId, deviceId, bookmark, viewId, token, chl, contentId, videoId);
		HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, 58, "POST", xml, requestToken, httpListener);

		if (httpServiceResponse.isSuccess()) {
			// Uses parseBookMark, not parseBookMarkWithRule as the other bookmark reads do.
			result = SimpleParser.parseBookMark(httpServiceResponse.getServerResponse());
		}

		applyResponseStatus(result, httpServiceResponse);
		return result;
	}

	/**
	 * Status rules: if either argument is null, it only notifies. A missing status, or a code
	 * other than 0, marks the response failed, attaches it and notifies. Code 0 changes nothing.
	 */
	public final void applyResponseStatus(ServiceModel serviceModel, HttpServiceResponse httpServiceResponse) {
		// Nothing is marked failed or attached here; notifyStatus gets a null status when the
		// model is null.
		if (serviceModel == null || httpServiceResponse == null) {
			CoreUtility.notifyStatus(serviceModel == null ? null : serviceModel.getStatus(), httpServiceResponse);
		} else {
			// A parsed model without a status counts as a failure even when the HTTP call itself
			// succeeded.
			if (serviceModel.getStatus() == null) {
				httpServiceResponse.setSuccess(false);
				// The response is attached only on failure paths, so successful models do not
				// carry it.
				serviceModel.setHttpServiceResponse(httpServiceResponse);
				CoreUtility.notifyStatus(serviceModel.getStatus(), httpServiceResponse);
			} else if (serviceModel.getStatus().getCode() != 0) {
				// code 434 is not treated as a failure for DeviceAppDetail
				if (!(serviceModel instanceof DeviceAppDetail && serviceModel.getStatus().getCode() == 434)) {
					httpServiceResponse.setSuccess(false);
					serviceModel.setHttpServiceResponse(httpServiceResponse);
					CoreUtility.notifyStatus(serviceModel.getStatus(), httpServiceResponse);
				}
			}
		}
	}
}
