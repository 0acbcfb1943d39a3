/*
 * Shows the signed-in user's account settings screen, with an account type label, account, phone,
 * email and birthday rows, and a link into a member center. On resume it sets the title and starts
 * two background threads: one fetches member data and one fetches contact data through the API
 * client. Each thread passes its result as a Message to a matching Handler, which updates the
 * bound views on that handler's looper thread. Starting a load first cancels the previous load of
 * the same kind, and onDestroy cancels both. Row clicks open account pages through the account
 * manager, and the member center click uses the member data cached by the member handler.
 */
package com.ixvinix.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import b3.AccountManager
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ContactInfo
import com.solnonia.VOD_lib.domain.MemberInfo
import g3.PersonSettingBinding
import g4.StringHelper
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import n4.ApiClient

/**
 * Works both as a standalone page and nested inside another container; isNested decides how the
 * root view is set up and whether the nested toolbar or the action bar gets the title.
 */
class PersonSettingFragment : InwardBaseFragment() {
    // ---------------------------------------------------------------------------------------------
    // Variables
    // ---------------------------------------------------------------------------------------------
    
    private lateinit var binding: PersonSettingBinding

    // Threads and Handlers
    private var memberThread: MemberThread? = null
    /**
     * Replaced on every start; the previous instance is only flagged as cancelled, not stopped, so
     * an older thread may still finish its network call.
     */
    private var contactThread: ContactThread? = null
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so results
     * delivered through it run there; both handlers keep only a weak reference to this fragment.
     */
    private val contactHandler: ContactHandler = ContactHandler(this)
    private val memberHandler: MemberHandler = MemberHandler(this)

    // Data variables
    private var memberInfo: MemberInfo? = null
    /**
     * Set from the string resource in setupViews and from the title argument in onResume; it is
     * only used as toolbar or action bar text.
     */
    private var title: String = ""

    // ---------------------------------------------------------------------------------------------
    // Lifecycle methods
    // ---------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        
        // Initialize view bindings
        if (isNested || rootView == null) {
            // A fresh binding is inflated when nested, or when not nested and no root is cached
            // yet; a reused non-nested root keeps the binding from its first inflation.
            binding = PersonSettingBinding.inflate(LayoutInflater.from(hostContext))
        }
        
        if (isNested) {
            setupNestedRoot(binding.root, MemberCenterFragment::class.java.simpleName)
        } else {
            if (rootView == null) {
                rootView = binding.root
            }
            // A cached root may still be attached to the container from an earlier view creation;
            // detaching it lets the framework add it again without the view already having a
            // parent.
            val parent = rootView.parent as? ViewGroup
            parent?.removeView(rootView)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets both threads' cancelled flags and removes results already queued on both handlers.
        cancelMemberLoad()
        cancelContactLoad()
    }

    override fun onPauseFragment() {
        // Empty implementation
    }

    override fun onStopFragment() {
        // Empty implementation
    }

    override fun onReloadFragment() {
        // Same guard as onResume: reload only for a logged-in user while the fragment is visible
        // and not being removed.
        if (AccountManager.getInstance().isLoggedIn() && !isHidden && !isRemoving) {
            reloadData()
        }
    }

