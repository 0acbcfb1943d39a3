/*
 * Shows a member settings screen with account type, account name, birthday, mobile and email rows,
 * filled from two state flows in PersonSettingViewModel. onResume works out the title, sets the
 * title bar and asks the view model to load member and contact info. observeViewModel, started
 * from onViewCreated, collects memberInfoState and contactInfoState while the view is at least
 * STARTED, and binds each Success into the binding. Contact data has its mobile, email and birth
 * date decrypted before binding. Row taps pass a liveness check and then open pages through
 * CanvasMgr or a web view; an email-row tap records pendingEmail, which the next contact result is
 * compared against.
 */
package com.ixvinix.membercenter.personSetting.presentation.fragment

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.fragment.InwardBaseFragment
import com.ixvinix.fragment.MemberCenterFragment
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.membercenter.personSetting.presentation.viewmodel.PersonSettingViewModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentPersonSettingBinding
import com.ixvinix.utility.AESUtil
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ContactInfo
import com.solnonia.VOD_lib.domain.MemberInfo
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Both places that trigger loading first check that CanvasMgr reports isCanvas2Active and that the
 * fragment is neither hidden nor being removed.
 */
class PersonSettingFragment : InwardBaseFragment() {

    companion object

    /**
     * Koin creates the view model lazily on first access and passes the org uid and SSO session
     * read from mContext at that moment as parameters.
     */
    private val viewModel: PersonSettingViewModel by viewModel {
        parametersOf(
            VodUtility.getOrgUid(mContext),
            VodUtility.getSsoSession(mContext)
        )
    }

    /**
     * Set in onCreateView. On phone, when rootView already exists, it is rebound to that view
     * instead of the freshly inflated one.
     */
    private lateinit var binding: FragmentPersonSettingBinding
    /**
     * Recomputed on every onResume from the KEY_TITLE argument, falling back to
     * person_setting_text_15.
     */
    private var currentTitle: String = ""
    /**
     * "-1" means no email edit has been tapped yet. createEditClickListener stores the email shown
     * on the tapped row, and bindEmailStatus compares it with later results.
     */
    private var pendingEmail: String = "-1"

    // ==================== lifecycle ====================

    override fun showStatusMessage() {
        // Returns without setting any title when there is no context.
        val ctx = mContext ?: return
        val title = ctx.getString(R.string.person_setting_text_15)
        // Tablets set the page title and then refresh the bar; phones write the bar text directly.
        if (isTablet) { setTitle(title); VodUtility.refreshTitleBar(mContext) }
        else VodUtility.setTitleBar(mContext, title)
    }

