/*
 * Decides whether the multi-language setting is offered for the current video and applies the
 * chosen audio and subtitle tracks to the player. setupMultiSettingControl sets the enabled flag
 * and builds a fresh MultiSettingControl holding an audio index and a subtitle index. Those
 * indexes are either carried over from the previous control or loaded from storage keyed by device
 * id and by series or video id. applySelectedTrack later reads them and pushes the matching
 * overrides to the player attached through setPlayer. Downloaded videos take their flags from
 * localVideoData, and streamed ones take them from videoSource.
 */
package com.ixvinix.metapage

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.ixvinix.application.TwmApplication
import com.ixvinix.control.MultiSettingControl
import com.ixvinix.delegate.MultiSettingDelegate
import com.ixvinix.player.Media3UiPlayer
import com.ixvinix.utility.VodUtility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.andromedo.core.util.IdxOfCcAndAudio

class MetaPageMultiLngPanel(val context: Context, private val dataModel: MetaDataModel, private val delegate: MultiSettingDelegate) {

    /**
     * Replaced by a new instance each time setupMultiSettingControl reaches its multi-language
     * branch; applySelectedTrack reads audioIdx and subTitleIdx from whichever instance is
     * current.
     */
    var settingControl: MultiSettingControl? = null

    /**
     * Stays null until setPlayer runs; while it is null, applySelectedTrack only reports
     * onTracksApplied(false).
     */
    private var player: Media3UiPlayer? = null

    companion object

    /**
     * Multi-language is enabled only when isMultiLanguage is "Y". It is then turned off again
     * when the player reports EAC3-JOC audio, unless subtitleType is "2". Before setPlayer is
     * called, the EAC3-JOC check counts as false.
     */
    fun refreshMultiLngEnabled(forceSetEnabled: Boolean) {
        dataModel.let { dm ->
            if (dm.localVideoData?.isMultiLanguage.equals("Y", ignoreCase = true)) {
                // The inner if turns a missing player into false, so hasEac3Joc is read only once
                // a player is attached.
                if ((if (player != null) player?.hasEac3Joc!! else false) && !"2".equals(dm.localVideoData?.subtitleType, ignoreCase = true)) {
                    delegate.setMultiLngEnabled(false)
                    return
                }
                delegate.setMultiLngEnabled(true)
            } else {
                delegate.setMultiLngEnabled(false)
            }
        }
    }

    /**
     * Uses the same enable rule as refreshMultiLngEnabled but reads videoSource. When the source
     * is null or not multi-language, it disables the setting and leaves settingControl untouched.
     * With forceSetEnabled true, saved indexes are loaded; with false, the previous control's
     * indexes are kept.
     */
    fun setupMultiSettingControl(forceSetEnabled: Boolean) {
        dataModel.let { dm ->
            val source = dm.videoSource
            if (source != null) {
                if (source.isMultiLanguage.equals("Y", ignoreCase = true)) {
                    if ((if (player != null) player?.hasEac3Joc!! else false) && !"2".equals(source.subtitleType, ignoreCase = true)) {
                        delegate.setMultiLngEnabled(false)
                    } else {
                        delegate.setMultiLngEnabled(true)
                    }

                    // These 0 defaults carry into the new control when forceSetEnabled is false
                    // but no earlier control exists.
                    var lastAudio = 0
                    var lastCc = 0
                    // The indexes must be read before the next step replaces settingControl, or
                    // the new instance would lose them.
                    if (!forceSetEnabled && settingControl != null) {
                        lastAudio = settingControl?.audioIdx ?: 0
                        lastCc = settingControl?.subTitleIdx ?: 0
                    }

                    settingControl = MultiSettingControl()
                    if (!forceSetEnabled) { // Keep the previous choices
                        settingControl?.audioIdx = lastAudio
                        settingControl?.subTitleIdx = lastCc
                    } else {
                        // When videoData is null, the new control keeps its own default indexes.
                        if (dm.videoData != null) {
                            val uuid = VodUtility.getDeviceId(context)
                            val idxOfCcAndAudio: IdxOfCcAndAudio?
                            if (dm.videoData?.seriesInfo != null) {
                                // A non-empty series id keys the lookup, so every episode of a
                                // series shares one saved choice. A series with an empty seriesId
                                // falls back to videoId, the same as a video with no series.
                                idxOfCcAndAudio = if (!TextUtils.isEmpty(dm.videoData?.seriesInfo?.seriesId)) {
                                    LibApplication.getCcAndAudioIndex(uuid, dm.videoData?.seriesInfo?.seriesId, null)
                                } else {
                                    LibApplication.getCcAndAudioIndex(uuid, null, dm.videoData?.videoId)
                                }
                            } else {
                                idxOfCcAndAudio = LibApplication.getCcAndAudioIndex(uuid, null, dm.videoData?.videoId)
                            }

                            if (idxOfCcAndAudio != null) {
                                // A value of -2 from the lookup leaves that index at the control's
                                // default, and audio and subtitle are checked independently.
                                if (idxOfCcAndAudio.audioIndex != -2) {
                                    settingControl?.audioIdx = idxOfCcAndAudio.audioIndex
                                }
                                if (idxOfCcAndAudio.ccIndex != -2) {
                                    settingControl?.subTitleIdx = idxOfCcAndAudio.ccIndex
                                }
                            }
                        }
                    }
                } else {
                    delegate.setMultiLngEnabled(false)
                }
            } else {
                delegate.setMultiLngEnabled(false)
            }
        }
    }

