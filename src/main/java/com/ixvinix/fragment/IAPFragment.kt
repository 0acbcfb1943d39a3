/*
 * Shows the purchase screen for one in-app product and runs its payment from tap to result.
 * Product and display data come lazily from the fragment arguments, and onViewCreated fills the
 * title, subtitle, price text, poster and terms links from them. The purchase button checks the
 * agreement box and billing readiness, then hands off to IapMgr.startPurchase with a
 * PurchaseIapDelegate. On store success, a CompleteExtPaymentThread calls
 * twmGwDaoImpl.completeExtPayment off the main thread and posts the outcome to
 * CompleteExtPaymentHandler, which logs, records analytics, sets the activity result and finishes
 * the activity. Store disconnect, store failure and server failure set result code 3 and finish,
 * while onDestroyView cancels the worker and drops queued results.
 */
package com.ixvinix.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.billingclient.api.Purchase
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import com.ixvinix.activity.PurchaseBillingActivity2
import com.ixvinix.custom.TagClickableSpan
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.manager.MetaEventManager
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnException
import com.solnonia.VOD_lib.domain.CompleteExtPaymentData
import com.solnonia.VOD_lib.domain.ExtPaymentData
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import com.solnonia.iap_lib.PurchaseIapDelegate

import java.io.IOException
import java.lang.ref.WeakReference

/**
 * The host context mContext is cast to Activity without a check on every result path, and to
 * PurchaseBillingActivity2 when a terms link is tapped, so the fragment must be hosted by such an
 * activity.
 */
class IAPFragment() : BaseFragment() {
    /**
     * Caches the arguments Bundle on first read, and every loader below reads through it, so the
     * first access to any of these properties must come after the arguments are set; onViewCreated
     * is the earliest place they are read here.
     */
    val args: Bundle? by lazy { arguments }
    /**
     * The loader casts without a check, so a missing "extPaymentData" argument throws on first
     * access instead of yielding null; the ?. reads below therefore never see null from this
     * property.
     */
    private val extPaymentData: ExtPaymentData? by lazy { loadExtPaymentData(this) }
    /**
     * Each String loader returns "" when there is no Bundle or the key is absent, so a missing
     * "iapProductId" sends an empty product id to startPurchase and to the completion call.
     */
    val iapProductId: String by lazy { loadIapProductId(this) }
    /**
     * Defaults to false when absent. The same flag picks which fields go into every trace line,
     * how the success result is set, and the last argument of startPurchase (true when this is
     * false).
     */
    val isNewSingle: Boolean by lazy { loadIsNewSingle(this) }
    private val promoContentId: String by lazy { loadPromoContentId(this) }
    val isSeries: Boolean by lazy { loadIsSeries(this) }
    val twmServiceId: String by lazy { loadTwmServiceId(this) }
    /**
     * Compared to "SVC", "DTR" and "DTO" with ignoreCase, so "dtr" matches DTR; any other value,
     * including "", takes the default title and subtitle and logs no Firebase purchase event.
     */
    val purchaseType: String by lazy { loadPurchaseType(this) }
    val iapSpecialOffer: String by lazy { loadIapSpecialOffer(this) }
    val iapPriceDesc: String by lazy { loadIapPriceDesc(this) }
    val videoPic: String by lazy { loadVideoPic(this) }
    private val name: String by lazy { loadName(this) }
    /**
     * Set only in onPurchaseSuccess and held so onDestroyView can cancel the running worker; a
     * later success overwrites the reference with a new thread.
     */
    private var completeExtPaymentThread: CompleteExtPaymentThread? = null
    /**
     * This view field and the ones after it are filled by findViews in onViewCreated, and stay
     * null before that or when the layout lacks the id, which is why every use is null-checked.
     */
    private var mainLayout: LinearLayout? = null
    private var titleText: TextView? = null
    private var descriptionText: TextView? = null
    private var purchaseButton: Button? = null
    private var agreeCheckBox: CheckBox? = null
    private var optionCheckBox: CheckBox? = null
    private var linkText: TextView? = null
    private var subtitleText: TextView? = null
    private var priceText: TextView? = null
    private var posterImage: ImageView? = null
    /**
     * Built with the fragment itself and bound to the main looper, so results from the worker
     * thread are handled on the UI thread; it keeps only a weak reference, so a queued message
     * does not hold the fragment.
     */
    private val completeExtPaymentHandler: CompleteExtPaymentHandler = CompleteExtPaymentHandler(this)

