/*
 * Sends the older player's requests to the gateway by name, each with its parameters as
 * alternating name and value, and turns the data object of the answer into a model through that
 * model's fromJson. Every public call goes through fetchData, which sorts failures: an IOException
 * passes through as it is, and any other exception becomes an ApiException with the same message.
 * A missing data object makes the lookups return null, while getAppConfig turns it, and any
 * ApiException, into a ConfigException. The class holds no state, so its one shared instance
 * serves all callers.
 */
package com.solnonia.content;

import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.api.model.ApiException;
import com.solnonia.api.model.StreamInfo;
import com.solnonia.config.model.ConfigException;
import com.solnonia.content.model.AppConfig;
import com.solnonia.content.model.SeriesList;
import com.solnonia.content.model.VideoData;
import com.solnonia.content.model.VideoRef;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The older player's gateway calls, sent through the gateway client as JSON requests. A failed
 * call throws: IOException for the network, ApiException (ConfigException for the config) for an
 * error status or an unreadable answer.
 */
public class ApiClient {
    /**
     * Made eagerly when the class loads; with no fields to guard, one instance can serve every
     * thread.
     */
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /** The data object of a gateway answer; an answer without data gives null. */
    private JSONObject fetchData(String name, Object... params) throws ApiException, IOException {
        try {
            // optJSONObject yields null for an answer that lacks "data" or holds a non-object
            // there, instead of throwing.
            return twmGwDaoImpl.getInstance().fetchJson(name, params).optJSONObject("data");
        } catch (Exception e) {
            // Network failures keep their type so callers can tell them from error statuses;
            // anything else, an ApiException included, is rewrapped with only its message.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new ApiException(e.getMessage());
        }
    }

    public StreamInfo getStreamInfo(String devRegistryId, String mediaUrl, boolean downloadable, String userAgent,
            String playToken) throws ApiException, IOException {
        JSONObject data = fetchData("FindStreamUrl", "deviceId", devRegistryId, "url", mediaUrl, "download",
                downloadable, "userAgent", userAgent, "playToken", playToken);
        return data == null ? null : StreamInfo.fromJson(data);
    }

    public SeriesList getSeriesList(String seriesId, String startIndex, String devRegistryId)
            throws ApiException, IOException {
        JSONObject data = fetchData("FindSeriesList", "seriesId", seriesId, "startIndex", startIndex, "deviceId",
                devRegistryId);
        return data == null ? null : SeriesList.fromJson(data);
    }

    public VideoRef getVideoRef(String devRegistryId, String contentId) throws ApiException, IOException {
        JSONObject data = fetchData("FindVideoRef", "deviceId", devRegistryId, "contentId", contentId);
        return data == null ? null : VideoRef.fromJson(data);
    }

    public VideoData getVideoData(String videoId, String isTrailer, String devRegistryId, String userToken,
            String devType, String luxuryService, String subscriberId, String promotionId)
            throws ApiException, IOException {
        JSONObject data = fetchData("FindVideoData", "videoId", videoId, "isTrailer", isTrailer, "deviceId",
                devRegistryId, "token", userToken, "devType", devType, "luxuryService", luxuryService,
                "subscriberId", subscriberId, "promotionId", promotionId);
        return data == null ? null : VideoData.fromJson(data);
    }

    /** An ad (by its tag) was shown at the given break ("pre", "mid" or "post"). */
    public void reportAdPlayed(String adTag, String position) throws ApiException, IOException {
        // The answer's data is not read; only a failure thrown by fetchData reaches the caller.
        fetchData("ReportAdPlayed", "vastSeqId", adTag, "position", position);
    }

    public AppConfig getAppConfig(String configName, String os, String devType, String appVersion)
            throws ConfigException, IOException {
        try {
            JSONObject data = fetchData("FindAppConfig", "configName", configName, "os", os, "devType", devType,
                    "appVersion", appVersion);
            // Unlike the lookups above, a config answer without data counts as a failure.
            if (data == null) {
                throw new ConfigException("no config " + configName);
            }
            return AppConfig.fromJson(data);
        } catch (ApiException e) {
            throw new ConfigException(e.getMessage());
        }
    }
}
