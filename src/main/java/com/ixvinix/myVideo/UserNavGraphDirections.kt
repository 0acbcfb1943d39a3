/*
 * Builds navigation directions to the user editor that carry a count and an optional sub-account.
 * The factory returns ToUserEditorFragment, whose arguments getter builds a fresh Bundle on every
 * read.
 */
package com.ixvinix.myVideo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.solnonia.VOD_lib.domain.SubAccountList
import java.io.Serializable

public abstract class UserNavGraphDirections private constructor() {
    public data class ToUserEditorFragment(
        public val count: Int,
        public val user: SubAccountList.SubAccountInfo?,
    ) : NavDirections {
        public override val actionId: Int = R.id.to_UserEditorFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("count", this.count)
                // This check picks the Bundle writer that matches the interface SubAccountInfo
                // implements. If it implements neither Parcelable nor Serializable, no "user" key
                // is written and only "count" is sent. A null user is stored as a null value.
                if (Parcelable::class.java.isAssignableFrom(SubAccountList.SubAccountInfo::class.java)) {
                    result.putParcelable("user", this.user as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SubAccountList.SubAccountInfo::class.java)) {
                    result.putSerializable("user", this.user as Serializable?)
                }
                return result
            }
    }

    public companion object {
        public fun actionToUserEditorFragment(count: Int, user: SubAccountList.SubAccountInfo?):
                NavDirections = ToUserEditorFragment(count, user)
    }
}
