/*
 * Carries the one required account string for the one-time password screen, which is the account
 * the identity verification screen forwards on success. It rebuilds this from a Bundle or a
 * SavedStateHandle under the "account" key. Each factory throws IllegalArgumentException when the
 * key is missing or holds null.
 */
package com.ixvinix.register.presentation.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OneTimePasswordFragmentArgs(
    val account: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneTimePasswordFragmentArgs {
            // The class loader is set before reading so any values unparcelled from the bundle
            // resolve against the app's classes.
            bundle.classLoader = OneTimePasswordFragmentArgs::class.java.classLoader
            val __account : String?
            if (bundle.containsKey("account")) {
                // A stored null and a non-String value both come back as null here, and both are
                // rejected by the check below.
                __account = bundle.getString("account")
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            return OneTimePasswordFragmentArgs(__account)
        }

        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OneTimePasswordFragmentArgs {
            val __account : String?
            if (savedStateHandle.contains("account")) {
                __account = savedStateHandle["account"]
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            return OneTimePasswordFragmentArgs(__account)
        }
    }
}
