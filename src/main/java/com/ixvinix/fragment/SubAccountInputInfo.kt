/*
 * Shows a form for a phone number and an email address and submits them for the current user. The
 * confirm click needs at least one field filled; it encrypts both values and starts an
 * AddUserInfoThread that calls addUserInfo off the main thread. The thread posts a result Message
 * to an AddUserInfoHandler, which holds the fragment only weakly. That handler either returns
 * through the delegate or shows the error text in a dialog. Creating the view also stores the
 * current time through VodUtility.
 */
package com.ixvinix.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvinix.R
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.utility.AESUtil
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.lang.ref.WeakReference
import java.util.Calendar

class SubAccountInputInfo : Fragment() {

    /**
     * Assigned in onCreateView and read by SendInfoClick, so the click handlers assume the view
     * has already been created.
     */
    lateinit var etPhone: EditText
    lateinit var etEmail: EditText

    /**
     * Set by the hosting page; while it is null, cancel and a successful submit leave the user on
     * this page.
     */
    var delegate: SubAccountUtility.SubAccountPageChangeDelegate? = null
    /**
     * Stays null until the first confirm and is replaced on each confirm, so onDestroy clears only
     * the latest handler's queue.
     */
    private var handler: AddUserInfoHandler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val layout = inflater.inflate(R.layout.fragment_add_sub_account_input_phone_mail, container, false)

        // The !! asserts throw if the inflated layout lacks any of these ids.
        etPhone = layout.findViewById<EditText>(R.id.et_phone)!!
        etEmail = layout.findViewById<EditText>(R.id.et_email)!!
        val cancel = layout.findViewById<TextView>(R.id.btn_cancel)!!
        val confirm = layout.findViewById<TextView>(R.id.btn_confirm)!!

        FirebaseManager.logScreenView(
            getString(R.string.add_sub_account_input_info_title),
            SubAccountInputInfo::class.java.simpleName
        )

        cancel.setOnClickListener(CancelClick())
        confirm.setOnClickListener(SendInfoClick())

        val calendar = Calendar.getInstance() // 获取当前时间
        // The time is taken each time the view is created, so recreating the view overwrites the
        // stored milliseconds.
        VodUtility.setLastSubAccountConfirmTime(context, calendar.timeInMillis)

        return layout
    }

    override fun onDestroy() {
        super.onDestroy()

        // drop pending callbacks and messages
        handler?.removeCallbacksAndMessages(null)
    }

    inner class SendInfoClick: View.OnClickListener {
        override fun onClick(v: View?) {
            val phone = etPhone.text.toString()
            val email = etEmail.text.toString()

            // The form is rejected only when both fields are empty; with a phone number and an
            // empty email it passes, and the empty email is still encrypted and sent.
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                // With no attached activity, no dialog is shown and the click does nothing.
                activity?.let {
                    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(it)
                    alertDialog.setTitle(it.getString(R.string.setting_group_warning))
                    alertDialog.setMessage(it.getString(R.string.add_sub_account_undone_warning))
                    alertDialog.setPositiveButton(it.getText(R.string.ok_text), null)
                    alertDialog.create().show()
                }
                return
            }

            val userId = VodUtility.getUid(context)
            val ssoSession = VodUtility.getSsoSession(context)

            val encPhone = AESUtil.encryptAlternate(phone)
            val encEmail = AESUtil.encryptAlternate(email)
            // The click runs on the main thread, so the no-argument Handler binds to the main
            // looper and handleMessage later runs there.
            handler = AddUserInfoHandler(this@SubAccountInputInfo)
            // The !! asserts throw on the main thread if the uid, the session or either encryption
            // result is null.
            AddUserInfoThread(userId!!, ssoSession!!, encPhone!!, encEmail!!, handler!!).start()
        }
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the fragment, only the
     * handler; it receives the encrypted phone and email.
     */
    class AddUserInfoThread(
        private val uId: String,
        private val ssoSession: String,
        private val mh: String,
        private val em: String,
        private val handler: Handler
    ): Thread() {
        override fun run() {
            super.run()

            val msg = Message()
            // Starts at the failure code, so any exception from addUserInfo leaves 5001 in place.
            msg.what = 5001

            try {
                twmGwDaoImpl.getInstance().addUserInfo(uId, ssoSession, mh, em, "Y")
                // Reached only when addUserInfo returns without throwing.
                msg.what = 5000
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception message can be null, and the failure dialog then has an empty
                // body.
                msg.obj = e.message
            }

            handler.sendMessage(msg)
        }
    }

    class AddUserInfoHandler(fragment: SubAccountInputInfo): Handler() {
        /**
         * The weak reference lets a fragment that is gone be collected; the result is then dropped
         * in silence.
         */
        private val fragmentRef = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val fragment = fragmentRef.get()
            fragment?.let {
                if (it.activity != null) {
                    // Only success leaves the page. On failure the user stays on the form and
                    // a warning with the error message is shown.
                    if (msg.what == 5000) {
                        it.delegate?.goBack()
                    } else {
                        it.activity?.let { act ->
                            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(act)
                            alertDialog.setTitle(act.getString(R.string.setting_group_warning))
                            // The safe cast yields null when obj is not a String.
                            alertDialog.setMessage(msg.obj as? String)
                            alertDialog.setPositiveButton(act.getText(R.string.ok_text), null)
                            alertDialog.create().show()
                        }
                    }
                }
            }
        }
    }

    inner class CancelClick: View.OnClickListener {
        override fun onClick(v: View?) {
            delegate?.goBack()
        }
    }

    companion object
}
