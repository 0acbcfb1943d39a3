package com.ixvinix.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility

/**
 * The profile lock page. Its mode comes from the lockModeKey argument: lockModeSetup and
 * lockModeModify store the entered code as the lock code, lockModeDisable removes the lock after
 * the current code is entered, and lockExtraValue (opening a locked profile) unlocks it when the
 * entered code matches. A code must pass VodUtility.checkMM. When done, the page goes back through
 * its page delegate (SubAccountActivity), or through the canvas when opened there.
 */
class SubAccountLock : BaseFragment() {

    /** The host's logout hook; it declares nothing, and the page only keeps it. */
    interface LogoutClickDelegate

    var isUnlocked: Boolean = false
        private set

    private var pageChangeDelegate: SubAccountUtility.SubAccountPageChangeDelegate? = null
    private var logoutClickDelegate: LogoutClickDelegate? = null
    private var mode: String = SubAccountUtility.lockExtraValue()
    private var passwordEdit: EditText? = null
    private var messageText: TextView? = null

    fun setPageChangeDelegate(delegate: SubAccountUtility.SubAccountPageChangeDelegate?) {
        pageChangeDelegate = delegate
    }

    fun setLogoutClickDelegate(delegate: LogoutClickDelegate?) {
        logoutClickDelegate = delegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_sub_account_lock, container, false)
        mode = arguments?.getString(SubAccountUtility.lockModeKey()) ?: SubAccountUtility.lockExtraValue()
        passwordEdit = layout.findViewById(R.id.password_edit)
        messageText = layout.findViewById(R.id.message_text)
        layout.findViewById<Button>(R.id.confirm_button)!!.setOnClickListener { onConfirm() }
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        passwordEdit = null
        messageText = null
    }

    private fun onConfirm() {
        val code = passwordEdit?.text?.toString().orEmpty()
        if (VodUtility.checkMM(code) != VodUtility.CheckMM.OK) {
            showMessage(getString(R.string.setting_content_apply_failure))
            return
        }
        val stored = VodUtility.getLockPassword(context)
        when (mode) {
            SubAccountUtility.lockModeSetup(), SubAccountUtility.lockModeModify() -> {
                VodUtility.setLockPassword(context, code)
                isUnlocked = true
                goBack()
            }
            SubAccountUtility.lockModeDisable() -> {
                if (code == stored) {
                    VodUtility.setLockPassword(context, null)
                    isUnlocked = true
                    goBack()
                } else {
                    showMessage(getString(R.string.setting_content_apply_failure))
                }
            }
            else -> {
                // No stored code means the profile is not locked.
                if (TextUtils.isEmpty(stored) || code == stored) {
                    isUnlocked = true
                    goBack()
                } else {
                    showMessage(getString(R.string.setting_content_apply_failure))
                }
            }
        }
    }

    private fun showMessage(message: String) {
        messageText?.text = message
        messageText?.visibility = View.VISIBLE
    }

    private fun goBack() {
        val delegate = pageChangeDelegate
        if (delegate != null) {
            delegate.goBack()
        } else {
            CanvasMgr.getInstance().handleBack()
        }
    }
}
