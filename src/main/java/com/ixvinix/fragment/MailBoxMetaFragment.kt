/*
 * Shows one inbox message, either a plain message or a voucher, and lets the user open its link or
 * voucher, or delete it. Loading and deleting both run MemPersonalMsgRunnable on a worker thread,
 * and that runnable reports back through handler, which runs on the main looper. A loaded message
 * goes to showMessage, a finished delete goes to onSuccessResult, and other codes go to
 * handleStatusCode. On tablets, the inflated layout is placed inside InwardBaseFragment's card
 * with the page name MailBoxPageFragment. The last message shown is kept in message, which the
 * delete and open actions read later.
 */
package com.ixvinix.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred

import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.ShareModel2
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.myVideo.databinding.MailBoxMetaFragmentBinding
import com.ixvinix.runnable.MemPersonalMsgRunnable
import com.ixvinix.utility.CommonUtility
import com.ixvinix.utility.VodUtility
import com.ixvinix.webview.WebViewTransfer
import com.solnonia.VOD_lib.domain.InboxMessage

import java.util.Locale

/**
 * Handles clicks for both of its buttons through a single onClick.
 */
@StabilityInferred(parameters = 0)
class MailBoxMetaFragment : InwardBaseFragment(), View.OnClickListener {
    /**
     * This fragment's own layout, separate from the card binding in InwardBaseFragment. It is set
     * in onCreateView and cleared in onDestroyView.
     */
    @JvmField
    var binding: MailBoxMetaFragmentBinding? = null
    /**
     * Null until showMessage runs. Until then, deleting does nothing.
     */
    @JvmField
    var message: InboxMessage? = null
    @JvmField
    val shareModel: ShareModel2 = ShareModel2()
    /**
     * Bound to the main looper, so the worker threads can touch views safely through it.
     */
    @JvmField
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Drops the result once the screen is gone, finishing, being removed or hidden, so no
            // views or toasts are touched after that.
            if (activity == null || this@MailBoxMetaFragment.activity?.isFinishing == true || this@MailBoxMetaFragment.isRemoving || this@MailBoxMetaFragment.isHidden) return

            VodAlert.getInstance().dismissProgressDialog()

            // arg1 of 7 marks success. In that case, what == 2 means obj holds the loaded
            // InboxMessage, and any other value counts as a finished delete.
            if (msg.arg1 == 7) {
                if (msg.what == 2) {
                    showMessage(msg.obj as InboxMessage)
                } else {
                    onSuccessResult()
                }
            } else {
                // On failure, what carries the status code.
                handleStatusCode(msg.what)
            }