    companion object {}

    /**
     * Declared inner so run() can read the fragment's mContext, isTablet and
     * completeExtPaymentHandler; all purchase inputs are fixed at construction from the store's
     * Purchase.
     */
    inner class CompleteExtPaymentThread(
        private val seqId: String,
        private val productId: String,
        private val isChecked: Boolean,
        private val signature: String?,
        private val purchaseData: String?
    ) : Thread() {
        @Volatile
        private var cancelled = false

        /**
         * Called from onDestroyView before interrupt(); run() checks only this flag, not the
         * interrupt status, to decide whether to report.
         */
        fun markCancelled(value: Boolean) {
            this.cancelled = value
        }

        /**
         * The message starts as the failure code and turns into success only after the call
         * returns and the thread is not cancelled, so every exception path falls through to a
         * failure report.
         */
        override fun run() {
            // 5000 = payment completed, 5001 = payment failed
            val message = Message()
            message.what = 5001
            try {
                // Account, token and device type are read on the worker thread right before the
                // call; deviceType is "Tablet" or "Handset" from isTablet.
                val account = VodUtility.getUid(mContext)
                val token = VodUtility.getToken(mContext)
                val deviceType = if (isTablet) "Tablet" else "Handset"
                // Blocks this thread until the call returns or throws; the constructor fields fill
                // the seqId, product, checkbox, signature and purchase-JSON positions, and the
                // other literals and nulls are passed unchanged.
                val data: CompleteExtPaymentData = twmGwDaoImpl.getInstance().completeExtPayment(
                    deviceType,
                    account,
                    token,
                    "2",
                    seqId,
                    productId,
                    "1",
                    null,
                    null,
                    isChecked,
                    signature,
                    purchaseData
                )
                // If onDestroyView cancelled the thread while the call was running,
                // handlePaymentCompleted is skipped and, by the check below, no message is sent at
                // all.
                if (!cancelled) {
                    message.what = 5000
                    message.obj = data
                    VodUtility.handlePaymentCompleted(mContext)
                }
            } catch (localReturnException: returnException) {
                localReturnException.printStackTrace()
                message.obj = localReturnException.message
            } catch (localIOException: IOException) {
                localIOException.printStackTrace()
                message.obj = localIOException.message
            } catch (localException: Exception) {
                localException.printStackTrace()
                message.obj = localException.message
            }
            // Checked a second time so a cancel that arrives after the call but before posting
            // still suppresses the message.
            if (!cancelled) completeExtPaymentHandler.sendMessage(message)
        }
    }

    /**
     * Both visibility hooks required by BaseFragment do nothing on this screen.
     */
    override fun onShow() {}

    override fun onHide() {}

    /**
     * Must run after the view exists; combo_ckb is the terms-agreement box that gates purchase,
     * and checkbox is the option whose state is sent to completeExtPayment.
     */
    private fun findViews() {
        mainLayout = view?.findViewById(R.id.main)
        titleText = view?.findViewById(R.id.tv_title)
        descriptionText = view?.findViewById(R.id.description)
        purchaseButton = view?.findViewById(R.id.purchase_button)
        agreeCheckBox = view?.findViewById(R.id.combo_ckb)
        optionCheckBox = view?.findViewById(R.id.checkbox)
        linkText = view?.findViewById(R.id.textLink)
        subtitleText = view?.findViewById(R.id.tv_subtitle)
        priceText = view?.findViewById(R.id.priceTV)
        posterImage = view?.findViewById(R.id.poster_thumbnail)
    }

    // Wraps the text between [em] and [/em] in a bold span of the given color and size
    fun formatEmphasis(str: String, color: String, size: String): String {
        // Every marker is replaced, and case must match exactly, so "[EM]" stays literal. For
        // example, "[em]$90[/em]" with "#1E88E5" and "18sp" gives "&nbsp;<span
        // style='color:#1E88E5; font-size:18sp;'><b>$90</b></span>".
        return str.replace("[em]", "&nbsp;<span style='color:" + color + "; font-size:" + size + ";'><b>", false)
            .replace("[/em]", "</b></span>", false)
    }

    /**
     * Like the other loaders, orEmpty turns a missing "promo_contentId" into "", which is then
     * logged as an empty contentId in isNewSingle traces.
     */
    private fun loadPromoContentId(fragment: IAPFragment): String {
        val arguments = fragment.args
        return if (arguments != null) arguments.getString("promo_contentId").orEmpty() else ""
    }

