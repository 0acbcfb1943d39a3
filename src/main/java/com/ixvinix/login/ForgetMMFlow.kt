/*
 * Shows a full-screen form where the user enters a phone number, accepts the terms and submits the
 * number to ForgetMMModel. The model answers through the ForgetMM delegate, which opens either a
 * VerificationForROCIdDialog or a notice with the number partly masked. Everything is built and
 * wired in the constructor, but the form only appears after showErrorDialog, and dismissDialogs
 * tears down both dialogs. mContext must be an Activity, because several paths cast it.
 */
package com.ixvinix.login

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.ixvinix.alert.VodAlert
import com.ixvinix.delegate.TWMLoginDelegate
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.ForgetMMModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.LoginForgetMmViewBinding
import com.ixvinix.utility.VodUtility

class ForgetMMFlow internal constructor(private val mContext: Context) {
    private var model: ForgetMMModel? = null
    private var verificationDialog: VerificationForROCIdDialog? = null
    /**
     * The layout is inflated without a parent when the object is built, and setupViews makes its
     * root the content of alertDialog.
     */
    private var binding: LoginForgetMmViewBinding = LoginForgetMmViewBinding.inflate(
        LayoutInflater.from(mContext)
    )
    private var alertDialog: Dialog? = null

    /**
     * Confirming the masked-number notice also closes the whole form, which ends the flow.
     */
    private fun onDialogConfirm(di: DialogInterface, i: Int) {
        di.dismiss()
        VodAlert.dismissDialog(alertDialog)
    }

    private val forgetMMDelegate: TWMLoginDelegate.ForgetMM =
        object : TWMLoginDelegate.ForgetMM {
            // "Y" in any letter case opens the verification dialog, which is created once and
            // reused until onForgetMmCancel or dismissDialogs clears it, and which gets the
            // freshly converted input each time. Any other value shows the masked-number notice.
            override fun onForgetMmSent(isCBG: String) {
                if ("Y".equals(isCBG, ignoreCase = true)) {
                    if (verificationDialog == null) verificationDialog =
                        VerificationForROCIdDialog(mContext, model)
                    verificationDialog?.setSeqId(
                        VodUtility.transfer886(binding.verificationEditText.text.toString())
                    )
                    verificationDialog?.show()
                } else {
                    showMaskedNumberConfirm()
                }
            }

            // A null or empty message is ignored, and the dialog is left as it is.
            override fun onForgetMmVerified(code: String?, message: String?) {
                if (!message.isNullOrEmpty()) {
                    verificationDialog?.showError(message)
                }
            }

            // Reset errors appear as the hint under the input instead of in the verification
            // dialog.
            override fun onForgetMmReset(code: String?, message: String?) {
                if (!message.isNullOrEmpty()) {
                    setHintText(message)
                }
            }

            // Because the dialog is dropped here, the next "Y" reply builds a new one.
            override fun onForgetMmCancel() {
                verificationDialog?.destroy()
                verificationDialog = null
                showMaskedNumberConfirm()
            }
        }

    /**
     * Kotlin runs property initializers and init blocks in the order they are written. This block
     * must therefore stay below binding and forgetMMDelegate, or setupViews would read them before
     * they are set.
     */
    init {
        setupViews()
    }

