/*
 * Shows a full-screen dialog where the user types a numeric ID, checks it, and passes it with a
 * stored seqId to forgetModel.startConfirmForgetLock. The binding is inflated, and the listeners
 * and dialog are created, during construction, so show can be called right away. The verify button
 * stays disabled until the field has text. A tap either shows a format error or clears the error
 * row and starts the request. destroy dismisses the dialog and drops it, after which show does
 * nothing.
 */
package com.ixvinix.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.ixvinix.alert.VodAlert
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.ForgetMMModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.LoginRocidVerificationViewBinding
import com.ixvinix.utility.VodUtility
import java.util.regex.Pattern

class VerificationForROCIdDialog(mContext: Context) {
    val context: Context = mContext
    var forgetModel: ForgetMMModel? = null
    /**
     * forgetModel may be null; a valid tap then only clears the error and starts nothing.
     */
    constructor(context: Context, forgetModel: ForgetMMModel?) : this(context) {
        this.forgetModel = forgetModel
    }

    var alertDialog: Dialog? = null
    var binding: LoginRocidVerificationViewBinding =
        LoginRocidVerificationViewBinding.inflate(LayoutInflater.from(context))
    /**
     * Stays empty unless setSeqId is called before the verify button is tapped.
     */
    private var seqId: String = ""

    init {
        this.bindListeners()
    }

    fun bindListeners() {
        binding.verifyButton.isEnabled = false
        binding.rocidEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as empty, so the button stays disabled.
                binding.verifyButton.isEnabled = s?.isNotEmpty() ?: false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.rocidEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_app_round_fill)
            } else {
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_app_input)
            }
        }

        binding.tmLogoImage.setOnClickListener {
            dismiss()
        }

        binding.tmLogoText?.setOnClickListener {
            dismiss()
        }

        binding.verifyButton.setOnClickListener { _ ->
            val idNumber = binding.rocidEditText.text.toString();

            // For example, "" fails isEmpty, "12a" fails isNotNumeric, and a digit string can
            // still be rejected by VodUtility.isInvalidRocId.
            if (TextUtils.isEmpty(idNumber) || isNotNumeric(idNumber) || VodUtility.isInvalidRocId(
                    idNumber
                )
            ) {
                showError(context.getString(R.string.yourPin_formaterror))
            } else {
                // Hides any earlier error before the request starts.
                showError("")
                forgetModel?.startConfirmForgetLock(seqId, idNumber)
            }
        }

        // The dialog wraps binding.root, so the listeners above stay active inside it.
        alertDialog = VodAlert.createFullScreenDialog(context, binding.root)

    }

    fun isNotNumeric(idNumber: String?): Boolean {
        // The pattern also matches "", so empty input is caught only by the isEmpty check in the
        // click handler.
        val pattern = Pattern.compile("^[0-9]*$")
        return !pattern.matcher(idNumber).matches()
    }

    fun dismiss() {
        // Dismisses only a dialog that exists and is showing.
        if (null != alertDialog && alertDialog?.isShowing!!) {
            alertDialog?.dismiss()
        }
    }

    fun destroy() {
        dismiss()
        alertDialog = null
    }

    fun setSeqId(ch: String) {
        this.seqId = ch
    }

    fun show() {
        // The cast throws if context is not an Activity, and nothing is shown for a finishing
        // Activity.
        if ((context as Activity).isFinishing) return

        // A dialog that is already showing is not shown again, so the screen view is not logged
        // twice.
        if (this.alertDialog != null && !this.alertDialog!!.isShowing) {
            FirebaseManager.logScreenView(
                context.getString(R.string.firebase_screen_login_verify_roc_id),
                "VerificationForROCIdDialog"
            )
            this.alertDialog?.show()
        }
    }

    fun showError(msg: String) {
        // An empty msg hides the error row and blanks its text.
        if (!TextUtils.isEmpty(msg)) {
            binding.rocidLayout.visibility = View.VISIBLE
            binding.rocidText.text = msg
        } else {
            binding.rocidLayout.visibility = View.GONE
            binding.rocidText.text = ""
        }
    }

}
