/*
 * Shows a bottom sheet where the user picks a subtitle scale and alpha value, with a live Compose
 * preview of the result. Taps in the two lists go to a Koin-injected SubtitleStyleViewModel. The
 * view model's scaleItemsFlow and alphaItemsFlow then feed the updated items back to the lists.
 * The view binding exists only between onCreateView and onDestroyView. The sheet opens at full
 * display height, and it is dismissed on picture-in-picture changes and on configuration changes
 * on non-tablets.
 */
package com.ixvinix.mediaselection.presentation.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.mediaselection.presentation.adapter.AlphaValueListAdapter
import com.ixvinix.mediaselection.presentation.adapter.ScaleValueListAdapter
import com.ixvinix.mediaselection.presentation.viewmodel.SubtitleStyleViewModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentSubtitleStyleSelectionBinding
import com.ixvinix.subtitle.style.presentation.compose.SubtitleText

import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlinx.coroutines.launch

class SubtitleStyleSelectionFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * show attaches an empty arguments Bundle and uses the same tag that dismissIfShown
         * searches for, so the two strings must stay identical.
         */
        fun show(fm: FragmentManager) {
            SubtitleStyleSelectionFragment()
                .apply {
                    arguments = Bundle()
                }
                .show(fm, "SubtitleStyleSelectionFragment")
        }

        /**
         * Returns null when no fragment has the tag or it is not a BottomSheetDialogFragment;
         * dismissAllowingStateLoss lets the call work even after the host's state has been saved.
         */
        fun dismissIfShown(fm: FragmentManager): Unit? =
            fm
                .findFragmentByTag("SubtitleStyleSelectionFragment")
                ?.let { it as? BottomSheetDialogFragment }
                ?.dismissAllowingStateLoss()
    }

    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentSubtitleStyleSelectionBinding? = null

    private val viewModel: SubtitleStyleViewModel by viewModel()

    private lateinit var scaleValueListAdapter: ScaleValueListAdapter
    private lateinit var alphaValueListAdapter: AlphaValueListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * A peekHeight equal to the full display height opens the sheet fully expanded, and with
     * dragging turned off it cannot be swiped down.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.SubtitleBottomSheetDialogTheme)
            .apply {
                behavior.isDraggable = false

                if (isTablet()) {
                    // Only tablets lift maxWidth to the screen width; phones keep the behavior's
                    // default width.
                    behavior.maxWidth = resources.displayMetrics.widthPixels
                }

                behavior.peekHeight = resources.displayMetrics.heightPixels
            }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentSubtitleStyleSelectionBinding
        .inflate(
            inflater,
            container,
            false
        )
        .also {
            _binding = it
        }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The cast relies on the dialog being the BottomSheetDialog built in onCreateDialog.
        // Tablets recompute the width for the new orientation, while other devices close the sheet
        // instead.
        if (isTablet()) {
            (dialog as BottomSheetDialog)
                .behavior
                .maxWidth = resources.displayMetrics.widthPixels
        } else {
            dismiss()
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Closes the sheet both when entering and when leaving picture-in-picture.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        // The adapter only forwards the tapped value; the list changes only when scaleItemsFlow
        // emits new items.
        scaleValueListAdapter = ScaleValueListAdapter { scaleValue ->
            viewModel.selectScaleValue(scaleValue)
        }

        binding.fontList.adapter = scaleValueListAdapter
        // With no item animator, each list resubmitted after a selection redraws without change
        // animations.
        binding.fontList.itemAnimator = null

        alphaValueListAdapter = AlphaValueListAdapter { alphaValue ->
            viewModel.selectAlphaValue(alphaValue)
        }

        binding.colorList.adapter = alphaValueListAdapter
        binding.colorList.itemAnimator = null

        binding.composePreview.setContent {
            // The preview reads its style straight from the same view model that the lists update.
            SubtitleText(model = viewModel)
        }

        viewLifecycleOwner.lifecycleScope
            .launch {
                // Collection stops below STARTED and restarts on return, and it is bound to the
                // view lifecycle so it never touches the adapters after the view is destroyed.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel
                        .scaleItemsFlow
                        .collect { items ->
                            scaleValueListAdapter.submitList(items)
                        }
                }
            }

        viewLifecycleOwner.lifecycleScope
            .launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel
                        .alphaItemsFlow
                        .collect { items ->
                            alphaValueListAdapter.submitList(items)
                        }
                }
            }

        // Logs the screen view each time the view is created, using the localized title and the
        // fragment tag.
        FirebaseManager
            .logScreenView(
                getString(R.string.subtitle_style_selection_text),
                "SubtitleStyleSelectionFragment"
            )
    }
}
