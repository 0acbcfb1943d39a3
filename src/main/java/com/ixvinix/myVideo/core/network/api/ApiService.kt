/*
 * Declares the Retrofit endpoints of the JSON gateway, which ApiServiceManager.getApiService binds
 * to ApiUrl.BASE_URL through RetrofitGenerator.create. Every method takes a caller-built query map
 * and sends it in the URL. ParameterBuilder.build returns one such map, with chk and chl added and
 * empty values dropped. Each path begins with a slash, so Retrofit resolves it from the host root
 * and ignores any path segment in the base URL. Every method suspends until the body is converted
 * to its response model, and an HTTP error status or network failure is thrown as an exception
 * rather than returned as a value.
 */
package com.ixvinix.myvideo.core.network.api

import com.ixvinix.myvideo.core.network.data.model.AuthByRocIdResponse
import com.ixvinix.myvideo.core.network.data.model.ChangeSubAccountResponse
import com.ixvinix.myvideo.core.network.data.model.CheckOfficialNumberResponse
import com.ixvinix.myvideo.core.network.data.model.ConfirmAuthCodeResponse
import com.ixvinix.myvideo.core.network.data.model.FilterCategoryVideoListResponse
import com.ixvinix.myvideo.core.network.data.model.FilterHashtagVideoListResponse
import com.ixvinix.myvideo.core.network.data.model.FindInboxMessageListResponse
import com.ixvinix.myvideo.core.network.data.model.FindMainCategoryMenuResponse
import com.ixvinix.myvideo.core.network.data.model.FindMemberInfoResponse
import com.ixvinix.myvideo.core.network.data.model.FindMyVideoContentResponse
import com.ixvinix.myvideo.core.network.data.model.FindMyVideoGroupResponse
import com.ixvinix.myvideo.core.network.data.model.FindMyVideoListResponse
import com.ixvinix.myvideo.core.network.data.model.FindMyVideoRankMenuResponse
import com.ixvinix.myvideo.core.network.data.model.FindPromotionResponse
import com.ixvinix.myvideo.core.network.data.model.FindPurchaseVideoRecordResponse
import com.ixvinix.myvideo.core.network.data.model.FindRentalVideoListResponse
import com.ixvinix.myvideo.core.network.data.model.FindServiceInfoResponse
import com.ixvinix.myvideo.core.network.data.model.FindSubAccountIconAndWordingResponse
import com.ixvinix.myvideo.core.network.data.model.FindSubAccountResponse
import com.ixvinix.myvideo.core.network.data.model.FindTeleChargeSubscrInfoResponse
import com.ixvinix.myvideo.core.network.data.model.GetA1BindingUrlResponse
import com.ixvinix.myvideo.core.network.data.model.GetEncryptionInfoResponse
import com.ixvinix.myvideo.core.network.data.model.LoginAccountByAppResponse
import com.ixvinix.myvideo.core.network.data.model.PurchaseReturnResponse
import com.ixvinix.myvideo.core.network.data.model.QueryAccountDeviceResponse
import com.ixvinix.myvideo.core.network.data.model.RequestRegisterResponse
import com.ixvinix.myvideo.core.network.data.model.SendAuthCodeResponse
import com.ixvinix.myvideo.core.network.data.model.UpdateInboxMessageStatusResponse
import com.ixvinix.myvideo.core.network.data.model.UpdateSubAccountResponse
import com.ixvinix.myvideo.core.network.data.model.VerifyMemberInfoResponse

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * API Service
 */
interface ApiService {
  @GET("/twmsgw.api/AuthByRocId.json")
  suspend fun authByRocId(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("seqId") seqId: String,
    @Query("encData", encoded = true) encData: String
  ): AuthByRocIdResponse

  /**
   * Like most endpoints here, this carries all of its inputs in the map. A key that
   * ParameterBuilder left empty is dropped rather than sent blank.
   */
  @GET("/twmsgw.api/ChangeSubAccount.json")
  suspend fun changeSubAccount(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): ChangeSubAccountResponse

  @GET("/twmsgw.api/CheckOfficialNumber.json")
  suspend fun checkOfficialNumber(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): CheckOfficialNumberResponse

  /**
   * Same shape as authByRocId: Retrofit escapes seqId, but passes encData through unescaped.
   */
  @GET("/twmsgw.api/ConfirmAuthCode.json")
  suspend fun confirmAuthCode(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("seqId") seqId: String,
    @Query("encData", encoded = true) encData: String
  ): ConfirmAuthCodeResponse

