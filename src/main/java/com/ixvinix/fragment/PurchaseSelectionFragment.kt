/*
 * Lets the user pick a payment type, shows their point balance, and sends the chosen type on to a
 * billing screen, a local broadcast or a background note-purchase request. Row clicks go through
 * selectType, which stores payType. In a layout without a confirm button the click itself calls
 * showPurchaseHint; otherwise the confirm button does. On resume a worker thread queries the
 * balance and posts to a main-looper handler, which updates the balance text and decides whether
 * the type "5" row is enabled. Each worker checks its cancel flag before posting, and pause and
 * destroy cancel both workers and clear their handler queues, so stale results are dropped.
 */
package com.ixvinix.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixvinix.activity.PurchaseBillingActivity2
import com.ixvinix.alert.VodAlert
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.PurchaseSelectionFragmentBinding
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnException
import com.solnonia.Others_lib.domain.spBalance
import com.solnonia.Others_lib.orderCenterDaoImpl
import com.solnonia.VOD_lib.domain.ExtPaymentData
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr

import java.io.IOException
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 0)
class PurchaseSelectionFragment : BaseFragment() {
    /**
     * Kept so that a new query, or a pause or destroy, can flag the running query cancelled before
     * its result is posted.
     */
    private var queryBalanceSPThread: QueryBalanceSPThread? = null
    private var notePurchaseDataThread: NotePurchaseDataThread? = null
    private var _binding: PurchaseSelectionFragmentBinding? = null

    /**
     * Throws if read after onDestroyView nulls the backing field and before the next onCreateView
     * sets it again.
     */
    private val binding get() = _binding!!
    override fun initData() {
    }

    override fun onRefresh() {
    }

    override fun onRelease() {
    }

    fun initView() {
    }

    /**
     * Stays "1" until onViewCreated replaces it with the "newChose" argument; after that
     * selectType and startPurchase keep it current.
     */
    private var payType = "1"

    /**
     * Read once and cached; every later use, including the handlers, sees the same arguments
     * bundle.
     */
    private val args by lazy { arguments }
    /**
     * Forwarded to the billing activity only when it is non-null and non-empty.
     */
    private val purchaseType by lazy {
        args?.getString("PurchaseType", null)
    }
    /**
     * Decides two of the branches in startPurchase together with whether payType is "20".
     */
    private val hasExtPaymentData by lazy { args?.containsKey("extPaymentData") ?: false }
    /** A layout without a confirm button buys directly: a row click starts the purchase. */
    private val isDirectPurchase get() = binding.btnConfirm == null

    // Radio buttons of all pay types
    private val radioButtons by lazy {
        // Entries may be null in layouts that lack a given button, so every access uses a safe
        // call.
        sequenceOf(binding.rbTbilling, binding.rbCht, binding.rbFetnet, binding.rbTwmPayment, binding.rbGoogle)
    }

    /**
     * Clears every radio button, then checks the one for the code, for example "21" checks
     * rbTwmPayment. An unknown code leaves none checked but is still stored in payType.
     */
    private fun selectType(type: String) {
        for (view in radioButtons) view?.isChecked = false
        when (type) {
            "0" -> binding.rbCht?.isChecked = true
            "1" -> binding.rbFetnet?.isChecked = true
            "5" -> binding.rbTbilling?.isChecked = true
            "20" -> binding.rbGoogle?.isChecked = true
            "21" -> binding.rbTwmPayment?.isChecked = true
        }
        payType = type
    }

    /**
     * Bound to the main looper and holding the fragment only weakly, so a finished worker never
     * keeps a destroyed fragment alive.
     */
    private val notePurchaseDataHandler = NotePurchaseDataHandler(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent; the parent is attached by the caller of onCreateView.
        _binding = PurchaseSelectionFragmentBinding.inflate(LayoutInflater.from(mContext))
        // A root view that already exists is reused, and it is detached from any earlier parent
        // before being returned so it can be attached again.
        if (rootView == null) {
            rootView = binding.root
        }

        (rootView.parent as? ViewGroup)?.removeView(rootView)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here as well as in onPause covers a fragment destroyed without a pause in
        // between.
        cancelBalanceQuery()
        cancelNotePurchase()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        cancelBalanceQuery()
        cancelNotePurchase()
    }

