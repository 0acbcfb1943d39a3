/*
 * Shows a promotion's details in a dialog. Once the view exists, it reads the promotion id from
 * the arguments. It then loads, in order on the IO dispatcher, the official-number status and
 * member info (only for logged-in users) and the promotion detail, and fills the layout.
 * populateViews chooses the visible sections, gift slots and input fields, and one of three
 * footers: a login button for guests, an agree checkbox with a submit button when the sale is open
 * and purchasable, or a message only. Submitting validates the inputs, then either asks for
 * confirmation through warningDialog or opens PayMethodDialogFragment with a Bundle.
 */
package com.ixvinix.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import com.ixvinix.activity.LoginPageActivity
import com.ixvinix.alert.VodAlert
import com.ixvinix.foundation.extension.setupDialogWindow
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.listener.FragmentListener
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.myVideo.databinding.FragmentPromotionDetailDialogBinding
import com.ixvinix.utility.CommonUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.MemberInfo
import com.solnonia.VOD_lib.domain.OfficialNumber
import com.solnonia.VOD_lib.domain.promotionDetail
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog fragment whose layout depends on isTablet(). Tablet and phone layouts have different
 * views, which is why several binding fields are nullable and reached with ?. so a view missing
 * from one layout is skipped.
 */
@StabilityInferred(parameters = 0)
class PromotionDetailDialogFragment : DialogFragment() {

    /**
     * Holds the inflated view binding. It is set in onCreateView and cleared in onDestroyView, so
     * it is null outside the view lifecycle.
     */
    private var _binding: FragmentPromotionDetailDialogBinding? = null
    /**
     * checkNotNull throws IllegalStateException when read while _binding is null. Code that runs
     * late (coroutines, clicks, posted runnables) checks isAlive or isActiveForLoading before
     * reaching it.
     */
    private val binding: FragmentPromotionDetailDialogBinding
        get() = checkNotNull(_binding)

    /**
     * Set in onAttach when the host context implements FragmentListener. If the cast fails it
     * stays null.
     */
    var listener: FragmentListener? = null

    /**
     * Filled from the "promotionId" argument by readPromotionIdArgument and passed to
     * FindPromotion. It stays null when the argument is absent.
     */
    var promotionId: String? = null
    /**
     * Loaded only for logged-in users, so it is null for guests. A status of "Y" (any case),
     * together with a price above 30, sends the submit button through showConfirmDialog instead of
     * straight to payment.
     */
    var officialNumber: OfficialNumber? = null
    /**
     * Loaded only for logged-in users. Its nickname or user name is a candidate for the value
     * shown in valueText.
     */
    var memberInfo: MemberInfo? = null
    /**
     * Null until loadPromotionDetail returns. After that it is set to the response or to an empty
     * promotionDetail when the request is skipped or fails. populateViews and goToPayMethod read
     * it.
     */
    var promotionDetail: promotionDetail? = null

    /**
     * Built once by showConfirmDialog and then reused. It is dismissed in onDestroyView so it does
     * not outlive the view.
     */
    private var warningDialog: AlertDialog? = null
    /**
     * Pattern passed to CommonUtility.formatCalendar for the promotion start and end dates shown
     * in priceText.
     */
    private val datePattern = "yyyy/MM/dd"

    // True while the fragment is added, shown and its activity is not finishing
    private val isAlive: Boolean
        get() = !isRemoving && !isHidden && !isDetached && isAdded && activity?.isFinishing == false

    // Lighter check used around the background requests
    private val isActiveForLoading: Boolean
        get() = !isHidden && !isRemoving && activity?.isFinishing == false


    /**
     * Overwrites promotionId only when the key exists. Bundle.getString with a default returns ""
     * if the key maps to null, so promotionId becomes "" rather than null in that case.
     */
    private fun readPromotionIdArgument() {
        if (arguments != null && arguments!!.containsKey("promotionId")) {
            promotionId = arguments!!.getString("promotionId", "")
        }
    }

    /**
     * Sizes the dialog window. On tablets the width is 660dp and the height is the screen height
     * minus 58dp at top and bottom, centred; on phones the window fills the screen. It returns
     * quietly when there is no dialog, no window, or the fragment is no longer alive.
     */
    private fun updateWindowLayout() {
        val dialog = dialog ?: return
        val window = dialog.window ?: return

        if (!isAlive) return

        val attributes = window.attributes

        if (isTablet()) {
            val displayMetrics = resources.displayMetrics

            attributes.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                660f,
                resources.displayMetrics
            ).toInt()
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.CENTER

            val verticalMarginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                58f,
                displayMetrics
            ).toInt()

