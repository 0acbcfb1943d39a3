package com.solnonia.andromedo.core.service.xml;

import android.text.TextUtils;

import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.model.Account;

public abstract class ServiceRequestXML {
	/**
	 * Wraps contentXml in a full Service request. serviceXml must be the opening Service tag,
	 * because only the closing tag is added here. Values are joined as given, with no escaping.
	 */
	public static String buildServiceXml(Account account,
			String serviceXml, String contentXml, String devtype) {
		StringBuilder sb = new StringBuilder();
		sb.append(serviceXml);
		// caller info
		sb.append("<CallerInfo type='User'>");
		sb.append("<devtype>" + devtype + "</devtype>");
		// With a null account, account_id, ts and Token each hold the literal text null.
		sb.append("<account_id>" + (account == null ? null : account.getAid()) + "</account_id>");
		// Seconds since the epoch, e.g. 1700000123456 ms gives 1700000123.
		sb.append("<ts>" + (account == null ? null : String.valueOf(System.currentTimeMillis()/1000)) + "</ts>");
		sb.append("<Token>" + (account == null ? null : account.getToken()) + "</Token>");
		sb.append("<os_type>android</os_type>");
		sb.append("</CallerInfo>");
		// content
		sb.append("<Data>");
		sb.append(contentXml);
		sb.append("</Data>");
		// end tag
		sb.append("</Service>");
		return sb.toString();
	}

	public static String buildUserServiceXml(Account account, String serviceXml,
	                                         String contentXml, String devtype) {
		StringBuilder sb = new StringBuilder();
		sb.append(serviceXml);
		// caller info
		sb.append("<CallerInfo type='User'>");
		sb.append("<devtype>" + devtype + "</devtype>");
		sb.append("<account_id>" + (account == null ? null : account.getAid()) + "</account_id>");
		sb.append("<ts>" + (account == null ? null : String.valueOf(System.currentTimeMillis()/1000)) + "</ts>");
		sb.append("<Token>" + (account == null ? null : account.getToken()) + "</Token>");
		sb.append("<os_type>android</os_type>");
		sb.append("</CallerInfo>");
		// content
		sb.append("<Data>");
		sb.append(contentXml);
		sb.append("</Data>");
		// end tag
		sb.append("</Service>");
		return sb.toString();
	}

