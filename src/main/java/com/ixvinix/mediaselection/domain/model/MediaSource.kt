/*
 * Holds a media source's subtitle and audio track data in two forms, a remote one with a content
 * id and a local one without it. Each form writes itself into an Android Parcel by hand: strings
 * first, then each list as a count followed by its items, then the Atmos flag and the two indexes.
 * Its CREATOR reads the same fields back in exactly that order, so writer and reader must change
 * together.
 */
package com.ixvinix.mediaselection.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Sealed base that only carries the shared fields; each subclass overrides them and supplies its
 * own writeToParcel and CREATOR.
 */
sealed class MediaSource(
    open val subtitleType: String,
    open val embeddedSubtitle: String,
    open val subtitles: List<Subtitle>,
    open val audioTracks: List<AudioTrack>,
    open val hasDolbyAtmosTrack: Boolean,
    open val subtitleIndex: Int,
    open val audioTrackIndex: Int,
) : Parcelable {

    data class RemoteMediaSource(
        val contentId: String,
        override val subtitleType: String,
        override val embeddedSubtitle: String,
        override val subtitles: List<Subtitle>,
        override val audioTracks: List<AudioTrack>,
        override val hasDolbyAtmosTrack: Boolean,
        override val subtitleIndex: Int,
        override val audioTrackIndex: Int,
    ) : MediaSource(
        subtitleType,
        embeddedSubtitle,
        subtitles,
        audioTracks,
        hasDolbyAtmosTrack,
        subtitleIndex,
        audioTrackIndex,
    ) {
        override fun describeContents(): Int = 0

        /**
         * Layout for, say, 2 subtitles and 1 audio track: contentId, subtitleType,
         * embeddedSubtitle, 2, both subtitles, 1, the track, Atmos flag, subtitleIndex,
         * audioTrackIndex.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(subtitleType)
            parcel.writeString(embeddedSubtitle)

            // The size goes first so the reader knows how many items to pull; each item writes
            // itself, so its format must match its own CREATOR.
            parcel.writeInt(subtitles.size)
            for (subtitle in subtitles) {
                subtitle.writeToParcel(parcel, flags)
            }

            parcel.writeInt(audioTracks.size)
            for (track in audioTracks) {
                track.writeToParcel(parcel, flags)
            }
            // The flag travels as 1 or 0 and is read back as true for any nonzero int.
            parcel.writeInt(if (hasDolbyAtmosTrack) 1 else 0)
            // Both indexes are written as plain ints, with no range check against the lists.
            parcel.writeInt(subtitleIndex)
            parcel.writeInt(audioTrackIndex)
        }

        class Creator : Parcelable.Creator<RemoteMediaSource> {
            /**
             * Named arguments are evaluated in the order written, so this order must match
             * writeToParcel; the !! calls throw if a null string comes back.
             */
            override fun createFromParcel(parcel: Parcel): RemoteMediaSource {
                return RemoteMediaSource(
                    contentId = parcel.readString()!!,
                    subtitleType = parcel.readString()!!,
                    embeddedSubtitle = parcel.readString()!!,
                    subtitles = mutableListOf<Subtitle>().apply {
                        // The count is read here, after the three strings and before the subtitle
                        // items, which keeps the read position aligned with the writer.
                        val subtitleSize = parcel.readInt()
                        repeat(subtitleSize) {
                            add(Subtitle.CREATOR.createFromParcel(parcel))
                        }
                    },
                    audioTracks = mutableListOf<AudioTrack>().apply {
                        val audioTrackSize = parcel.readInt()
                        repeat(audioTrackSize) {
                            add(AudioTrack.CREATOR.createFromParcel(parcel))
                        }
                    },
                    hasDolbyAtmosTrack = parcel.readInt() != 0,
                    subtitleIndex = parcel.readInt(),
                    audioTrackIndex = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<RemoteMediaSource?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the Android framework
             * looks for a Parcelable's creator.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<RemoteMediaSource> = Creator()
        }
    }

    /**
     * Same layout as RemoteMediaSource minus contentId; the parcel holds no marker of which
     * subclass wrote it, so it must be read with the matching CREATOR.
     */
    data class LocalMediaSource(
        override val subtitleType: String,
        override val embeddedSubtitle: String,
        override val subtitles: List<Subtitle>,
        override val audioTracks: List<AudioTrack>,
        override val hasDolbyAtmosTrack: Boolean,
        override val subtitleIndex: Int,
        override val audioTrackIndex: Int,
    ) : MediaSource(
        subtitleType,
        embeddedSubtitle,
        subtitles,
        audioTracks,
        hasDolbyAtmosTrack,
        subtitleIndex,
        audioTrackIndex,
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(subtitleType)
            parcel.writeString(embeddedSubtitle)

            parcel.writeInt(subtitles.size)
            for (subtitle in subtitles) {
                subtitle.writeToParcel(parcel, flags)
            }

            parcel.writeInt(audioTracks.size)
            for (track in audioTracks) {
                track.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if (hasDolbyAtmosTrack) 1 else 0)
            parcel.writeInt(subtitleIndex)
            parcel.writeInt(audioTrackIndex)
        }

        class Creator : Parcelable.Creator<LocalMediaSource> {
            override fun createFromParcel(parcel: Parcel): LocalMediaSource {
                // Reads back in writeToParcel order: two strings, subtitle count and items, audio
                // track count and items, flag, then the two indexes.
                return LocalMediaSource(
                    subtitleType = parcel.readString()!!,
                    embeddedSubtitle = parcel.readString()!!,
                    subtitles = mutableListOf<Subtitle>().apply {
                        val subtitleSize = parcel.readInt()
                        repeat(subtitleSize) {
                            add(Subtitle.CREATOR.createFromParcel(parcel))
                        }
                    },
                    audioTracks = mutableListOf<AudioTrack>().apply {
                        val audioTrackSize = parcel.readInt()
                        repeat(audioTrackSize) {
                            add(AudioTrack.CREATOR.createFromParcel(parcel))
                        }
                    },
                    hasDolbyAtmosTrack = parcel.readInt() != 0,
                    subtitleIndex = parcel.readInt(),
                    audioTrackIndex = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<LocalMediaSource?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LocalMediaSource> = Creator()
        }
    }
}
