/*
 * Reads the Google Play install referrer and turns it into a map of query parameters.
 * parseReferrerAsync wraps the callback-based InstallReferrerClient in a suspending call: it
 * connects, waits for the setup result, reads the referrer and resumes with the parsed map. Every
 * other path resumes with an empty map instead of throwing, including a disconnect, an unsupported
 * feature, an unavailable service, any other response code or a failed read.
 */
package com.ixvinix.install.referrer.data

import android.content.Context
import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.ixvinix.deeplink.parseQueryParams
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import timber.log.Timber

object GooglePlayInstallReferrerHelper {

    suspend fun parseReferrerAsync(context: Context): Map<String, String?> =
        suspendCancellableCoroutine { cont ->
            val client = InstallReferrerClient.newBuilder(context).build()
            // Cancelling the coroutine closes the connection, so the client is not left bound.
            cont.invokeOnCancellation { client.endConnection() } // auto-release
            client.startConnection(
                object : InstallReferrerStateListener {
                    override fun onInstallReferrerServiceDisconnected() {
                        // The isActive checks stop the continuation from being resumed twice,
                        // which would throw, for example when a disconnect arrives after a result
                        // was already delivered.
                        if (cont.isActive) cont.resume(emptyMap())
                        client.endConnection()
                    }

                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                runCatching { client.installReferrer }.onSuccess { referrer ->
                                    Timber.tag("install-referrer")
                                        .d("installVersion = ${referrer.installVersion}")
                                    Timber.tag("install-referrer").d("referrerUrl = ${referrer.installReferrer}")
                                    // Only a referrer whose installVersion equals this exact
                                    // string is parsed; any other value yields an empty map.
                                    if ("5.0.1.98" == referrer.installVersion) {
                                        if (cont.isActive) cont.resume(parseReferrerUrl(referrer.installReferrer))
                                    } else {
                                        if (cont.isActive) cont.resume(emptyMap())
                                    }
                                }.onFailure {
                                    if (cont.isActive) cont.resume(emptyMap())
                                }
                            }

                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                if (cont.isActive) cont.resume(emptyMap())
                            }

                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                                if (cont.isActive) cont.resume(emptyMap())
                            }

                            else -> {
                                if (cont.isActive) cont.resume(emptyMap())
                            }
                        }
                        // The connection is closed after every setup result, because the referrer
                        // is read only once.
                        client.endConnection()
                    }
                }
            )
        }

    @JvmStatic
    fun parseReferrerUrl(referrerUrl: String): Map<String, String?> {
        // The raw referrer string is set as an already-encoded query, so the parameter parser
        // reads it as the URI's query without encoding it again.
        val uri = Uri.Builder().encodedQuery(referrerUrl).build()
        return uri.parseQueryParams()
    }

}
