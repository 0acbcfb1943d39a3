package com.ixvinix.myvideo.core.network.api;

import com.ixvinix.myvideo.core.network.BuildConfig;
import com.ixvinix.myvideo.core.network.environment.Environment;

/**
 * Centralized holder of base URLs and endpoint paths for all API endpoints.
 *
 * <p>This object dynamically injects the appropriate base URLs and environment-based values
 * depending on whether the app is running in PRODUCTION.</p>
 */
public final class ApiUrl {
    /**
     * Assigned only in the static block. Both branches must set all five fields, or the matching
     * getter returns null.
     */
    public static String BASE_URL;
    public static String PREMIUM_USER_BASE_URL;
    public static String LIVE_STREAM_BASE_URL;
    public static String LIVE_SWITCH_BASE_URL;
    public static String LIVE_SWITCH;

    /**
     * Retrieves the primary base URL based on environment.
     *
     * @return Environment-specific base URL
     */
    public final String getBASE_URL() {
        return BASE_URL;
    }

    /**
     * Retrieves the base URL for premium user-specific endpoints.
     *
     * @return Premium base URL
     */
    public final String getPREMIUM_USER_BASE_URL() {
        return PREMIUM_USER_BASE_URL;
    }

    /**
     * Retrieves the base URL for live streaming services.
     *
     * @return Live stream base URL
     */
    public final String getLIVE_STREAM_BASE_URL() {
        return LIVE_STREAM_BASE_URL;
    }

    /**
     * Retrieves the base URL for live streaming switch configuration files.
     *
     * @return Live switch base URL
     */
    public final String getLIVE_SWITCH_BASE_URL() {
        return LIVE_SWITCH_BASE_URL;
    }

    /**
     * Retrieves the live switch configuration file name.
     *
     * @return Live switch filename
     */
    public final String getLIVE_SWITCH() {
        return LIVE_SWITCH;
    }

    public static final String REQUEST_REGISTER = "/twmsgw.api/RequestReg.json";
    public static final String SEND_AUTH_CODE = "/twmsgw.api/SendAuthCode.json";
    public static final String CONFIRM_AUTH_CODE = "/twmsgw.api/ConfirmAuthCode.json";
    public static final String AUTH_BY_ROC_ID = "/twmsgw.api/AuthByRocId.json";
    public static final String LOGIN_ACCOUNT_BY_APP = "/twmsgw.api/LoginAccountByApp.json";
    public static final String QUERY_ACCOUNT_DEVICE = "/twmsgw.api/QueryAccountDevice.json";
    public static final String FIND_MAIN_CATEGORY_MENU = "/twmsgw.api/FindMainCategoryMenu4.json";
    public static final String FIND_CHANNEL = "/twmsgw.api/FindChannelV2.json";
    public static final String FIND_MY_VIDEO_LIST = "/twmsgw.api/FindMyVideoList.json";
    public static final String FIND_MY_VIDEO_CONTENT = "/twmsgw.api/FindMyVideoContent6.json";
    public static final String FIND_MY_VIDEO_RANK_MENU = "/twmsgw.api/FindMyVideoRankMenu.json";
    public static final String FIND_MY_VIDEO_GROUP = "/twmsgw.api/FindMyVideoGroup.json";
    public static final String FIND_LIVE_STREAM_URL = "/twmsgw.api/findVideoUrlV3.json";
    public static final String FIND_RENTAL_VIDEO_LIST = "/twmsgw.api/FindRentalVideoList2.json";
    public static final String FIND_MEMBER_INFO_BY_UID = "/twmsgw.api/FindMemberInfoByUid.json";
    public static final String FIND_PROMOTION = "/twmsgw.api/FindPromotion.json";
    public static final String FIND_INBOX_MESSAGE_LIST = "/twmsgw.api/FindInboxMessageListV2.json";
    public static final String UPDATE_INBOX_MESSAGE_STATUS = "/twmsgw.api/UpdateInboxMessageStatusV2.json";
    public static final String GET_ENCRYPTION_INFO = "/twmsgw.api/GetEncryptionInfo.json";
    public static final String CHECK_OFFICIAL_NUMBER = "/twmsgw.api/CheckOfficialNumber.json";
    public static final String FIND_PURCHASE_VIDEO_RECORD = "/twmsgw.api/FindPurchaseVideoRecordV4.json";
    public static final String FIND_TELE_CHARGE_SUBSCR_INFO = "/twmsgw.api/FindTeleChargeSubscrInfo.json";
    public static final String VERIFY_MEMBER_INFO = "/twmsgw.api/VerifyMemberInfo.json";
    public static final String PURCHASE_RETURN = "/twmsgw.api/PurchaseReturn.json";
    public static final String FIND_SUB_ACCOUNT = "/twmsgw.api/FindSubAccount.json";
    public static final String FIND_SUB_ACCOUNT_ICON_AND_WORDING = "/twmsgw.api/FindSubAccountIconAndWordingV2.json";
    public static final String CHANGE_SUB_ACCOUNT = "/twmsgw.api/ChangeSubAccount.json";
    public static final String UPDATE_SUB_ACCOUNT = "/twmsgw.api/UpdateSubAccount.json";
    /**
     * Unlike the other paths, these two have no .json suffix. The string is the exact path sent.
     */
    public static final String GET_BALANCE_SP = "/twmsgw.api/SDMPGetBalanceSP";
    public static final String NOTE_PURCHASE_DATA = "/twmsgw.api/NotePurchaseDataV2";
    public static final String FIND_SERVICE_INFO = "/twmsgw.api/FindServiceInfoV2.json";
    public static final String GET_A1B_BINDING_URL = "/twmsgw.api/GetA1BindingURL.json";
    public static final String FILTER_CATEGORY_VIDEO_LIST = "/twmsgw.api/FilterCategoryVideoList.json";
    public static final String FILTER_HASHTAG_VIDEO_LIST = "/twmsgw.api/FilterHashtagVideoList.json";

    /**
     * Singleton instance of this URL configuration holder.
     */
    public static final ApiUrl INSTANCE = new ApiUrl();

    /**
     * The constructor reads no field. INSTANCE is built before the static block assigns the URLs,
     * so a constructor that read them would see null.
     */
    private ApiUrl() {
    }

    // Static initializer block assigns base URLs and related constants
    // depending on the current build environment
    static {
        // Only PRODUCTION selects the prod hosts. Every other environment falls through to the
        // staging hosts.
        if (BuildConfig.ENVIRONMENT == Environment.PRODUCTION) {
            // BASE_URL and PREMIUM_USER_BASE_URL end with "/". LIVE_STREAM_BASE_URL has no path at
            // all.
            BASE_URL = "https://gw3.prod-service.example/";
            LIVE_STREAM_BASE_URL = "https://gw4.prod-service.example";
            // Keep the trailing slash. Resolving LIVE_SWITCH relative to this base then stays in
            // the folder, e.g. .../videoblob/Prod/live_switch_prod.json. Without the slash, "Prod"
            // would be replaced.
            LIVE_SWITCH_BASE_URL = "https://blob-storage.example/videoblob/Prod/";
            LIVE_SWITCH = "live_switch_prod.json";
            PREMIUM_USER_BASE_URL = "https://gw.prod-service.example/";
        } else {
            BASE_URL = "https://gw3.stag-service.example/";
            LIVE_STREAM_BASE_URL = "https://gw4.stag-service.example";
            LIVE_SWITCH_BASE_URL = "https://blob-storage.example/videoblob/Stag/";
            LIVE_SWITCH = "live_switch_stag.json";
            PREMIUM_USER_BASE_URL = "https://gw.stag-service.example/";
        }
    }
}