  @GET("/twmsgw.api/FilterCategoryVideoList.json")
  suspend fun filterCategoryVideoList(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FilterCategoryVideoListResponse

  @GET("/twmsgw.api/FilterHashtagVideoList.json")
  suspend fun filterHashtagVideoList(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FilterHashtagVideoListResponse

  /**
   * The server path carries a version suffix that the method name omits. Moving to another version
   * means changing the path and checking that FindInboxMessageListResponse still matches the
   * returned JSON.
   */
  @GET("/twmsgw.api/FindInboxMessageListV2.json")
  suspend fun findInboxMessageList(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindInboxMessageListResponse

  @GET("/twmsgw.api/FindMainCategoryMenu4.json")
  suspend fun findMainCategoryMenu(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindMainCategoryMenuResponse

  /**
   * Sends encData without a seqId, unlike the four seqId endpoints, and encData again bypasses
   * Retrofit's escaping.
   */
  @GET("/twmsgw.api/FindMemberInfoByUid.json")
  suspend fun findMemberInfoByUid(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("encData", encoded = true) encData: String
  ): FindMemberInfoResponse

  @GET("/twmsgw.api/FindMyVideoContent6.json")
  suspend fun findMyVideoContent(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindMyVideoContentResponse

  /**
   * A Kotlin caller that omits type sends type=2. If the map also holds a "type" key, Retrofit
   * appends both, map entries first, so the server sees the parameter twice.
   */
  @GET("/twmsgw.api/FindMyVideoGroup.json")
  suspend fun findMyVideoGroup(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("type") type: String = "2",
  ): FindMyVideoGroupResponse

  @GET("/twmsgw.api/FindMyVideoList.json")
  suspend fun findMyVideoList(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindMyVideoListResponse

  @GET("/twmsgw.api/FindMyVideoRankMenu.json")
  suspend fun findMyVideoRankMenu(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindMyVideoRankMenuResponse

  @GET("/twmsgw.api/FindPromotion.json")
  suspend fun findPromotion(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindPromotionResponse

  /**
   * A versioned path, with an unescaped encData appended after the map entries.
   */
  @GET("/twmsgw.api/FindPurchaseVideoRecordV4.json")
  suspend fun findPurchaseVideoRecord(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("encData", encoded = true) encData: String
  ): FindPurchaseVideoRecordResponse

  @GET("/twmsgw.api/FindRentalVideoList2.json")
  suspend fun findRentalVideoList(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindRentalVideoListResponse

  @GET("/twmsgw.api/FindServiceInfoV2.json")
  suspend fun findServiceInfo(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindServiceInfoResponse

  @GET("/twmsgw.api/FindSubAccount.json")
  suspend fun findSubAccount(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindSubAccountResponse

  @GET("/twmsgw.api/FindSubAccountIconAndWordingV2.json")
  suspend fun findSubAccountIconAndWording(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindSubAccountIconAndWordingResponse

  @GET("/twmsgw.api/FindTeleChargeSubscrInfo.json")
  suspend fun findTeleChargeSubscrInfo(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): FindTeleChargeSubscrInfoResponse

  @GET("/twmsgw.api/GetA1BindingURL.json")
  suspend fun getA1BindingUrl(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): GetA1BindingUrlResponse

  @GET("/twmsgw.api/GetEncryptionInfo.json")
  suspend fun getEncryptionInfo(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): GetEncryptionInfoResponse

  @GET("/twmsgw.api/LoginAccountByApp.json")
  suspend fun loginAccountByApp(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): LoginAccountByAppResponse

  @GET("/twmsgw.api/PurchaseReturn.json")
  suspend fun purchaseReturn(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): PurchaseReturnResponse

  @GET("/twmsgw.api/QueryAccountDevice.json")
  suspend fun queryAccountDevice(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): QueryAccountDeviceResponse

  /**
   * The server path is RequestReg.json. encData must be URL-safe before the call, since Retrofit
   * does not escape it.
   */
  @GET("/twmsgw.api/RequestReg.json")
  suspend fun requestRegister(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("encData", encoded = true) encData: String
  ): RequestRegisterResponse

  /**
   * Takes seqId and a pre-encoded encData, like authByRocId, confirmAuthCode and verifyMemberInfo.
   */
  @GET("/twmsgw.api/SendAuthCode.json")
  suspend fun sendAuthCode(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("seqId") seqId: String,
    @Query("encData", encoded = true) encData: String
  ): SendAuthCodeResponse

  @POST("/twmsgw.api/UpdateInboxMessageStatusV2.json")
  suspend fun updateInboxMessageStatus(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): UpdateInboxMessageStatusResponse

  @GET("/twmsgw.api/UpdateSubAccount.json")
  suspend fun updateSubAccount(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
  ): UpdateSubAccountResponse

  /**
   * The last of the seqId-plus-encData endpoints. Retrofit leaves encData as given, so a caller
   * that escapes it must not escape it twice.
   */
  @GET("/twmsgw.api/VerifyMemberInfo.json")
  suspend fun verifyMemberInfo(
    @QueryMap parameter: @JvmSuppressWildcards Map<String, String>,
    @Query("seqId") seqId: String,
    @Query("encData", encoded = true) encData: String
  ): VerifyMemberInfoResponse
}
