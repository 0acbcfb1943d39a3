/*
 * Rebuilds UserEditorFragmentArgs from a navigation Bundle, in the NavArgs form. Missing keys fall
 * back to count 0 and a null user.
 */
package com.ixvinix.user.presentation.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.solnonia.VOD_lib.domain.SubAccountList
import java.io.Serializable

data class UserEditorFragmentArgs(
    val count: Int = 0,
    val user: SubAccountList.SubAccountInfo? = null,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserEditorFragmentArgs {
            // The class loader is set so the user object can be unmarshalled with the app's
            // classes.
            bundle.classLoader = UserEditorFragmentArgs::class.java.classLoader
            val __count: Int
            if (bundle.containsKey("count")) {
                __count = bundle.getInt("count")
            } else {
                __count = 0
            }
            val __user: SubAccountList.SubAccountInfo?
            if (bundle.containsKey("user")) {
                // The check is on the class, not the stored value, so it gives the same result on
                // every call. A present key holding null still yields a null user.
                if (Parcelable::class.java.isAssignableFrom(SubAccountList.SubAccountInfo::class.java) ||
                    Serializable::class.java.isAssignableFrom(SubAccountList.SubAccountInfo::class.java)
                ) {
                    __user = bundle.get("user") as SubAccountList.SubAccountInfo?
                } else {
                    throw UnsupportedOperationException(
                        SubAccountList.SubAccountInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __user = null
            }
            return UserEditorFragmentArgs(__count, __user)
        }
    }
}
