package com.ixvinix.register.domain.model

import com.ixvinix.foundation.ui.UiText
import com.ixvinix.register.R

/** The message shown under the register form for each input error. */
fun RegisterDataError.asUiText(): UiText = when (this) {
    is RegisterDataError.IllegalAccount -> UiText.StringResource(R.string.register_error_illegal_account)
    is RegisterDataError.IllegalPassword -> UiText.StringResource(R.string.register_error_illegal_password)
    is RegisterDataError.MismatchedPassword -> UiText.StringResource(R.string.register_error_mismatched_password)
    else -> UiText.DynamicString(null)
}
