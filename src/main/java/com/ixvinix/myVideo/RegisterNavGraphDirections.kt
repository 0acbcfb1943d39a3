/*
 * Builds navigation directions that send an account string to the one-time-password destination.
 * The companion factory wraps the string in ToOneTimePassword, whose arguments getter builds a new
 * Bundle with it under the "account" key each time it is read.
 */
package com.ixvinix.myVideo

import android.os.Bundle
import androidx.navigation.NavDirections

public abstract class RegisterNavGraphDirections private constructor() {
    public data class ToOneTimePassword(
        public val account: String,
    ) : NavDirections {
        public override val actionId: Int = R.id.to_OneTimePassword

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("account", this.account)
                return result
            }
    }

    public companion object {
        public fun actionToOneTimePassword(account: String): NavDirections =
                ToOneTimePassword(account)
    }
}
