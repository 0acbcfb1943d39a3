/*
 * Wraps one FirebaseAnalytics instance, created from the application context on first use, for
 * user identity, user properties and event logging. setUserId writes both the analytics user ID
 * and the crm_id property. resetUserData clears those and three more properties before resetting
 * analytics data. Event helpers build a Bundle and log it under the name category_event.
 * logScreenViewWithUser sets the user ID from login state before it logs a screen view.
 */
package com.ixvinix.manager

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixvinix.application.TwmApplication
import com.ixvinix.utility.VodUtility
import timber.log.Timber

object FirebaseManager {
    private val analytics = FirebaseAnalytics.getInstance(TwmApplication.getContext())

    fun initAnalytics() {
        analytics.setAnalyticsCollectionEnabled(true)
        // 30 * 1000L is 30,000 milliseconds, which gives a 30-second session timeout.
        analytics.setSessionTimeoutDuration(30 * 1000L)
    }

    // 清除使用者 ID 與使用者屬性，並重置分析資料
    fun resetUserData() {
        analytics.setUserId(null)
        analytics.setUserProperty("crm_id", null)
        analytics.setUserProperty("豪華月租用戶", null)
        analytics.setUserProperty("四片自由選用戶", null)
        analytics.setUserProperty("付款方式", null)
        // Runs last, after the ID and properties have been cleared.
        analytics.resetAnalyticsData()
    }

    fun setUserId(userId: String?) {
        analytics.setUserId(userId)
        analytics.setUserProperty("crm_id", userId)
    }

    fun setUserProperty(name: String, value: String?) {
        analytics.setUserProperty(name, value)
    }

    @JvmStatic
    fun logEvent(eventName: String, bundle: Bundle) {
        analytics.logEvent(eventName, bundle)
    }

    @JvmStatic
    fun logActionEvent(category: String, event: String, action: String? = null) {
        Timber.tag("FirebaseManager").d("logEvent, category=%s, event=%s, action=%s", category, event, action)
        val bundle = Bundle()
        // A null or empty action adds no parameter, so the event is logged with an empty bundle.
        if (action != null && action.isNotEmpty()) {
            bundle.putString("Action", action)
        }

        // For example, category "Home" and event "Click" log the event "Home_Click".
        analytics.logEvent("${category}_${event}", bundle)
    }

    fun logEventWithSubUid(category: String, event: String, action: String?, subUid: String?) {
        val bundle = Bundle()
        // Each parameter is added only when non-empty, so either, both or neither may appear.
        if (!action.isNullOrEmpty()) {
            bundle.putString("Action", action)
        }
        if (!subUid.isNullOrEmpty()) {
            bundle.putString("Sub_Uid", subUid)
        }
        analytics.logEvent("${category}_${event}", bundle)
    }

    @JvmStatic
    fun logScreenView(screenName: String?, screenClass: String?) {
        // Both names must be non-blank; otherwise nothing is logged.
        if (screenName.isNullOrBlank() || screenClass.isNullOrBlank()) {
            return
        }

        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString("screen_class", screenClass)
        }
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    @JvmStatic
    fun logScreenViewWithUser(screenName: String?, screenClass: String?, context: Context?) {
        if (screenName.isNullOrBlank() || screenClass.isNullOrBlank() || context == null) return

        val crmId = VodUtility.getUid(context)
        if (VodUtility.isLoggedIn(context)) {
            setUserId(crmId)
        } else {
            // Logged-out users get an empty string, not null, as both the user ID and crm_id.
            setUserId("")
        }
        logScreenView(screenName, screenClass)
    }
}
