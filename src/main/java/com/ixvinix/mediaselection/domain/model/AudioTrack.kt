/*
 * Audio track with an id and name that can be passed between Android components as a Parcel.
 */
package com.ixvinix.mediaselection.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AudioTrack(val id: Int, val name: String): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrack> = Creator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: id, then name.
        dest.writeInt(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AudioTrack> {
        override fun createFromParcel(parcel: Parcel): AudioTrack {
            // Throws if the name read back is null.
            return AudioTrack(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AudioTrack?> {
            return arrayOfNulls(size)
        }

    }
}