    private fun setupViews() {
        model = ForgetMMModel(mContext, forgetMMDelegate)

        binding.tmLogoImage.setOnClickListener { view: View ->
            onBackClick(view)
        }

        binding.tmLogoText?.setOnClickListener { view: View ->
            onCancelClick(view)
        }

        // The verify button needs both a non-empty input and a checked box, and this watcher and
        // onAgreeCheckedChange each recompute that same condition from their own side.
        binding.verificationEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                binding.verifyButton.isEnabled = (editable != null) &&
                        (editable.isNotEmpty()) &&
                        binding.rememberMeCheckbox.isChecked
            }
        })

        binding.verificationEditText.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onEditFocusChange(view, hasFocus)
            }

        binding.rememberMeCheckbox.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onAgreeCheckedChange(buttonView, isChecked)
        }

        binding.verifyButton.isEnabled = false
        binding.verifyButton.setOnClickListener { view: View ->
            onSubmitClick(view)
        }

        val agreeTv: TextView = binding.rememberPhoneHint
        applyClickableSpans(agreeTv,
            arrayOf(mContext.getString(R.string.agree_term)),
            arrayOf(NoLineCllikcSpan()))

        // The dialog is created here but not shown, and showErrorDialog is what shows it.
        alertDialog = VodAlert.createFullScreenDialog(mContext, binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, insets: WindowInsetsCompat ->
            this.applyWindowInsets(v, insets)
        }
    }

    private fun onBackClick(view: View) {
        VodAlert.dismissDialog(alertDialog)
    }

    private fun onCancelClick(view: View) {
        VodAlert.dismissDialog(alertDialog)
    }

    private fun onEditFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.background = ContextCompat.getDrawable(
                mContext, R.drawable.input_text_border_focus_background
            )
        } else {
            view.background = ContextCompat.getDrawable(
                mContext, R.drawable.input_text_border_blur_background
            )
        }
    }

    private fun onAgreeCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        binding.verifyButton.isEnabled =
            isChecked && (binding.verificationEditText.length() > 0)
    }

    /**
     * Both checks always run, and count reaches 2 only when both pass. For example, a valid number
     * with the box unchecked clears the hint, then the terms message replaces it, count stays at 1
     * and nothing is sent. When both checks fail, the terms message overwrites the phone message.
     */
    private fun onSubmitClick(view: View) {
        val mobilePhone =
            VodUtility.transfer886(binding.verificationEditText.text.toString())
        var count = 0

        // Validate the mobile phone number.
        if (!TextUtils.isEmpty(mobilePhone) && VodUtility.isPhoneNumber(mobilePhone)) {
            setHintText("")
            ++count
        } else {
            val string = mContext.getString(R.string.missing_mobile_phone)
            setHintText(string)
        }

        if (binding.rememberMeCheckbox.isChecked) {
            ++count
        } else {
            val string = mContext.getString(R.string.msg_service_term_agree_need)
            setHintText(string)
        }

        if (count == 2) {
            model?.startForgetLock(mobilePhone)
        }
    }

    /**
     * Pads the top and bottom so the content clears the system bars and any display cutout, and
     * keeps the existing side padding. Returning CONSUMED stops the insets from reaching child
     * views.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val ins = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        v.setPadding(v.paddingLeft, ins.top, v.paddingRight, ins.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * targets[i] is paired with spans[i], and each span covers the first place its target text
     * appears. spans needs at least as many entries as targets.
     */
    private fun applyClickableSpans(
        tv: TextView,
        targets: Array<String>,
        spans: Array<NoLineCllikcSpan>
    ) {
        val ssb = SpannableString(tv.text)
        var start: Int
        for (i in targets.indices) {
            val span: ClickableSpan = spans[i]
            val target = targets[i]
            start = tv.text.toString().indexOf(target)
            val end = start + target.length
            ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Without LinkMovementMethod, the TextView would not pass touches on to the
        // ClickableSpans.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.setText(ssb, TextView.BufferType.SPANNABLE)
    }

    /**
     * The null checks let this run even when neither dialog exists, and the next "Y" reply will
     * then create a new verification dialog.
     */
    fun dismissDialogs() {
        verificationDialog?.destroy()
        verificationDialog = null

        alertDialog?.apply {
            VodAlert.dismissDialog(this)
        }
    }

    fun showErrorDialog() {
        FirebaseManager.logScreenView(
            mContext.getString(R.string.screen_login_sms_error),
            "ForgetMMFlow"
        )

        VodAlert.showDialog(mContext, alertDialog)
    }

    /**
     * A null or empty string hides the hint area and clears its text, while any other string shows
     * it.
     */
    private fun setHintText(string: String?) {
        if (!TextUtils.isEmpty(string)) {
            binding.verificationLayout.visibility = View.VISIBLE
            binding.verificationText.text = string
        } else {
            binding.verificationLayout.visibility = View.GONE
            binding.verificationText.text = ""
        }
    }

    /**
     * Input that contains "@" is shown as typed. Otherwise the converted number keeps indexes 0–4,
     * puts three asterisks in place of 5–7 and keeps the rest from index 8, so ABCDEFGHIJ becomes
     * ABCDE***IJ.
     */
    private fun showMaskedNumberConfirm() {
        var inputMobilePhone = binding.verificationEditText.text.toString()
        if (!inputMobilePhone.contains("@")) {
            inputMobilePhone = "${VodUtility.transfer886(inputMobilePhone).substring(0, 5)}***" +
                    VodUtility.transfer886(inputMobilePhone).substring(8)
        }

        val builder = AlertDialog.Builder(mContext)
        builder.setCancelable(false)
        builder.setTitle(R.string.alert_notice)
        builder.setMessage(mContext.getString(R.string.login_forget_pw_description3, inputMobilePhone))
        builder.setPositiveButton(
            R.string.ok
        ) { di, i -> onDialogConfirm(di, i) }

        val dialog = builder.create()
        // Skips showing the notice when the Activity is finishing, because a dialog cannot be
        // attached to a window that is closing.
        if (!(mContext as Activity).isFinishing) {
            dialog?.show()
        }
    }

    // Clickable span drawn without underline.
    open inner class NoLineCllikcSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(mContext, R.color.light_blue)
            ds.isUnderlineText = false
        }

        /**
         * Does nothing once the Activity is finishing. Otherwise it opens the fixed web address
         * with ACTION_VIEW, and failures, such as no app being able to handle it, are caught and
         * printed.
         */
        override fun onClick(widget: View) {
            if ((mContext as Activity).isFinishing) return

            try {
                val url = Uri.parse("https://member.example/MemberCenter/resources/jsp/service_Mobile.jsp")
                val intent = Intent(Intent.ACTION_VIEW, url)
                (mContext as Activity).startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
