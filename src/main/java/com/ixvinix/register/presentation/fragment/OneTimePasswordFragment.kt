/*
 * Runs the one-time password step of sign-up: a code is requested once when the fragment is first
 * created, the user types it, and submitting sends it to OneTimePasswordViewModel for
 * verification. Two collectors, active only while the view is started, drive the screen from that
 * view model: timerState toggles the resend control and hint text, and uiEventFlow shows progress,
 * success or error feedback. On success the activity-scoped LoginViewModel is asked to verify
 * member info.
 */
package com.ixvinix.register.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvinix.alert.VodAlert
import com.ixvinix.foundation.extension.addAfterTextChanged
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.fragment.ViewBindingFragment
import com.ixvinix.login.presentation.viewmodel.LoginViewModel
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentOneTimePasswordBinding
import com.ixvinix.register.domain.model.NetworkException
import com.ixvinix.register.presentation.PhoneMaskTransformation
import com.ixvinix.register.presentation.viewmodel.OneTimePasswordViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class OneTimePasswordFragment : ViewBindingFragment<FragmentOneTimePasswordBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOneTimePasswordBinding =
        FragmentOneTimePasswordBinding::inflate

    /**
     * Scoped to this fragment, so it survives configuration changes together with any request
     * already in flight.
     */
    val viewModel: OneTimePasswordViewModel by viewModel()
    val args by navArgs<OneTimePasswordFragmentArgs>()
    /**
     * Shared with the hosting activity, so the call made after success reaches the same instance
     * other login screens use.
     */
    private val loginViewModel by activityViewModel<LoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated, so no second code is requested;
        // the retained view model already holds the earlier request.
        if (savedInstanceState == null) {
            viewModel.requestOneTimePassword()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseManager.logScreenView(getString(R.string.login_31), "OneTimePasswordFragment")

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)

        // Applied before the text is set; it changes only how args.account is displayed, while the
        // stored text stays the raw account.
        binding.resendText.transformationMethod = PhoneMaskTransformation()
        binding.resendText
            .text = args.account

        binding.passwordInput
            .addAfterTextChanged {
                // Any character, including a space, enables submit; clearing the field disables it
                // again.
                binding.submitButton.isEnabled = it.isNotEmpty()
            }

        binding.submitButton
            .setOnClickListener {
                FirebaseManager.logActionEvent("Signup",getString(R.string.action_click_otp_confirm), null)
                // Hides the keyboard first so the progress dialog and any toast are not covered by
                // it.
                hideKeyboard(it)
                viewModel.verifyOneTimePassword(binding.passwordInput.text.toString())
            }
        binding.countdownText
            .setOnClickListener {
                // Only reachable once the countdown has finished, since the timer collector hides
                // this view while seconds remain.
                viewModel.requestOneTimePassword()
            }

        viewLifecycleOwner.lifecycleScope
            .launch {
                // Collection uses the view lifecycle and stops below STARTED, so binding is never
                // touched after the view is destroyed.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.timerState.collect {
                        binding.countdownText
                            .isVisible = it.secondsRemaining == null
                        binding.hintText
                            .text = when (val countdownSeconds = it.secondsRemaining) {
                                null -> getString(R.string.login_33)
                                else -> getString(
                                    R.string.login_35,
                                    countdownSeconds,
                                )
                            }
                    }
                }
            }

        viewLifecycleOwner.lifecycleScope
            .launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.uiEventFlow.collect {
                        when (it) {
                            is UiState.Success -> {
                                // Not cancelable, so the only way out is OK, which always triggers
                                // verifyMemberInfo.
                                VodAlert.instance.dismissProgressDialog()
                                MaterialAlertDialogBuilder(requireContext())
                                    .setTitle(R.string.login_77)
                                    .setMessage(R.string.login_78)
                                    .setPositiveButton(R.string.vod_btn_ok) { _, _ ->
                                        loginViewModel.verifyMemberInfo()
                                    }
                                    .setCancelable(false)
                                    .show()
                                FirebaseManager.logActionEvent("Signup", getString(R.string.action_signup_success), null)
                            }
                            is UiState.Loading -> VodAlert.instance.showProgressDialog(context)
                            is UiState.Error -> {
                                VodAlert.instance.dismissProgressDialog()
                                // Network failures get a dialog whose OK button only closes it;
                                // every other error falls through to a toast.
                                if(it.throwable is NetworkException){
                                    MaterialAlertDialogBuilder(requireContext())
                                        .setTitle(R.string.vod_90020)
                                        .setMessage(it.message.resolve(requireContext()))
                                        .setPositiveButton(R.string.vod_btn_ok) { _, _ ->

                                        }
                                        .show()
                                } else {
                                    // An empty resolved message shows nothing at all, though the
                                    // progress dialog is still dismissed.
                                    it.message.resolve(requireContext())
                                        .takeIf(CharSequence::isNotEmpty)
                                        ?.let {
                                            Toast
                                                .makeText(this@OneTimePasswordFragment.context, it, Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Takes the view whose window currently holds focus; flag 0 requests a plain hide with no
     * extra conditions.
     */
    fun hideKeyboard(v: View) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }
}