            super.handleMessage(msg)
        }
    }

    fun requireBinding(): MailBoxMetaFragmentBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Called first because on tablets it inflates the card and sets rootView, which addPage
        // then fills.
        super.onCreateView(inflater, container, savedInstanceState)
        if (fragmentArgs == null)
            fragmentArgs = arguments

        // No parent is passed, so the layout's root has no parent until addPage or the phone
        // branch attaches it.
        binding = MailBoxMetaFragmentBinding.inflate(LayoutInflater.from(context))

        if (isTablet) {
            // This page name leads onPageNavClick to openRecordPage when the header action is
            // tapped.
            val pageClass = MailBoxPageFragment::class.simpleName
            if (pageClass != null) {
                addPage(requireBinding().root, pageClass)
            }
        } else {
            //for phone
            if (rootView == null) {
                // Once set, rootView is reused, so a later onCreateView on a phone keeps the first
                // root.
                rootView = requireBinding().root
            }

            //remove from parent
            (rootView!!.parent as? ViewGroup)?.removeView(rootView)

        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called from here, after onCreateView, because setupView returns early while the fragment
        // has no view.
        setupView()
        // Lets the root take focus even in touch mode.
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    private fun setupView() {
        if (view == null) {
            return
        }

        // Retrieve the messageId from the arguments
        val messageId = arguments?.getString("messageId")

        // Both buttons share onClick, which tells them apart by id.
        requireBinding().deleteMessageButton.setOnClickListener(this)
        requireBinding().deleteAllMailButton.setOnClickListener(this)

        if (activityContext is Twm) {
            (activityContext as Twm).setPromoVisible(false)
            (activityContext as Twm).setActionButton(false, null)
        }

        if(isTablet){
            //pad
            setTitle(activityContext.getString(R.string.member_center_msg))
            VodUtility.refreshTitleBar(activityContext)
        }else{
            VodUtility.setTitleBar(
                activityContext,
                activityContext.getString(R.string.member_center_msg)
            )
        }

        // The result arrives later on handler, so the view shows no message until showMessage
        // runs.
        loadMessage(messageId)

        //log screen
        FirebaseManager.logScreenView(
            getString(R.string.screen_mail_box),
            "MailBoxMetaFragment"
        )
    }

    override fun onPrepare() {
    }

    /**
     * Sets the title again each time the page becomes visible, the same way setupView does.
     */
    override fun onVisible() {
        if(isTablet){
            setTitle(activityContext.getString(R.string.member_center_msg))
            VodUtility.refreshTitleBar(activityContext)
        }else{
            VodUtility.setTitleBar(
                activityContext,
                activityContext.getString(R.string.member_center_msg)
            )
        }
    }


    override fun onDestroyView() {
        // Runs before super, while the page's views and binding still exist.
        shareModel.onDestroy()
        this.binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The progress and alert dialogs are dismissed here so none is left open after the
        // fragment is destroyed.
        shareModel.onDestroy()
        VodAlert.getInstance().dismissProgressDialog()
        VodAlert.getInstance().dismissAlertDialog()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (!CanvasMgr.getInstance().isCanvas2Active || isHidden || isRemoving) {
            return
        }
    }

    override fun onResume() {
        super.onResume()
        if (!CanvasMgr.getInstance().isCanvas2Active || isHidden || isRemoving) {
            return
        }
    }

    fun openMessageLink(message: InboxMessage?) {
        if (message?.url?.lowercase(Locale.getDefault())?.startsWith("webview:") == true) {
            val transfer: WebViewTransfer =
                object : WebViewTransfer() {
                    // When the page in the dialog asks for a transfer, the dialog is released
                    // first and the URL is then opened through VodUtility.
                    override fun onTransferRequested(url: String) {
                        release()
                        VodUtility.openUrl(activityContext, url)
                    }
                }
            transfer.loadInDialog(activityContext, message.url.substring(8))
            return
        }

        // Every URL without the prefix, including a null message or URL, goes straight to
        // VodUtility.openUrl.
        VodUtility.openUrl(activityContext, message?.url)
    }

    fun deleteMessage() {
        if (activity == null || activity?.isFinishing == true || isRemoving || isHidden) return

        if (message != null) {
            // Request type 2. The result comes back on handler and, on success, ends in
            // onSuccessResult.
            sendMessageRequest(2, message!!.inboxMessageId)
        }
    }

    fun formatDate(date: String): String {
        var date = date
        // Delegates to CommonUtility with the pattern yyyy-MM-dd.
        date = CommonUtility.formatDateString(date, "yyyy-MM-dd")
        return date
    }

    fun handleStatusCode(statusCode: Int) {
        when (statusCode) {
            // For code 6, the app is marked not ready and a session-expired toast is shown. Every
            // other code is ignored without a message.
            6 -> {
                (TwmApplication.getInstance() as TwmApplication).setReady(false)
                VodUtility.showToast(
                    activityContext,
                    R.string.err_session_expired, 0
                )
            }

            else -> {}
        }
    }

    fun onSuccessResult() {
        VodUtility.showToast(
            activityContext,
            R.string.mem_msg_delete_success, 0
        )
        (TwmApplication.getInstance() as TwmApplication).setReady(true)
        // Leaves the page after a successful delete.
        CanvasMgr.getInstance().handleBack()
    }

    fun showMessage(message: InboxMessage) {
        // Kept so that deleting or opening the message later acts on this message.
        this.message = message
        requireBinding().headerTextView.setText(message.date)

        // Set the appropriate button text
        var content: String? = message.sender
        var title: String = message.createTime
        var button = R.string.mem_msg_open_link
        title = formatDate(title)

        // For type "2", the title shows the voucher's expiry date, the body shows the voucher
        // content, and the button opens the voucher instead of a link.
        if (message.type == "2") {
            // Voucher
            title = activityContext.getString(
                R.string.mem_msg_voucher_title,
                formatDate(message.voucher.expireDate)
            )
            content = message.voucher.resolvedMessageContent
            button = R.string.mem_msg_view_voucher
        }

        requireBinding().deleteMailBoxTitle.setText(title)
        requireBinding().messageCountTextView.setText(content)
        requireBinding().deleteAllMailButton.setText(button)

        try {
            // message.read is stored as the session token and also drives the info text. The info
            // text is shown only for a non-empty value other than "0", and otherwise it is set to
            // hidden with "0".
            if (!TextUtils.isEmpty(message.read)) {
                (activity?.application as TwmApplication).setSessionToken(message.read)
            }

            if (!TextUtils.isEmpty(message.read) && message.read != "0" && activityContext is Twm) {
                (activityContext as Twm).setInfoText(true, message.read)
            } else if (activityContext is Twm) {
                (activityContext as Twm).setInfoText(false, "0")
            }
        } catch (e: Exception) {
            // A failure here, such as a failed cast to TwmApplication, is only printed. The texts
            // already set above stay on screen.
            e.printStackTrace()
        }

    }

    fun openVoucher(message: InboxMessage?) {
        val voucher = message?.voucher

        if (voucher == null) {
            VodUtility.showToast(activityContext, R.string.err_voucher_missed, Toast.LENGTH_SHORT)
            return
        }

        // Opens the voucher through shareModel only when isChanged is "N", in any letter case. Any
        // other value, including null, shows the changed-voucher toast.
        if ("N".equals(voucher.isChanged, ignoreCase = true)) {
            val param = Bundle()
            param.putString("title", message.date)
            param.putSerializable("voucher", message.voucher)
            param.putBoolean("ignorePopAlert", true)

            shareModel.init(activityContext, param, rootView)
        } else {
            VodUtility.showToast(activityContext, R.string.err_voucher_changed, Toast.LENGTH_SHORT)
        }
    }

    fun loadMessage(messageId: String?) {
        val task = MemPersonalMsgRunnable(activityContext, handler, messageId)
        // No progress dialog is shown while the message loads, unlike in sendMessageRequest.
        Thread(task).start()
    }


    fun sendMessageRequest(type: Int, messageId: String?) {
        // The handler dismisses this dialog when the result arrives.
        VodAlert.getInstance().showProgressDialog(activityContext)
        val task = MemPersonalMsgRunnable(
            activityContext, handler, messageId, type
        )
        Thread(task).start()
    }

    override fun onClick(v: View) {
        // The delete-all button carries the text set in showMessage, so it opens the link or the
        // voucher according to message.type.
        if (v.id === requireBinding().deleteAllMailButton.id) {
            //for open link
            if (message?.type == "2") {
                openVoucher(message)
            } else {
                openMessageLink(message)
            }
        } else {
            // Any other id, meaning the delete-message button, asks for confirmation first. Only
            // the positive button deletes.
            VodAlert.getInstance().showDialogWithListeners(
                activityContext
            )
            { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteMessage()
                }
            }
        }
    }

    companion object
}