    /**
     * A wrong or missing "extPaymentData" makes this cast throw on the first read of the lazy
     * property.
     */
    private fun loadExtPaymentData(fragment: IAPFragment): ExtPaymentData {
        val serializable = fragment.args?.getSerializable("extPaymentData")
        return serializable as ExtPaymentData
    }

    private fun loadIapPriceDesc(fragment: IAPFragment): String {
        val arguments = fragment.args
        return if (arguments != null) arguments.getString("iapPriceDesc").orEmpty() else ""
    }

    private fun loadIapSpecialOffer(fragment: IAPFragment): String {
        val arguments = fragment.args
        return if (arguments != null) arguments.getString("iapSpecialOffer").orEmpty() else ""
    }

    private fun loadIsSeries(fragment: IAPFragment): Boolean {
        val arguments = fragment.args
        return arguments?.getBoolean("isSeries", false) ?: false
    }

    private fun loadIsNewSingle(fragment: IAPFragment): Boolean {
        val arguments = fragment.args
        return arguments?.getBoolean("isNewSingle", false) ?: false
    }

    private fun loadName(fragment: IAPFragment): String {
        val arguments = fragment.args
        return if (arguments != null) arguments.getString("name").orEmpty() else ""
    }

    private fun loadIapProductId(fragment: IAPFragment): String {
        val arguments = fragment.args
        return if (arguments != null) arguments.getString("iapProductId").orEmpty() else ""
    }

    private fun loadVideoPic(fragment: IAPFragment): String {
        val arguments = fragment.args
        return if (arguments != null) arguments.getString("videoPic").orEmpty() else ""
    }

    private fun loadPurchaseType(fragment: IAPFragment): String {
        val arguments = fragment.args
        return if (arguments != null) arguments.getString("PurchaseType").orEmpty() else ""
    }

    private fun loadTwmServiceId(fragment: IAPFragment): String {
        val arguments = fragment.args
        return if (arguments != null) arguments.getString("twmServiceId").orEmpty() else ""
    }

