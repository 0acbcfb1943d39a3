package com.ixvinix.metapage

import androidx.media3.exoplayer.offline.Download
import com.ixvinix.player.data.LocalVideoData
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.videoSource

/**
 * Holds the state of one meta page item. The download status is derived from download.
 */
class MetaDataModel {
    var videoData: NewVideoDataV4? = null
    var videoSource: videoSource? = null
    var sources: Array<videoSource> = arrayOf()
        private set
    var download: Download? = null
    var localVideoData: LocalVideoData? = null
    var autoPlay: Boolean = false
    var visible: Boolean = false
    var loaded: Boolean = false
    var detailData: NewVideoDataV4? = null
    var label: String = ""

    // The UX category the page was opened from; it survives resetting the page for another video.
    private var uxCategoryId: String? = null
    // True while the page plays the trailer instead of the video itself.
    private var playTrailer: Boolean = false
    // True while the trailer played is the five-minute trial.
    private var playTrial: Boolean = false

    fun getUxCategoryId(): String? = uxCategoryId

    fun setUxCategoryId(id: String?) {
        uxCategoryId = id
    }

    fun isPlayTrailer(): Boolean = playTrailer

    fun setPlayTrailer(value: Boolean) {
        playTrailer = value
    }

    fun isPlayTrial(): Boolean = playTrial

    fun setPlayTrial(value: Boolean) {
        playTrial = value
    }

    val isDownloaded: Boolean
        get() {
            // This is true only when a download exists and its state is STATE_COMPLETED. A missing
            // download, or one in any other state, gives false.
            return download?.let { it.state == Download.STATE_COMPLETED } ?: false
        }
}
