/*
 * Fetches the live-switch response with one GET whose entire relative path is substituted,
 * defaulting to ApiUrl.LIVE_SWITCH.
 */
package com.ixvinix.myvideo.core.network.api

import com.ixvinix.myvideo.core.network.data.model.LiveSwitchResponse

import retrofit2.http.GET
import retrofit2.http.Path

interface LiveSwitchApiService {
  @GET("{path}")
  suspend fun getLiveSwitch(
    @Path("path") path: String = ApiUrl.LIVE_SWITCH
  ): LiveSwitchResponse
}
