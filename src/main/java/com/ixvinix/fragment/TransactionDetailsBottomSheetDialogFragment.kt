/*
 * Shows one transaction's details in a bottom-sheet dialog and reports the user's choice back
 * through the fragment-result API. Callers go through the companion's show, which first dismisses
 * any dialog already under the same tag and then packs the values into the arguments bundle. The
 * lazy properties read those values back when onCreateView fills the binding. Each action button
 * posts a result bundle under resultKey to the parent fragment manager and then dismisses, while
 * the close icon dismisses without posting. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.ixvinix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.TransactionDetailsBottomSheetDialogFragmentBinding
import com.ixvinix.utility.VodUtility

class TransactionDetailsBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Each value is read from the arguments on first access, so arguments must be set before then,
     * or requireArguments throws; missing strings become empty.
     */
    private val name: String by lazy { requireArguments().getString(ARG_NAME).orEmpty() }
    val transactionAmount: CharSequence by lazy { requireArguments().getCharSequence(ARG_TRANSACTION_AMOUNT, "") }
    val transactionDate: String by lazy { requireArguments().getString(ARG_TRANSACTION_DATE).orEmpty() }
    val transactionMethod: String by lazy { requireArguments().getString(ARG_TRANSACTION_METHOD).orEmpty() }
    val invoice: String by lazy { requireArguments().getString(ARG_INVOICE).orEmpty() }
    val showCancelButton: Boolean by lazy { requireArguments().getBoolean(ARG_SHOW_CANCEL_BUTTON, false) }

    private var _binding: TransactionDetailsBottomSheetDialogFragmentBinding? = null

    /**
     * Non-null access to _binding; it throws if read before onCreateView or after onDestroyView.
     */
    val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding =
            TransactionDetailsBottomSheetDialogFragmentBinding.inflate(inflater, container, false)

        binding.detailText5.text = name
        binding.titleText.text = transactionAmount
        binding.dateText.text = transactionDate
        binding.detailText3.text = transactionMethod
        // An empty invoice shows a prompt string instead, but the label below is still chosen from
        // the raw value, empty or not.
        binding.detailText1.text = invoice.ifEmpty { getString(R.string.please_enter_invoice) }
        if(VodUtility.isMobileInvoice(invoice)){
            binding.detailText2.setText(R.string.mobile_title)
        }else{
            binding.detailText2.setText(R.string.carrier_title)
        }
        binding.iconView.setOnClickListener {
            dismiss()
        }

        // sureButton is shown only when the caller asked for it and posts the cancel action, while
        // cancelButton is always wired and posts the feedback action.
        if (!showCancelButton) {
            binding.sureButton.visibility = View.GONE
        } else {
            binding.sureButton.visibility = View.VISIBLE
            binding.sureButton.setOnClickListener {
                onCancelClick()
            }
        }
        binding.cancelButton.setOnClickListener {
            onFeedbackClick()
        }

        // Captured once, outside the listener, so repeated inset dispatches don't stack: with 16px
        // of initial padding and a 48px bar, every pass sets 64, not 64 then 112.
        val initialBottomPadding = binding.root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Adds the bottom system-bar inset on top of the original bottom padding, so the
            // sheet's content sits above the navigation bar.
            view.updatePadding(bottom = initialBottomPadding + bars.bottom)
            // The insets are returned unconsumed rather than marked as handled here.
            insets
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy isn't retained; binding access after
        // this throws.
        _binding = null
    }

    @StyleRes
    override fun getTheme(): Int {
        // Style resource the dialog is built with.
        return R.style.Base_Theme_MyVideo_BottomSheet
    }

    /**
     * Only a listener registered on the parent fragment manager for resultKey receives this; the
     * dialog closes right after posting.
     */
    private fun onCancelClick() {
        parentFragmentManager.setFragmentResult(
            resultKey,
            bundleOf(resultActionKey to resultActionCancel)
        )
        dismiss()
    }
    private fun onFeedbackClick() {
        parentFragmentManager.setFragmentResult(
            resultKey,
            bundleOf(resultActionKey to resultActionFeedback)
        )
        dismiss()
    }

    /**
     * resultKey, resultActionKey and the two action values form the contract that result listeners
     * read; the ARG_ keys stay private to the arguments bundle.
     */
    companion object {
        private const val TAG = "TransactionDetailsBottomSheetDialogFragment"

        const val resultKey = "transaction_details_result"
        const val resultActionKey = "result_action"
        const val resultActionCancel = "cancel"
        const val resultActionFeedback = "feedback"

        private const val ARG_NAME = "arg_name"
        private const val ARG_TRANSACTION_AMOUNT = "arg_transaction_amount"
        private const val ARG_TRANSACTION_DATE = "arg_transaction_date"
        private const val ARG_TRANSACTION_METHOD = "arg_transaction_method"
        private const val ARG_INVOICE = "arg_invoice"
        private const val ARG_SHOW_CANCEL_BUTTON = "arg_show_cancel_button"

        /**
         * Removing any dialog already under TAG first means repeated calls replace the sheet
         * rather than stacking a second one.
         */
        @JvmStatic
        fun show(fm: FragmentManager,
            name: String,
            transactionAmount: CharSequence,
            transactionDate: String,
            transactionMethod: String,
            invoice: String,
            showCancelButton: Boolean) {
            (fm.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()

            TransactionDetailsBottomSheetDialogFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString(ARG_NAME, name)
                        putCharSequence(ARG_TRANSACTION_AMOUNT, transactionAmount)
                        putString(ARG_TRANSACTION_DATE, transactionDate)
                        putString(ARG_TRANSACTION_METHOD, transactionMethod)
                        putString(ARG_INVOICE, invoice)
                        putBoolean(ARG_SHOW_CANCEL_BUTTON, showCancelButton)
                    }
                }
                .show(fm, TAG)
        }

        /**
         * Does nothing when no dialog is under TAG, and it doesn't throw after state has been
         * saved.
         */
        @JvmStatic
        fun dismiss(fm: FragmentManager) {
            (fm.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }

        /**
         * True only when the tagged fragment is this type, is added, and its dialog is on screen,
         * so it stays false until the dialog has been created and shown.
         */
        @JvmStatic
        fun isShowing(fm: FragmentManager): Boolean {
            val f = fm.findFragmentByTag(TAG)
            return f is TransactionDetailsBottomSheetDialogFragment
                    && f.isAdded && (f.dialog?.isShowing == true)
        }
    }
}
