/*
 * Shows a subscription reminder panel inside a given layout, using the reminder settings held in
 * TwmApplication.propertiesData. show() checks the two constructor flags and then calls display().
 * display() hides the panel or fills in its title, button and action text, and makes it visible at
 * most once per day. The button and text click handlers save a timestamp through VodUtility, send
 * follow-up actions to the delegate or to a properties alert, and then hide the panel.
 */
package com.ixvinix.model

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.ShowPromotinBysubScrRemindDelegate
import com.ixvinix.delegate.SubscrRemindModelDelegate
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.iap_lib.IapMgr

import java.util.Calendar

@StabilityInferred(parameters = 0)
class SubscrRemindModel(
    private val context: Context?,
    private val layout: RelativeLayout?,
    private val isVideoAuthorized: Boolean,
    private val isStoreService: Boolean,
    private val subscrRemindModelDelegate: SubscrRemindModelDelegate?
) {
    /**
     * Makes sure the "Load" event is logged only on the first visible display for each instance,
     * even if show() is called again.
     */
    private var ignoreGaLogging = false
    /**
     * Passed to VodUtility.showPropertiesAlert when the action text is tapped and the pay type is
     * not "2"; its callback starts a FindMyVideoPropertiesAndDefaultPayTypeModel with this
     * context.
     */
    val delegate =
        ShowPromotinBysubScrRemindDelegate {
            FindMyVideoPropertiesAndDefaultPayTypeModel()
                .apply {
                    start(
                        context,
                        null
                    )
                }
        }

    /**
     * 顯示通知文字
     */
    private fun display() {
        val propertiesData = TwmApplication.propertiesData
        // The panel is hidden when context or properties data is missing, or when the current
        // account's accountType is "1" (case-insensitive).
        if (null == context || null == propertiesData || "1".equals(
                SubAccountUtility.getCurrentAccount().accountType,
                true
            )
        ) {
            layout?.visibility = View.GONE
            return
        }

        val responseData = propertiesData.remindInfo ?: run {
            layout?.visibility = View.GONE
            return
        }
        if (!responseData.show) {
            layout?.visibility = View.GONE
            return
        }

        val isFoxTV =
            propertiesData.remindModeFlag.equals(
                "Y",
                true
            )
        // The condition is true only when alternate remind mode is on and remindModeFlag is "Y".
        // In that case the stored alternate remind time is read; otherwise the last subscribe
        // prompt time is read.
        val timeUnit =
            if (VodUtility.isAlternateRemindMode(context) && (!VodUtility.isAlternateRemindMode(context) || isFoxTV)) {
                VodUtility.getAlternateRemindTime(context)
            } else {
                VodUtility.getLastSubscribePromptTime(context)
            }
        val DATE_TIME_MILL: Long = 24 * 60 * 60 * 1000
        val nowTime = Calendar.getInstance().timeInMillis
        // 已经顯示過, 1 day 就不顯示
        if (timeUnit / DATE_TIME_MILL == nowTime / DATE_TIME_MILL) {
            layout?.visibility = View.GONE
            return
        }

        // Consumes clicks on the panel itself
        layout?.setOnClickListener { }

        // Title
        val promotionTitle: TextView? = layout?.findViewById(R.id.title)
        if (!TextUtils.isEmpty(responseData.title)) {
            promotionTitle?.text = responseData.title
            promotionTitle?.visibility = View.VISIBLE
        } else {
            promotionTitle?.visibility = View.GONE
        }

        // ActionButton
        val promotionActionButton: Button? = layout?.findViewById(R.id.action_button)
        // The timestamp saved here depends on remindType. Type 1 sets the alternate remind time,
        // and types 2 and 3 set the last subscribe prompt time. These are the values the daily
        // check reads on the next display. Any other type saves nothing but still hides the panel.
        promotionActionButton?.setOnClickListener {
            if ("1".equals(
                    responseData.remindType,
                    true
                )
            ) {
                // 只有類型 1 才打 GA 紀錄事件
                FirebaseManager.logActionEvent(
                    "Click",
                    context.getString(R.string.subscr_remind_model_text),
                    null
                )
            }
            if ("1".equals(responseData.remindType, true)) {
                VodUtility.setAlternateRemindTime(
                    context,
                    Calendar.getInstance().timeInMillis
                )
            } else if ("2".equals(
                    responseData.remindType,
                    true
                )
            ) {
                VodUtility.setLastSubscribePromptTime(
                    context,
                    Calendar.getInstance().timeInMillis
                )
            } else if ("3".equals(responseData.remindType, true)) {
                VodUtility.setLastSubscribePromptTime(
                    context,
                    Calendar.getInstance().timeInMillis
                )
            }
            hide()
        }

        // ActionTextView
        val promotionActionTextView: TextView? = layout?.findViewById(R.id.action_text)
        if (!TextUtils.isEmpty(responseData.subscrText)) {
            promotionActionTextView?.text = responseData.subscrText
            promotionActionTextView?.visibility = View.VISIBLE
        } else {
            promotionActionTextView?.visibility = View.GONE
        }

        promotionActionTextView?.setOnClickListener {
            if ("1".equals(responseData.remindType, true)) {
                // 只有類型 1 才打 GA 紀錄事件
                FirebaseManager.logActionEvent(
                    "Click",
                    context.getString(R.string.subscr_remind_model_text_3),
                    null
                )
            }

            // When the pay type is "2", the host delegate handles the action; otherwise a
            // properties alert is shown with this model's delegate.
            if ("2".equals(
                    IapMgr.getInstance().resolvePayType(),
                    true
                )
            ) {
                subscrRemindModelDelegate?.onRemindAction()
            } else {
                VodUtility.showPropertiesAlert(
                    context,
                    delegate
                )
            }
            hide()
        }

        // The panel becomes visible only after all views and listeners are set up.
        layout?.visibility = View.VISIBLE
        if (!ignoreGaLogging) {
            ignoreGaLogging = true
            if ("1".equals(responseData.remindType, true)) {
                FirebaseManager.logActionEvent(
                    "Load",
                    context.getString(R.string.subscr_remind_model_text_2),
                    null
                )
            }
        }
    }

    fun hide() {
        if (null == layout) {
            return
        }
        layout.visibility = View.GONE
    }

    /**
     * False when context or layout is null; otherwise true only while the layout is VISIBLE.
     */
    val isShow: Boolean
        get() {
            if (null == context) {
                return false
            }
            if (null == layout) {
                return false
            }
            return layout.visibility == View.VISIBLE
        }

    fun show() {
        // The panel is never displayed unless the video is authorized and the store service flag
        // is set.
        if (!isVideoAuthorized || !isStoreService) {
            return
        }

        display()
    }
}
