package api;

import com.solnonia.VOD_lib.domain.searchVideoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

/**
 * The older pages' gateway calls. search is the keyword search with its recommendations
 * (FindMyVideoListByKeyWordV2), as the older search results page asks for it.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private static final AdRequest adRequest = new AdRequest();

    public static AdRequest getAdRequest() {
        return adRequest;
    }

    public searchVideoList search(String keyword, String searchField, String startIndex, String maxRecord, String filter,
                                  String uId, String devType, String luxuryService, String dmsId, String ssoSession,
                                  boolean withAdult) {
        return twmGwDaoImpl.getInstance().searchVideos(keyword, "", startIndex, maxRecord, devType, searchField, filter,
                "Y", luxuryService, dmsId, uId, ssoSession, withAdult ? "Y" : "N");
    }
}
