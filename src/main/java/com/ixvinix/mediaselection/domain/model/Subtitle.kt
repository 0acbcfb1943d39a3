/*
 * A subtitle id and name that can be put in a Parcel: writeToParcel writes the id as an int, then
 * the name as a string, and Creator reads them back in that same order.
 */
package com.ixvinix.mediaselection.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Subtitle(val id: Int, val name: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<Subtitle> {
        override fun createFromParcel(parcel: Parcel): Subtitle {
            return Subtitle(
                id = parcel.readInt(),
                name = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Subtitle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * A static field, so the framework and MediaSource's creators can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Subtitle> = Creator()
    }
}
