/*
 * Shows a list of users in a centered flex layout, fills a promo header from the application's
 * group wording, and mirrors the view model's UI state into the progress bar, the adapter and the
 * empty view. Subclasses supply the adapter, the header title and the promo visibility rule.
 * onViewCreated builds the adapter before registering the empty-data observer on it, and
 * onDestroyView removes that observer again. A saved-state flag under "result_key_modify_user"
 * makes the screen fetch the list again.
 */
package com.ixvinix.user.presentation.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ixvinix.application.TwmApplication
import com.ixvinix.foundation.extension.getSavedStateFlow
import com.ixvinix.foundation.ui.EmptyDataSetObserver
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.fragment.ViewBindingFragment
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentUserListBinding
import com.ixvinix.user.extension.hasSubAccountPromoLink
import com.ixvinix.user.presentation.adapter.UserListAdapter
import com.ixvinix.user.presentation.viewmodel.UserListViewModel
import com.solnonia.VOD_lib.domain.GroupWording
import kotlinx.coroutines.launch
import org.koin.androidx.navigation.koinNavGraphViewModel

abstract class AbstractUserListFragment :
    ViewBindingFragment<FragmentUserListBinding>() {

    override val bindingInflater = FragmentUserListBinding::inflate

    /**
     * A new adapter is created on every onViewCreated, so each recreated view gets its own adapter
     * and observer pair.
     */
    lateinit var adapter: UserListAdapter
    lateinit var emptyDataObserver: EmptyDataSetObserver


    /** Creates the adapter shown in the user list. */
    abstract fun createAdapter(): UserListAdapter

    /** Text bound to the date view of the header. */
    abstract val title: String

    /** Called after a successfully loaded list has been committed to the adapter. */
    abstract fun updatePromoVisibility()

    /**
     * The view model is scoped to the nav_user_main graph, so every fragment of that graph shares
     * one list state.
     */
    val viewModel: UserListViewModel by koinNavGraphViewModel(R.id.nav_user_main)

    /**
     * This is read once, when the fragment is constructed; if it is null, the promo views keep
     * their layout defaults and get no click handler.
     */
    val groupWording: GroupWording? = TwmApplication.groupWording

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer holds views of the destroyed layout, so it is detached from the adapter
        // created for that layout.
        adapter.unregisterAdapterDataObserver(emptyDataObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.dateText.text = title

        this.adapter = createAdapter()

        binding.userList.apply {
            layoutManager = FlexboxLayoutManager(requireContext()).apply {
                this.justifyContent = JustifyContent.CENTER
            }
            adapter = this@AbstractUserListFragment.adapter
            itemAnimator = null
        }

        // Add an empty data set observer
        emptyDataObserver = EmptyDataSetObserver(
            recyclerView = binding.userList,
            emptyView = binding.emptyView.root
        )
        adapter.registerAdapterDataObserver(emptyDataObserver)

        groupWording?.run {
            binding.statusText.text = aSubAccountPromoTitle
            binding.emailText.text = Html.fromHtml(aSubAccountPromoContent, Html.FROM_HTML_MODE_LEGACY)
            // The link row is shown only when a promo link exists, but its text and click handler
            // are set either way.
            binding.roleText.isVisible = hasSubAccountPromoLink()
            binding.roleText.text = aSubAccountPromoLinkText
            binding.roleText.setOnClickListener {
                val promoLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(aSubAccountPromoLinkUrl))
                requireContext().startActivity(promoLinkIntent)
            }
        }

        binding.addButton.setOnClickListener {
            findNavController().navigate(R.id.action_userMain_to_user_list_add)
        }

        val userListState = viewModel.state
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            // Collection stops below STARTED and starts again from the flow each time the view
            // returns to STARTED.
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                userListState.collect { uiState ->
                    when (uiState) {
                        is UiState.Loading -> {
                            binding.progressBar.show()
                        }

                        is UiState.Success -> {
                            binding.progressBar.hide()
                            // updatePromoVisibility is passed as the commit callback, so it runs
                            // only once the new list has been applied.
                            adapter.submitList(uiState.data, ::updatePromoVisibility)
                        }

                        is UiState.Error -> {
                            binding.progressBar.hide()
                            // The message goes into the empty view before the list is cleared, so
                            // the empty view already holds the error text when the list empties.
                            binding.emptyView.emptyText.text =
                                uiState.message.resolve(requireContext())
                            adapter.submitList(emptyList())
                        }
                    }
                }
            }
        }

        findNavController().getSavedStateFlow("result_key_modify_user", false)
            ?.let { modifiedFlow ->
                val modifiedOwner = viewLifecycleOwner
                modifiedOwner.lifecycleScope.launch {
                    modifiedOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        modifiedFlow.collect {
                            // A true flag triggers a new fetch, which then reaches the list
                            // through the state collector above; false, the default, does nothing.
                            if (it) viewModel.fetchUserList()
                        }
                    }
                }
            }
    }
}
