/*
 * Presents the account-deletion agreement screen: it sets the title bar, turns two phrases of the
 * warning text into tappable links, and enables the delete button only while the checkbox is
 * ticked and the 14-day cooldown since the last accepted request has passed. The delete button
 * opens a confirm dialog, and confirming runs submit, which sends a message through the gateway
 * DAO on the IO dispatcher. On code "0", submit stores the request time and shows a result dialog
 * whose button goes back through CanvasMgr. Almost every callback first checks isFragmentActive,
 * and the binding and both dialogs are released in onDestroyView.
 */
package com.ixvinix.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentDeleteAccountBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnStatus
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteAccountFragment : InwardBaseFragment() {

    /**
     * Set in onCreateView and cleared in releaseViews; every access goes through ?., so callbacks
     * that run after onDestroyView do nothing.
     */
    private var binding: FragmentDeleteAccountBinding? = null
    /**
     * Title text; onResume replaces it with the argument-derived title.
     */
    private var message = ""

    /**
     * Each show method dismisses and nulls its own dialog before building a new one, so at most
     * one instance of each is held.
     */
    private var confirmDialog: AlertDialog? = null
    private var resultDialog: AlertDialog? = null
    /**
     * Called from onViewCreated, once the binding exists. On a tablet the title goes through
     * setTitle plus a title-bar refresh; on a phone the title bar is set directly. It then marks
     * up the content string and wires the checkbox, label and button.
     */
    private fun setupAgreementText() {
        if (!isFragmentActive()) return

        message = getString(R.string.account_delete)
        if (isTablet) {
            setTitle(message)
            VodUtility.refreshTitleBar(appContext)
        } else {
            VodUtility.setTitleBar(appContext, message)
        }

        val fullText = getString(R.string.myVideo_DeleteAccount_Content)
        val spannable = SpannableString(fullText)

        val privacyPolicyText = getString(R.string.setting_privacypolicy)
        val termsOfServiceText = getString(R.string.myVideo_MT_Content)

        // indexOf finds the first occurrence, and the end is exclusive; for example, a phrase at
        // index 10 with length 4 covers characters 10 to 13.
        val ppStart = fullText.indexOf(privacyPolicyText)
        val ppEnd = ppStart + privacyPolicyText.length
        val tosStart = fullText.indexOf(termsOfServiceText)
        val tosEnd = tosStart + termsOfServiceText.length

        // Underline and clickable spans share the same range, so the tappable area matches the
        // underlined text.
        spannable.setSpan(UnderlineSpan(), ppStart, ppEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the policy page in an outside viewer with ACTION_VIEW; any exception
                    // from startActivity is logged instead of thrown.
                    if (!isFragmentActive()) return

                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.media-portal.example/privacy-policy?nh=true&notValidateFlag=true")
                        )
                        context?.startActivity(intent)
                    } catch (ex: Exception) {
                        Log.e("DeleteAccountFragment", Log.getStackTraceString(ex))
                    }
                }

                // Uses the app's link colour when a context is available, otherwise the paint's
                // default link colour.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    context?.let {
                        ds.color = ContextCompat.getColor(it, R.color.colorVideoUrl)
                    } ?: run {
                        ds.color = ds.linkColor
                    }
                }
            },
            ppStart,
            ppEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(UnderlineSpan(), tosStart, tosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            object : ClickableSpan() {
                // Instead of a browser, this link opens the member page inside the app through
                // CanvasMgr with a bundle argument.
                override fun onClick(widget: View) {
                    if (!isFragmentActive()) return

                    val canvasBundle = Bundle().apply {
                        putString("key_value", "3")
                    }
                    CanvasMgr.getInstance().openMemberPage(canvasBundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    context?.let {
                        ds.color = ContextCompat.getColor(it, R.color.colorVideoUrl)
                    } ?: run {
                        ds.color = ds.linkColor
                    }
                }
            },
            tosStart,
            tosEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.apply {
            warningText.text = spannable
            // LinkMovementMethod is needed for ClickableSpans to receive taps; the transparent
            // highlight hides the pressed-state background.
            warningText.movementMethod = LinkMovementMethod.getInstance()
            warningText.highlightColor = Color.TRANSPARENT

            // The button needs both a ticked box and an expired cooldown, and the cooldown is
            // checked again only when the checkbox changes.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (!isFragmentActive()) return@setOnCheckedChangeListener
                deleteButton.isEnabled = isChecked && isCooldownExpired()
            }

            // Tapping the label toggles the checkbox, which fires the listener above.
            infoText.setOnClickListener {
                if (!isFragmentActive()) return@setOnClickListener
                checkBox.isChecked = !checkBox.isChecked
            }

            deleteButton.setOnClickListener {
                if (!isFragmentActive()) return@setOnClickListener
                showConfirmDialog()
            }
        }
    }

    override fun onPrepareContent() {
    }

    /**
     * Repeats the title logic with the fixed string and does not read the arguments.
     */
    override fun onRefreshContent() {
        if (!isFragmentActive()) return

        val title = getString(R.string.account_delete)
        if (isTablet) {
            setTitle(title)
            VodUtility.refreshTitleBar(appContext)
        } else {
            VodUtility.setTitleBar(appContext, title)
        }
    }

    /**
     * Dismisses both dialogs before dropping the binding, so no dialog window outlives the view.
     */
    fun releaseViews() {
        dismissConfirmDialog()
        dismissResultDialog()
        binding = null
    }

    fun dismissConfirmDialog() {
        // Dismisses only if the dialog is showing, but clears the reference either way.
        confirmDialog?.takeIf { it.isShowing }?.dismiss()
        confirmDialog = null
    }

    fun dismissResultDialog() {
        resultDialog?.takeIf { it.isShowing }?.dismiss()
        resultDialog = null
    }

    /**
     * Inflates with no parent. On a tablet the root is registered through addPage under
     * MemberCenterFragment's name. On a phone an existing rootView is kept, otherwise the binding
     * root is used and detached from any previous parent so it can be attached again. Exceptions
     * are logged, and rootView is returned as it stands.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        try {
            binding = FragmentDeleteAccountBinding.inflate(LayoutInflater.from(appContext))
            if (isTablet) {
                binding?.root?.let { view ->
                    addPage(view, MemberCenterFragment::class.java.simpleName)
                }
            } else {
                val view = binding?.root
                rootView = rootView ?: view
                (rootView?.parent as? ViewGroup)?.removeView(rootView)
            }
        } catch (ex: Exception) {
            Log.e("DeleteAccountFragment", Log.getStackTraceString(ex))
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun onResume() {
        super.onResume()

        if (!isFragmentActive()) return

        // Takes the title from ARG_TITLE through parseTitle and falls back to account_delete when
        // the argument is missing or the result is empty.
        message = arguments?.getString(VodUtility.ARG_TITLE)?.let { VodUtility.parseTitle(it) }
            ?: appContext.getString(R.string.account_delete)
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.account_delete)
        }

        if (isTablet) {
            setTitle(message)
            VodUtility.refreshTitleBar(appContext)
        } else {
            VodUtility.setTitleBar(appContext, message)
        }
        // Logs a screen view on every resume.
        FirebaseManager.logScreenView(getString(R.string.myVideo_GA_screen_member_center_delete_account),
            "DeleteAccountFragment")
    }

    override fun onStart() {
        super.onStart()

        isFragmentActive()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAgreementText()
        // Makes the root focusable in touch mode and gives it focus.
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    private fun showConfirmDialog() {
        if (!isFragmentActive()) return

        // Because the dialog is dismissed and nulled first, the null check below always passes and
        // a fresh dialog is built each time.
        dismissConfirmDialog()

        if (confirmDialog == null) {
            confirmDialog = AlertDialog.Builder(context)
                .setTitle(R.string.delete_account_title)
                .setMessage(R.string.delete_account_dialog_message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel) { _, _ ->
                    confirmDialog?.dismiss()
                }
                .setPositiveButton(R.string.confirm) { _, _ ->
                    submit()
                }
                .create()
        }

        confirmDialog?.takeIf { !it.isShowing }?.apply {
            show()
            if (this@DeleteAccountFragment.context != null) {
                // The colour is applied after show(), because getButton returns the buttons only
                // once the dialog has been shown.
                getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.parseColor("#FF3B30"))
            }
        }
    }

    private fun showResultDialog() {
        if (!isFragmentActive()) return

        dismissResultDialog()

        if (resultDialog == null) {
            // The result dialog cannot be cancelled, and its only button calls handleBack.
            resultDialog = AlertDialog.Builder(context)
                .setTitle(R.string.delete_account_apply_success_title)
                .setMessage(R.string.delete_account_apply_success_message)
                .setCancelable(false)
                .setNegativeButton(R.string.confirm_button) { _, _ ->
                    CanvasMgr.getInstance().handleBack()
                }
                .create()
        }

        resultDialog?.takeIf { !it.isShowing }?.show()
    }

    /**
     * Runs the gateway call on the IO dispatcher. It returns a bare returnStatus() when the
     * fragment is inactive or the call throws, and submit acts only when the code equals "0".
     */
    private suspend fun insertMessage(): returnStatus {
        return withContext(Dispatchers.IO) {
            try {
                if (!isFragmentActive()) return@withContext returnStatus()

                // Device class sent along with the message.
                val ua = if (isTablet) "Tablet" else "Handset"
                // Falls back to an empty id when the preference is missing.
                val dmsId = VodUtility.getPrefString(context, "dmsId") ?: ""
                val userAgent = VodUtility.getPrefString(context, "ua")
                val sdkVersion = VodUtility.getApiLevel(context)
                val manufacturer = VodUtility.getManufacturer(context)
                val sysVersion = VodUtility.getOsVersion(context)

                twmGwDaoImpl.getInstance().InsertMessage(
                    "41",
                    ua,
                    3,
                    dmsId,
                    userAgent,
                    sdkVersion,
                    "申請刪除帳號",
                    "",
                    "",
                    "",
                    manufacturer,
                    sysVersion,
                    "Y"
                )
            } catch (ex: Exception) {
                Log.e("DeleteAccountFragment", Log.getStackTraceString(ex))
                returnStatus()
            }
        }
    }

    /**
     * Every condition must hold, including CanvasMgr's isCanvas2Active flag, so the screen is
     * treated as inactive whenever that flag is false.
     */
    fun isFragmentActive(): Boolean {
        return context != null &&
                activity != null &&
                activity?.isFinishing != true &&
                !isHidden &&
                !isRemoving &&
                !isDetached &&
                isAdded &&
                CanvasMgr.getInstance().isCanvas2Active
    }

    /**
     * Returns true when no request time is stored. Otherwise it compares whole seconds and
     * requires more than 14 × 24 × 60 × 60 = 1,209,600 seconds; a gap of exactly 1,209,600 gives
     * false, and 1,209,601 gives true.
     */
    private fun isCooldownExpired(): Boolean {
        val lastTimeMs = VodUtility.getDeleteAccountRequestTime(context)
        if (lastTimeMs.toInt() == 0) return true

        val nowTimeMs = Calendar.getInstance().timeInMillis
        val nowSeconds = nowTimeMs / 1000
        val lastSeconds = lastTimeMs / 1000

        // A clock set earlier than the stored time keeps the button disabled.
        if (nowSeconds < lastSeconds) return false

        return (nowSeconds - lastSeconds) > 14 * 24 * 60 * 60
    }
    private fun submit() {
        if (!isFragmentActive()) return

        // The lifecycleScope job is cancelled when the fragment is destroyed, and the fragment is
        // checked again after the suspending call.
        lifecycleScope.launch {
            val status = insertMessage()
            if (!isFragmentActive()) return@launch

            // Only code "0" (case-insensitive) records the time and shows the result; any other
            // code produces no feedback.
            if (status.code.equals("0", ignoreCase = true)) {
                // The stored time starts the 14-day window that isCooldownExpired checks.
                VodUtility.setDeleteAccountRequestTime(context, Calendar.getInstance().timeInMillis)
                // 顯示送出完成
                showResultDialog()
            }

        }
    }

    companion object
}
