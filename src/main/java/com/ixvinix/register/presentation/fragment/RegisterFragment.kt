/*
 * Drives the sign-up screen. The text fields, the agreement checkbox and the submit button push
 * their values into a fragment-scoped RegisterViewModel, and three of its flows are collected back
 * onto the view. canRegister toggles the submit button, and events turns validation errors into a
 * subtitle message and a red border on the matching field. uiState shows a progress dialog, then
 * navigates onward on success or shows a dialog or toast on failure. On submit, the typed account
 * and password also go to an activity-scoped LoginViewModel, and every collector runs only while
 * the view lifecycle is at least STARTED.
 */
package com.ixvinix.register.presentation.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.ixvinix.alert.VodAlert
import com.ixvinix.foundation.extension.addAfterTextChanged
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.fragment.ViewBindingFragment
import com.ixvinix.login.presentation.viewmodel.LoginViewModel
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.RegisterNavGraphDirections
import com.ixvinix.myVideo.databinding.FragmentRegisterBinding
import com.ixvinix.register.domain.model.NetworkException
import com.ixvinix.register.domain.model.RegisterDataError
import com.ixvinix.register.domain.model.RegisterException
import com.ixvinix.register.domain.model.RegisterResult
import com.ixvinix.register.domain.model.asUiText
import com.ixvinix.register.presentation.viewmodel.RegisterViewModel

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterFragment : ViewBindingFragment<FragmentRegisterBinding>() {

    /**
     * Koin's viewModel() scopes this instance to the fragment, so it survives configuration
     * changes but is not shared with other screens.
     */
    private val registerViewModel: RegisterViewModel by viewModel()
    /**
     * activityViewModel() returns the instance held by the host activity, so other fragments of
     * the same activity see the login data generated here.
     */
    private val loginViewModel: LoginViewModel by activityViewModel()

    override val bindingInflater: ((LayoutInflater, ViewGroup?, Boolean) -> FragmentRegisterBinding)
        get() = FragmentRegisterBinding::inflate

    private fun openServiceTerms() {
        // The terms page opens in a Custom Tab; requireContext() throws if the fragment is not
        // attached when the title is tapped.
        val url =
            Uri.parse("https://member.provider.example/MemberCenter/resources/jsp/service_Mobile.jsp")
        CustomTabsIntent.Builder().build().apply {
            launchUrl(requireContext(), url)
        }
    }

    /** 設置輸入框邊框顏色 */
    private fun applyBoxStrokeColor(inputLayout: TextInputLayout, isError: Boolean) {
        val colorResId = if (isError) R.color.input_error else R.color.input_normal
        // getColorStateList returns a nullable value, and on null the border is simply left
        // unchanged.
        val colorStateList = ContextCompat.getColorStateList(inputLayout.context, colorResId)
        colorStateList?.let { inputLayout.setBoxStrokeColorStateList(it) }
    }

    /**
     * Routes the toolbar arrow through the activity's back dispatcher, so registered back
     * callbacks run before the activity falls back to finishing.
     */
    private val onNavigationBackClick: (View) -> Unit = {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * activity is null-checked, so a click that arrives after the fragment detaches does nothing.
     */
    private val onCloseClick: (View) -> Unit = {
        activity?.finish()
    }

    private val onAgreeCheckedChanged: (CompoundButton, Boolean) -> Unit = { _, isChecked ->
        registerViewModel.setAgree(isChecked)
    }

    private val onServiceTermsClick: (View) -> Unit = {
        openServiceTerms()
    }

    /**
     * Logs the click, starts registration, then hands the raw account and password text to the
     * shared LoginViewModel; these values are read straight from the fields at click time.
     */
    private val onRegisterClick: (View) -> Unit = {
        FirebaseManager.logActionEvent(
            "Signup", getString(R.string.firebase_value_btn_click_signup),
            null
        )
        registerViewModel.register()

        loginViewModel.generateEncryptedLoginData(
            binding.nameInput.text.toString(),
            binding.passwordInput.text.toString()
        )
    }

    /**
     * Styles the spanned footer characters with the highlight color and an underline; taps on the
     * footer are handled by footerText's own click listener set below.
     */
    private val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = ContextCompat.getColor(binding.root.context, R.color.highlight_text)
            textPaint.isUnderlineText = true
        }
        override fun onClick(view: View) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on each view creation, so a view rebuilt when returning from the back stack logs
        // the screen again.
        FirebaseManager.logScreenView(getString(R.string.firebase_value_screen_name_register), "RegisterFragment")

        binding.apply {
            toolbar.apply {
                setNavigationOnClickListener(onNavigationBackClick)
                setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            }
            val spannableString = SpannableString(footerText.getText())
            // Spans indices 6 and 7 because the end is exclusive: in a 12-character footer only
            // the 7th and 8th characters are styled. A footer shorter than 8 characters makes
            // setSpan throw IndexOutOfBoundsException, and EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge out of the span.
            spannableString.setSpan(clickableSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            footerText.setText(spannableString)
            footerText.setOnClickListener(onCloseClick)

            // Every text change is forwarded to the matching view model setter; note that
            // emailInput feeds setCheckPassword.
            nameInput.addAfterTextChanged(registerViewModel::setAccount)
            passwordInput.addAfterTextChanged(registerViewModel::setPassword)
            emailInput.addAfterTextChanged(registerViewModel::setCheckPassword)

            agreeCheckBox.setOnCheckedChangeListener(onAgreeCheckedChanged)
            titleText.setOnClickListener(onServiceTermsClick)
            submitButton.setOnClickListener(onRegisterClick)
        }

        // Each collector is launched in viewLifecycleOwner's scope so it ends with the view.
        // repeatOnLifecycle(STARTED) cancels collection when the view stops and restarts it on
        // start, so binding is touched only while the view is visible.
        val buttonEnable = {
            val flow = registerViewModel.canRegister
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect {
                        binding.submitButton.isEnabled = it
                    }
                }
            }
        }
        buttonEnable()

        val subtitleAndInputHandle = {
            val flow = registerViewModel.events
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect {
                        // A null event yields null text, which hides the subtitle; any other event
                        // is converted through asUiText and resolved against the current context.
                        binding.subtitleText.text = it?.asUiText()?.resolve(requireContext())
                        binding.subtitleText.isGone = binding.subtitleText.text.isNullOrEmpty()

                        // Each check is false for every other event, so at most one field turns
                        // red and the rest revert to normal. For example, IllegalPassword reddens
                        // only passwordLayout, while a null event resets all three.
                        applyBoxStrokeColor(binding.nameLayout, it is RegisterDataError.IllegalAccount)
                        applyBoxStrokeColor(binding.passwordLayout, it is RegisterDataError.IllegalPassword)
                        applyBoxStrokeColor(binding.emailLayout, it is RegisterDataError.MismatchedPassword)
                    }
                }
            }
        }
        subtitleAndInputHandle()

        val handleUIState = {
            val flow = registerViewModel.uiState
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect {
                        // Loading shows VodAlert's progress dialog; Success and Error both dismiss
                        // it before doing anything else.
                        when (it) {
                            is UiState.Loading -> VodAlert.getInstance().showProgressDialog(context)
                            is UiState.Success -> {
                                VodAlert.getInstance().dismissProgressDialog()
                                val isFromCBG = it.data.isCBG
                                // Both destinations receive the account name as it is typed in
                                // nameInput at the moment the success state arrives; isCBG alone
                                // selects the route.
                                val action = if (isFromCBG) {
                                    RegisterFragmentDirections.toIdentityVerification(binding.nameInput.text.toString())
                                } else {
                                    RegisterNavGraphDirections.actionToOneTimePassword(binding.nameInput.text.toString())
                                }
                                findNavController().navigate(action)
                            }
                            is UiState.Error -> {
                                VodAlert.getInstance().dismissProgressDialog()
                                // Network failures are checked first and get an offline dialog
                                // carrying the error's resolved message.
                                if (it.throwable is NetworkException) {
                                    MaterialAlertDialogBuilder(requireContext())
                                        .setTitle(R.string.title_alert_error_offline)
                                        .setMessage(it.message.resolve(requireContext()))
                                        .setPositiveButton(R.string.btn_ok) { _, _ -> }
                                        .show()
                                } else {
                                    // A RegisterException whose code equals CODE_1002's value
                                    // converted to Int gets the fixed member-has-existed dialog
                                    // instead of the error's own message.
                                    if (it.throwable is RegisterException && it.throwable.code == RegisterResult.CODE_1002.value.toInt()) {
                                        MaterialAlertDialogBuilder(requireContext())
                                            .setTitle(R.string.member_has_existed_title)
                                            .setMessage(R.string.member_has_existed_msg)
                                            .setPositiveButton(R.string.btn_ok) { _, _ -> }
                                            .show()
                                    } else {
                                        val msg = it.message.resolve(requireContext())
                                        // All remaining errors show a short toast, which is
                                        // skipped when the resolved message is empty.
                                        if (msg.isNotEmpty()) {
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        handleUIState()


    }

}
