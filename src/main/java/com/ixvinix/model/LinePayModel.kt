package com.ixvinix.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixvinix.alert.VodAlert
import com.ixvinix.fragment.MyServicesFragment
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.manager.MetaEventManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnException
import com.solnonia.VOD_lib.domain.LinePayResultData
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.StringTokenizer

object LinePayModel {
    /**
     * The flows cast this to Activity, and the success path after fetching the default pay type
     * also casts it to Twm, so callers must pass a Twm activity for the full success flow.
     */
    private var ct: Context? = null
    private var purchaseType: String? = null
    private var contentId: String? = null
    private var seriesType: String? = null
    private var actionType: String? = null
    /**
     * Created in init with the no-argument constructor, so it is bound to the Looper of the thread
     * that first touches this object. It only runs the 6 second progress-dialog timeout, which
     * both flows cancel with removeCallbacksAndMessages(null).
     */
    private val handler: Handler
    private var isStoreService: String? = null
    private var isChangePayTypeForSubscrib: String? = null
    private var promotionType: String? = null
    private var promotionId: String? = null
    private var isTeleChargeNoBind: String? = null

    @JvmStatic
    fun linePayResult(context: Context?, url: String?) {
        val uri = Uri.parse(url)
        val userId = uri.getQueryParameter("uId")
        // A missing uId, or one that differs from the stored uid (case-insensitive), makes the
        // whole call a no-op, so none of the fields below are changed.
        if (userId != null && userId.equals(VodUtility.getUid(context), ignoreCase = true)) {
            ct = context
            purchaseType = uri.getQueryParameter("purchaseType")
            contentId = uri.getQueryParameter("ContentId")
            seriesType = uri.getQueryParameter("SeriesType")
            actionType = uri.getQueryParameter("actionType")
            val seqId = uri.getQueryParameter("seqId")
            val transactionId = uri.getQueryParameter("transactionId")
            isStoreService = uri.getQueryParameter("isStoreService")
            isChangePayTypeForSubscrib = uri.getQueryParameter("isChangePayTypeForSubscrib")
            promotionType = uri.getQueryParameter("promotionType")
            promotionId = uri.getQueryParameter("promotionId")
            isTeleChargeNoBind = uri.getQueryParameter("isTeleChargeNoBind")
            // Chooses the result path. Example: purchaseType=svc with no
            // isChangePayTypeForSubscrib takes the WebView path. Any isChangePayTypeForSubscrib=Y
            // takes the thread path, whatever the purchase type.
            if (!"Y".equals(isChangePayTypeForSubscrib, ignoreCase = true) && ("SVC".equals(purchaseType, ignoreCase = true) || "Y".equals(
                    isStoreService, ignoreCase = true
                ))
            ) {
                val webView = WebView(ct!!)
                val webSettings = webView.settings
                webSettings.javaScriptEnabled = true
                webView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        if (url == null) {
                            return false
                        } else if (url.startsWith("vod://")) {
                            // Default message, used by failureFlow when the redirect carries no
                            // message parameter.
                            var message = ct?.getString(R.string.line_pay_model_text) ?: ""
                            var code = ""
                            var actId = ""
                            var value = ""
                            var currency = ""
                            var tempValue = ""
                            val edx = url.indexOf("?", 0, false)
                            val paramStr = url.substring(edx + 1)
                            val st = StringTokenizer(paramStr, "&")
                            while (st.hasMoreTokens()) {
                                val token = st.nextToken()
                                // Each key is matched by prefix and URL-decoded. tempValue changes
                                // only when a message is present, so successFlow gets "" instead
                                // of the default text, while failureFlow gets the default.
                                if (token.startsWith("message=")) {
                                    val idx = token.indexOf("message=", 0, false)
                                    try {
                                        message = URLDecoder.decode(
                                            token.substring(idx + "message=".length),
                                            "UTF-8"
                                        )
                                        tempValue = message
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                }
                                if (token.startsWith("returnCode=")) {
                                    val idx = token.indexOf("returnCode=", 0, false)
                                    try {
                                        code = URLDecoder.decode(
                                            token.substring(idx + "returnCode=".length),
                                            "UTF-8"
                                        )
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                }
                                if (token.startsWith("actvId=")) {
                                    val idx = token.indexOf("actvId=", 0, false)
                                    try {
                                        actId = URLDecoder.decode(
                                            token.substring(idx + "actvId=".length),
                                            "UTF-8"
                                        )
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                }
                                if (token.startsWith("value=")) {
                                    val idx = token.indexOf("value=", 0, false)
                                    try {
                                        value = URLDecoder.decode(
                                            token.substring(idx + "value=".length),
                                            "UTF-8"
                                        )
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                }
                                if (token.startsWith("currency=")) {
                                    val idx = token.indexOf("currency=", 0, false)
                                    try {
                                        currency = URLDecoder.decode(
                                            token.substring(idx + "currency=".length),
                                            "UTF-8"
                                        )
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            if (code == "00" || code == "0" || url == "vod://success") {
                                successFlow(tempValue, actId, url, value, currency, null)
                            } else {
                                failureFlow(message, url, null)
                            }
                            view?.let { v -> Handler(Looper.getMainLooper()).post { v.destroy() } }
                            return true
                        }

                        return false
                    }
                }
                // The result URL is built from seqId, transactionId and actionType taken from the
                // incoming URL.
                val url = twmGwDaoImpl.getLinePayResultUrl(seqId, transactionId, actionType)
                Log.d("xxxxxx", url)
                webView.loadUrl(url)
                VodAlert.getInstance().showProgressDialog(ct)
                // Dismisses the dialog after 6000 ms if the redirect never comes. Either flow
                // dismisses it earlier and cancels this pending runnable.
                handler.postDelayed({ VodAlert.getInstance().dismissProgressDialog() }, 6000L)
            } else {
                // Created on the calling thread, so handleMessage runs on that thread's Looper.
                val linePayResultV2Handler = LinePayResultV2Handler(this)
                val linePayResultV2Thread =
                    LinePayResultV2Thread(seqId, transactionId, linePayResultV2Handler)
                linePayResultV2Thread.start()
            }
        }
    }

    /**
     * Resolves the failure message in order: a result object with a non-blank code supplies its
     * message, with codes 9411 and 9426 mapped to local strings. Otherwise the URL is searched for
     * the same two return codes. Otherwise messageString is used as given.
     */
    private fun failureFlow(
        messageString: String?,
        urlString: String?,
        linePayResultData: LinePayResultData?
    ) {
        ct?.let {
            // Does nothing if the activity is finishing.
            if (!(ct as Activity).isFinishing()) {
                var msg = messageString
                if (linePayResultData != null && linePayResultData.code != null && !linePayResultData.code!!
                        .isBlank()
                ) {
                    msg = linePayResultData.message
                    if ("9411".equals(linePayResultData.code, ignoreCase = true)) {
                        msg = ct!!.getString(R.string.B539)
                    } else if ("9426".equals(linePayResultData.code, ignoreCase = true)) {
                        msg = ct!!.getString(R.string.t529)
                    }
                } else if (urlString != null) {
                    if (urlString.contains("returnCode=9411")) {
                        msg = ct!!.getString(R.string.B539)
                    } else if (urlString.contains("returnCode=9426")) {
                        msg = ct!!.getString(R.string.t529)
                    }
                }

                VodUtility.showToast(ct, msg)
                (ct as Activity?)?.setResult(3)
                VodAlert.getInstance().dismissProgressDialog()
                // Cancels the pending 6 second dismissal, since the dialog is already closed.
                handler.removeCallbacksAndMessages(null)

                // When both contentId and seriesType came in the URL, the video is reopened.
                // Otherwise only a visible MyServicesFragment on canvas 2 is refreshed.
                if (contentId != null && contentId!!.isNotEmpty() && seriesType != null && seriesType!!.isNotEmpty()) {
                    VodUtility.openVideo(seriesType, contentId, false, false, 0, "", null);
                } else {
                    val currentCanvas2Fragment = CanvasMgr.getInstance().getCurrentFragment()
                    if (CanvasMgr.getInstance()
                            .isCanvas2Active() && currentCanvas2Fragment is MyServicesFragment
                    ) {
                        (currentCanvas2Fragment as MyServicesFragment).refreshAccountData()
                    } else if (CanvasMgr.getInstance().isCanvas1Active()) {
                    }
                }
            }
        }
    }

    /**
     * Applies a successful payment. It records purchase flags and analytics, picks the toast text
     * and optional credit extras, sets result 1, and then navigates. For non pay-type changes,
     * navigation waits for the default pay type to be fetched.
     */
    private fun successFlow(
        msg: String?,
        actId: String?,
        url: String?,
        value: String?,
        currency: String?,
        linePayResultData: LinePayResultData?
    ) {
        ct?.let {
            if (!(ct as Activity).isFinishing()) {
                var finalResultIntent: Intent? = null
                // Purchase flags and analytics are skipped for a subscription pay-type change.
                if (!"Y".equals(
                        isChangePayTypeForSubscrib,
                        ignoreCase = true
                    )
                ) { //not subscriber change
                    VodUtility.purchaseCompleted = true
                    VodUtility.purchaseStateChanged = true

                    if ("SVC".equals(purchaseType, ignoreCase = true) || "Y".equals(
                            isStoreService,
                            ignoreCase = true
                        )
                    ) {
                        // The analytics label depends on purchaseType. SVC or store service, DTR
                        // and DTO each log a different string. Other types log nothing.
                        FirebaseManager.logActionEvent(
                            "Trans",
                            ct!!.getString(R.string.MSC017),
                            null
                        )
                    } else if ("DTR".equals(purchaseType, ignoreCase = true)) {
                        FirebaseManager.logActionEvent(
                            "Trans",
                            ct!!.getString(R.string.M008),
                            null
                        )
                    } else if ("DTO".equals(purchaseType, ignoreCase = true)) {
                        FirebaseManager.logActionEvent(
                            "Trans",
                            ct!!.getString(R.string.MV008),
                            null
                        )
                    }

                    if (value != null && value!!.length > 0 && currency != null && currency!!.length > 0) {
                        MetaEventManager.logPurchase(value, currency)
                        VodUtility.sendActionLog(
                            ct,
                            "MetaLogPurchase",
                            "amount=$value&currency=$currency"
                        )
                    } else if (linePayResultData != null) {
                        MetaEventManager.logPurchase(
                            linePayResultData.value.toString(),
                            linePayResultData.currency
                        )
                        VodUtility.sendActionLog(
                            ct,
                            "MetaLogPurchase",
                            "amount=" + linePayResultData.value.toString() + "&currency=" + linePayResultData.currency
                        )
                    }
                }

                // A non-blank message from the result object takes precedence. Its remainCredit
                // and paidDate become extras only when both are non-blank. Without such a message
                // the extras are parsed from the redirect URL instead.
                var messageString = msg
                if (linePayResultData != null && linePayResultData.message != null && !linePayResultData.message!!
                        .isBlank()
                ) {
                    messageString = linePayResultData.message
                    if (linePayResultData.remainCredit != null && !linePayResultData.remainCredit!!
                            .isBlank() && linePayResultData.paidDate != null && !linePayResultData.paidDate!!
                            .isBlank()
                    ) {
                        finalResultIntent = Intent()
                        finalResultIntent.putExtra("RemainCdt", linePayResultData.remainCredit)
                        finalResultIntent.putExtra("PaidDate", linePayResultData.paidDate)
                    }
                } else {
                    finalResultIntent = getCdtIntent(url)
                }

                // A promotion with both type and id overrides whatever message was chosen. The
                // text depends on isTeleChargeNoBind.
                if (promotionType != null && promotionType!!.isNotEmpty() && promotionId != null && promotionId!!.isNotEmpty()) {
                    if ("Y".equals(isTeleChargeNoBind, ignoreCase = true)) {
                        messageString = ct!!.getString(R.string.TMTB_PRT_001)
                    } else {
                        messageString = ct!!.getString(R.string.tb005)
                    }
                }

                VodUtility.showToast(ct, messageString)

                // actvId is kept in VodUtility.activityParam for later use.
                if (!TextUtils.isEmpty(actId)) {
                    VodUtility.activityParam = "actvId=$actId"
                }
                // Result code 1 marks success, with RemainCdt and PaidDate extras when they were
                // found.
                if (finalResultIntent == null) {
                    (ct as Activity?)?.setResult(1)
                } else {
                    (ct as Activity?)?.setResult(1, finalResultIntent)
                }

                if (!"Y".equals(isChangePayTypeForSubscrib, ignoreCase = true)) {
                    val userId = VodUtility.getUid(ct)
                    val loginToken = VodUtility.getToken(ct)
                    val bundle = Bundle()
                    bundle.putBoolean("LinePayResult", true)

                    // Navigation happens only inside this callback, after the default pay type is
                    // fetched. The dialog is dismissed and the 6 second timeout cancelled there.
                    IapMgr.getInstance().fetchDefaultPayType(userId,
                        loginToken,
                        IapMgr.GetDefaultPayTypeHandler {
                            VodAlert.getInstance().dismissProgressDialog()
                            handler.removeCallbacksAndMessages(null)

                            val findMyVideoPropertiesAndDefaultPayTypeModel =
                                FindMyVideoPropertiesAndDefaultPayTypeModel()
                            // Reloads the user's video properties through Twm's handler; the false
                            // argument is passed through unchanged.
                            findMyVideoPropertiesAndDefaultPayTypeModel.start(
                                ct,
                                Twm.FindMyVideoPropertiesHandler((ct as Twm), false)
                            )

                            if (contentId != null && contentId!!.isNotEmpty() && seriesType != null && seriesType!!.isNotEmpty()) {
                                // The bundle flag LinePayResult=true tells the opened video screen
                                // that it was reached from a LINE Pay result.
                                VodUtility.openVideo(
                                    seriesType,
                                    contentId,
                                    false,
                                    false,
                                    0,
                                    "",
                                    bundle
                                )
                            } else {
                                val currentCanvas2Fragment = CanvasMgr.getInstance().getCurrentFragment()
                                if (CanvasMgr.getInstance().isCanvas2Active() && currentCanvas2Fragment is MyServicesFragment) {
                                    (currentCanvas2Fragment as MyServicesFragment).refreshAccountData()
                                } else if (CanvasMgr.getInstance().isCanvas1Active()) {
                                    // On canvas 1 the main content is reloaded, but only when the
                                    // context is a Twm.
                                    if (ct is Twm) {
                                        (ct as Twm).loadMainContent()
                                    }
                                }
                            }
                        })
                } else {//Y==isChangePayTypeForSubscrib

                    // No dialog needs dismissing here. A pay-type change always takes the thread
                    // path, which never shows one.
                    val currentCanvas2Fragment = CanvasMgr.getInstance().getCurrentFragment()
                    if (CanvasMgr.getInstance().isCanvas2Active() && currentCanvas2Fragment is MyServicesFragment) {
                        (currentCanvas2Fragment as MyServicesFragment).refreshAccountData()
                    }
                }
            }
        }
    }

    /**
     * Reads remaining credit and paid date from the decoded redirect URL. It returns null unless
     * rightType=2, remainCredit and paidDate all appear, the credit is numeric and the date is
     * non-empty.
     */
    private fun getCdtIntent(url: String?): Intent? {
        try {
            var decodedUrl = URLDecoder.decode(url, "UTF-8")
            //get remaining credit
            val remainCre = "&remainCredit="
            val dashTwo = "&rightType=2"
            val paidDatePrefix = "&paidDate="
            var remainingCredit: String? = null
            var paidDate: String? = null
            // Example: "...&paidDate=D&rightType=2&remainCredit=30" yields credit "30" and date
            // "D".
            if (decodedUrl.contains(dashTwo) && decodedUrl.contains(remainCre) && decodedUrl.contains(paidDatePrefix)) {
                val idxOfRemainCre = decodedUrl.lastIndexOf(remainCre)
                // The credit is everything after the last "&remainCredit=" up to the end, so it
                // must be the final parameter. This check requires at least one character after
                // the prefix.
                if (idxOfRemainCre + remainCre.length <= decodedUrl.length - 1) {
                    remainingCredit =
                        decodedUrl.substring(idxOfRemainCre + remainCre.length, decodedUrl.length)
                }

                val idxOfPaidDatePre = decodedUrl.lastIndexOf(paidDatePrefix)
                val paidDateStart = idxOfPaidDatePre + paidDatePrefix.length
                // paidDate ends at the next "&rightType=2". If none follows it, the end is -1 and
                // paidDate stays null.
                val paidDateEnd = decodedUrl.indexOf(dashTwo, paidDateStart, false)
                if (paidDateStart < paidDateEnd) {
                    paidDate = decodedUrl.substring(paidDateStart, paidDateEnd)
                }
                if (VodUtility.isNumeric(remainingCredit) && !TextUtils.isEmpty(paidDate)) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("RemainCdt", remainingCredit)
                    returnIntent.putExtra("PaidDate", paidDate)
                    return returnIntent
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            // Any other failure, including a null url, is logged and leads to the null return
            // below.
            e.printStackTrace()
        }
        return null
    }

    /**
     * Receives the worker thread's result on the Looper of the thread that created it and sends it
     * to the matching flow.
     */
    class LinePayResultV2Handler(linePayModel: LinePayModel) : Handler() {
        private val weakReference: WeakReference<LinePayModel>

        init {
            weakReference = WeakReference(linePayModel)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val linePayModel = weakReference.get() ?: return
            // 5000 means the gateway call returned. actionType "0" is treated as success. "1" is
            // treated as failure with the I356 message. Any other actionType is ignored.
            if (msg.what == 5000) {
                val linePayResultData = msg.obj as LinePayResultData
                if ("0".equals(actionType, ignoreCase = true)) {
                    successFlow("", "", "", "", "", linePayResultData)
                } else if ("1".equals(actionType, ignoreCase = true)) {
                    linePayResultData.message = ct!!.getString(R.string.I356)
                    failureFlow("", "", linePayResultData)
                }
            } else if (msg.obj is LinePayResultData) {
                failureFlow("", "", msg.obj as LinePayResultData)
            } else if (msg.obj is String) {
                VodUtility.showToast(ct, msg.obj as String)
            }
        }
    }

    /**
     * Fetches the LINE Pay result off the main thread and posts one Message to the handler unless
     * stop is set.
     */
    class LinePayResultV2Thread(
        private val seqId: String?,
        private val transactionId: String?,
        private val linePayResultV2Handler: Handler?
    ) :
        Thread() {
        /**
         * When set to true before the call returns, no message is sent.
         */
        var stop = false

        override fun run() {
            val msg = Message()
            // 5001 is the default and means failure. It becomes 5000 only when the gateway call
            // returns normally.
            msg.what = 5001
            try {
                val linePayResultData = twmGwDaoImpl.getInstance().getLinePayResult(
                    seqId,
                    transactionId, actionType
                )
                if (!stop) {
                    msg.what = 5000
                    msg.obj = linePayResultData
                }
            } catch (e: returnException) {
                e.printStackTrace()
                if (!stop) {
                    // A gateway return code and message are wrapped in a result object, so
                    // failureFlow can map codes 9411 and 9426.
                    val linePayResultData = LinePayResultData()
                    linePayResultData.code = e.returnCode
                    linePayResultData.message = e.message
                    msg.obj = linePayResultData
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Only the exception text is sent. If the text is null, msg.obj is null and the
                // handler does nothing.
                msg.obj = e.message
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }

            if (!stop && linePayResultV2Handler != null) {
                linePayResultV2Handler.sendMessage(msg)
            }
        }
    }

    init {
        // Runs on first access of the object, so the handler's Looper is that of the first calling
        // thread.
        handler = Handler()
    }
}
