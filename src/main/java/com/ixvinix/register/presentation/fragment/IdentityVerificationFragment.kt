/*
 * Shows a screen where the user types a four-character identity value, sends it to
 * IdentityVerificationViewModel and reacts to the UI states that view model emits. Loading shows a
 * shared progress dialog. Success dismisses the dialog and navigates to the one-time password
 * screen, passing along the account this screen received. Error dismisses the dialog, then shows
 * either a modal dialog or a toast. The state is collected on the view's lifecycle, so emissions
 * are handled only while the view is at least STARTED.
 */
package com.ixvinix.register.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvinix.alert.VodAlert
import com.ixvinix.foundation.extension.addAfterTextChanged
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.fragment.ViewBindingFragment
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.RegisterNavGraphDirections
import com.ixvinix.myVideo.databinding.FragmentIdentityVerificationBinding
import com.ixvinix.register.domain.model.NetworkException
import com.ixvinix.register.presentation.viewmodel.IdentityVerificationViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class IdentityVerificationFragment : ViewBindingFragment<FragmentIdentityVerificationBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentIdentityVerificationBinding =
        FragmentIdentityVerificationBinding::inflate
    private val viewModel by viewModel<IdentityVerificationViewModel>()
    private val args by navArgs<IdentityVerificationFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs one screen view each time the view is created, so returning from the back stack
        // logs it again.
        FirebaseManager.logScreenView(getString(R.string.web_url_vas_register1_0_3), "IdentityVerificationFragment")

        binding.toolbar.setNavigationOnClickListener {
            // Going through the activity's back dispatcher means any registered back callbacks run
            // exactly as they would for the system back button.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)

        // Submit is enabled only once exactly four characters are entered
        binding.inputField.addAfterTextChanged {
            binding.submitButton.isEnabled = it.length == 4
        }
        binding.submitButton.setOnClickListener {
            // The text is sent as typed; the length rule above only controls whether the button
            // can be pressed, and nothing here re-checks it.
            val identity = binding.inputField.text.toString()
            viewModel.verifyIdentity(identity)
        }

        val uiStateFlow = viewModel.uiState
        val lifecycleOwner = viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        // Scoping to viewLifecycleOwner ties collection to the view, not the fragment:
        // repeatOnLifecycle cancels the collector below STARTED and starts a new collection when
        // the view is started again.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(state) {
                uiStateFlow.collect { result ->

                    when (result) {
                        is UiState.Loading -> {
                            VodAlert.getInstance().showProgressDialog(context)
                        }

                        is UiState.Success -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            val action =
                                RegisterNavGraphDirections.actionToOneTimePassword(args.account)
                            findNavController().navigate(action)
                        }

                        is UiState.Error -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            // Only NetworkException gets a modal dialog. Any other error shows a
                            // short toast, and shows nothing at all when its resolved message is
                            // empty.
                            if (result.throwable is NetworkException)
                                MaterialAlertDialogBuilder(requireContext())
                                    .setTitle(R.string.error)
                                    .setMessage(result.message.resolve(requireContext()))
                                    .setPositiveButton(R.string.done) { dialog, which -> }
                                    .show()
                            else
                                result.message.resolve(requireContext()).takeIf { it.isNotEmpty() }
                                    ?.let {
                                        Toast.makeText(context, it, Toast.LENGTH_SHORT)
                                            .show()
                                    }
                        }
                    }

                }
            }
        }
    }
}