    override fun onResume() {
        super.onResume()
        // Only a visible fragment that is not being removed starts a query; onPause cancels it
        // again.
        if (!isHidden && !isRemoving) {
            startBalanceQuery()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The type "5" row starts disabled and masked, so its click does not fire until
        // updateBalanceText enables it.
        binding.layoutTbilling.isEnabled = false
        binding.ivTbillingMask?.visibility = View.VISIBLE
        binding.layoutTbilling.setOnClickListener {
            selectType("5")
            if (isDirectPurchase) showPurchaseHint()
        }
        // The type "0" row is shown only when an msisdn is stored and the block flag is not "Y",
        // compared without case.
        if (!VodUtility.getMsisdn(mContext).isNullOrEmpty()) {
            if ("Y".equals(VodUtility.getTelecomBlockFlag(mContext), ignoreCase = true)) {
                binding.layoutCht.visibility = View.GONE
            } else {
                binding.layoutCht.setOnClickListener {
                    selectType("0")
                    if (isDirectPurchase) showPurchaseHint()
                }
                binding.layoutCht.visibility = View.VISIBLE
            }
        } else {
            binding.layoutCht.visibility = View.GONE
        }
        binding.layoutFetnet.setOnClickListener {
            selectType("1")
            if (isDirectPurchase) showPurchaseHint()
        }
        binding.layoutTwmPayment.setOnClickListener {
            selectType("21")
            if (isDirectPurchase) showPurchaseHint()
        }
        // When billing is not ready, the type "20" row is hidden in the direct-purchase layout and
        // only disabled in the layout with a confirm button.
        if (IapMgr.getInstance().isBillingReady()) {
            binding.layoutGoogle.setOnClickListener {
                selectType("20")

                if (isDirectPurchase) showPurchaseHint()
            }
        } else if (isDirectPurchase) {
            binding.layoutGoogle.visibility = View.GONE
        } else {
            binding.layoutGoogle.isEnabled = false
        }
        binding.btnConfirm?.setOnClickListener {
            showPurchaseHint()
        }
        // An argument "newChose" overrides the default type before the initial radio button is
        // checked.
        payType = args?.getString("newChose", payType) ?: payType
        selectType(payType)
        FirebaseManager.logScreenView(getString(R.string.EVENT_SUBSCRIBE_PAYMENT_TYPE), "PurchaseSelectionFragment")
    }

    /**
     * Stores a hint message for the chosen type in the "PMTTP" preference, empty for an unknown
     * type, and then starts the purchase with that type.
     */
    private fun showPurchaseHint() {
        val tvMsg = when (payType) {
            "0" -> String.format(mContext.getString(R.string.tws_generate_note_for_cht))
            "1" -> String.format(mContext.getString(R.string.tws_generate_note_for_fetnt))
            "5" -> String.format(mContext.getString(R.string.tws_generate_note_for_tbilling))
            "20" -> String.format(mContext.getString(R.string.tws_generate_note_for_google))
            "21" -> String.format(mContext.getString(R.string.tws_generate_note_for_twm_payment))
            else -> ""
        }
        VodUtility.setPrefString(mContext, "PMTTP", tvMsg)

        startPurchase(payType)
    }

    /**
     * Any earlier query is cancelled first, so at most one query result reaches the handler. With
     * no network a dialog is shown and the balance text is left as it was.
     */
    private fun startBalanceQuery() {
        cancelBalanceQuery()

        if (!VodUtility.isNetworkAvailable(mContext)) {
            VodAlert.getInstance().showNetworkErrorDialog(
                mContext,
                false
            )
            return
        }

        queryBalanceSPThread = QueryBalanceSPThread()
        queryBalanceSPThread?.start()
    }

    /**
     * Dismisses the progress dialog, flags the running note thread, and removes any result it has
     * already posted.
     */
    private fun cancelNotePurchase() {
        VodAlert.getInstance().dismissProgressDialog()
        notePurchaseDataThread?.cancel(true)
        notePurchaseDataHandler.removeCallbacksAndMessages(null)
    }

    private val balanceSPHandler = BalanceSPHandler(this)

    /**
     * Removing the queued messages also drops a result posted just before the cancel flag was set.
     */
    private fun cancelBalanceQuery() {
        queryBalanceSPThread?.cancel(true)
        balanceSPHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Subscribe path: passes the service id, package id and pay type, plus the whole original
     * arguments as "oldBundle". mContext must be an Activity or the cast throws, and the result
     * comes back to that activity under request code 1003.
     */
    private fun startPurchaseBilling() {
        val intent = Intent(mContext, PurchaseBillingActivity2::class.java)
        val bundle = Bundle()
        bundle.putBoolean("isSubscribe", true)
        bundle.putString("twmServiceId", args?.getString("twmServiceId"))
        bundle.putBoolean("isCommon", VodUtility.isCommon(mContext))
        bundle.putString("packageId", args?.getString("packageId"))
        bundle.putString("payType", payType)
        if (!purchaseType.isNullOrEmpty()) {
            bundle.putString("PurchaseType", purchaseType)
        }
        VodUtility.logActivityStart(PurchaseBillingActivity2::class.java, bundle)
        intent.putExtras(bundle)
        intent.putExtra("oldBundle", args)


        (mContext as Activity).startActivityForResult(intent, 1003)
    }

    /**
     * A null type falls back to "1". Any pending note request is cancelled first, then network is
     * checked, then the progress dialog is shown before the branch is chosen.
     */
    fun startPurchase(payType: String?) {
        val newChose = payType ?: "1"

        cancelNotePurchase()

        if (!VodUtility.isNetworkAvailable(mContext)) {
            VodAlert.getInstance().showNetworkErrorDialog(
                mContext,
                false
            )
            return
        }

        VodAlert.getInstance().showProgressDialog(mContext)
        this.payType = newChose
        // Branches: extPaymentData together with "20" opens billing with that data; either one
        // alone broadcasts "changePayType" and finishes the host. Neither leads to the note
        // request or to plain billing. For example, extPaymentData with type "1" broadcasts "1".
        if (hasExtPaymentData && this.payType == "20") {
            val intent = Intent(mContext, PurchaseBillingActivity2::class.java)
            val bundle = Bundle()
            bundle.putSerializable("extPaymentData", args?.getSerializable("extPaymentData") as ExtPaymentData)
            bundle.putString("payType", this.payType)
            if (!purchaseType.isNullOrEmpty()) {
                bundle.putString("PurchaseType", purchaseType)
            }
            VodUtility.logActivityStart(PurchaseBillingActivity2::class.java, bundle)
            intent.putExtras(bundle)
            intent.putExtra("oldBundle", args)


            (mContext as Activity).startActivityForResult(intent, 1003)
        } else if (hasExtPaymentData || this.payType == "20") {
            val intent = Intent("changePayType")
            intent.putExtra("payType", this.payType)
            LocalBroadcastManager.getInstance(
                mContext
            ).sendBroadcast(intent)
            (mContext as Activity).finish()
        } else {
            // Only the "isNewSingle" flow asks the server for a sequence id before billing; all
            // other flows open billing directly.
            if (args?.getBoolean("isNewSingle", false) ?: false) {
                notePurchaseDataThread = NotePurchaseDataThread(
                    promotionId = args?.getString("promotionId", "") ?: "",
                    contentId = args?.getString("promo_contentId", "") ?: "",
                    contentSourceId = args?.getString("contentSourceId", "") ?: "",
                    isSeries = args?.getBoolean("isSeries", false) ?: false,
                )
                notePurchaseDataThread?.start()
            } else {
                startPurchaseBilling()
            }
        }
    }

    /**
     * An inner class, so it reads mContext and posts to the fragment's note handler.
     */
    private inner class NotePurchaseDataThread(
        private val promotionId: String,
        private val contentId: String,
        private val contentSourceId: String,
        private val isSeries: Boolean,
    ) : Thread() {
        var isCancel = false
        fun cancel(isCancel: Boolean) { this.isCancel = isCancel }

        override fun run() {
            // A failure keeps 5001; the message becomes 5000 only when the call returns and the
            // thread has not been cancelled.
            val msg = Message()
            msg.what = 5001
            try {
                val account: String = VodUtility.getUid(mContext)
                val iApiLevel: String = VodUtility.getApiLevel(mContext)
                val subAccountId = SubAccountUtility.loginData.subId
                val seqId: String = twmGwDaoImpl.getInstance().notePurchaseData(
                    iApiLevel,
                    promotionId,
                    contentId,
                    contentSourceId, // promotionId, contentId, sourceId
                    isSeries,
                    account,
                    subAccountId
                )
                if (!isCancel) {
                    msg.what = 5000
                    msg.obj = seqId
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception message may be null, in which case the handler shows no toast.
                msg.obj = e.message
            }
            // A cancelled thread posts nothing, so the progress dialog is dismissed only by
            // cancelNotePurchase.
            if (!isCancel) {
                notePurchaseDataHandler.sendMessage(msg)
            }
        }
    }

    private class NotePurchaseDataHandler(referent: PurchaseSelectionFragment) : Handler(Looper.getMainLooper()) {
        val fragmentRef = WeakReference(referent)
        override fun handleMessage(msg: Message) {
            // If the fragment has been collected, the message is dropped.
            val fragment = fragmentRef.get() ?: return
            VodAlert.getInstance().dismissProgressDialog()
            if (msg.what == 5000) {
                // The returned sequence id goes to billing along with isNewSingle set to true and
                // the current payType.
                val seqId = msg.obj as String

                val intent =
                    Intent(fragment.mContext, PurchaseBillingActivity2::class.java)
                intent.putExtra("oldBundle", fragment.args)
                val bundle = Bundle()
                bundle.putBoolean(
                    "isCommon",
                    VodUtility.isCommon(fragment.mContext)
                )
                bundle.putBoolean("isNewSingle", true)
                bundle.putString("seqId", seqId)
                bundle.putString("payType", fragment.payType)
                if (!fragment.purchaseType.isNullOrEmpty()) {
                    bundle.putString("PurchaseType", fragment.purchaseType)
                }
                VodUtility.logActivityStart(PurchaseBillingActivity2::class.java, bundle)
                intent.putExtras(bundle)

                (fragment.mContext as Activity).startActivityForResult(intent, 1003)
            } else {
                val errorDesc = msg.obj
                // Only a String payload is shown, so a null exception message fails silently.
                if (errorDesc is String) {
                    VodUtility.showToast(fragment.mContext, errorDesc)
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Same cancel and post protocol as the note thread, but its results go to balanceSPHandler.
     */
    private inner class QueryBalanceSPThread : Thread() {
        var isCancel = false
        fun cancel(isCancel: Boolean) { this.isCancel = isCancel }

        override fun run() {
            val msg = Message()
            msg.what = 5001
            try {
                val balanceSP: spBalance
                val iApiLevel: String = VodUtility.getApiLevel(mContext)
                val account: String = VodUtility.getUid(mContext)
                // No third argument is passed to the balance query.
                balanceSP = orderCenterDaoImpl.getInstance().querySpBalance(iApiLevel, account, null)
                if (!isCancel) {
                    msg.what = 5000
                    msg.obj = balanceSP
                }
            } catch (se: returnException) {
                se.printStackTrace()
                msg.obj = se.message
            } catch (ie: IOException) {
                ie.printStackTrace()
                msg.obj = ie.message
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }
            if (!isCancel) {
                balanceSPHandler.sendMessage(msg)
            }
        }
    }

    private class BalanceSPHandler(referent: PurchaseSelectionFragment) : Handler(Looper.getMainLooper()) {
        val fragmentRef = WeakReference(referent)
        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return
            if (msg.what == 5000) {
                // A success with a null balance is shown as 0 and 0, the same as a failure.
                val balance = msg.obj as spBalance?
                fragment.updateBalanceText(
                      balance?.type1Total ?: 0, balance?.type2Total ?: 0
                )
            } else {
                fragment.updateBalanceText(0, 0)
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Amounts of 1000 or more go through formatNumber, and smaller ones are printed as plain
     * digits. Both are then wrapped in megafon_point and inserted into purchase_balance.
     */
    fun updateBalanceText(cash: Int, freePoint: Int) {
        val isCorbus = args?.getBoolean("isSubscribe", false) ?: false
        var balanceText: String
        try {
            var prizeAmtValue: String? = "" + cash
            var freePointValue: String? = "" + freePoint
            if (cash >= 1000) {
                val pAmt = VodUtility.formatNumber(cash)
                prizeAmtValue = pAmt
            }
            if (freePoint >= 1000) {
                val fp = VodUtility.formatNumber(freePoint)
                freePointValue = fp
            }
            balanceText = String.format(
                mContext.getString(R.string.purchase_balance),
                mContext.getString(
                    R.string.megafon_point,
                    prizeAmtValue
                ),
                mContext.getString(
                    R.string.megafon_point,
                    freePointValue
                )
            )
            // With isSubscribe true, only cash above 0 enables the row and hides the mask.
            // Otherwise the row is enabled only when isSubscribe is false and cash plus freePoint
            // is above 0, and the mask is left as it was. For example, isSubscribe true with cash
            // 0 and 50 free points gives a disabled row.
            binding.layoutTbilling.isEnabled = if (isCorbus && cash > 0) {
                binding.ivTbillingMask?.visibility = View.GONE
                true
            } else {
                !isCorbus && cash + freePoint > 0
            }
        } catch (e: Exception) {
            // Any exception while formatting shows 0 for both amounts and disables and masks the
            // row again.
            balanceText = String.format(
                mContext.getString(R.string.purchase_balance),
                mContext.getString(
                    R.string.megafon_point,
                    "0"
                ),
                mContext.getString(
                    R.string.megafon_point,
                    "0"
                )
            )
            binding.layoutTbilling.isEnabled = false
            binding.ivTbillingMask?.visibility = View.VISIBLE
        }
        binding.tvBalance.text = balanceText
    }

    companion object {
    }
}
