/*
 * Declares the two gateway endpoints that ApiServiceManager.getXmlApiService builds on
 * ApiUrl.BASE_URL with an XML converter, so their bodies are handled as XML rather than JSON.
 */
package com.ixvinix.myvideo.core.network.api

import com.ixvinix.myvideo.core.network.data.model.request.NotePurchaseDataRequest
import com.ixvinix.myvideo.core.network.data.model.xml.GetBalanceSPResponse
import com.ixvinix.myvideo.core.network.data.model.xml.NotePurchaseDataResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface XmlApiService {
  /**
   * The converter serializes the request object into the POST body, while the map still travels in
   * the query string.
   */
  @POST("/twmsgw.api/NotePurchaseDataV2")
  suspend fun notePurchaseData(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Body notePurchaseData: NotePurchaseDataRequest
  ): NotePurchaseDataResponse

  /**
   * A caller that omits storeId sends ApiParameter.SDMP_STORE_ID as storeID.
   */
  @GET("/twmsgw.api/SDMPGetBalanceSP")
  suspend fun getBalanceSP(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("storeID") storeId: String = ApiParameter.SDMP_STORE_ID,
  ): GetBalanceSPResponse
}
