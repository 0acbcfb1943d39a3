/*
 * Carries the one required account string for the identity verification screen and rebuilds it
 * from either a Bundle or a SavedStateHandle. Both factories check the "account" key with the same
 * rule: a missing key and a present key holding null each throw IllegalArgumentException. Because
 * of this, any instance built by these factories has a non-null account.
 */
package com.ixvinix.register.presentation.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IdentityVerificationFragmentArgs(
    val account: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IdentityVerificationFragmentArgs {
            // Setting the class loader before any read means values unparcelled from this bundle
            // are resolved with the app's classes.
            bundle.classLoader = IdentityVerificationFragmentArgs::class.java.classLoader
            val __account : String?
            if (bundle.containsKey("account")) {
                // getString returns null both for a stored null and for a value that is not a
                // String, so the check below rejects either case.
                __account = bundle.getString("account")
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            return IdentityVerificationFragmentArgs(__account)
        }

        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IdentityVerificationFragmentArgs {
            val __account : String?
            if (savedStateHandle.contains("account")) {
                // The handle is read by key alone, with no class loader step, and then passes the
                // same null check as the Bundle path.
                __account = savedStateHandle["account"]
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            return IdentityVerificationFragmentArgs(__account)
        }
    }
}
