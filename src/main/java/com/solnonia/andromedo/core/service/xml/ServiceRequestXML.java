/*
 * Builds the XML request bodies for a service gateway as plain strings. Each build method collects
 * the elements of one call into a Data fragment, opens a Service tag carrying the call name, and
 * passes both to buildServiceXml. buildServiceXml adds a CallerInfo block with device type,
 * account id, a timestamp in seconds and the account token, then closes Data and Service. Values
 * are joined by string concatenation exactly as given, so a null argument becomes the text null
 * unless the method skips it through optionalElement or a null or empty check.
 */
package com.solnonia.andromedo.core.service.xml;

import android.text.TextUtils;

import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.model.Device;
import com.solnonia.andromedo.core.model.PreferenceSetting;

import java.util.List;

/**
 * Abstract only as a holder of static builders; it keeps no state, so calls need no set-up or
 * order.
 */
public abstract class ServiceRequestXML {
	/**
	 * One element of an optional value; a null value leaves the element out.
	 */
	private static String optionalElement(String name, Object value) {
		// For example, ("tag", "kids") gives <tag>kids</tag> and a null value gives ""; an empty
		// string is not null, so it still yields <tag></tag>.
		return value == null ? "" : "<" + name + ">" + value + "</" + name + ">";
	}

	/**
	 * The booleans are written as true or false; only packing_id may be left out.
	 */
	public static String buildGetContentDetailXml(Account account, String contentId, String packingId, boolean onlyMeta, boolean monthlyMarkup, String devType) {
		String serviceXml = "<Service name='GetContentDetail'>";
		String contentXml = "<content_id>" + contentId + "</content_id>";
		contentXml += optionalElement("packing_id", packingId);
		contentXml += "<only_meta>" + onlyMeta + "</only_meta>";
		contentXml += "<monthly_markup>" + monthlyMarkup + "</monthly_markup>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	/**
	 * Paging arrives as index and page_size; tag is the only optional element here.
	 */
	public static String buildGetContentViewXml(Account account, int index, int pageSize, int no, boolean onlyMeta, boolean overDue, String tag, String devType) {
		String serviceXml = "<Service name='GetContentView'>";
		String contentXml = "<index>" + index + "</index>";
		contentXml += "<page_size>" + pageSize + "</page_size>";
		contentXml += "<no>" + no + "</no>";
		contentXml += "<only_meta>" + onlyMeta + "</only_meta>";
		contentXml += "<over_due>" + overDue + "</over_due>";
		contentXml += optionalElement("tag", tag);
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildGetWishListXml(Account account, int index, int pageSize, boolean onlyMeta, String devType) {
		String serviceXml = "<Service name='GetWishList'>";
		String contentXml = "<index>" + index + "</index>";
		contentXml += "<page_size>" + pageSize + "</page_size>";
		contentXml += "<only_meta>" + onlyMeta + "</only_meta>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildGetPackingContentXml(Account account, String packingId, int index, int pageSize, String devType) {
		String serviceXml = "<Service name='GetPackingContent'>";
		String contentXml = "<packing_id>" + packingId + "</packing_id>";
		contentXml += "<index>" + index + "</index>";
		contentXml += "<page_size>" + pageSize + "</page_size>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	/**
	 * A Data of one element, for the calls that take a single id.
	 */
	public static String buildSingleValueXml(Account account, String serviceName, String name, String value, String devType) {
		// serviceName is placed inside single quotes in the Service tag, and name is used as both
		// the opening and closing tag of the one element.
		return buildServiceXml(account, "<Service name='" + serviceName + "'>", "<" + name + ">" + value + "</" + name + ">", devType);
	}

	public static String buildChangeWishListXml(Account account, boolean isContent, String id, boolean state, String devType) {
		String serviceXml = "<Service name='ChangeWishList'>";
		// isContent only picks the element name; the same id is written under content_id or under
		// packing_id.
		String contentXml = isContent ? "<content_id>" + id + "</content_id>" : "<packing_id>" + id + "</packing_id>";
		contentXml += "<state>" + state + "</state>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildCheckWishListXml(Account account, List<String> contentIds, List<String> packingIds, String devType) {
		String serviceXml = "<Service name='CheckWishList'>";
		// A null list is skipped, and when both are null or empty the Data block is empty. All
		// content ids come before all packing ids, and duplicates are kept.
		String contentXml = "";
		if (contentIds != null) {
			for (String contentId : contentIds) {
				contentXml += "<content_id>" + contentId + "</content_id>";
			}
		}
		if (packingIds != null) {
			for (String packingId : packingIds) {
				contentXml += "<packing_id>" + packingId + "</packing_id>";
			}
		}
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	/**
	 * Paging and dates are strings, so a caller leaves any of them out by passing null; the two
	 * booleans are always sent.
	 */
	public static String buildQueryAnnounceXml(Account account, String id, boolean onlyVisible, boolean hasDetail, String dateFrom, String dateTo, String fromIndex, String rowsPerPage, String devType) {
		String serviceXml = "<Service name='QueryAnnounce'>";
		String contentXml = optionalElement("id", id);
		contentXml += "<onlyVisible>" + onlyVisible + "</onlyVisible>";
		contentXml += "<hasDetail>" + hasDetail + "</hasDetail>";
		contentXml += optionalElement("dateFrom", dateFrom);
		contentXml += optionalElement("dateTo", dateTo);
		contentXml += optionalElement("fromIndex", fromIndex);
		contentXml += optionalElement("rowsPerPage", rowsPerPage);
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	/**
	 * serviceXml must be an opening Service tag, because this method appends the closing
	 * </Service> itself. When account is null, account_id, ts and Token all hold the text null.
	 */
	public static String buildServiceXml(Account account,
			String serviceXml, String contentXml, String devtype) {
		StringBuilder sb = new StringBuilder();
		sb.append(serviceXml);
		// caller info
		sb.append("<CallerInfo type='User'>");
		sb.append("<devtype>" + devtype + "</devtype>");
		sb.append("<account_id>" + (account == null ? null : account.getAid()) + "</account_id>");
		// Integer division truncates milliseconds to whole seconds, for example 12345 ms becomes
		// 12.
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

	/**
	 * Produces the same output as buildServiceXml; the two bodies are separate copies, so a change
	 * to one does not reach the other.
	 */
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

	/**
	 * telecom_id and packing_id are sent only when non-null and play_right_type only when
	 * non-empty, while registry_id, network, content_source_id and sub_account_uid are always
	 * written. dmsId is sent under the name packing_id.
	 */
	public static String buildGetBookMarkForMultiSceneXml(Account account, String contentSourceId, String dmsId,
	                                                      String registryId, String telecomId, String network, boolean autoInsert2Cv, String devType, String playRightType, String id, int spec) {
		String serviceXml = "<Service name='GetBookMarkForMultiScene'>";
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

		// kid_mode is added only when LibApplication.getKidMode() returns non-empty text.
		String kidMode = LibApplication.getKidMode();
		if (!TextUtils.isEmpty(kidMode)) {
			contentXml += "<kid_mode>" + kidMode + "</kid_mode>";
		}

		contentXml += "<play_type>" + spec + "</play_type>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	/**
	 * Builds the same Data as buildGetBookMarkForMultiSceneXml and differs only in the service
	 * name, so an edit to one usually belongs in both.
	 */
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

		// kid_mode is read at build time, so its value and presence follow whatever LibApplication
		// holds when this runs.
		String kidMode = LibApplication.getKidMode();
		if (!TextUtils.isEmpty(kidMode)) {
			contentXml += "<kid_mode>" + kidMode + "</kid_mode>";
		}

		contentXml += "<play_type>" + spec + "</play_type>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildChangeVoucherContentXml(Account account, String id, String registryId, String devType) {
		String serviceXml = "<Service name='ChangeVoucherContent'>";
		// The id argument is sent as the code element.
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

		if (account != null) {
			contentXml += "<account_id>" + account.getAid() + "</account_id>";
		}
		contentXml += "<content_source_id>" + contentSourceId + "</content_source_id>";
		// Here dmsId keeps the name dms_id, unlike the GetBookMark builders, which send it as
		// packing_id.
		contentXml += "<dms_id>" + dmsId + "</dms_id>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	public static String buildInsertBookMarkForMultiSceneXml(Account account, String dmsId,
	                                                         String registryId, String start, String end, int bookmark, String mode, String devtype, String playRightType, int sceneIndex) {
		String serviceXml = "<Service name='InsertBookMarkForMultiScene'>";
		String contentXml = "";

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

	/**
	 * A Data with no elements, for the calls whose caller info says all.
	 */
	public static String buildNoDataXml(Account account, String serviceName, String devType) {
		// The Data element is still written, just empty, as <Data></Data>.
		return buildServiceXml(account, "<Service name='" + serviceName + "'>", "", devType);
	}

	/**
	 * GetAccountDevices, RegisterAccountDevice and UnregisterAccountDevice: the push token, the
	 * device model id and the device asking.
	 */
	public static String buildAccountDeviceXml(Account account, String serviceName, String token, String dmsId, Device device, String devType) {
		String serviceXml = "<Service name='" + serviceName + "'>";
		String contentXml = "<token>" + token + "</token>";
		contentXml += "<dms_id>" + dmsId + "</dms_id>";
		// device must be non-null, because buildDeviceXml calls its getters directly.
		contentXml += buildDeviceXml("Device", device);
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	/**
	 * ChangeAccountDevice: newDevice takes the place of oldDevice.
	 */
	public static String buildChangeAccountDeviceXml(Account account, String token, String dmsId, Device newDevice, Device oldDevice, String devType) {
		String serviceXml = "<Service name='ChangeAccountDevice'>";
		String contentXml = "<token>" + token + "</token>";
		contentXml += "<dms_id>" + dmsId + "</dms_id>";
		contentXml += buildDeviceXml("NewDevice", newDevice);
		contentXml += buildDeviceXml("OldDevice", oldDevice);
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	/**
	 * For example, name NewDevice gives
	 * <NewDevice><id>…</id><type>…</type><model>…</model><name>…</name></NewDevice>. The same four
	 * elements are used for every wrapper name.
	 */
	private static String buildDeviceXml(String name, Device device) {
		String deviceXml = "<" + name + ">";
		deviceXml += "<id>" + device.getId() + "</id>";
		deviceXml += "<type>" + device.getType() + "</type>";
		deviceXml += "<model>" + device.getModel() + "</model>";
		deviceXml += "<name>" + device.getName() + "</name>";
		return deviceXml + "</" + name + ">";
	}

	/**
	 * setting must be non-null; the four flags are written as true or false.
	 */
	public static String buildSetAccountNotificationXml(Account account, PreferenceSetting setting, String devType) {
		String serviceXml = "<Service name='SetAccountNotification'>";
		String contentXml = "<latest>" + setting.isLatestEnabled() + "</latest>";
		contentXml += "<off_shelf>" + setting.isOffShelfEnabled() + "</off_shelf>";
		contentXml += "<deadline>" + setting.isDeadlineEnabled() + "</deadline>";
		contentXml += "<idle>" + setting.isIdleEnabled() + "</idle>";
		return buildServiceXml(account, serviceXml, contentXml, devType);
	}

	/**
	 * LoginAccount: no account is signed in yet, so the caller info holds none.
	 */
	public static String buildLoginAccountXml(String subId, String uId, String session, String loginMethod, String dxId, String gcmTokenId) {
		String serviceXml = "<Service name='LoginAccount'>";
		String contentXml = "<sub_id>" + subId + "</sub_id>";
		contentXml += "<uid>" + uId + "</uid>";
		contentXml += "<session>" + session + "</session>";
		contentXml += "<login_method>" + loginMethod + "</login_method>";
		contentXml += "<dx_id>" + dxId + "</dx_id>";
		contentXml += "<gcm_token_id>" + gcmTokenId + "</gcm_token_id>";
		// With a null account and null devtype, the CallerInfo block carries the text null in
		// devtype, account_id, ts and Token.
		return buildServiceXml(null, serviceXml, contentXml, null);
	}

	/**
	 * Like LoginAccount, it sends no account, so CallerInfo holds null values.
	 */
	public static String buildCheckTwIpXml(String dxId, String gcmTokenId) {
		String serviceXml = "<Service name='CheckTwIp'>";
		String contentXml = "<dx_id>" + dxId + "</dx_id>";
		contentXml += "<gcm_token_id>" + gcmTokenId + "</gcm_token_id>";
		return buildServiceXml(null, serviceXml, contentXml, null);
	}
}