    /**
     * Reloads member and contact info when the fragment becomes visible again, under the same
     * CanvasMgr, hidden and removing checks as onResume.
     */
    override fun refreshOnVisible() {
        val canvasMgr = CanvasMgr.getInstance()
        if (!canvasMgr.isCanvas2Active || isHidden || isRemoving) return
        viewModel.fetchMemberAndContactInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is ignored; the method returns rootView instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without a parent, using an inflater built from mContext rather than the one
        // passed in.
        binding = FragmentPersonSettingBinding.inflate(LayoutInflater.from(mContext))

        // On tablet the inflated root goes to addPage under MemberCenterFragment's simple class
        // name, and rootView is not assigned here.
        if (isTablet) {
            addPage(binding.root, MemberCenterFragment::class.java.simpleName)
        } else {
            // On phone the first call keeps the new root as rootView. Later calls reuse the old
            // rootView and rebind binding to it. The view is then detached from any previous
            // parent, because Android refuses to add a view that already has one.
            if (rootView == null) rootView = binding.root
            else binding = FragmentPersonSettingBinding.bind(rootView)
            (rootView.parent as? ViewGroup)?.removeView(rootView)
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (!CanvasMgr.getInstance().isCanvas2Active || isHidden || isRemoving) return
        // A null or blank parsed title and any exception while reading or parsing both fall back
        // to the default string. For example, an argument that parses to "  " yields
        // person_setting_text_15.
        currentTitle = try {
            val param = arguments?.getString(VodUtility.KEY_TITLE)
            val t = VodUtility.parseTitle(param)
            if (t.isNullOrBlank()) mContext.getString(R.string.person_setting_text_15) else t
        } catch (e: Exception) { mContext.getString(R.string.person_setting_text_15) }

        if (isTablet) {
            setTitle(currentTitle); VodUtility.refreshTitleBar(mContext)
        } else VodUtility.setTitleBar(mContext, currentTitle)

        // Loads on every resume, so coming back from the account, comment, card or web pages
        // refreshes the rows.
        viewModel.fetchMemberAndContactInfo()

        FirebaseManager.logScreenView(getString(R.string.screen_person_setting), "PersonSettingFragment")
    }

    override fun onStart() {
        super.onStart()
        val canvasMgr = CanvasMgr.getInstance()
        if (!canvasMgr.isCanvas2Active || isHidden || isRemoving) return
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupAccountView binds the account-type text, then observeViewModel starts collection.
        // Both need the view produced by onCreateView.
        setupAccountView()
        observeViewModel()

        try {
            // Makes the root focusable in touch mode and gives it focus. Any failure is only
            // printed.
            view.setFocusableInTouchMode(true)
            view.requestFocus()
        } catch (e: Exception) { e.printStackTrace() }
    }

    // ==================== private ====================

    // ---------- account view ----------

    private fun setupAccountView() {
        // Skips binding when the fragment has no view yet.
        if (view == null) return
        // TWM logins keep the default label. Other logins map sign-in types 1 to 4 to their own
        // strings, and any other value keeps the default. For example, sign-in type 3 shows
        // person_setting_text_14.
        var accountType = mContext.getString(R.string.person_setting_account_type)
        // 非台哥大會員時依登入方式顯示
        if (!VodUtility.isTwmLogin(mContext)) {
            accountType = when (VodUtility.getSignInType(mContext)) {
                1 -> mContext.getString(R.string.person_setting_text_13)
                2 -> mContext.getString(R.string.welcome_page_toast)
                3 -> mContext.getString(R.string.person_setting_text_14)
                4 -> mContext.getString(R.string.welcome_page_confirm)
                else -> mContext.getString(R.string.person_setting_account_type)
            }
        }
        binding.subtitleText.text = accountType

        // Opens the comment page only while isViewGone is false. bindBirthday disables this row
        // once a birth date exists.
        binding.secondRow.setOnClickListener {
            if (isViewGone()) return@setOnClickListener
            CanvasMgr.getInstance().openCommentPage(null)
        }
    }

    // ---------- observer ----------

    private fun observeViewModel() {
        // Runs in the view lifecycle's scope and restarts each time the view reaches STARTED.
        // Collection therefore stops below STARTED and ends with the view, so binding is not
        // touched afterwards.
        val memberInfoFlow = viewModel.memberInfoState
        val memberOwner = viewLifecycleOwner
        memberOwner.lifecycleScope.launch {
            memberOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                memberInfoFlow.collect { state ->
                    if (state is UiState.Success) {
                        onAccountInfo(state.data)

                        // The listener is replaced on each Success, so a tap always uses the
                        // latest member info.
                        binding.firstRow.setOnClickListener {
                            val ctx = mContext
                            if (ctx != null) {
                                // The context is treated as an Activity so isFinishing can be
                                // checked; a tap while finishing does nothing.
                                val activity = ctx as Activity
                                if (!activity.isFinishing) {
                                    // Non-TWM logins only get a Snackbar naming the login method
                                    // (types 1 to 4, with empty text for other values). TWM logins
                                    // open the account info page, with the MemberInfo stored under
                                    // its simple class name.
                                    if (!VodUtility.isTwmLogin(ctx)) {
                                        val loginTypeText = when (VodUtility.getSignInType(ctx)) {
                                            1 -> ctx.getString(R.string.person_setting_text_10)
                                            2 -> ctx.getString(R.string.person_setting_text_11)
                                            3 -> ctx.getString(R.string.person_setting_text_12)
                                            4 -> ctx.getString(R.string.person_setting_text_9)
                                            else -> ""
                                        }
                                        Snackbar.make(rootView, ctx.getString(R.string.person_setting_toast, loginTypeText), Snackbar.LENGTH_LONG).show()
                                    } else {
                                        val memberInfo = state.data
                                        val bundle = bundleOf(
                                            MemberInfo::class.java.simpleName to memberInfo
                                        )
                                        CanvasMgr.getInstance().openAccountInfoPage(bundle)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        val contactInfoFlow = viewModel.contactInfoState
        val contactOwner = viewLifecycleOwner
        // Contact info uses the same STARTED-bounded collection as member info.
        contactOwner.lifecycleScope.launch {
            contactOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                contactInfoFlow.collect { state ->
                    when (state) {
                        is UiState.Loading -> { }
                        is UiState.Success -> {
                            // The birthday is bound for every Success. Contacts with isOpenId "Y"
                            // then fill mobile and email through bindContactRows; all others go
                            // through the comp-result codes in bindStatusRow and bindEmailStatus.
                            val contact = state.data
                            // Decryption edits the state's object in place. Email is overwritten
                            // with its decrypted value, while mobile and birth date keep their
                            // stored values and the decrypted copies go into mobileExtra and
                            // birthDateExtra.
                            contact.mobileExtra = AESUtil.decryptDefault(contact.mobile)
                            contact.email = AESUtil.decryptDefault(contact.email)
                            contact.birthDateExtra = AESUtil.decryptDefault(contact.birthDate)

                            // 顯示生日
                            onBirthdayInfo(contact)

                            // 依是否為 OpenID 顯示手機與 Email
                            if ("Y" == contact.isOpenId) onNameInfo(contact)
                            else { bindStatusRow(contact); onEmailInfo(contact) }
                        }
                        is UiState.Error -> Snackbar.make(rootView, state.message.resolve(requireContext()), Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    // ---------- onAccountInfo ----------

    private fun onAccountInfo(memberInfo: MemberInfo) {
        // 綁名稱
        bindAccountName(memberInfo)
    }

    /**
     * Name priority is the nickname if non-empty, then the stored memberTWMAccount preference,
     * then the user name. For example, an empty nickname with a stored account "abc" shows "abc".
     */
    private fun bindAccountName(info: MemberInfo) {
        if (!TextUtils.isEmpty(info.getNickname())) {
            binding.valueText.text = info.getNickname()
        } else {
            val twmAccount = VodUtility.getPrefString(mContext, "memberTWMAccount")
            if (!TextUtils.isEmpty(twmAccount)) {
                binding.valueText.text = twmAccount
            } else {
                binding.valueText.text = info.getUserName()
            }
        }
    }

    // ---------- onBirthdayInfo ----------

    private fun onBirthdayInfo(contactInfo: ContactInfo) {
        // 綁定生日
        bindBirthday(contactInfo)
    }

    /**
     * When a decrypted birth date is present, the row is locked: secondRow is disabled,
     * avatarImage is hidden and the text gets a 20dp right margin. Without one, the row is enabled
     * and cleared.
     */
    private fun bindBirthday(info: ContactInfo) {
        if (!TextUtils.isEmpty(info.birthDateExtra)) {
            binding.secondRow.isEnabled = false
            val formattedBirthDate = info.birthDateExtra?.let { raw ->
                if (raw.matches(Regex("\\d{8}"))) {
                    val parser = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val date = parser.parse(raw)
                    date?.let { formatter.format(it) }
                } else {
                    null
                }
            }
            if (formattedBirthDate != null) {
                binding.nameText.text = formattedBirthDate
                binding.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.my_video_balance_color))
            }
            binding.avatarImage.visibility = View.GONE
            // Assumes nameText sits in a LinearLayout. The 20dp margin is scaled by display
            // density, giving 60px at density 3.
            val bodyTextParams = binding.nameText.layoutParams as LinearLayout.LayoutParams
            val rightMarginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics
            ).toInt()
            bodyTextParams.setMargins(0, 0, rightMarginPx, 0)
        } else {
            binding.secondRow.isEnabled = true
            binding.nameText.text = ""
            binding.avatarImage.visibility = View.VISIBLE
        }
    }

    // ---------- onNameInfo ----------

    private fun onNameInfo(contactInfo: ContactInfo) {
        // 綁定聯絡人資訊
        bindContactRows(contactInfo)
    }

    /**
     * Used for OpenID contacts. Mobile is filled only when present. A present email is shown and
     * the row disabled for TWM logins and left editable otherwise. A missing email clears the text
     * and enables the row.
     */
    private fun bindContactRows(info: ContactInfo) {
        // 綁定行動電話
        if (!TextUtils.isEmpty(info.mobileExtra)) {
            binding.versionText.text = info.mobileExtra
            binding.versionText.setTextColor(ContextCompat.getColor(mContext, R.color.my_video_balance_color))
        }
        // 綁定e-mail
        if (!TextUtils.isEmpty(info.email)) {
            if (VodUtility.isTwmLogin(mContext)) {
                binding.thirdRow.isEnabled = false
                binding.titleText.text = info.email
                binding.iconImage.visibility = View.GONE
                val emailTextParams = binding.titleText.layoutParams as LinearLayout.LayoutParams
                val rightMarginPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics
                ).toInt()
                emailTextParams.setMargins(0, 0, rightMarginPx, 0)
            } else {
                binding.thirdRow.isEnabled = true
                binding.titleText.text = info.email
                binding.iconImage.visibility = View.VISIBLE
            }
            binding.titleText.setTextColor(ContextCompat.getColor(mContext, R.color.my_video_balance_color))
        } else {
            binding.thirdRow.isEnabled = true
            binding.titleText.text = ""
            binding.iconImage.visibility = View.VISIBLE
        }

        // Both listeners are set on every OpenID bind. Here the third row opens the card page,
        // while for other contacts bindEmailField puts an edit listener on that same row.
        binding.fourthRow.setOnClickListener {
            if (isViewGone()) return@setOnClickListener
            CanvasMgr.getInstance().openContactPage(null)
        }
        binding.thirdRow.setOnClickListener {
            if (isViewGone()) return@setOnClickListener
            CanvasMgr.getInstance().openCardPage(null)
        }
    }

    // ---------- onEmailInfo ----------

    private fun onEmailInfo(contactInfo: ContactInfo) {
        // 綁定電子信箱
        bindEmailStatus(contactInfo)
    }

    /**
     * Each comp-result code decides the shown email and the fetch flag. "00" shows an empty email;
     * "01" shows the email without the fetch; "10" and "11" show it with the fetch, and "11" also
     * shows person_setting_message_4. Any other code binds nothing.
     */
    private fun bindEmailStatus(info: ContactInfo) {
        when (info.emailCompResult) {
            "00" -> bindEmailField("", info.editUrl, false)
            "01" -> bindEmailField(info.email, info.editUrl, false)
            "10" -> bindEmailField(info.email, info.editUrl, true)
            "11" -> { bindEmailField(info.email, info.editUrl, true); Snackbar.make(rootView, mContext.getString(R.string.person_setting_message_4), Snackbar.LENGTH_LONG).show() }
        }

        // After an edit tap, a result whose email differs from pendingEmail shows
        // person_setting_message_2. For example, a tap recorded "a@x" and the reload returns
        // "b@x". Before any tap the value is "-1" and nothing is shown.
        if (pendingEmail != "-1" && pendingEmail != info.email) {
            Snackbar.make(rootView, mContext.getString(R.string.person_setting_message_2), Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * The listener captures the email as displayed, so a tap under code "00" records an empty
     * pendingEmail.
     */
    private fun bindEmailField(email: String, url: String, fetchDelMyVideo: Boolean) {
        // 設定 email 內容並顯示
        binding.titleText.text = email

        binding.thirdRow.setOnClickListener(createEditClickListener(email, url, fetchDelMyVideo))
    }

    /**
     * Does nothing unless mContext is a com.ixvinix.myVideo.Twm.
     */
    private fun openWebUrl(url: String) {
        (mContext as? com.ixvinix.myVideo.Twm)?.openWebView(url)
    }

    /**
     * On the first call for the current uid, adds the uid to the shownMergeMsgUsers set and
     * returns true; later calls for that uid return false. A copy of the set is written back,
     * since sets returned by getStringSet must not be modified in place.
     */
    private fun shouldShowMergeMsg(): Boolean {
        // 每個帳號只提示一次
        val ctx = mContext ?: return false
        val prefs = VodUtility.getPreferences(ctx)
        val shownUsers = prefs.getStringSet("shownMergeMsgUsers", emptySet()) ?: emptySet()
        val account = VodUtility.getUid(ctx)
        if (!shownUsers.contains(account)) {
            val updatedUsers = shownUsers.toMutableSet()
            updatedUsers.add(account)
            prefs.edit().putStringSet("shownMergeMsgUsers", updatedUsers).apply()
            return true
        }
        return false
    }

    // ---------- bindStatusRow ----------

    private fun bindStatusRow(info: ContactInfo) {
        // "00" hides the fourth row. "01" and "11" show footerText and the mobile. "10" shows the
        // mobile only. Other codes change nothing.
        when (info.mobileCompResult) {
            "00" -> { binding.fourthRow.visibility = View.GONE }
            "01", "11" -> { binding.footerText.visibility = View.VISIBLE; bindDisplayName(info.mobileExtra) }
            "10" -> { bindDisplayName(info.mobileExtra) }
        }
    }

    /**
     * Hides the chevron even when the name is blank and the text is left unchanged.
     */
    private fun bindDisplayName(displayName: String?) {
        binding.chevronImage.visibility = View.GONE
        if (!displayName.isNullOrBlank()) {
            binding.versionText.text = displayName
            binding.versionText.setTextColor(ContextCompat.getColor(mContext, R.color.my_video_balance_color))
        }
    }

    // ---------- isViewGone ----------

    private fun isViewGone(): Boolean {
        // True when there is no context, the activity is finishing, or the fragment is hidden or
        // being removed. Every row listener except the first row's checks it before acting.
        val ctx = mContext
        // ---- View gone：finishing / 不在前景 / Fragment 非 active ----
        return ctx == null || (ctx as Activity).isFinishing || isHidden || isRemoving
    }

    // ---------- create email click listener ----------

    private fun createEditClickListener(email: String, url: String, fetchDelMyVideo: Boolean): View.OnClickListener {
        // On tap, the order is: record pendingEmail, optionally call fetchDelMyVideoEM, then open
        // the edit URL. The URL opens directly, or behind a dialog on the first tap for this uid.
        return View.OnClickListener {
            if (isViewGone()) return@OnClickListener

            // 設定目前未生效的 new email 備份
            pendingEmail = email

            // --- 呼叫 remove e-mail api ---
            if (fetchDelMyVideo) {
                // Only codes "10" and "11" pass true here.
                viewModel.fetchDelMyVideoEM()
            }

            // --- show alert dialog ---
            if (shouldShowMergeMsg()) {
                // The URL opens only from the confirm button. The uid is already recorded by
                // shouldShowMergeMsg, so the dialog will not appear again for it.
                val builder = AlertDialog.Builder(mContext)
                builder.setTitle(mContext.getString(R.string.person_setting_title))
                builder.setMessage(mContext.getString(R.string.person_setting_message_3))
                builder.setPositiveButton(R.string.person_setting_confirm) { dialog, _ ->
                    dialog.dismiss()
                    openWebUrl(url)
                }
                builder.create().show()
            } else {
                openWebUrl(url)
            }
        }
    }
}
