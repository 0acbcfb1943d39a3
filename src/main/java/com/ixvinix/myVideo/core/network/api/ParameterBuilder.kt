package com.ixvinix.myvideo.core.network.api

import com.ixvinix.myvideo.core.network.crypto.AESUtil

/**
 * Builder class for constructing API request parameters
 *
 * Example:
 * ```
 * val params = ParameterBuilder()
 *   .addUserParameters(uid = "", session = "")
 *   .addPagingParameters(startIndex = 0, maxRecord = 100)
 *   .build()
 * ```
 */
class ParameterBuilder {
  /**
   * Keys are written in call order, so a later call overwrites an earlier value for the same key.
   */
  private val parameters = mutableMapOf<String, String>()

  /**
   * Add device-related parameters
   */
  fun addDeviceParameters(
    deviceType: String,
    deviceId: String = "",
    dmsId: String = "",
    supportAVOD: String = "N",
    is4K: String = "N",
    supportDolbyVision: String = "N",
    supportDolbyAtmos: String = "N"
  ): ParameterBuilder {
    // Defaults of "" are removed by build(), so an omitted deviceId or dmsId is left out of the
    // request entirely.
    parameters["devType"] = deviceType
    parameters["deviceId"] = deviceId
    parameters["dmsId"] = dmsId
    parameters["supportAVOD"] = supportAVOD
    parameters["is4K"] = is4K
    parameters["supportDolbyVision"] = supportDolbyVision
    parameters["supportDolbyAtmos"] = supportDolbyAtmos
    return this
  }

  /**
   * Add user-related parameters
   */
  fun addUserParameters(
    uid: String = "",
    session: String = "",
    kidMode: String = "0",
    luxuryService: String = "N",
    valueService: String = "N"
  ): ParameterBuilder {
    parameters["uId"] = uid
    parameters["ssoSession"] = session
    parameters["kidMode"] = kidMode
    parameters["luxuryService"] = luxuryService
    parameters["valueService"] = valueService
    return this
  }

  /**
   * Add paging parameters
   */
  fun addPagingParameters(
    startIndex: Int,
    maxRecord: Int
  ): ParameterBuilder {
    parameters["startIndex"] = startIndex.toString()
    parameters["maxRecord"] = maxRecord.toString()
    return this
  }

  /**
   * Add content parameters
   */
  fun addContentParameters(
    supportMultiSeason: String
  ): ParameterBuilder {
    parameters["supportMultiSeason"] = supportMultiSeason
    return this
  }

  /**
   * Add payment parameters
   */
  fun addPaymentParameter(
    payment: String
  ): ParameterBuilder {
    parameters["extPayment"] = payment
    return this
  }

  /**
   * Add API version parameter
   */
  fun addApiVersionParameter(
    apiVersion: String
  ): ParameterBuilder {
    parameters["apiVersion"] = apiVersion
    return this
  }

  /**
   * Add extra parameters
   */
  fun addExtraParameters(
    block: MutableMap<String, String>.() -> Unit
  ): ParameterBuilder {
    // The block can overwrite or remove any key set before it. It cannot keep its own chk or chl,
    // because build() writes those afterwards.
    parameters.block()
    return this
  }

  /**
   * Add check parameters
   */
  private fun addCheckParameters(): ParameterBuilder {
    // checkNotNull throws IllegalStateException when decryption yields null, so build() fails
    // rather than sending a request without chk. Decryption runs on every build().
    parameters["chk"] = checkNotNull(AESUtil.decrypt("ghd7SPR07x9sJVWGb0AdO5/H05x+uIzgdPYTsfYEvP7jZg=="))
    parameters["chl"] = "android"
    return this
  }

  /**
   * Build the final parameter map
   * Always adds check parameters and removes empty values
   */
  fun build(): Map<String, String> {
    // The check parameters are written last and override any caller-supplied chk or chl. The
    // builder is never cleared, so a second build() returns the same accumulated keys.
    // filterValues returns a new map, so later builder calls don't alter a map already returned.
    addCheckParameters()
    return parameters
      .filterValues { it.isNotEmpty() }
  }
}
