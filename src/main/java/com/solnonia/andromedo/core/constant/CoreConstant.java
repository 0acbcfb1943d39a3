/*
 * Holds the base addresses and the voucher command path that HttpFacadeImpl joins into request
 * URLs by plain string concatenation.
 */
package com.solnonia.andromedo.core.constant;

public abstract class CoreConstant {

	public abstract static class ServiceCommand {
		public static final String changeVoucherContentCommand = "sgw.api/ChangeVoucherContent?chl=android&chk=YOUR_CHECK_KEY";
	}

	/**
	 * Ends in a slash because callers append paths such as ViewContentMgr.asmx/GetWishList
	 * directly after it.
	 */
	public static final String bookmarkGatewayUrl = "https://gw.streaming.example/BookmarkGW/";

	public static final String mgwBaseUrl = "https://mgw.streaming.example/";

	public static final String wwwBaseUrl = "https://www.streaming.example/";

}