    /**
     * Acts only while the activity is not finishing and the app is in the foreground. It first
     * reports onTracksApplied(false). It reports true only when the subtitle branch runs with a
     * non-empty text-override list.
     */
    fun applySelectedTrack() {
        // context must be an Activity and its applicationContext a TwmApplication; otherwise these
        // casts throw.
        if (!(context as Activity).isFinishing && (context.applicationContext as TwmApplication).isInForeground) {

            delegate.onTracksApplied(false)

            dataModel.let {dm ->
                if(dm.isDownloaded) {
                    if (dm.localVideoData?.isMultiLanguage.equals("Y", ignoreCase = true)) {
                        if (player != null) {
                            val audioOverrides = player?.audioOverrides!!
                            if (audioOverrides.isNotEmpty()) {
                                // When the player reports EAC3-JOC, no audio override is set, and
                                // the player keeps its current audio selection.
                                if (player?.hasEac3Joc == false) {
                                    // An index past the end falls back to the first track. For
                                    // example, audioIdx 3 with two audio overrides applies
                                    // audioOverrides[0].
                                    if (settingControl?.audioIdx ?: 0 < audioOverrides.size)
                                        player?.setTrackOverride(audioOverrides[settingControl?.audioIdx ?: 0])
                                    else
                                        player?.setTrackOverride(audioOverrides[0])
                                }
                            }

                            // Subtitle tracks are overridden only when subtitleType is "2".
                            if ("2".equals(dm.localVideoData?.subtitleType, ignoreCase = true)) {
                                val ccList = player?.textOverrides!!
                                if (ccList.isNotEmpty()) {
                                    if (settingControl?.subTitleIdx ?: 0 < ccList.size) {
                                        // A subtitle index of -1 sets no text override, but the
                                        // delegate still gets onTracksApplied(true) below.
                                        if (settingControl?.subTitleIdx ?: 0 != -1) {
                                            player?.setTrackOverride(ccList[settingControl?.subTitleIdx ?: 0])
                                        }
                                    } else
                                        player?.setTrackOverride(ccList[0])
                                    delegate.onTracksApplied(true)
                                    return
                                }
                            }
                        }
                    }
                } else {
                    // Streamed playback follows the same steps as the downloaded branch but reads
                    // isMultiLanguage and subtitleType from videoSource.
                    if (dm.videoSource != null) {
                        if (dm.videoSource?.isMultiLanguage.equals("Y", ignoreCase = true)) {
                            if (player != null) {
                                val audioOverrides = player?.audioOverrides!!
                                if (audioOverrides.isNotEmpty()) {
                                    if (player?.hasEac3Joc == false) {
                                        if (settingControl?.audioIdx ?: 0 < audioOverrides.size)
                                            player?.setTrackOverride(audioOverrides[settingControl?.audioIdx ?: 0])
                                        else
                                            player?.setTrackOverride(audioOverrides[0])
                                    }
                                }

                                if ("2".equals(dm.videoSource?.subtitleType, ignoreCase = true)) {
                                    val ccList = player?.textOverrides!!
                                    if (ccList.isNotEmpty()) {
                                        if (settingControl?.subTitleIdx ?: 0 < ccList.size) {
                                            if (settingControl?.subTitleIdx ?: 0 != -1) {
                                                player?.setTrackOverride(ccList[settingControl?.subTitleIdx ?: 0])
                                            }
                                        } else
                                            player?.setTrackOverride(ccList[0])
                                        delegate.onTracksApplied(true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun setPlayer(media3UiPlayer: Media3UiPlayer) {
        this.player = media3UiPlayer
    }
}