    /**
     * Runs the pre-purchase checks, writes a start trace, and starts the store purchase whose
     * delegate drives the rest of the flow; it takes the fragment as a parameter and reads all
     * state through it.
     */
    private fun onPurchaseButtonClick(fragment: IAPFragment) {

        // Both guards sit inside the mainLayout block because the Snackbar needs it as anchor; the
        // return leaves the whole function, since let is inline. When mainLayout was not found,
        // neither guard runs.
        fragment.mainLayout?.let { view ->
            val agreeCheckBox = fragment.agreeCheckBox
            if (agreeCheckBox != null && !agreeCheckBox.isChecked) {
                Snackbar.make(
                    view,
                    fragment.getString(R.string.d_require_agree_of_service_string),
                    Snackbar.LENGTH_LONG
                ).show()
                return
            }

            // Blocks the purchase with a notice while IapMgr reports billing is not ready; the
            // user can tap again later.
            if (!IapMgr.getInstance().isBillingReady) {
                Snackbar.make(
                    view,
                    fragment.getString(R.string.d_trying_to_initiate_the_purchase),
                    Snackbar.LENGTH_LONG
                ).show()
                return
            }
        }

        val string: String
        // Trace lines are key=value pairs joined by &, always starting with uidOriginal; a null
        // extPaymentData field is appended as the text null.
        val stringBuffer = StringBuffer().apply {
            append("uidOriginal=")
            append(VodUtility.getOrgUid(fragment.mContext))
        }

        // New-single purchases log contentId, isSeries, priceValue and the product id under the
        // key iapProdutId; other purchases log storeServiceId and iapProductId, and every delegate
        // callback repeats this split.
        if (fragment.isNewSingle) {
            stringBuffer.append("&contentId=")
            stringBuffer.append(fragment.promoContentId)
            stringBuffer.append("&isSeries=")
            stringBuffer.append(fragment.isSeries)
            stringBuffer.append("&priceValue=")
            stringBuffer.append(fragment.extPaymentData?.actualPrice)
            stringBuffer.append("&iapProdutId=")
            stringBuffer.append(fragment.iapProductId)
        } else {
            stringBuffer.append("&storeServiceId=")
            stringBuffer.append(fragment.twmServiceId)
            stringBuffer.append("&iapProductId=")
            stringBuffer.append(fragment.iapProductId)
        }

        stringBuffer.append("&seqId=")
        stringBuffer.append(fragment.extPaymentData?.seqId)
        stringBuffer.append("&commodityName=")
        stringBuffer.append(fragment.extPaymentData?.commodityName)
        stringBuffer.append("&commodityIntro=")
        stringBuffer.append(fragment.extPaymentData?.commodityIntro)
        // The fun key names the step, so this trace marks the start; the callbacks below write
        // their own fun values.
        stringBuffer.append("&fun=purchaseStartConnection")
        string = stringBuffer.toString()

        VodUtility.sendLog(fragment.mContext, "IAPFragment", string)

        val iapMgr = IapMgr.getInstance()
        // Assumes mContext is an Activity, which the billing flow needs to show the store UI.
        val activity: Activity = fragment.mContext as Activity
        // The delegate's callbacks close over the fragment, so they use its current fields and
        // views when they fire; the final argument is true exactly when isNewSingle is false.
        iapMgr.startPurchase(
            activity,
            object : PurchaseIapDelegate {
                // The store connection dropped: logs with fun placed before seqId, tells the user
                // the service is unavailable, and closes the activity with result code 3.
                override fun onServiceDisconnected() {
                    val stringBuffer = StringBuffer().apply {
                        append("uidOriginal=")
                        append(VodUtility.getOrgUid(fragment.mContext))
                    }

                    if (fragment.isNewSingle) {
                        stringBuffer.append("&contentId=")
                        stringBuffer.append(fragment.promoContentId)
                        stringBuffer.append("&isSeries=")
                        stringBuffer.append(fragment.isSeries)
                        stringBuffer.append("&priceValue=")
                        stringBuffer.append(fragment.extPaymentData?.actualPrice)
                        stringBuffer.append("&iapProdutId=")
                        stringBuffer.append(fragment.iapProductId)
                    } else {
                        stringBuffer.append("&storeServiceId=")
                        stringBuffer.append(fragment.twmServiceId)
                        stringBuffer.append("&iapProductId=")
                        stringBuffer.append(fragment.iapProductId)
                    }

                    stringBuffer.append("&fun=onBillingServiceDisconnected()")
                    stringBuffer.append("&seqId=")
                    stringBuffer.append(fragment.extPaymentData?.seqId)
                    stringBuffer.append("&commodityName=")
                    stringBuffer.append(fragment.extPaymentData?.commodityName)
                    stringBuffer.append("&commodityIntro=")
                    stringBuffer.append(fragment.extPaymentData?.commodityIntro)

                    val traceStr = stringBuffer.toString()

                    VodUtility.sendLog(
                        fragment.mContext,
                        "IAPFragment",
                        traceStr
                    )
                    VodUtility.showToast(
                        fragment.mContext,
                        fragment.mContext.getString(R.string.w_service_unavailable_later_string)
                    )

                    (fragment.mContext as Activity).setResult(3)
                    (fragment.mContext as Activity).finish()
                }

                // Logs the store order id and raw purchase JSON, then reports the purchase to the
                // backend on a worker thread; the screen stays open until the handler receives the
                // result.
                override fun onPurchaseSuccess(purchase: Purchase?) {
                    val stringBuffer = StringBuffer().apply {
                        append("uidOriginal=")
                        append(VodUtility.getOrgUid(fragment.mContext))
                    }

                    if (fragment.isNewSingle) {
                        stringBuffer.append("&contentId=")
                        stringBuffer.append(fragment.promoContentId)
                        stringBuffer.append("&isSeries=")
                        stringBuffer.append(fragment.isSeries)
                        stringBuffer.append("&priceValue=")
                        stringBuffer.append(fragment.extPaymentData?.actualPrice)
                        stringBuffer.append("&iapProdutId=")
                        stringBuffer.append(fragment.iapProductId)
                    } else {
                        stringBuffer.append("&storeServiceId=")
                        stringBuffer.append(fragment.twmServiceId)
                        stringBuffer.append("&iapProductId=")
                        stringBuffer.append(fragment.iapProductId)
                    }

                    stringBuffer.append("&seqId=")
                    stringBuffer.append(fragment.extPaymentData?.seqId)
                    stringBuffer.append("&commodityName=")
                    stringBuffer.append(fragment.extPaymentData?.commodityName)
                    stringBuffer.append("&commodityIntro=")
                    stringBuffer.append(fragment.extPaymentData?.commodityIntro)
                    stringBuffer.append("&purchaseOrderId=")
                    stringBuffer.append(purchase?.orderId)
                    stringBuffer.append("&purchaseOriginalJson=")
                    stringBuffer.append(purchase?.originalJson)
                    stringBuffer.append("&fun=callCompleteExtPaymentApi")

                    val traceStr = stringBuffer.toString()

                    VodUtility.sendLog(
                        fragment.mContext,
                        "IAPFragment",
                        traceStr
                    )

                    // seqId falls back to "" when absent, and an unfound option checkbox counts as
                    // unchecked; the signature and JSON come from the store Purchase and pass
                    // through as nullable values.
                    fragment.completeExtPaymentThread = fragment.CompleteExtPaymentThread(
                        fragment.extPaymentData?.seqId ?: "",
                        fragment.iapProductId,
                        fragment.optionCheckBox?.isChecked == true,
                        purchase?.signature,
                        purchase?.originalJson
                    )
                    // Started right away; onDestroyView can still cancel it, after which its
                    // result is dropped.
                    fragment.completeExtPaymentThread?.start()
                }

                // The store reported failure; status may be null and is then logged as the text
                // null, after which the screen closes with result code 3 like a disconnect.
                override fun onPurchaseFailed(status: String?) {
                    val stringBuffer = StringBuffer().apply {
                        append("uidOriginal=")
                        append(VodUtility.getOrgUid(fragment.mContext))
                    }

                    if (fragment.isNewSingle) {
                        stringBuffer.append("&contentId=")
                        stringBuffer.append(fragment.promoContentId)
                        stringBuffer.append("&isSeries=")
                        stringBuffer.append(fragment.isSeries)
                        stringBuffer.append("&priceValue=")
                        stringBuffer.append(fragment.extPaymentData?.actualPrice)
                        stringBuffer.append("&iapProdutId=")
                        stringBuffer.append(fragment.iapProductId)
                    } else {
                        stringBuffer.append("&storeServiceId=")
                        stringBuffer.append(fragment.twmServiceId)
                        stringBuffer.append("&iapProductId=")
                        stringBuffer.append(fragment.iapProductId)
                    }

                    stringBuffer.append("&errorMsg=")
                    stringBuffer.append(status)
                    stringBuffer.append("&fun=onPurchaseFailure()")
                    stringBuffer.append("&seqId=")
                    stringBuffer.append(fragment.extPaymentData?.seqId)
                    stringBuffer.append("&commodityName=")
                    stringBuffer.append(fragment.extPaymentData?.commodityName)
                    stringBuffer.append("&commodityIntro=")
                    stringBuffer.append(fragment.extPaymentData?.commodityIntro)

                    val traceStr = stringBuffer.toString()

                    VodUtility.sendLog(
                        fragment.mContext,
                        "IAPFragment",
                        traceStr
                    )
                    VodUtility.showToast(
                        fragment.mContext,
                        fragment.mContext.getString(R.string.w_service_unavailable_later_string)
                    )

                    (fragment.mContext as Activity).setResult(3)
                    (fragment.mContext as Activity).finish()
                }

                // Only writes a log line: the trace from IapMgr comes first, followed by this
                // fragment's fields; the activity result and the screen are left unchanged.
                override fun onConsumeFailed(traceStr: String?) {
                    val stringBuffer = StringBuffer().apply {
                        append(traceStr)
                        append("&uidOriginal=")
                        append(VodUtility.getOrgUid(fragment.mContext))
                        append("&seqId=")
                        append(fragment.extPaymentData?.seqId)
                        append("&commodityName=")
                        append(fragment.extPaymentData?.commodityName)
                        append("&commodityIntro=")
                        append(fragment.extPaymentData?.commodityIntro)
                    }

                    VodUtility.sendLog(
                        fragment.mContext,
                        "IAPFragment",
                        stringBuffer.toString()
                    )
                }
            },
            fragment.iapProductId,
            !fragment.isNewSingle
        )
    }

