package com.solnonia.andromedo.core.facade;

import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.model.BookMark;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.Voucher;

/**
 * Parameter order is not uniform across methods. insertBookMarkForFreeV3 takes bookmark before
 * viewId, while insertBookMark takes viewId before bookmark.
 */
public interface HttpFacade{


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


}
