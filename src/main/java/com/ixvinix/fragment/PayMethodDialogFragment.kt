/*
 * A dialog that offers payment methods for a promotion and starts the purchase flow for the method
 * the user taps. When the view is created, a coroutine loads the stored-value balance on the IO
 * dispatcher, and the balance button is shown only when the balance is positive. setupViews shows
 * or hides the telecom and LINE buttons based on the login's mobile number, its block flag and
 * whether LINE is installed. Every pay button goes through submit, which records the purchase via
 * notePurchaseDataV2, writes seqId and payType into the arguments, and hands them to a new
 * NewPayProcessModel. The window is resized on start and on rotation.
 */
package com.ixvinix.fragment

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixvinix.alert.VodAlert
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.foundation.extension.setupDialogWindow
import com.ixvinix.listener.FragmentListener
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.NewPayProcessModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentPayMethodDialogBinding
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.Others_lib.domain.spBalance
import com.solnonia.Others_lib.orderCenterDaoImpl
import com.solnonia.VOD_lib.twmGwDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayMethodDialogFragment : DialogFragment() {

    companion object {

        private const val TAG = "PayMethodDialogFragment"

        fun getTag() = TAG

        /**
         * Looks up by the fixed TAG, so a dialog shown through show2 under a different tag is not
         * found here.
         */
        fun isDialogShowing(activity: FragmentActivity) = isDialogShowingWithTag(activity, getTag())

        /**
         * Returns true only when all of these hold: the fragment under the tag is this class, it
         * is added, and its dialog is currently showing. A missing fragment, a fragment still
         * being added, or a hidden dialog all return false.
         */
        fun isDialogShowingWithTag(activity: FragmentActivity, tag: String): Boolean {
            val fragment = activity.supportFragmentManager.findFragmentByTag(tag)

            if (fragment is PayMethodDialogFragment) {
                if (fragment.isAdded) {
                    fragment.dialog?.let { dialog ->
                        if (dialog.isShowing) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * The bundle becomes the fragment's arguments. notePurchaseDataV2 and setupViews read them
         * later, and submit adds seqId and payType to them. If show throws, for example because
         * the activity state was already saved, the exception is only printed and the caller is
         * not told.
         */
        fun show2(activity: FragmentActivity, data: Bundle, tag: String) {
            try {
                val fragment = PayMethodDialogFragment()
                fragment.arguments = data
                fragment.show(activity.supportFragmentManager, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Set once by the coroutine started in onViewCreated.
     */
    private var balance: spBalance? = null
    private var binding: FragmentPayMethodDialogBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView has cleared binding.
     */
    private val getBinding get() = binding!!

    /**
     * Holds at most one model: each successful submit releases the old one before replacing it,
     * and onDestroyView releases the last one.
     */
    private var payProcessModel: NewPayProcessModel? = null

    /**
     * Used by submit to ignore taps while a previous submission is still running.
     */
    private var submitJob: Job? = null

    @Suppress("LevelOfComplexity", "TooGenericExceptionCaught")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPayMethodDialogBinding.inflate(inflater, container, false)

        return getBinding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Both orientations recompute the window, because the screen's pixel height changes on
        // rotation.
        when (newConfig.orientation) {
            // 橫向
            Configuration.ORIENTATION_LANDSCAPE -> {
                // 調整視窗寬與高
                updateWindowLayout()
            }

            // 直向
            Configuration.ORIENTATION_PORTRAIT -> {
                // 調整視窗寬與高
                updateWindowLayout()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_Theme)
    }

    @Suppress("TooGenericExceptionCaught", "PrintStackTrace")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            // If the host does not implement FragmentListener, the ClassCastException is printed
            // and listener stays null.
            listener = context as FragmentListener
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()

        // 調整視窗寬與高
        updateWindowLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogWindow()

        if (isTablet()) {
            // 不可點擊空白處關閉
            dialog?.setCanceledOnTouchOutside(false)
        } else {
            // 隱藏上方狀態列
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // The phone-only flags added here are cleared again in onDestroyView.
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
        // Back is consumed only on key release, so one press closes the dialog once.
        dialog?.setOnKeyListener { _, keyCode, event ->
            onBackKey(keyCode, event)
        }

        // 平版改使用圓角
        if (isTablet()) {
            getBinding.root.clipToOutline = true
        }

        // The balance request runs off the main thread. The fragment's state is checked again
        // after it returns, because the dialog may have been dismissed while the request was in
        // flight.
        lifecycleScope.launch {
            // 顯示儲值購點按鈕
            balance = fetchBalance()
            if (!isHidden && !isRemoving && activity != null && activity?.isFinishing != true) {
                val currentAssets: Int = balance?.type1Total!!
                if (currentAssets > 0) {
                    var strMOD = currentAssets.toString()
                    // Example: a balance of 850 is shown as "850", while 12500 is passed to
                    // VodUtility.formatNumber first.
                    if (currentAssets >= 1000) {
                        strMOD = VodUtility.formatNumber(currentAssets)
                    }

                    getBinding.balanceText.text = getString(R.string.balance, strMOD)
                    getBinding.balanceButton.visibility = View.VISIBLE
                    getBinding.balanceButton.setOnClickListener {
                        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return@setOnClickListener
                        if (activity?.isFinishing == true) return@setOnClickListener
                        // The balance button submits pay type "5".
                        submit(payTypeThird)
                    }
                } else {
                    getBinding.balanceButton.visibility = View.GONE
                }
            }
        }
        setupViews()

        FirebaseManager.logScreenView(getString(R.string.screen_vod_pay_dialog), TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Only the phone branch of onViewCreated added these flags, so only phones clear them.
        if (!isTablet()) {
            // 顯示上方狀態列
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }

        // Closes any alert still open, releases the pay model and drops the binding so no view is
        // used after the view is destroyed.
        VodAlert.getInstance().dismissAlertDialog()
        payProcessModel?.release()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Does nothing unless the shared flag is set. The flag is reset only when this dialog and
        // the promotion detail dialog are both showing, and then both are dismissed.
        if (!VodUtility.shouldClosePayDialogs) return

        val activity = activity as FragmentActivity
        if (isDialogShowing(activity)) {
            if (PromotionDetailDialogFragment.isShowing(activity)) {
                VodUtility.shouldClosePayDialogs = false

                val f = activity.supportFragmentManager.findFragmentByTag(PromotionDetailDialogFragment.getFragmentTag())
                if (f is PromotionDetailDialogFragment) {
                    f.dismissAllowingStateLoss()
                }
                dismissAllowingStateLoss()
            }
        }
    }

    private suspend fun fetchBalance(): spBalance {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // If the fragment can no longer be used, an empty spBalance is returned without
                // any request; any exception also yields an empty spBalance.
                if (isHidden || isRemoving || activity == null || activity?.isFinishing == true) {
                    spBalance()
                } else {
                    val ssoidKey = VodUtility.getSsoSession(context)
                    val subidKey = VodUtility.getUid(context)
                    // The uid goes in as the sub id and the SSO session as the key; the third
                    // argument is always null here.
                    orderCenterDaoImpl.getInstance().querySpBalance(subidKey, ssoidKey, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                spBalance()
            }
        }
    }

    private fun isPackageInstalled(
        manager: PackageManager,
        @Suppress(
            "SameParameterValue",
            "SameParameterValue"
        ) packagename: String
    ): Boolean {
        // getPackageInfo throws NameNotFoundException when the package is not installed, which
        // maps to false.
        return try {
            manager.getPackageInfo(packagename, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @Suppress("TooGenericExceptionCaught", "PrintStackTrace")
    private suspend fun notePurchaseDataV2(): Result<String> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // This failure's message is what submit would show in its toast.
                if (isHidden || isRemoving || activity == null || activity?.isFinishing == true) {
                    Result.failure(Exception("Activity 狀態無效"))
                } else {
                    val videoId = ""
                    val ssoidKey = VodUtility.getSsoSession(context)
                    val subidKey = VodUtility.getUid(context)
                    val msisdn = VodUtility.getMsisdn(context)
                    // Bundle.getString with a default returns "" for absent or null keys, but the
                    // whole value is null when arguments is null.
                    val promotionId = arguments?.getString("promotionId", "")
                    val userName: String? = arguments?.getString("userName", "")
                    val userPhone: String? = arguments?.getString("userPhone", "")
                    val userAddr: String? = arguments?.getString("userAddr", "")
                    val packagetype = "1"
                    val twmServiceId: String? = arguments?.getString("twmServiceId", "")
                    // The program id is read from the "packageId" key.
                    val programId: String? = arguments?.getString("packageId", "")
                    val seqId = "" // 空白填入
                    val newWalletId = "" // 空白填入
                    val secureToken = "" // 空白填入

                    // The returned string is used by submit as the seqId.
                    Result.success(
                        twmGwDaoImpl.getInstance().notePurchaseData(
                            videoId,
                            ssoidKey,
                            subidKey,
                            msisdn,
                            promotionId,
                            userName,
                            userPhone,
                            userAddr,
                            packagetype,
                            twmServiceId,
                            programId,
                            seqId,
                            newWalletId,
                            secureToken,
                            false,
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                // Every exception, including network errors from the call, becomes a failure that
                // submit shows as a toast.
                Result.failure(e)
            }
        }
    }

    /**
     * 視窗寬與高調整
     */
    private fun updateWindowLayout() {
        // Without a window, for example before the dialog exists, nothing is changed.
        val window = dialog?.window ?: return
        val params = window.attributes

        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return
        if (activity?.isFinishing == true) {
            return
        }
        // Example for tablets at density 2.0: the width is 660dp = 1320px. With a 1600px-high
        // screen, the height is 1600 - 58*2*2 = 1368px.
        val resources = resources
        val displayMetrics = resources.displayMetrics

        // 平版
        if (isTablet()) {
            // 使用固定式寬度
            params.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                660f,
                resources.displayMetrics
            ).toInt()

            // 高度為螢幕高度扣除上下各 58dp
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // The MATCH_PARENT height set above is overwritten below by the computed pixel height.
            params.gravity = Gravity.CENTER

            val windowHeight = displayMetrics.heightPixels
            val topPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                58f,
                displayMetrics
            ).toInt() * 2

            params.height = windowHeight - topPadding
        }
        // 手機
        else {
            // 隱藏上方狀態列
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // 使用全螢幕
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // The attributes are assigned back so the window applies the new size.
        window.attributes = params
    }

    private fun submit(type: String) {
        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return
        if (activity?.isFinishing == true) return
        // A second tap while the first request is active is dropped, so only one purchase record
        // is created at a time.
        if (submitJob?.isActive == true) return
        submitJob = lifecycleScope.launch {
            if (isHidden || isRemoving || activity == null) return@launch
            if (activity?.isFinishing == true) return@launch

            // seqId
            val result = notePurchaseDataV2()
            if (result.isSuccess) {
                val seqId = result.getOrNull() as String
                // The pay process model receives these keys along with everything passed to show2.
                arguments?.putString("seqId", seqId)
                arguments?.putString("payType", type)

                // Each successful submit releases the previous model and replaces the reference.
                // onDestroyView releases the latest one.
                payProcessModel?.release()
                payProcessModel = NewPayProcessModel(activity)
                payProcessModel?.buildAndStartBundle(arguments, false)
            }

            // Errors are shown only while the fragment is still usable; otherwise they are dropped
            // silently.
            result.exceptionOrNull()?.let { e ->
                if (isHidden || isRemoving || activity == null) return@launch
                if (activity?.isFinishing == true) return@launch
                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setupViews() {
        // 平版呈現標題
        if (isTablet()) {
            // These binding fields are nullable because the views exist only in some layout
            // variants, so a missing view is skipped.
            getBinding.promotionNameText?.text = arguments?.getString("promotionName", "")
            getBinding.closeButton?.setOnClickListener(this::onCloseClicked)
        } else {
            getBinding.cancelButton?.setOnClickListener(this::onCancelClicked)
            getBinding.promotionDetailButton?.setOnClickListener(this::onPromotionDetailClicked)
        }

        // The first pay type (telecom billing) is shown only when the login has a mobile number
        // and its telecom block flag is not "Y" in any letter case.
        val server2ndEncKey = VodUtility.getMsisdn(context)
        if (!TextUtils.isEmpty(server2ndEncKey)) {
            if ("Y".equals(VodUtility.getTelecomBlockFlag(context), ignoreCase = true)) {
                getBinding.payTypeFirstButton.visibility = View.GONE
            } else {
                getBinding.payTypeFirstButton.visibility = View.VISIBLE
                getBinding.payTypeFirstButton.setOnClickListener(this::onSubmitFirstClicked)
            }
        } else {
            getBinding.payTypeFirstButton.visibility = View.GONE
        }

        // The second pay type button is always wired, with no condition.
        getBinding.payTypeSecondButton.setOnClickListener(this::onSubmitSecondClicked)

        // 是否已安裝 LINE
        val packageManager = context?.packageManager

        // If there is no context, the package manager is null and LINE counts as not installed.
        val isInstalled = packageManager?.let { isPackageInstalled(it, linePackageName) } ?: false
        if (!isInstalled) {
            getBinding.payTypeFourthButton.visibility = View.GONE
        } else {
            getBinding.payTypeFourthButton.visibility = View.VISIBLE
            getBinding.payTypeFourthButton.setOnClickListener(this::onSubmitFourthClicked)
        }
    }

    @Suppress("LevelOfComplexity")
    private fun onCloseClicked(view: View) {
        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return
        if (activity?.isFinishing == true) return
        dismissAllowingStateLoss()
    }

    @SuppressWarnings("LevelOfComplexity")
    private fun onCancelClicked(view: View) {
        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return
        if (activity?.isFinishing == true) return
        dismissAllowingStateLoss()
    }

    @SuppressWarnings("LevelOfComplexity")
    private fun onPromotionDetailClicked(view: View) {
        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return
        if (activity?.isFinishing == true) return
        // 關閉其他噴窗
        val activity = activity as FragmentActivity
        // Any open promotion detail dialog is dismissed first, then this dialog closes too.
        activity.supportFragmentManager
            .findFragmentByTag(PromotionDetailDialogFragment.getFragmentTag())
            .let {
                when (it) {
                    is PromotionDetailDialogFragment -> {
                        it.dismissAllowingStateLoss()
                    }
                }
            }
        dismissAllowingStateLoss()
    }

    @Suppress("SpellCheckingInspection", "LevelOfComplexity")
    private fun onSubmitFirstClicked(view: View) {
        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return
        if (activity?.isFinishing == true) return
        submit(payTypeFirst)
    }

    @Suppress("SpellCheckingInspection", "LevelOfComplexity")
    private fun onSubmitSecondClicked(view: View) {
        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return
        if (activity?.isFinishing == true) return
        submit(paySecondType)
    }

    @Suppress("SpellCheckingInspection", "LevelOfComplexity")
    private fun onSubmitFourthClicked(view: View) {
        if (isRemoving || isHidden || isDetached || !isAdded || activity == null) return
        if (activity?.isFinishing == true) return
        submit(payTypeFourth)
    }

    /**
     * dialog 按返回鍵關閉
     */
    private fun onBackKey(keyCode: Int, event: KeyEvent): Boolean {
        // Other keys, and the back key's press-down, return false so the dialog handles them as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dismissAllowingStateLoss()
            return true
        }
        return false
    }

    /**
     * Set in onAttach; stays null if the host is not a FragmentListener.
     */
    private var listener: FragmentListener? = null

    /**
     * These codes are stored as the "payType" argument by submit: "0" telecom, "1" second button,
     * "5" balance, "21" LINE.
     */
    private val payTypeFirst = "0"

    private val paySecondType = "1"

    private val payTypeThird = "5"

    private val payTypeFourth = "21"

    // line packagename
    private val linePackageName = "jp.naver.line.android"
}
