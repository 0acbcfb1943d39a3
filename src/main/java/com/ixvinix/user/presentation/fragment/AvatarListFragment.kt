/*
 * Shows a full-screen dialog with a grid of avatars loaded through AvatarViewModel's uiState, and
 * hands the tapped avatar back to the caller as a fragment result before dismissing. onViewCreated
 * sets up window insets, the toolbar, the adapter, grid span rules, dividers and an empty-state
 * observer. It then collects the state flow while the view is at least STARTED, toggling the
 * progress bar and submitting lists. The binding and the observer registration last only from view
 * creation to onDestroyView, which undoes both.
 */
package com.ixvinix.user.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.ixvinix.foundation.extension.setupSystemBars
import com.ixvinix.foundation.ui.EmptyDataSetObserver
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentAvatarListBinding
import com.ixvinix.user.presentation.adapter.AvatarListAdapter
import com.ixvinix.user.presentation.viewmodel.AvatarViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class AvatarListFragment : DialogFragment() {

    private var _binding: FragmentAvatarListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Both lateinit fields are assigned in onViewCreated, so onDestroyView depends on
     * onViewCreated having run first.
     */
    private lateinit var adapter: AvatarListAdapter
    private lateinit var emptyDataObserver: EmptyDataSetObserver

    private val viewModel: AvatarViewModel by viewModel()

    /**
     * Built on first use in onViewCreated, after the dialog exists, because the factory calls
     * requireDialog; it is then cached for the fragment's lifetime and reused if the view is
     * recreated.
     */
    private val verticalDecoration by lazy {
        createVerticalDecoration()
    }

    private val horizontalDecoration by lazy {
        createHorizontalDecoration()
    }

    /**
     * Differs from createHorizontalDecoration only in orientation: same color and thickness
     * resources, and the last item is decorated too.
     */
    private fun createVerticalDecoration(): MaterialDividerItemDecoration {
        return MaterialDividerItemDecoration(requireDialog().context, LinearLayoutManager.VERTICAL).apply {
            dividerColor = ContextCompat.getColor(requireContext(), R.color.avatar_list_divider_color)
            isLastItemDecorated = true
            dividerThickness = resources.getDimensionPixelSize(R.dimen.avatar_list_divider_thickness)
        }
    }

    private fun createHorizontalDecoration(): MaterialDividerItemDecoration {
        return MaterialDividerItemDecoration(requireDialog().context, LinearLayoutManager.HORIZONTAL).apply {
            dividerColor = ContextCompat.getColor(requireContext(), R.color.avatar_list_divider_color)
            isLastItemDecorated = true
            dividerThickness = resources.getDimensionPixelSize(R.dimen.avatar_list_divider_thickness)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NORMAL combined with the full-screen theme makes the dialog cover the screen
        // rather than float as a small window.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAvatarListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered before the binding is cleared, since the observer holds this view's list
        // and empty-state views.
        adapter.unregisterAdapterDataObserver(emptyDataObserver)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSystemBars()
        // Pads the root top and bottom by the larger area of system bars and display cutout;
        // returning CONSUMED keeps child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout()
            )

            v.updatePadding(
                top = systemBars.top,
                bottom = systemBars.bottom
            )

            WindowInsetsCompat.CONSUMED
        }

        binding.toolbar.setTitle(R.string.avatar_list_title)
        FirebaseManager.logScreenView(getString(R.string.screen_avatar_list), "AvatarListFragment")

        binding.toolbar.let { toolbar ->
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener {
                dismiss()
            }

            // Every menu click is reported as handled, but only the close item dismisses.
            toolbar.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.close -> {
                        dismiss()
                    }
                }
                true
            }
        }

        // A listener registered with the same FragmentManager under "request_key_chose_avatar"
        // gets the avatar from "bundle_key_avatar"; the dialog is dismissed right after.
        adapter = AvatarListAdapter(
            onSelectedAvatar = { avatar ->
                setFragmentResult(
                    "request_key_chose_avatar",
                    bundleOf("bundle_key_avatar" to avatar)
                )
                dismiss()
            }
        )

        binding.avatarList.adapter = adapter
        // With no item animator, updates from submitList appear without change animations.
        binding.avatarList.itemAnimator = null

        // Assumes the layout XML declares a GridLayoutManager; any other manager makes this cast
        // throw ClassCastException.
        val layoutManager = binding.avatarList.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Header rows take the full width, so each header starts its own row; with
                // spanCount 4 a header uses 4 cells and each avatar uses 1.
                return when (adapter.getItemViewType(position)) {
                    ItemSelector.ViewType.HEADER.ordinal -> layoutManager.spanCount
                    else -> 1
                }
            }
        }

        binding.avatarList.addItemDecoration(verticalDecoration)
        binding.avatarList.addItemDecoration(horizontalDecoration)

        // Created after the adapter is attached so it observes the same adapter that fills the
        // list.
        emptyDataObserver = EmptyDataSetObserver(binding.avatarList, binding.emptyState.root)
        adapter.registerAdapterDataObserver(emptyDataObserver)

        val uiStateFlow = viewModel.uiState
        // Update UI with latest state
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle ensures the block runs only when the lifecycle is at least in the given state
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection is cancelled when the view drops below STARTED and restarts on
                // return, so the latest state is reapplied each time.
                uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is UiState.Loading -> {
                            binding.progressBar.show()
                        }

                        is UiState.Success -> {
                            binding.progressBar.hide()
                            adapter.submitList(uiState.data)
                        }

                        is UiState.Error -> {
                            binding.progressBar.hide()
                            // The error text goes into the empty-state view, and an empty list is
                            // then submitted so the adapter holds no items.
                            binding.emptyState.emptyText.text = uiState.message.resolve(requireContext())

                            adapter.submitList(emptyList())
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Creates a fresh instance with no arguments; the tag defaults to an empty string.
         */
        fun show(activity: FragmentActivity, tag: String = "") {
            val dialog = AvatarListFragment()
            dialog.show(activity.supportFragmentManager, tag)
        }
    }
}