    override fun onUpdateTitle() {
        if (hostContext == null) {
            return
        }
        val titleText = hostContext.getString(R.string.person_setting_title_text)
        if (isNested) {
            setToolbarTitle(titleText)
            VodUtility.refreshNestedToolbar(hostContext)
        } else {
            VodUtility.setActionBarTitle(hostContext, titleText)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!AccountManager.getInstance().isLoggedIn()) {
            return
        }
        if (!isHidden && !isRemoving) {
            // The decoded argument is forced non-null, so a null result throws and the catch falls
            // back to the default title; an empty decoded string is handled by the check below.
            title = try {
                VodUtility.decodeArgument(arguments?.getString(VodUtility.ARG_TITLE))!!
            } catch (e: Exception) {
                hostContext.getString(R.string.person_setting_title_text)
            }
            if (TextUtils.isEmpty(title)) {
                title = hostContext.getString(R.string.person_setting_title_text)
            }

            if (isNested) {
                setToolbarTitle(title)
                VodUtility.refreshNestedToolbar(hostContext)
            } else {
                VodUtility.setActionBarTitle(hostContext, title)
            }
            // Runs on every resume, so returning to this screen refetches both member and contact
            // data.
            reloadData()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!AccountManager.getInstance().isLoggedIn()) {
            return
        }
        if (!isHidden && !isRemoving) {
            // Currently no work on start
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because setupViews returns early while the fragment's view is still null.
        setupViews()
        try {
            // Failures while taking focus on the root are only logged, so view setup is not
            // interrupted.
            view.isFocusableInTouchMode = true
            view.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Business methods
    // ---------------------------------------------------------------------------------------------

    /**
     * Reloads all data by starting the member and contact load operations
     */
    private fun reloadData() {
        // The two loads run independently and may finish in either order; member results fill the
        // account row and contact results fill the email, phone and birthday rows.
        startMemberLoad()
        startContactLoad()
    }

    /**
     * Sets up the UI components and their event listeners
     */
    private fun setupViews() {
        if (view == null) {
            return
        }

        // Setup toolbar
        title = hostContext.getString(R.string.person_setting_title_text)
        if (isNested) {
            setToolbarTitle(title)
            VodUtility.refreshNestedToolbar(hostContext)
        } else {
            VodUtility.setActionBarTitle(hostContext, title)
        }

        // Set the account type label
        val payType = if (VodUtility.isPrimaryAccount(hostContext)) {
            hostContext.getString(R.string.person_setting_text_8)
        } else {
            when (VodUtility.getAccountType(hostContext)) {
                1 -> hostContext.getString(R.string.person_setting_text_7)
                2 -> hostContext.getString(R.string.person_setting_text_6)
                3 -> hostContext.getString(R.string.change_lock_model_error)
                4 -> hostContext.getString(R.string.person_setting_text_5)
                else -> hostContext.getString(R.string.person_setting_text_8)
            }
        }
        binding.accountTypeText.text = payType

        // Setup click listeners
        binding.accountLayout.setOnClickListener { view -> onAccountClick(view) }
        // phoneLayout is nullable in the binding, so the listener is attached only where the
        // inflated layout has that row.
        binding.phoneLayout?.setOnClickListener { view -> onPhoneClick(view) }
        // Clicks on the birthday row go to onEmailClick, which opens the birthday page.
        binding.birthdayLayout.setOnClickListener { view -> onEmailClick(view) }
        binding.memberCenterLayout.setOnClickListener { view -> onMemberClick(view) }
    }

    /**
     * Starts loading member data in a background thread
     */
    private fun startMemberLoad() {
        // Ensure that there is only one loading operation at a time.
        cancelMemberLoad()
        // Cancelling first means an old thread's late success is dropped at delivery, so it cannot
        // overwrite the new thread's result.
        memberThread = MemberThread()
        memberThread?.start()
    }

    /**
     * Cancels the member load operation
     */
    private fun cancelMemberLoad() {
        // Only sets the flag; the thread keeps running until its blocking API call returns.
        if (memberThread != null) {
            memberThread?.setCancelled(true)
        }
        // Passing null removes every pending message and posted runnable on this handler,
        // including a result a finished thread has already queued.
        memberHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Starts loading contact data in a background thread
     */
    private fun startContactLoad() {
        // Ensure that there is only one loading operation at a time.
        cancelContactLoad()
        contactThread = ContactThread()
        contactThread?.start()
    }

    /**
     * Cancels the contact load operation
     */
    private fun cancelContactLoad() {
        if (contactThread != null) {
            contactThread?.setCancelled(true)
        }
        contactHandler.removeCallbacksAndMessages(null)
    }

    // ---------------------------------------------------------------------------------------------
    // Callback methods
    // ---------------------------------------------------------------------------------------------

    /**
     * Handles account click event
     */
    private fun onAccountClick(view: View) {
        // hostContext is cast to Activity, so the host must be an Activity; clicks are ignored
        // while it is finishing or while the fragment is hidden or being removed.
        if (hostContext != null && !(hostContext as Activity).isFinishing && !isHidden && !isRemoving) {
            AccountManager.getInstance().openAccountPage(null)
        }
    }

    /**
     * Handles phone click event
     */
    private fun onPhoneClick(view: View) {
        if (hostContext != null && !(hostContext as Activity).isFinishing && !isHidden && !isRemoving) {
            AccountManager.getInstance().openPhonePage(null)
        }
    }

    /**
     * Handles clicks on the birthday row
     */
    private fun onEmailClick(view: View) {
        if (hostContext != null && !(hostContext as Activity).isFinishing && !isHidden && !isRemoving) {
            AccountManager.getInstance().openBirthdayPage(null)
        }
    }

    /**
     * Handles member center click event
     */
    private fun onMemberClick(view: View) {
        // Unlike the other row clicks, this one does not check the hidden or removing state.
        if (hostContext != null && !(hostContext as Activity).isFinishing) {
            if (!VodUtility.isPrimaryAccount(hostContext)) {
                val type = VodUtility.getAccountType(hostContext)
                // A non-primary account cannot open the member center; the snackbar names its
                // account type, and a type outside 1 to 4 puts an empty string into the message.
                val typeStr = when (type) {
                    1 -> hostContext.getString(R.string.person_setting_text_2)
                    2 -> hostContext.getString(R.string.person_setting_text_3)
                    3 -> hostContext.getString(R.string.person_setting_text_4)
                    4 -> hostContext.getString(R.string.person_setting_text)
                    else -> ""
                }
                Snackbar.make(rootView, hostContext.getString(R.string.person_setting_message, typeStr), Snackbar.LENGTH_LONG).show()
            } else {
                val bundle = Bundle()
                val simpleName = MemberInfo::class.java.simpleName
                // The member data goes in under the key "MemberInfo" only after MemberHandler has
                // stored a successful result; before that the member center opens with an empty
                // bundle.
                memberInfo?.let { bundle.putSerializable(simpleName, it) }
                AccountManager.getInstance().openMemberCenter(bundle)
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Nested classes
    // ---------------------------------------------------------------------------------------------

    /**
     * Inner class that handles contact information retrieval in background thread
     */
    private inner class ContactThread : Thread() {
        // ---------------------------------------------------------------------------------------------
        // Variables
        // ---------------------------------------------------------------------------------------------

        @Volatile
        private var cancelled = false

        override fun run() {
            // The message starts as failure code 5001 and becomes 5000 only after the API call
            // returns, so any exception leaves it as a failure carrying the exception text.
            val message = Message().apply { what = 5001 }

            try {
                if (cancelled) {
                    // A thread cancelled before its work begins sends a failure with null obj
                    // directly, skipping the check below; ContactHandler shows nothing for it
                    // because obj is not a String.
                    contactHandler.sendMessage(message)
                    return
                }

                val deviceOsType = VodUtility.getDeviceOsType(hostContext)
                val channelId = VodUtility.getChannelId(hostContext)

                // Blocking network call on this background thread; cancellation is not checked
                // again until delivery.
                val contactInfo = ApiClient.getInstance().getContactInfo(deviceOsType, channelId, "N")

                message.apply {
                    what = 5000
                    obj = contactInfo
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception message may be null, and the handler then shows no snackbar.
                message.obj = e.message
            }

            // Posting a runnable moves the cancelled check to the handler's thread, so a cancel
            // made between the API call and delivery drops the result; cancelContactLoad also
            // removes this runnable while it is still queued.
            contactHandler.post {
                if (!cancelled) {
                    contactHandler.sendMessage(message)
                }
            }
        }

        /**
         * Called from the handler side while run executes on this thread; the field is volatile,
         * so the running thread sees the write.
         */
        fun setCancelled(cancelled: Boolean) {
            this.cancelled = cancelled
        }
    }

    /**
     * Inner class that handles member information retrieval in background thread
     */
    private inner class MemberThread : Thread() {
        // ---------------------------------------------------------------------------------------------
        // Variables
        // ---------------------------------------------------------------------------------------------

        @Volatile
        private var cancelled = false

        /**
         * Same flow as ContactThread: failure code by default, 5000 with the member data on
         * success, delivered only if not cancelled by then.
         */
        override fun run() {
            val message = Message().apply { what = 5001 }

            try {
                if (cancelled) {
                    memberHandler.sendMessage(message)
                    return
                }

                val deviceOsType = VodUtility.getDeviceOsType(hostContext)
                val channelId = VodUtility.getChannelId(hostContext)

                val mInfo: MemberInfo = ApiClient.getInstance().FindMemberInfoByUid(deviceOsType, channelId)

                message.apply {
                    what = 5000
                    obj = mInfo
                }
            } catch (e: Exception) {
                e.printStackTrace()
                message.obj = e.message
            }

            memberHandler.post {
                if (!cancelled) {
                    memberHandler.sendMessage(message)
                }
            }
        }

        fun setCancelled(cancelled: Boolean) {
            this.cancelled = cancelled
        }
    }

    /**
     * Handler class for processing contact information results
     */
    private class ContactHandler(referent: PersonSettingFragment) : Handler() {
        // ---------------------------------------------------------------------------------------------
        // Variables
        // ---------------------------------------------------------------------------------------------

        private val fragmentRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            // Drops the message if the fragment has been garbage collected; the weak reference
            // keeps queued messages from holding the fragment in memory.
            val fragment = fragmentRef.get() ?: return

            // Results that arrive while the host is finishing, or while the fragment is hidden or
            // being removed, are dropped and not requested again until the next reload.
            if (fragment.hostContext == null || (fragment.hostContext as Activity).isFinishing || fragment.isHidden || fragment.isRemoving) return

            when (msg.what) {
                5000 -> {
                    // A 5000 message carries the ContactInfo set by ContactThread, so the cast
                    // matches.
                    val contactInfo = msg.obj as ContactInfo
                    // The decoded values are written back onto the ContactInfo before they are
                    // displayed.
                    contactInfo.email = StringHelper.decode(contactInfo.encodedEmail)

                    if (!TextUtils.isEmpty(contactInfo.email)) {
                        // The email text changes only when the decoded value is non-empty; an
                        // empty value leaves the previous text and color.
                        fragment.binding.emailText?.text = contactInfo.email
                        fragment.binding.emailText?.setTextColor(ContextCompat.getColor(fragment.hostContext, R.color.person_setting_color))
                    }

                    contactInfo.phone = StringHelper.decode(contactInfo.encodedPhone)
                    if (!TextUtils.isEmpty(contactInfo.phone)) {
                        // For a primary account, a known phone number is read-only: the row is
                        // disabled, the arrow is hidden, and a 20dp right margin fills the arrow's
                        // place.
                        if (VodUtility.isPrimaryAccount(fragment.hostContext)) {
                            fragment.binding.phoneLayout?.isEnabled = false
                            fragment.binding.phoneText?.text = contactInfo.phone
                            fragment.binding.phoneArrow?.visibility = View.GONE
                            val layoutParams = fragment.binding.phoneText?.layoutParams as LinearLayout.LayoutParams
                            // applyDimension scales dp by display density, so at density 2.0 the
                            // 20dp margin becomes 40 pixels; the cast requires the phone text's
                            // parent to be a LinearLayout.
                            layoutParams.setMargins(0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, fragment.resources.displayMetrics).toInt(), 0)
                        } else {
                            fragment.binding.phoneLayout?.isEnabled = true
                            fragment.binding.phoneText?.text = contactInfo.phone
                            fragment.binding.phoneArrow?.visibility = View.VISIBLE
                        }
                        fragment.binding.phoneText?.setTextColor(ContextCompat.getColor(fragment.hostContext, R.color.person_setting_color))
                    } else {
                        // With no phone number the row is re-enabled and cleared, undoing a
                        // disabled state left by an earlier load.
                        fragment.binding.phoneLayout?.isEnabled = true
                        fragment.binding.phoneText?.text = ""
                        fragment.binding.phoneArrow?.visibility = View.VISIBLE
                    }

                    contactInfo.birthday = StringHelper.decode(contactInfo.encodedBirthday)
                    if (!TextUtils.isEmpty(contactInfo.birthday)) {
                        // Any stored birthday locks the row, whatever the account type.
                        fragment.binding.birthdayLayout?.isEnabled = false
                        try {
                            val existedPatten = "yyyyMMdd"
                            val existedDateFormat = SimpleDateFormat(existedPatten)
                            // Converts the stored yyyyMMdd form to yyyy-MM-dd; for example,
                            // 20010315 is shown as 2001-03-15. Both formats use the default
                            // locale.
                            val date = existedDateFormat.parse(contactInfo.birthday)
                            val expectPatten = "yyyy-MM-dd"
                            val expectDateFormat = SimpleDateFormat(expectPatten)
                            fragment.binding.birthdayText?.text = expectDateFormat.format(date)
                            fragment.binding.birthdayText?.setTextColor(ContextCompat.getColor(fragment.hostContext, R.color.person_setting_color))
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        fragment.binding.birthdayArrow?.visibility = View.GONE
                        val layoutParams = fragment.binding.birthdayText?.layoutParams as LinearLayout.LayoutParams
                        layoutParams.setMargins(0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, fragment.resources.displayMetrics).toInt(), 0)
                    } else {
                        fragment.binding.birthdayLayout?.isEnabled = true
                        fragment.binding.birthdayText?.text = ""
                        fragment.binding.birthdayArrow?.visibility = View.VISIBLE
                    }
                }

                else -> {
                    // Failures arrive here with obj holding the exception message, or null when
                    // the thread was cancelled before starting or the exception had no message.
                    val errorMsg = msg.obj
                    if (errorMsg is String) {
                        Snackbar.make(fragment.rootView, errorMsg, Snackbar.LENGTH_LONG).show()
                    }
                }
            }

            super.handleMessage(msg)
        }
    }

    /**
     * Handler class for processing member information results
     */
    private class MemberHandler(referent: PersonSettingFragment) : Handler() {
        // ---------------------------------------------------------------------------------------------
        // Variables
        // ---------------------------------------------------------------------------------------------

        private val fragmentRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return

            if (fragment.hostContext == null || (fragment.hostContext as Activity).isFinishing || fragment.isHidden || fragment.isRemoving) return

            when (msg.what) {
                5000 -> {
                    // The member data is cached on the fragment for onMemberClick; failure
                    // messages fall through the when, leaving any earlier cached value.
                    fragment.memberInfo = msg.obj as MemberInfo
                    val memInfo = fragment.memberInfo
                    // Account text falls back in order: the login account, then the account saved
                    // in shared preferences, then the member account.
                    if (!TextUtils.isEmpty(memInfo?.getLoginAccount())) {
                        fragment.binding.accountText?.text = memInfo?.getLoginAccount()
                    } else {
                        val savedAccount = VodUtility.getSharedString(fragment.hostContext, "memberTWMAccount")
                        if (!TextUtils.isEmpty(savedAccount)) {
                            fragment.binding.accountText?.text = savedAccount
                        } else {
                            fragment.binding.accountText?.text = memInfo?.getMemberAccount()
                        }
                    }
                }
            }

            super.handleMessage(msg)
        }
    }

    companion object
}
