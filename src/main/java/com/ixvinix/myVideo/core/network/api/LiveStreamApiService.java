package com.ixvinix.myvideo.core.network.api;

import com.ixvinix.myvideo.core.network.data.model.FindChannelResponse;
import com.ixvinix.myvideo.core.network.data.model.FindLiveStreamUrlResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface that defines endpoints for retrieving live stream information
 */
public interface LiveStreamApiService {

    /**
     * Fetches a list of available live TV channels.
     *
     * @param params A map of query parameters required by the backend.
     * @return A [FindChannelResponse] containing live channel data.
     */
    @GET(ApiUrl.FIND_CHANNEL)
    Object findChannel(@QueryMap Map<String, String> params,
                       Continuation<? super FindChannelResponse> continuation);

    /**
     * Retrieves the playback URL(s) for a specific live stream.
     *
     * @param params A map of query parameters required by the backend.
     * @return A [FindLiveStreamUrlResponse] containing the streaming URLs.
     */
    @GET(ApiUrl.FIND_LIVE_STREAM_URL)
    Object findLiveStreamUrl(@QueryMap Map<String, String> params,
                             Continuation<? super FindLiveStreamUrlResponse> continuation);
}