	public static String buildGetBookMarkForMultiSceneXml(Account account, String contentSourceId, String dmsId,
	                                                      String registryId, String telecomId, String network, boolean autoInsert2Cv, String devType, String playRightType, String id, int spec) {
		// Same body as buildGetBookMarkXml apart from the service name.
		String serviceXml = "<Service name='GetBookMarkForMultiScene'>";
		String contentXml = "";

		contentXml += "<registry_id>" + registryId + "</registry_id>";
		contentXml += "<network>" + network + "</network>";
		// telecom_id and packing_id are left out when null, but play_right_type is also left out
		// when empty.
		if (telecomId != null) {
			contentXml += "<telecom_id>" + telecomId + "</telecom_id>";
		}
		if (dmsId != null) {
			// dmsId is sent as packing_id here, as view_id in the insert calls and as dms_id in
			// the free variant.
			contentXml += "<packing_id>" + dmsId + "</packing_id>";
		}
		contentXml += "<content_source_id>" + contentSourceId + "</content_source_id>";
		if (!TextUtils.isEmpty(playRightType)) {
			contentXml += "<play_right_type>" + playRightType + "</play_right_type>";
		}
		contentXml += "<AutoInsert2ContentView>" + autoInsert2Cv + "</AutoInsert2ContentView>";
		contentXml += "<sub_account_uid>" + id + "</sub_account_uid>";

		// kid_mode is added only when LibApplication.getKidMode() returns non-empty text.
		String kidMode = LibApplication.getKidMode();
		if (!TextUtils.isEmpty(kidMode)) {
			contentXml += "<kid_mode>" + kidMode + "</kid_mode>";
		}

		contentXml += "<play_type>" + spec + "</play_type>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildGetBookMarkXml(Account account, String contentSourceId, String dmsId,
	                                         String registryId, String telecomId, String network, boolean autoInsert2Cv, String devType, String playRightType, String id, int spec) {
		String serviceXml = "<Service name='GetBookMark'>";
		String contentXml = "";

		contentXml += "<registry_id>" + registryId + "</registry_id>";
		contentXml += "<network>" + network + "</network>";
		if (telecomId != null) {
			contentXml += "<telecom_id>" + telecomId + "</telecom_id>";
		}
		if (dmsId != null) {
			contentXml += "<packing_id>" + dmsId + "</packing_id>";
		}
		contentXml += "<content_source_id>" + contentSourceId + "</content_source_id>";
		if (!TextUtils.isEmpty(playRightType)) {
			contentXml += "<play_right_type>" + playRightType + "</play_right_type>";
		}
		contentXml += "<AutoInsert2ContentView>" + autoInsert2Cv + "</AutoInsert2ContentView>";
		contentXml += "<sub_account_uid>" + id + "</sub_account_uid>";

		String kidMode = LibApplication.getKidMode();
		if (!TextUtils.isEmpty(kidMode)) {
			contentXml += "<kid_mode>" + kidMode + "</kid_mode>";
		}

		contentXml += "<play_type>" + spec + "</play_type>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildChangeVoucherContentXml(Account account, String id, String registryId, String devType) {
		String serviceXml = "<Service name='ChangeVoucherContent'>";
		String contentXml = "<code>" + id + "</code>";
		contentXml += "<registry_id>" + registryId + "</registry_id>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildInsertBookMarkForFreeV3Xml(Account account, String bookmarkId, String start,
	                                                     String end, int bookmark, String devType, String dmsId, String contentSourceId, String mode, String id) {
		String serviceXml = "<Service name='InsertBookMarkForFreeV3'>";
		String contentXml = "";
		contentXml += "<bookmark_id>" + bookmarkId + "</bookmark_id>";
		contentXml += "<sub_account_uid>" + id + "</sub_account_uid>";

		String kidMode = LibApplication.getKidMode();
		if (!TextUtils.isEmpty(kidMode)) {
			contentXml += "<kid_mode>" + kidMode + "</kid_mode>";
		}

		contentXml += "<start>" + start + "</start>";
		contentXml += "<stop>" + end + "</stop>";
		contentXml += "<bookmark>" + bookmark + "</bookmark>";
		contentXml += "<Mode>" + mode + "</Mode>";

		// account_id also goes into Data here, besides CallerInfo, but only for a non-null
		// account.
		if (account != null) {
			contentXml += "<account_id>" + account.getAid() + "</account_id>";
		}
		contentXml += "<content_source_id>" + contentSourceId + "</content_source_id>";
		contentXml += "<dms_id>" + dmsId + "</dms_id>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildInsertBookMarkForMultiSceneXml(Account account, String dmsId,
	                                                         String registryId, String start, String end, int bookmark, String mode, String devtype, String playRightType, int sceneIndex) {
		String serviceXml = "<Service name='InsertBookMarkForMultiScene'>";
		String contentXml = "";

		// Apart from sceneIndex and the service name, this matches buildInsertBookMarkXml.
		contentXml += "<view_id>" + dmsId + "</view_id>";
		contentXml += "<registry_id>" + registryId + "</registry_id>";
		contentXml += "<start>" + start + "</start>";
		contentXml += "<stop>" + end + "</stop>";
		contentXml += "<bookmark>" + bookmark + "</bookmark>";
		contentXml += "<sceneIndex>" + sceneIndex + "</sceneIndex>";
		contentXml += "<Mode>" + mode + "</Mode>";
		if (!TextUtils.isEmpty(playRightType)) {
			contentXml += "<play_right_type>" + playRightType + "</play_right_type>";
		}
		return buildServiceXml(account, serviceXml, contentXml, devtype);
	}

	public static String buildInsertBookMarkXml(Account account, String dmsId,
	                                            String registryId, String start, String end, int bookmark, String mode, String devtype, String playRightType) {
		String serviceXml = "<Service name='InsertBookMark'>";
		String contentXml = "";

		contentXml += "<view_id>" + dmsId + "</view_id>";
		contentXml += "<registry_id>" + registryId + "</registry_id>";
		contentXml += "<start>" + start + "</start>";
		contentXml += "<stop>" + end + "</stop>";
		contentXml += "<bookmark>" + bookmark + "</bookmark>";
		contentXml += "<Mode>" + mode + "</Mode>";
		if (!TextUtils.isEmpty(playRightType)) {
			contentXml += "<play_right_type>" + playRightType + "</play_right_type>";
		}
		return buildServiceXml(account, serviceXml, contentXml, devtype);
	}
}