    /**
     * Skips the call while the activity is finishing; otherwise the host, cast to
     * PurchaseBillingActivity2, shows the in-app purchase description.
     */
    private fun onTagLinkClick() {
        if (!(mContext as Activity).isFinishing) {
            (mContext as PurchaseBillingActivity2).showIapDescription()
        }
    }

    /**
     * Inflates without attaching, since the fragment manager adds the view to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.iap_fragment, container, false)
    }

    /**
     * Cancels in a fixed order: first set the flag the worker checks, then interrupt it, then
     * clear anything already queued, so no result is handled once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val thread = completeExtPaymentThread
        if (thread != null) {
            // Must come before the interrupt so that, however the blocking call ends, run() sees
            // the flag and does not post.
            thread.markCancelled(true)
            thread.interrupt()
        }

        // A null token removes every pending message and callback, including a result posted just
        // before the cancel.
        completeExtPaymentHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Static nested so it holds no implicit reference to the fragment; message 5000 carries
     * CompleteExtPaymentData and any other code is treated as failure.
     */
    class CompleteExtPaymentHandler(referent: IAPFragment) : Handler(Looper.getMainLooper()) {
        private val mWeak_Each: WeakReference<IAPFragment> = WeakReference(referent)
        override fun handleMessage(msg: Message) {
            val fragment = mWeak_Each.get()
            // Drops the message without any action when the fragment was collected, detached, lost
            // its activity or context, or is being removed.
            if (fragment != null && fragment.isAdded && fragment.activity != null &&
                fragment.context != null && !fragment.isRemoving
            ) {
                val activity = fragment.activity
                // A finishing activity also drops the message, so neither a result code nor a
                // second finish is sent.
                if (activity != null && activity.isFinishing) {
                    return
                }
                val context = fragment.requireContext()
                // Only run() posts here, so 5000 always carries the CompleteExtPaymentData set
                // just before it.
                if (msg.what == 5000) {
                    val completeExtPaymentData = msg.obj as CompleteExtPaymentData
                    val stringBuffer =
                        StringBuffer().apply {
                            append("uidOriginal=")
                            append(VodUtility.getOrgUid(fragment.mContext))
                        }

                    if (fragment.isNewSingle) {
                        stringBuffer.append("&contentId=")
                        stringBuffer.append(fragment.promoContentId)
                        stringBuffer.append("&isSeries=")
                        stringBuffer.append(fragment.isSeries)
                        stringBuffer.append("&priceValue=")
                        stringBuffer.append(fragment.extPaymentData?.actualPrice)
                        stringBuffer.append("&iapProdutId=")
                        stringBuffer.append(fragment.iapProductId)
                    } else {
                        stringBuffer.append("&storeServiceId=")
                        stringBuffer.append(fragment.twmServiceId)
                        stringBuffer.append("&iapProductId=")
                        stringBuffer.append(fragment.iapProductId)
                    }

                    stringBuffer.append("&seqId=")
                    stringBuffer.append(fragment.extPaymentData?.seqId)
                    stringBuffer.append("&commodityName=")
                    stringBuffer.append(fragment.extPaymentData?.commodityName)
                    stringBuffer.append("&commodityIntro=")
                    stringBuffer.append(fragment.extPaymentData?.commodityIntro)
                    stringBuffer.append("&paidDate=")
                    stringBuffer.append(completeExtPaymentData.paidDate)
                    stringBuffer.append("&rightType=")
                    stringBuffer.append(completeExtPaymentData.rightType)
                    stringBuffer.append("&actvId=")
                    stringBuffer.append(completeExtPaymentData.actvId)
                    stringBuffer.append("&fun=SuccessForCallCompleteExtPaymentApi")

                    val traceStr = stringBuffer.toString()
                    VodUtility.sendLog(
                        fragment.mContext,
                        "IAPFragment",
                        traceStr
                    )
                    // Each of the three purchase types logs its own Firebase event name under
                    // category Trans; an unmatched type logs no event.
                    if ("DTR".equals(fragment.purchaseType, ignoreCase = true)) {
                        val eventName = context.getString(R.string.firebase_purchase_rent_success_string)
                        FirebaseManager.logActionEvent("Trans", eventName, null)
                    } else if ("DTO".equals(fragment.purchaseType, ignoreCase = true)) {
                        val eventName = context.getString(R.string.firebase_purchase_buyout_success_string)
                        FirebaseManager.logActionEvent("Trans", eventName, null)
                    } else if ("SVC".equals(fragment.purchaseType, ignoreCase = true)) {
                        val eventName = context.getString(R.string.firebase_purchase_vip_success_string)
                        FirebaseManager.logActionEvent("Trans", eventName, null)
                    }

                    // The value is sent as its toString text with the currency unchanged, and the
                    // same pair is logged as "amount=<value>&currency=<currency>".
                    val value = completeExtPaymentData.value.toString()
                    val currency = completeExtPaymentData.currency

                    MetaEventManager.logPurchase(value, currency)

                    VodUtility.sendLog(
                        fragment.mContext,
                        "MetaLogPurchase",
                        "amount=$value&currency=$currency"
                    )

                    // New-single purchases show a toast with empty text and return result 1 with
                    // no extras; other purchases show the success string.
                    if (fragment.isNewSingle) {
                        VodUtility.showToast(fragment.mContext as Activity, "")
                        // When actvId is, for example, "A12", VodUtility.actvIdParam becomes
                        // "actvId=A12"; an empty actvId leaves the param untouched.
                        if (completeExtPaymentData.actvId.isNotEmpty()) {
                            val activitySrc = "actvId=" + completeExtPaymentData.actvId
                            VodUtility.actvIdParam = activitySrc
                        }
                        (fragment.mContext as Activity).setResult(1)
                    } else {
                        VodUtility.showToast(
                            fragment.mContext as Activity,
                            (fragment.mContext as Activity).getString(R.string.w_y_payment_successful_string)
                        )
                        // Only rightType "2" adds RemainCdt and PaidDate extras to the result; any
                        // other rightType returns 1 without an Intent.
                        if ("2" == completeExtPaymentData.rightType) {
                            val intent = Intent().apply {
                                putExtra("RemainCdt", completeExtPaymentData.remainCredit)
                                putExtra("PaidDate", completeExtPaymentData.paidDate)
                            }
                            (fragment.mContext as Activity).setResult(1, intent)
                        } else {
                            (fragment.mContext as Activity).setResult(1)
                        }
                    }

                    // Both flags are set before the pay-type fetch, so they already read true
                    // while that request runs.
                    VodUtility.isPurchaseUpdated = true
                    VodUtility.isPaymentUpdated = true
                    // The activity finishes only when the default-pay-type callback runs, so
                    // closing waits on that request after the result has been set.
                    IapMgr.getInstance().fetchDefaultPayType(
                        VodUtility.getUid(fragment.mContext),
                        VodUtility.getToken(fragment.mContext),
                        IapMgr.GetDefaultPayTypeHandler { (fragment.mContext as Activity).finish() }
                    )
                } else {
                    // Exception messages arrive as Strings, while a null message or any other
                    // object becomes "", which is logged under the Exception key.
                    val obj = msg.obj
                    val status = if (obj is String) obj else ""
                    val stringBuffer =
                        StringBuffer().apply {
                            append("uidOriginal=")
                            append(VodUtility.getOrgUid(fragment.mContext))
                        }

                    if (fragment.isNewSingle) {
                        stringBuffer.append("&contentId=")
                        stringBuffer.append(fragment.promoContentId)
                        stringBuffer.append("&isSeries=")
                        stringBuffer.append(fragment.isSeries)
                        stringBuffer.append("&priceValue=")
                        stringBuffer.append(fragment.extPaymentData?.actualPrice)
                        stringBuffer.append("&iapProdutId=")
                        stringBuffer.append(fragment.iapProductId)
                    } else {
                        stringBuffer.append("&storeServiceId=")
                        stringBuffer.append(fragment.twmServiceId)
                        stringBuffer.append("&iapProductId=")
                        stringBuffer.append(fragment.iapProductId)
                    }

                    stringBuffer.append("&seqId=")
                    stringBuffer.append(fragment.extPaymentData?.seqId)
                    stringBuffer.append("&commodityName=")
                    stringBuffer.append(fragment.extPaymentData?.commodityName)
                    stringBuffer.append("&commodityIntro=")
                    stringBuffer.append(fragment.extPaymentData?.commodityIntro)
                    stringBuffer.append("&fun=failForCallCompleteExtPaymentApi")
                    stringBuffer.append("&Exception=")
                    stringBuffer.append(status)

                    val traceStr = stringBuffer.toString()

                    VodUtility.sendLog(
                        fragment.mContext,
                        "IAPFragment",
                        traceStr
                    )
                    // A failed completion call ends the screen with result code 3, the same as a
                    // store failure.
                    VodUtility.showToast(
                        fragment.mContext,
                        fragment.mContext.getString(R.string.w_service_unavailable_later_string)
                    )

                    (fragment.mContext as Activity).setResult(3)
                    (fragment.mContext as Activity).finish()
                }

                // Reached only after a message passed the liveness checks; the base Handler
                // implementation adds nothing.
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Reads the lazy arguments for the first time, so a missing extPaymentData argument throws
     * here, before the purchase button is ever wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        // SVC purchases take their title from the name argument and a fixed subtitle; all other
        // types use the commodity name.
        if ("SVC".equals(purchaseType, ignoreCase = true)) {
            titleText?.text = name
            subtitleText?.text = getString(R.string.iap_content_vip_free_string)
        } else {
            titleText?.text = extPaymentData?.commodityName
            // DTR and DTO wrap commodityIntro in their own format strings, and any other type
            // shows commodityIntro unchanged.
            val subtitle = when {
                "DTR".equals(purchaseType, ignoreCase = true) -> {
                    getString(R.string.iap_content_title_rent_string, extPaymentData?.commodityIntro)
                }

                "DTO".equals(purchaseType, ignoreCase = true) -> {
                    getString(R.string.iap_content_title_vod_string, extPaymentData?.commodityIntro)
                }

                else -> {
                    extPaymentData?.commodityIntro
                }
            }
            subtitleText?.text = subtitle
        }

        FirebaseManager.logScreenView(
            getString(R.string.firebase_screen_detail_payment_string),
            "IAPFragment"
        )

        // Tablets get 20sp emphasis text and handsets 18sp, both in the primary purchase colour;
        // the !! requires getColorHex to return a value.
        val emphasisColor = VodUtility.getColorHex(requireContext(), R.color.Purchase_BluePrimary)
        val emphasisSize = if (isTablet) "20sp" else "18sp"
        // A special-offer text wins over the price description, and when both are "" the price is
        // built directly; for actualPrice 90 the text is " [em]$90[/em]", which formatEmphasis
        // turns into a bold coloured $90.
        val description = when {
            iapSpecialOffer.isNotEmpty() -> iapSpecialOffer
            iapPriceDesc.isNotEmpty() -> iapPriceDesc
            else -> " [em]\$${extPaymentData?.actualPrice}[/em]"
        }

        // Flag 0 is the legacy HTML mode, which renders the span markup from formatEmphasis.
        descriptionText?.text = Html.fromHtml(
            formatEmphasis(
                description,
                emphasisColor!!,
                emphasisSize
            ), 0
        )

        // Shows the raw actualPrice text; a null price would display as the text null.
        priceText?.text = extPaymentData?.actualPrice.toString()
        // SVC purchases and an empty videoPic hide the poster entirely; otherwise Picasso loads it
        // with a placeholder and error image of the same drawable.
        if (!"SVC".equals(purchaseType, ignoreCase = true) && videoPic.isNotEmpty()) {
            // The corner radius scales with density: on a 2.0 screen it is 10 × 2.0 = 20 px, and
            // with no context the density defaults to 1.0, giving 10 px.
            val radiusPx = 10.0f * (context?.resources?.displayMetrics?.density ?: 1.0f)
            Picasso.get()
                .load(PicassoHelper.emptyToNull(videoPic))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.empty_vertical)
                .error(R.drawable.empty_vertical)
                .tag("PICASSO")
                .transform(object : PicassoHelper.CircleCornerForm(radiusPx.toInt()) {})
                .centerCrop().fit()
                .into(posterImage)
            posterImage?.visibility = View.VISIBLE
        } else {
            posterImage?.visibility = View.GONE
        }

        // Each tap runs the full check-and-purchase sequence; a second tap while a purchase is in
        // progress calls startPurchase again.
        purchaseButton?.setOnClickListener {
            onPurchaseButtonClick(this)
        }

        // The terms string holds HTML links, whose URLSpan ranges are read from the parsed text
        // before the copy below drops them.
        val text = getString(R.string.iap_terms_and_conditions_string)
        val wrappedText = Html.fromHtml(text)
        val spannedText = wrappedText as Spannable
        val urlSpans = spannedText.getSpans(0, wrappedText.length, URLSpan::class.java)

        // Replace each link of the terms text with a clickable span handled by the activity
        val spannable = SpannableStringBuilder(wrappedText).apply {
            // Removes every span from the copy, both the links and any styling, so only the
            // clickable spans added next remain.
            clearSpans()
            // Each link range from the parsed text gets a TagClickableSpan in the same place; its
            // click handler ignores the URL and always opens the in-app description.
            urlSpans.forEach { span ->
                setSpan(
                    TagClickableSpan(span.url, !isTablet, "#FF6B00") { _ -> onTagLinkClick() },
                    spannedText.getSpanStart(span),
                    spannedText.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        linkText?.text = spannable

        // LinkMovementMethod is what sends taps on the TextView to the ClickableSpans; without it
        // the links would not respond.
        linkText?.movementMethod = LinkMovementMethod.getInstance()
    }
}
