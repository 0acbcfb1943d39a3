/*
 * Builds the navigation action that takes the given account to the identity verification screen,
 * putting it in the arguments under the "account" key.
 */
package com.ixvinix.register.presentation.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixvinix.myVideo.R

abstract class RegisterFragmentDirections {

    companion object {

        fun toIdentityVerification(account: String): NavDirections {
            return ToIdentityVerification(account)
        }
    }

    data class ToIdentityVerification(
        val account: String,
    ) : NavDirections {
        override val actionId: Int = R.id.to_identityVerification

        /**
         * A fresh Bundle is built each time arguments is read.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("account", account)
            }
    }
}