            // Replaces the MATCH_PARENT height set above. For example, at density 2.0 with
            // heightPixels 2000, the margin is 116px and the height becomes 2000 - 232 = 1768px.
            attributes.height = displayMetrics.heightPixels - (verticalMarginPx * 2)
        } else {
            // Hides the status bar on phones. onViewCreated also adds this flag, and onDestroyView
            // clears it.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // The changes go back through the attributes setter; the window applies edits to the
        // LayoutParams object only when they are set again.
        window.attributes = attributes
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it is a no-op before the first
     * showConfirmDialog call.
     */
    private fun dismissWarningDialog() {
        if (warningDialog?.isShowing == true) {
            warningDialog?.dismiss()
        }
    }

    /**
     * Runs the CheckOfficialNumber request on the IO dispatcher. It returns a default-constructed
     * OfficialNumber when the fragment is no longer active or the call throws, so the caller gets
     * an object instead of an exception.
     */
    private suspend fun loadOfficialNumber(): OfficialNumber {
        return withContext(Dispatchers.IO) {
            try {
                // Checked again on the IO thread just before the request, so a dialog closed while
                // the coroutine waited does not start a network call.
                if (!isActiveForLoading) {
                    OfficialNumber()
                } else {
                    twmGwDaoImpl.getInstance().CheckOfficialNumber(
                        VodUtility.getUid(context),
                        VodUtility.getToken(context),
                    )
                }
            } catch (error: Exception) {
                error.printStackTrace()
                OfficialNumber()
            }
        }
    }

    /**
     * Same pattern as loadOfficialNumber for FindMemberInfoByUid: the request runs on IO, and an
     * inactive fragment or any exception yields an empty MemberInfo. The "Y" flag is passed
     * through unchanged.
     */
    private suspend fun loadMemberInfo(): MemberInfo {
        return withContext(Dispatchers.IO) {
            try {
                if (!isActiveForLoading) {
                    MemberInfo()
                } else {
                    twmGwDaoImpl.getInstance().FindMemberInfoByUid(
                        VodUtility.getUid(context),
                        VodUtility.getToken(context),
                        "Y",
                    )
                }
            } catch (error: Exception) {
                error.printStackTrace()
                MemberInfo()
            }
        }
    }

    /**
     * Requests the promotion for promotionId, which may be null or "" when the argument was
     * missing. An inactive fragment or any exception yields an empty promotionDetail, so
     * populateViews still runs, with empty fields.
     */
    private suspend fun loadPromotionDetail(): promotionDetail {
        return withContext(Dispatchers.IO) {
            try {
                if (!isActiveForLoading) {
                    com.solnonia.VOD_lib.domain.promotionDetail()
                } else {
                    twmGwDaoImpl.getInstance().FindPromotion(
                        promotionId,
                        VodUtility.getUid(context),
                        "",
                        VodUtility.getToken(context),
                    )
                }
            } catch (error: Exception) {
                error.printStackTrace()
                com.solnonia.VOD_lib.domain.promotionDetail()
            }
        }
    }

    /**
     * Accepts a mobile number (09 plus 8 digits, or +8869 plus 8 digits) or a landline (0 followed
     * by 2 to 8, an optional hyphen, then 7 or 8 digits). For example, "0912345678",
     * "+886912345678" and "02-12345678" pass, while "02-12345" fails because only 5 digits follow
     * the area code.
     */
    private fun isValidPhoneNumber(value: String): Boolean {
        val vodRegex = Regex("^(09\\d{8}|\\+8869\\d{8})\$")
        val homeRegex = Regex("^(0[2-8])-?\\d{7,8}\$")

        return vodRegex.matches(value) || homeRegex.matches(value)
    }

    /**
     * Shows a non-cancelable confirmation before payment. The "continue" button, on the negative
     * slot, calls goToPayMethod; the "cancel" button, on the positive slot, just closes it. The
     * dialog is built on the first call and reused afterwards.
     */
    private fun showConfirmDialog() {
        dismissWarningDialog()

        if (warningDialog == null) {
            warningDialog = AlertDialog.Builder(context).apply {
                setMessage(R.string.str_OfficialNumber)
                // Back and outside taps do nothing, so the user must pick one of the two buttons.
                setCancelable(false)

                setNegativeButton(R.string.str_continue) { _, _ ->
                    goToPayMethod()
                }

                setPositiveButton(R.string.str_cancel) { _, _ ->
                    warningDialog?.dismiss()
                }
            }.create()
        }

        // The dialog may already be built at this point, but it is shown only while the fragment
        // is alive.
        if (!isAlive) return


        // takeIf skips show() if the same dialog is already on screen, for example after a fast
        // double tap.
        warningDialog
            ?.takeIf { !it.isShowing }
            ?.show()
    }

    /**
     * Builds the payment Bundle and opens PayMethodDialogFragment. phoneInput is sent as
     * "userName", codeInput as "userPhone" and emailInput as "userAddr", followed by the promotion
     * fields. Hidden inputs contribute whatever text they hold, which is "" after populateViews
     * clears them.
     */
    private fun goToPayMethod() {
        if (!isAlive) return


        val bundle = Bundle().apply {
            putString("userName", binding.phoneInput.text.toString())
            putString("userPhone", binding.codeInput.text.toString())
            putString("userAddr", binding.emailInput.text.toString())

            putString("promotionName", promotionDetail?.getPromotionName())
            putString("promotionType", promotionDetail?.getPromotionType())
            putString("promotionId", promotionDetail?.getPromotionId())
            putString("packageId", promotionDetail?.getPackageId())
            putString("name", promotionDetail?.getName())
            putString("twmServiceId", promotionDetail?.getTwmServiceId())

            // "isTeleChargeNoBind" is put only when the value is non-empty; otherwise the key is
            // left out of the Bundle entirely.
            promotionDetail?.getIsTeleChargeNoBind()?.let {
                if (it.isNotEmpty()) {
                    putString("isTeleChargeNoBind", promotionDetail?.getIsTeleChargeNoBind())
                }
            }

            putBoolean("isSubscribe", true)
        }


        // Looks up an existing payment dialog by its tag. If one is on screen, it is dismissed
        // before show2 opens a new one.
        val payMethodFragment =
            (requireActivity() as FragmentActivity)
                .supportFragmentManager
                .findFragmentByTag(PayMethodDialogFragment.getTag())

        if (payMethodFragment != null) {
            val payMethodDialog = payMethodFragment as PayMethodDialogFragment
            payMethodDialog
                .dialog
                ?.takeIf(Dialog::isShowing)
                ?.let { payMethodDialog.dismissAllowingStateLoss() }
        }


        // Shows the payment dialog under PayMethodDialogFragment's own tag, so the lookup above
        // finds it on the next call.
        PayMethodDialogFragment.show2(
            requireActivity() as FragmentActivity,
            bundle,
            PayMethodDialogFragment.getTag()
        )
    }

    /**
     * Fills every view from promotionDetail, memberInfo and the login state. It does nothing when
     * promotionDetail is null or the fragment is not alive. It also installs all click, editor and
     * checkbox listeners, so it is meant to run once per view, after loading.
     */
    private fun populateViews() {
        if (promotionDetail == null || !isAlive) return


        // titleText appears only when the absolute offset reaches the app bar's full height. For
        // example, with height 300, an offset of -300 shows it and -120 hides it.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = abs(verticalOffset)

            if (scrollRange >= appBarLayout!!.height) {
                binding.titleText.visibility = View.VISIBLE
            } else {
                binding.titleText.visibility = View.GONE
            }
        })

        // The views that close the dialog differ by layout: footerLayout and iconImage on tablets,
        // subtitleText on phones. Each one re-checks isAlive before dismissing.
        if (isTablet()) {
            binding.footerLayout?.setOnClickListener {
                if (!isAlive) return@setOnClickListener

                dismissAllowingStateLoss()
            }
            binding.iconImage?.setOnClickListener {
                if (!isAlive) return@setOnClickListener

                dismissAllowingStateLoss()
            }
        } else {
            binding.subtitleText?.setOnClickListener {
                if (!isAlive) return@setOnClickListener

                dismissAllowingStateLoss()
            }
        }

        // Title and banner keep their layout text unless the name is non-empty.
        if (!promotionDetail?.getPromotionName().isNullOrEmpty()) {
            binding.titleText.text = promotionDetail?.getPromotionName()
            binding.bannerText.text = promotionDetail?.getPromotionName()
        }

        // Logs a screen view whenever the name is non-null, even when it is empty, using TAG as
        // the screen class.
        promotionDetail?.getPromotionName()?.let {
            FirebaseManager.logScreenView(
                getString(R.string.promotion_firebase_description, it), TAG
            )
        }

        // The banner URL comes from sourceId on tablets and from label on phones.
        val bannerUrl = if (isTablet())
            promotionDetail?.getSourceId()
        else
            promotionDetail?.getLabel()

        // RGB_565 uses 2 bytes per pixel instead of 4, and the "PICASSO" tag lets all these
        // requests be paused or cancelled as a group. no_image is shown while loading and on
        // failure.
        Picasso.get()
            .load(PicassoHelper.emptyToNull(bannerUrl))
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.no_image)
            .error(R.drawable.no_image)
            .tag("PICASSO").noFade()
            .into(binding.coverImage)


        // A missing start or end date becomes "", so the date-span string still formats with an
        // empty side.
        val startDate = promotionDetail?.getStartDate()
        val expiryDate = promotionDetail?.getEndDate()

        val formattedStartDate =
            if (startDate == null) "" else CommonUtility.formatCalendar(startDate, datePattern)
        val formattedExpiryDate =
            if (expiryDate == null) "" else CommonUtility.formatCalendar(expiryDate, datePattern)

        binding.priceText.text =
            getString(R.string.promotion_price_date_span, formattedStartDate, formattedExpiryDate)
        binding.validityText.text = promotionDetail?.getPromotionDesc()


        // Picks the first non-empty value among nickname, uid and user name. For example, an empty
        // nickname with uid "abc" gives "abc". Null results mean nothing is shown.
        val primaryValue =
            listOfNotNull(
                memberInfo?.getNickname()?.takeIf(String::isNotEmpty),
                VodUtility.getUid(context)?.takeIf(String::isNotEmpty),
                memberInfo?.getUserName()?.takeIf(String::isNotEmpty)
            ).firstOrNull()

        // Both labels are hidden first and shown together only when a value was found.
        binding.secondaryText.visibility = View.GONE
        binding.valueText.visibility = View.GONE

        if (primaryValue != null) {
            binding.valueText.text = primaryValue
            binding.secondaryText.visibility = View.VISIBLE
            binding.valueText.visibility = View.VISIBLE
        }

        binding.pointsText.text = promotionDetail?.getName()
        binding.linkText.text = getString(R.string.promotion_status, promotionDetail?.getStatus())
        binding.extraText.text = getString(R.string.promotion_progress, promotionDetail?.getProgress())

        // periodType "1", "2" and "3" show day, week and month status. For week and day, the
        // counter shows one count; for month, it shows period and settled counts. For those three
        // types, when promotionType is not "1", the views stay visible and their text is not set
        // here. Any other periodType hides both views.
        binding.timerText.visibility = View.VISIBLE
        binding.counterText.visibility = View.VISIBLE
        if ("1".equals(promotionDetail?.getPeriodType(), ignoreCase = true)) {
            if ("1".equals(promotionDetail?.getPromotionType(), ignoreCase = true)) {
                binding.timerText.text = getString(R.string.str_participant_day_status)
                binding.counterText.text =
                    getString(R.string.promotion_progress, promotionDetail?.getDailyCount())
            }
        } else if ("2".equals(promotionDetail?.getPeriodType(), ignoreCase = true)) {
            if ("1".equals(promotionDetail?.getPromotionType(), ignoreCase = true)) {
                binding.timerText.text = getString(R.string.str_participant_week_status)
                binding.counterText.text =
                    getString(R.string.promotion_progress, promotionDetail?.getPeriodCount())
            }
        } else if ("3".equals(promotionDetail?.getPeriodType(), ignoreCase = true)) {
            if ("1".equals(promotionDetail?.getPromotionType(), ignoreCase = true)) {
                binding.timerText.text = getString(R.string.str_participant_month_status)
                val month = promotionDetail?.getPeriodCount()
                val settledMonths = promotionDetail?.getSettledCount()

                binding.counterText.text =
                    getString(R.string.promotion_current_month_info, month, settledMonths)
            }
        } else {
            binding.timerText.visibility = View.GONE
            binding.counterText.visibility = View.GONE
        }


        // A displayType of "1" (any case) hides linearLayout; every other value, including null,
        // shows it.
        if ("1".equals(promotionDetail?.getDisplayType(), ignoreCase = true)) {
            binding.linearLayout.visibility = View.GONE
        } else {
            binding.linearLayout.visibility = View.VISIBLE
        }


        // linearLayout2 is hidden only when there are no gifts and none of recipient, tel or
        // address is required.
        if (promotionDetail?.getGiftList().isNullOrEmpty()
            && !"Y".equals(promotionDetail?.getNeedRecipient(), ignoreCase = true)
            && !"Y".equals(promotionDetail?.getNeedTel(), ignoreCase = true)
            && !"Y".equals(promotionDetail?.getNeedAddress(), ignoreCase = true)
        ) {
            // The whole gift and input area is hidden only in the case described above.
            binding.linearLayout2.visibility = View.GONE
        } else {
            binding.linearLayout2.visibility = View.VISIBLE


            // All slots are reset before filling. The slots in the two rows are INVISIBLE rather
            // than GONE, so they keep their space and one gift does not stretch across the row.
            // The second row, optionLayout3, and the first row's container both start as GONE.
            binding.buttonRowLayout.visibility = View.GONE
            binding.optionLayout1.visibility = View.INVISIBLE
            binding.optionLayout2.visibility = View.INVISIBLE
            binding.optionLayout3.visibility = View.GONE
            binding.optionLayout4.visibility = View.INVISIBLE
            binding.optionLayout5.visibility = View.INVISIBLE

            if (!promotionDetail?.getGiftList().isNullOrEmpty()) {
                binding.hintText.visibility = View.VISIBLE

                // Gifts fill fixed slots by index: 0 goes to optionLayout1, 1 to
                // optionLayout2, 2 to optionLayout4 and 3 to optionLayout5. Any gift past
                // index 3 is ignored. The first two reveal buttonRowLayout, and the last two
                // reveal the second row, optionLayout3.
                for (i in promotionDetail!!.getGiftList().indices) {
                    // Each item is read again by index from getGiftList, and the loop relies on
                    // that list not changing during the loop.
                    val gift = promotionDetail!!.getGiftList()[i]
                    when (i) {
                        0 -> {
                            Picasso.get()
                                .load(PicassoHelper.emptyToNull(gift.getImageUrl()))
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.no_image2)
                                .error(R.drawable.no_image2)
                                .tag("PICASSO").noFade()
                                .into(binding.thumbnailImage)

                            binding.captionText.text = gift.getName()
                            binding.summaryText.text = gift.getDescription()
                            binding.optionLayout1.visibility = View.VISIBLE
                            binding.buttonRowLayout.visibility = View.VISIBLE
                        }

                        1 -> {
                            Picasso.get()
                                .load(PicassoHelper.emptyToNull(gift.getImageUrl()))
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.no_image2)
                                .error(R.drawable.no_image2)
                                .tag("PICASSO").noFade()
                                .into(binding.badgeImage)

                            binding.headingText.text = gift.getName()
                            binding.amountText.text = gift.getDescription()
                            binding.optionLayout2.visibility = View.VISIBLE
                            binding.buttonRowLayout.visibility = View.VISIBLE
                        }

                        2 -> {
                            Picasso.get()
                                .load(PicassoHelper.emptyToNull(gift.getImageUrl()))
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.no_image2)
                                .error(R.drawable.no_image2)
                                .tag("PICASSO").noFade()
                                .into(binding.logoImage)

                            binding.bodyText.text = gift.getName()
                            // labelText exists in only one layout variant, so the description is
                            // silently dropped where it is absent.
                            binding.labelText?.text = gift.getDescription()
                            binding.optionLayout4.visibility = View.VISIBLE
                            binding.optionLayout3.visibility = View.VISIBLE
                        }

                        3 -> {
                            Picasso.get()
                                .load(PicassoHelper.emptyToNull(gift.getImageUrl()))
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.no_image2)
                                .error(R.drawable.no_image2)
                                .tag("PICASSO").noFade()
                                .into(binding.secondaryImage)

                            binding.footnoteText.text = gift.getName()
                            binding.totalText.text = gift.getDescription()
                            binding.optionLayout5.visibility = View.VISIBLE
                            binding.optionLayout3.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                binding.hintText.visibility = View.GONE
            }

            // Each required field is shown with a normal background and emptied, so a repeat call
            // clears earlier input. Fields that are not required are hidden.
            if ("Y".equals(promotionDetail?.getNeedRecipient(), ignoreCase = true)) {
                binding.messageText.visibility = View.VISIBLE
                binding.phoneInput.visibility = View.VISIBLE
                binding.phoneInput.setBackgroundResource(R.drawable.button_background)
                binding.phoneInput.text =
                    Editable.Factory.getInstance().newEditable("")
            } else {
                binding.messageText.visibility = View.GONE
                binding.phoneInput.visibility = View.GONE
            }

            if ("Y".equals(promotionDetail?.getNeedTel(), ignoreCase = true)) {
                binding.dateText.visibility = View.VISIBLE
                binding.codeInput.visibility = View.VISIBLE
                binding.codeInput.setBackgroundResource(R.drawable.button_background)
                binding.codeInput.text =
                    Editable.Factory.getInstance().newEditable("")
            } else {
                binding.dateText.visibility = View.GONE
                binding.codeInput.visibility = View.GONE
            }

            if ("Y".equals(promotionDetail?.getNeedAddress(), ignoreCase = true)) {
                binding.statusText.visibility = View.VISIBLE
                binding.emailInput.visibility = View.VISIBLE
                binding.emailInput.setBackgroundResource(R.drawable.button_background)
                binding.emailInput.text =
                    Editable.Factory.getInstance().newEditable("")
            } else {
                binding.statusText.visibility = View.GONE
                binding.emailInput.visibility = View.GONE
            }

            // All three error messages start hidden; the submit handler turns them on per field.
            binding.errorText.visibility = View.GONE
            binding.expiryText.visibility = View.GONE
            binding.noteText.visibility = View.GONE

            // On Next or Done, focus moves to the next visible field: codeInput, then emailInput.
            // After the last field, focus goes to the agree checkbox if it is unchecked, or
            // otherwise to the submit button, and the keyboard is hidden. Returning true consumes
            // the action; other actions return false and keep their default handling.
            binding.phoneInput.setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {

                    val inputMethodManager =
                        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                    if (binding.codeInput.visibility == View.VISIBLE) {
                        // Posted so the scroll and focus change run after the current editor
                        // action has been handled.
                        binding.scrollView?.post {
                            // Scroll target: the bottom of linearLayout2 minus a quarter of its
                            // height, never below 0. For example, bottom 1200 and height 400 give
                            // 1100. It is posted so it runs after the current editor action has
                            // been handled.
                            val scrollY = binding.linearLayout2.let {
                                (it.bottom - it.height * 0.25).toInt().coerceAtLeast(0)
                            }

                            binding.scrollView?.smoothScrollTo(0, scrollY)

                            binding.codeInput.requestFocus()
                            inputMethodManager.showSoftInput(
                                binding.codeInput,
                                InputMethodManager.SHOW_IMPLICIT
                            )
                        }
                    } else if (binding.emailInput.visibility == View.VISIBLE) {
                        // Same scroll target as above, but focus goes to emailInput because
                        // codeInput is hidden.
                        binding.scrollView?.post {
                            val scrollY = binding.linearLayout2.let {
                                (it.bottom - it.height * 0.25).toInt().coerceAtLeast(0)
                            }

                            binding.scrollView?.smoothScrollTo(0, scrollY)

                            binding.emailInput.requestFocus()
                            inputMethodManager.showSoftInput(
                                binding.emailInput,
                                InputMethodManager.SHOW_IMPLICIT
                            )
                        }
                    } else {
                        // No more fields are visible, so focus moves to whichever footer control
                        // needs attention next, and the keyboard is closed.
                        if (!binding.agreeCheckBox.isChecked) {
                            binding.agreeCheckBox.requestFocus()
                            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                        } else if (binding.agreeCheckBox.isChecked) {
                            binding.secondaryButton.requestFocus()
                            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                        }
                    }

                    return@setOnEditorActionListener true
                }

                false
            }

            // Same chaining as phoneInput, starting one field later: emailInput if visible,
            // otherwise the checkbox or submit button.
            binding.codeInput.setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {

                    val inputMethodManager =
                        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                    if (binding.emailInput.visibility == View.VISIBLE) {
                        binding.scrollView?.post {
                            val scrollY = binding.linearLayout2.let {
                                (it.bottom - it.height * 0.25).toInt().coerceAtLeast(0)
                            }

                            binding.scrollView?.smoothScrollTo(0, scrollY)

                            binding.emailInput.requestFocus()
                            inputMethodManager.showSoftInput(
                                binding.emailInput,
                                InputMethodManager.SHOW_IMPLICIT
                            )
                        }
                    } else {
                        if (!binding.agreeCheckBox.isChecked) {
                            binding.agreeCheckBox.requestFocus()
                            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                        } else if (binding.agreeCheckBox.isChecked) {
                            binding.secondaryButton.requestFocus()
                            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                        }
                    }
                    return@setOnEditorActionListener true
                }
                false
            }

            // emailInput is the last field, so its action always moves to the checkbox or submit
            // button and hides the keyboard.
            binding.emailInput.setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    val inputMethodManager =
                        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                    if (!binding.agreeCheckBox.isChecked) {
                        binding.agreeCheckBox.requestFocus()
                        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    } else if (binding.agreeCheckBox.isChecked) {
                        binding.secondaryButton.requestFocus()
                        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    }

                    return@setOnEditorActionListener true
                }
                false
            }


            // The input header and its frame are shown only when at least one of recipient, tel or
            // address is required.
            if (!"Y".equals(promotionDetail?.getNeedRecipient(), ignoreCase = true) &&
                !"Y".equals(promotionDetail?.getNeedTel(), ignoreCase = true) &&
                !"Y".equals(promotionDetail?.getNeedAddress(), ignoreCase = true)
            ) {
                binding.descriptionText.visibility = View.GONE
                binding.frameLayout2.visibility = View.GONE
            } else {
                binding.descriptionText.visibility = View.VISIBLE
                binding.frameLayout2.visibility = View.VISIBLE
            }


            // The divider appears only when the gift hint and at least one input label are both
            // visible, so it always separates two sections that are present.
            if (binding.hintText.visibility == View.VISIBLE &&
                (binding.messageText.visibility == View.VISIBLE ||
                        binding.dateText.visibility == View.VISIBLE ||
                        binding.statusText.visibility == View.VISIBLE)
            ) {
                binding.dividerView.visibility = View.VISIBLE
            } else {
                binding.dividerView.visibility = View.GONE
            }
        }


        // The rule section is shown only for a non-empty rule text.
        if (!promotionDetail?.getRule().isNullOrEmpty()) {
            binding.linearLayout3.visibility = View.VISIBLE
            binding.ruleText.text = promotionDetail?.getRule()
        } else {
            binding.linearLayout3.visibility = View.GONE
        }

        // The reward section is shown only for non-empty reward text.
        if (!promotionDetail?.getReward().isNullOrEmpty()) {
            binding.frameLayout1.visibility = View.VISIBLE
            binding.rewardText.text = promotionDetail?.getReward()
        } else {
            binding.frameLayout1.visibility = View.GONE
        }


        // Guest footer: only the login button is shown. The check icon, message, agree header and
        // submit button are hidden.
        if (!VodUtility.isLoggedIn(context)) {
            if (isTablet()) {
                binding.infoContainer?.visibility = View.VISIBLE
                binding.tertiaryLayout?.visibility = View.GONE
            } else {
                binding.tagLayout?.visibility = View.VISIBLE
                binding.separatorView?.visibility = View.GONE
            }

            binding.confirmButton.visibility = View.VISIBLE
            binding.checkImage.visibility = View.GONE
            binding.termsText.visibility = View.GONE
            binding.headerLayout.visibility = View.GONE
            binding.secondaryButton.visibility = View.GONE


            // Starts LoginPageActivity through the hosting activity with request code 1002, so the
            // result goes to that activity, not to this fragment. If the host is a Twm, it is also
            // marked as a login from a promotion and given any non-empty "promotionUrl" argument.
            binding.confirmButton.setOnClickListener {
                if (!isAlive) return@setOnClickListener

                val intent = Intent(context, LoginPageActivity::class.java)
                val currentContext = context as Activity
                currentContext.startActivityForResult(intent, 1002)

                if (currentContext is Twm) {
                    val twm = currentContext
                    twm.setLoginFromPromotion(true)
                    if (arguments != null) {
                        if (arguments!!.containsKey("promotionUrl")) {
                            val promotionUrl = arguments!!.getString("promotionUrl", "")
                            if (promotionUrl != null && promotionUrl.isNotEmpty()) {
                                twm.setPromotionUrl(promotionUrl)
                            }
                        }
                    }
                }
            }
        } else {
            // The sale window uses the current time. Before saleStartDate, isLatterOfSale is true;
            // at or after saleEndDate, isExpiry is true. A missing date does not block the sale.
            // For example, a start of 10:00 checked at 09:59 counts as not started.
            val now: Long = Calendar.getInstance().timeInMillis
            val startData: Long? = promotionDetail?.getSaleStartDate()?.timeInMillis
            var isLatterOfSale = false
            if (startData != null) {
                if (now < startData) isLatterOfSale = true
            }

            val endData: Long? = promotionDetail?.getSaleEndDate()?.timeInMillis
            var isExpiry = false
            if (endData != null) {
                if (now >= endData) isExpiry = true
            }

            // Both flags must be exactly true; a null promotionDetail or a null result counts as
            // false.
            val isPaid: Boolean = promotionDetail?.isQualified() == true
            val isAllowSubscribeIfUnsubscribe: Boolean = promotionDetail?.isCanPurchase() == true

            // The purchase footer needs all four conditions: the sale has started, has not ended,
            // and the user is qualified and can purchase.
            if (!isLatterOfSale && !isExpiry && isPaid && isAllowSubscribeIfUnsubscribe) {
                if (promotionDetail?.isQualified() == true) {
                    if (promotionDetail?.isCanPurchase() == true) {
                        if (isTablet()) {
                            binding.infoContainer?.visibility = View.VISIBLE
                            binding.tertiaryLayout?.visibility = View.VISIBLE
                        } else {
                            binding.tagLayout?.visibility = View.VISIBLE
                            binding.separatorView?.visibility = View.VISIBLE
                        }


                        // Purchase footer: the login button is hidden, the shield icon is shown,
                        // and the promotion message appears in 18sp yellow.
                        binding.confirmButton.visibility = View.GONE
                        binding.checkImage.visibility = View.VISIBLE

                        if (context != null) {
                            binding.checkImage.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context!!,
                                    R.drawable.icon_dialog_shield
                                )
                            )
                        }

                        binding.termsText.visibility = View.VISIBLE
                        binding.termsText.text = promotionDetail?.getPromotionMessage()
                        binding.termsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        if (context != null) {
                            binding.termsText.setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.button_background_yellow
                                )
                            )
                        }
                        binding.headerLayout.visibility = View.VISIBLE
                        // The submit button is enabled only while the box is checked. Tapping
                        // notificationText toggles the box, which triggers the same listener.
                        binding.agreeCheckBox.setOnCheckedChangeListener { _, isChecked ->
                            if (!isAlive) return@setOnCheckedChangeListener

                            binding.secondaryButton.isEnabled = isChecked
                        }

                        binding.notificationText.setOnClickListener {
                            binding.agreeCheckBox.isChecked = !binding.agreeCheckBox.isChecked
                        }
                        binding.secondaryButton.visibility = View.VISIBLE
                        // Syncs the initial enabled state with the box's current state, because
                        // the listener only reacts to later changes.
                        binding.secondaryButton.isEnabled = binding.agreeCheckBox.isChecked

                        // Validates every required input. Each one sets its own background and
                        // error view: errorText for recipient, expiryText for tel, noteText for
                        // address. Payment goes ahead only when none of the three error views is
                        // visible.
                        binding.secondaryButton.setOnClickListener {
                            if (!isAlive) return@setOnClickListener


                            if ("Y".equals(promotionDetail?.getNeedRecipient(), ignoreCase = true)) {
                                val phoneNumber = binding.phoneInput.text.toString()

                                // A blank value (after trim) is reported first; otherwise the text
                                // is checked for illegal characters. A field that is not required
                                // is reset to the normal style.
                                if (phoneNumber.trim().isEmpty()) {
                                    binding.phoneInput.setBackgroundResource(R.drawable.button_background_error)
                                    binding.errorText.visibility = View.VISIBLE
                                    binding.errorText.text = getString(R.string.mobile_number_blank)
                                } else if (VodUtility.containsIllegalCharacters(phoneNumber)) {
                                    binding.phoneInput.setBackgroundResource(R.drawable.button_background_error)
                                    binding.errorText.visibility = View.VISIBLE
                                    binding.errorText.text = getString(R.string.mobile_number_invalid)
                                } else {
                                    binding.phoneInput.setBackgroundResource(R.drawable.button_background)
                                    binding.errorText.visibility = View.GONE
                                }
                            } else {
                                binding.phoneInput.setBackgroundResource(R.drawable.button_background)
                                binding.errorText.visibility = View.GONE
                            }

                            if ("Y".equals(promotionDetail?.getNeedTel(), ignoreCase = true)) {
                                val telNumber = binding.codeInput.text.toString()

                                // Checks run in order and the first match wins: blank, then format
                                // via isValidPhoneNumber on the trimmed text, then illegal
                                // characters. For example, "02-1234" stops at the format check.
                                when {
                                    telNumber.trim().isEmpty() -> {
                                        binding.codeInput.setBackgroundResource(R.drawable.button_background_error)
                                        binding.expiryText.visibility = View.VISIBLE
                                        binding.expiryText.text = getString(
                                            R.string.promotion_telephone_number_required
                                        )
                                    }

                                    !isValidPhoneNumber(telNumber.trim()) -> {
                                        binding.codeInput.setBackgroundResource(R.drawable.button_background_error)
                                        binding.expiryText.visibility = View.VISIBLE
                                        binding.expiryText.text = getString(R.string.mobile_number_invalid_format)
                                    }

                                    VodUtility.containsIllegalCharacters(telNumber) -> {
                                        binding.codeInput.setBackgroundResource(R.drawable.button_background_error)
                                        binding.expiryText.visibility = View.VISIBLE
                                        binding.expiryText.text = getString(R.string.mobile_number_invalid)
                                    }

                                    else -> {
                                        binding.codeInput.setBackgroundResource(R.drawable.button_background)
                                        binding.expiryText.visibility = View.GONE
                                    }
                                }
                            } else {
                                binding.codeInput.setBackgroundResource(R.drawable.button_background)
                                binding.expiryText.visibility = View.GONE
                            }

                            if ("Y".equals(promotionDetail?.getNeedAddress(), ignoreCase = true)) {
                                val address = binding.emailInput.text.toString()

                                // The same blank-then-illegal-characters check as the recipient
                                // field, with address-specific text for the blank case.
                                if (address.trim().isEmpty()) {
                                    binding.emailInput.setBackgroundResource(R.drawable.button_background_error)
                                    binding.noteText.visibility = View.VISIBLE
                                    binding.noteText.text = getString(R.string.address_blank)
                                } else if (VodUtility.containsIllegalCharacters(address)) {
                                    binding.emailInput.setBackgroundResource(R.drawable.button_background_error)
                                    binding.noteText.visibility = View.VISIBLE
                                    binding.noteText.text = getString(R.string.mobile_number_invalid)
                                } else {
                                    binding.emailInput.setBackgroundResource(R.drawable.button_background)
                                    binding.noteText.visibility = View.GONE
                                }
                            } else {
                                binding.emailInput.setBackgroundResource(R.drawable.button_background)
                                binding.noteText.visibility = View.GONE
                            }

                            // All visible inputs passed, so the flow goes to confirmation or
                            // payment.
                            if (binding.errorText.visibility != View.VISIBLE &&
                                binding.expiryText.visibility != View.VISIBLE &&
                                binding.noteText.visibility != View.VISIBLE
                            ) {
                                var isCheck = false

                                // isCheck is true only for a loaded officialNumber whose status is
                                // "Y" in any case; guests and failed loads leave it false.
                                if (officialNumber != null && officialNumber?.status != null) {
                                    if ("Y".equals(officialNumber?.status, ignoreCase = true)) {
                                        isCheck = true
                                    }
                                }

                                // The price is trimmed and parsed as a whole number; null or
                                // non-numeric text becomes 0. For example, "35" gives 35, while
                                // "29.9" and "" give 0.
                                val pinCode: Int =
                                    promotionDetail?.getPrice()?.trim()?.toIntOrNull() ?: 0

                                // Confirmation is needed only when isCheck is true and the price
                                // is over 30. For example, a price of "35" asks first, while "30"
                                // goes straight to payment.
                                if (isCheck && pinCode > 30) {
                                    showConfirmDialog()
                                } else {
                                    goToPayMethod()
                                }
                            } else {
                                // With any error visible, the scroll view moves toward the input
                                // area so the messages can be seen.
                                binding.scrollView?.post {
                                    val scrollY = binding.linearLayout2.let {
                                        (it.bottom - it.height * 0.25).toInt().coerceAtLeast(0)
                                    }

                                    binding.scrollView?.smoothScrollTo(0, scrollY)
                                }
                            }
                        }
                    } else {
                        if (isTablet()) {
                            binding.infoContainer?.visibility = View.GONE
                        } else {
                            binding.tagLayout?.visibility = View.GONE
                        }

                    }
                } else {
                    if (isTablet()) {
                        binding.infoContainer?.visibility = View.GONE
                    } else {
                        binding.tagLayout?.visibility = View.GONE
                    }

                }
            } else {
                // Logged in but not purchasable: the footer shows the message with a checked icon
                // in white text, at 16sp on phones only. The agree header and submit button are
                // hidden.
                if (isTablet()) {
                    binding.infoContainer?.visibility = View.VISIBLE
                    binding.tertiaryLayout?.visibility = View.VISIBLE
                } else {
                    binding.tagLayout?.visibility = View.VISIBLE
                    binding.separatorView?.visibility = View.GONE
                }


                binding.confirmButton.visibility = View.GONE
                binding.checkImage.visibility = View.VISIBLE

                if (context != null) {
                    binding.checkImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            context!!,
                            R.drawable.button_promotion_checked
                        )
                    )
                }

                binding.termsText.visibility = View.VISIBLE
                binding.termsText.text = promotionDetail?.getPromotionMessage()
                if (!isTablet()) {
                    binding.termsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
                if (context != null) {
                    binding.termsText.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.white
                        )
                    )
                }
                binding.headerLayout.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
            }
        }
    }

    /**
     * setStyle runs in onCreate, before the dialog is created, so the no-dim theme applies to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.fragment_promotion_no_dim
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false; the view is returned to DialogFragment rather than
        // added to container here.
        _binding = FragmentPromotionDetailDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The host must implement FragmentListener. If it does not, the cast throws, the exception is
     * printed, and listener stays null.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        try {
            listener = context as FragmentListener
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Re-sizes the window for both landscape and portrait, because the tablet height depends on
     * the current screen height. Other orientation values are ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE,
            Configuration.ORIENTATION_PORTRAIT -> {
                updateWindowLayout()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDialogWindow()

        // Tablets ignore outside taps. Phones go fullscreen with layout-in-screen, and
        // onDestroyView clears both flags.
        if (isTablet()) {
            dialog?.setCanceledOnTouchOutside(false)
        } else {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }

        // Back is handled only on key-up, so one press dismisses once. Returning true stops the
        // dialog's own back handling; all other keys pass through.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismissAllowingStateLoss()
                return@OnKeyListener true
            }
            false
        })

        // Must run before the coroutine below, because loadPromotionDetail reads promotionId.
        readPromotionIdArgument()


        if (isTablet()) {
            // Clips the tablet content to the root view's outline, so children follow the
            // background's shape.
            binding.root.clipToOutline = true
        }

        // Loads run one after another on the fragment's lifecycleScope, which cancels them when
        // the fragment is destroyed. Guests skip the first two loads, so officialNumber and
        // memberInfo stay null. The activity check after loading, together with populateViews' own
        // isAlive check, keeps a closed dialog from being filled.
        lifecycleScope.launch {
            if (VodUtility.isLoggedIn(context)) {
                officialNumber = loadOfficialNumber()
                memberInfo = loadMemberInfo()
            }

            promotionDetail = loadPromotionDetail()

            if (!isActiveForLoading) return@launch


            populateViews()
        }
    }

    /**
     * The dialog window exists by onStart, so sizing is applied here and again on each orientation
     * change.
     */
    override fun onStart() {
        super.onStart()
        updateWindowLayout()
    }

    /**
     * Undoes the phone window flags and closes the shared VodAlert dialog and warningDialog. It
     * then drops the binding; any later binding read throws until onCreateView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (!isTablet()) {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        VodAlert.getInstance().dismissAlertDialog()

        dismissWarningDialog()

        _binding = null
    }

    companion object {
        /**
         * The tag under which callers add this fragment, so isShowing can find it again.
         */
        fun getFragmentTag(): String {
            return TAG
        }

        fun isShowing(activity: FragmentActivity): Boolean {
            return isShowingWithTag(activity, getFragmentTag())
        }

        /**
         * Returns true only when the fragment with this tag is a PromotionDetailDialogFragment, is
         * added, and has a dialog currently showing. A missing fragment or a fragment of another
         * type returns false.
         */
        fun isShowingWithTag(activity: FragmentActivity, tag: String): Boolean {
            val fragment = activity.supportFragmentManager.findFragmentByTag(tag)
            return fragment is PromotionDetailDialogFragment &&
                    fragment.isAdded &&
                    fragment.dialog?.isShowing == true
        }

        /**
         * Used both as the fragment tag and as the screen class passed to
         * FirebaseManager.logScreenView.
         */
        private const val TAG = "PromotionDetailDialogFragment"
    }
}
