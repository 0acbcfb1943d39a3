/*
 * Shows one purchase record in a full-height bottom sheet and lets the user ask for a refund or
 * open the purchased video. The companion's show stores the record as a serializable argument, and
 * onViewCreated reads it lazily to fill the text fields. A refund either opens an external web
 * page for in-app billing purchases or, after a confirm dialog, calls the view model. Its UiState
 * flow is collected while the view is started: Loading shows progress, Error shows a dialog, and
 * Success shows a toast, posts a "refresh" fragment result and closes the sheet.
 */
package com.ixvinix.purchase.history.presentation.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentPurchaseDetailBinding
import com.ixvinix.purchase.history.domain.model.PurchaseRecord
import com.ixvinix.purchase.history.presentation.viewmodel.PurchaseRefundViewModel
import com.ixvinix.utility.VodUtility
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PurchaseDetailFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentPurchaseDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null backing field.
     */
    private val binding get() = _binding!!

    private val purchase by lazy(LazyThreadSafetyMode.NONE) {
        // The non-null cast throws if the argument is missing, so the fragment must be created
        // through show().
        arguments?.get(ARG_PURCHASE_DETAIL) as PurchaseRecord
    }
    private val refundViewModel: PurchaseRefundViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the dialog is built, so onCreateDialog picks up this theme through the theme
        // property.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        BottomSheetDialog(requireContext(), theme).apply {
            // The peek height is applied when the dialog is shown, once the sheet behavior is
            // attached.
            setOnShowListener { dialog -> applyPeekHeight(dialog) }
        }

    // Let the bottom sheet open at the full screen height
    private fun BottomSheetDialog.applyPeekHeight(dialog: DialogInterface) {
        // The labelled this reaches the fragment's resources, because the receiver here is the
        // dialog.
        behavior.peekHeight = this@PurchaseDetailFragment.resources.displayMetrics.heightPixels
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPurchaseDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog fragment can outlive its view, so the binding is cleared to drop the old view
        // hierarchy.
        this._binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            handleMenuItem(menuItem)
        }
        binding.statusText.text = "${purchase.purchaseUseType} ${purchase.videoTitle}"
        binding.priceText.text = "$${purchase.totalAmount} ${purchase.statusDesc}"
        binding.dateText.text = purchase.allPayType
        binding.descriptionText.text = purchase.purchaseDate.resolve(requireContext())
        binding.titleText.text = purchase.invoice.resolve(requireContext())
        // The subtitle depends on whether the resolved invoice text is empty: text_2 when it is
        // empty, text_3 otherwise.
        if (VodUtility.isEmpty(binding.titleText.text as String)) {
            binding.subtitleText.text = getString(R.string.purchase_detail_text_2)
        } else {
            binding.subtitleText.text = getString(R.string.purchase_detail_text_3)
        }

        // The refund button appears only for records that allow a refund.
        binding.primaryButton.visibility = if (purchase.isAllowRefund) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.primaryButton.setOnClickListener { handleCancelClick() }
        binding.secondaryButton.setOnClickListener { handleDetailClick() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                refundViewModel.uiState.collect { state ->
                    when (state) {
                        is UiState.Loading -> {
                            VodAlert.getInstance().showProgressDialog(context)
                        }

                        is UiState.Success -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            // Success data is cast to UiText, and the cast throws for any other
                            // type.
                            Toast.makeText(context, (state.data as UiText).resolve(requireContext()), Toast.LENGTH_SHORT).show()
                            // An empty bundle under the key "refresh" signals listeners before the
                            // sheet closes.
                            setFragmentResult("refresh", bundleOf())
                            dismiss()
                        }

                        is UiState.Error -> {
                            VodAlert.getInstance().showSimpleDialog(
                                context, state.message.resolve(requireContext())
                            )
                        }
                    }
                }
            }
        }

        FirebaseManager.logScreenView(
            getString(R.string.purchase_detail_text),
            "PurchaseDetailFragment"
        )
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only action_finish closes the sheet, but every item is reported as handled.
            com.ixvinix.myVideo.R.id.action_finish -> dismiss()
        }
        return true
    }

    private fun handleCancelClick() {
        // In-app billing purchases are refunded through a web page instead of the view model.
        if (purchase.isInAppBilling) {
            openWebPage()
        } else {
            showRefundDialog()
        }
    }

    private fun handleDetailClick() {
        // Posts "dismiss" before opening the video and closing, so listeners see it first.
        setFragmentResult("dismiss", bundleOf())
        VodUtility.openVideo(purchase.videoTitle)
        dismiss()
    }

    private fun showRefundDialog() {
        // Uses the sheet dialog's context so the alert displays over it; the !! throws if no
        // dialog exists yet.
        MaterialAlertDialogBuilder(
            dialog?.context!!,
            R.style.RefundAlertDialogTheme
        ).setTitle(R.string.adapter_for_purchase_record_title)
            .setMessage(R.string.adapter_for_purchase_record_message)
            .setPositiveButton(R.string.web_view_transfer_confirm) { _: DialogInterface?, _: Int ->
                refundViewModel.refund(purchase.orderId)
            }.setNegativeButton(R.string.twm_cancel) { dialog: DialogInterface?, which: Int -> }
            .show()
    }

    private fun openWebPage() {
        try {
            // A null URL leaves the intent's data null, and any exception from building or
            // starting the intent is ignored.
            val url: String? = TwmApplication.getGroupWording()?.getRefundUrl()
            val weburi = url?.let { Uri.parse(it) }
            val intent = Intent(Intent.ACTION_VIEW, weburi)
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    companion object {
        private const val ARG_PURCHASE_DETAIL = "purchase_detail"
        /**
         * Shows the sheet under an empty fragment tag.
         */
        fun show(fm: FragmentManager, purchase: PurchaseRecord) {
            PurchaseDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PURCHASE_DETAIL, purchase)
                }
            }.show(fm, "")
        }
    }
}
