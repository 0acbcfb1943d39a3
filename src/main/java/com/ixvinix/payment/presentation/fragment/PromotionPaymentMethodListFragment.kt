/*
 * Shows the list of payment methods for a promotion plan. `show` puts the plan and recipient into
 * the fragment arguments, and both are read lazily from there. Tapping a method asks the view
 * model for its purchase sequence. The answer comes back through `uiState`, which is collected
 * while the view is started: loading shows progress, an error shows a snackbar, and success merges
 * the method, recipient and plan into one bundle for `NewPayProcessModel`. On resume, a one-shot
 * `VodUtility` flag triggers the `dismissDialogs` extension.
 */
package com.ixvinix.payment.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.alert.VodAlert
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.NewPayProcessModel
import com.ixvinix.myVideo.R
import com.ixvinix.payment.domain.model.PaymentMethod
import com.ixvinix.payment.domain.model.asBundle
import com.ixvinix.payment.presentation.viewmodel.PromotionPaymentViewModel
import com.ixvinix.promotion.plan.domain.model.PromotionPlan
import com.ixvinix.promotion.plan.domain.model.Recipient
import com.ixvinix.promotion.plan.domain.model.asBundle
import com.ixvinix.utility.VodUtility
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PromotionPaymentMethodListFragment : AbsPaymentMethodListFragment() {

    private val viewModel: PromotionPaymentViewModel by viewModel()

    /**
     * Read on first access; the non-null cast throws if the argument is absent, so this must only
     * be touched on instances created through `show`.
     */
    private val promotionPlan: PromotionPlan by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(ARG_PROMOTION_PLAN) as PromotionPlan
    }

    private val recipient: Recipient by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(ARG_RECIPIENT) as Recipient
    }

    /**
     * Depends on `promotionPlan`, so reading `title` also needs the arguments to be present.
     */
    private val planName: String by lazy { promotionPlan.name }

    override val title: String
        get() = planName

    companion object {
        @JvmStatic
        private val TAG = PromotionPaymentMethodListFragment::class.java.simpleName

        @JvmStatic
        private val ARG_PROMOTION_PLAN = "promotion_plan"

        @JvmStatic
        private val ARG_RECIPIENT = "recipient_info"

        /**
         * The trailing `false` is passed positionally to `showWithExtras`.
         */
        fun show(activity: FragmentActivity, plan: PromotionPlan, recipientInfo: Recipient) {
            val extras = bundleOf(
                ARG_PROMOTION_PLAN to plan,
                ARG_RECIPIENT to recipientInfo
            )
            showWithExtras(
                fragment = PromotionPaymentMethodListFragment(),
                fragmentManager = activity.supportFragmentManager, extras = extras, false
            )
        }
    }

    private lateinit var newPayProcessModel: NewPayProcessModel

    override fun onResume() {
        super.onResume()
        if (VodUtility.dismissDialogsOnResume) {
            // The flag is cleared before dismissing, so a single request dismisses dialogs on
            // exactly one resume.
            VodUtility.dismissDialogsOnResume = false
            activity?.supportFragmentManager?.dismissDialogs()
        }
    }

    /**
     * Close requests are ignored here.
     */
    override fun onCloseRequested() {
        // Nothing
    }

    override fun onItemClick(it: PaymentMethod) {
        // Returns nothing; the outcome arrives later through `uiState` in `onViewCreated`.
        viewModel.queryPurchaseSequence(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseManager.logScreenView(screenName = getString(R.string.fb_screen_subscribe), screenClass = TAG)

        val flow = viewModel.uiState

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and resumes when it starts again,
            // so states are not handled while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {
                    when (it) {
                        is UiState.Loading -> {
                            VodAlert.getInstance().showProgressDialog(context)
                        }
                        is UiState.Error -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            // The snackbar is indefinite and has no action set, so it stays until
                            // something else dismisses it.
                            Snackbar.make(binding.root, it.message.resolve(requireContext()), Snackbar.LENGTH_INDEFINITE)
                                .setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.mcgrey200))
                                .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                                .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.aqua_green_500))
                                .show()
                        }
                        is UiState.Success -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            // Each bundle is merged in order: method, then recipient, then plan.
                            // On a duplicate key, the later `putAll` overwrites the earlier value.
                            val bundle = it.data.asBundle()
                            bundle.putAll(recipient.asBundle())
                            bundle.putAll(promotionPlan.asBundle())
                            // A fresh model is built for every success state.
                            this@PromotionPaymentMethodListFragment.newPayProcessModel = NewPayProcessModel(activity)
                            // The flag is true only when the chosen method is
                            // `PaymentMethod.InAppBilling`.
                            this@PromotionPaymentMethodListFragment.newPayProcessModel.buildAndStartBundle(bundle, it.data is PaymentMethod.InAppBilling)
                        }
                    }
                }
            }
        }
    }
}

// Dismisses every dialog fragment currently added to this manager.
fun FragmentManager.dismissDialogs() {
    val fragments: List<Fragment> = fragments
    for (fragment in fragments) {
        if (fragment is DialogFragment) {
            // Checks `isAdded` before dismissing; `dismissAllowingStateLoss` still works after the
            // manager has saved its state.
            if (fragment.isAdded) {
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
