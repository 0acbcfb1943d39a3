/*
 * Builds a media description, either a local one from repository flows or a remote one from a VOD
 * asset, and publishes it to observers as an event. Each call to buildMediaSource launches a
 * coroutine in viewModelScope and emits into one shared flow. That flow is exposed both as a
 * SharedFlow and as LiveData. The selected subtitle and audio indexes are read from mutable
 * properties when each result is built.
 */
package com.ixvinix.mediaselection.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixvinix.mediaselection.domain.MediaSourceRepository
import com.ixvinix.mediaselection.domain.model.AudioTrack
import com.ixvinix.mediaselection.domain.model.MediaSource
import com.ixvinix.mediaselection.domain.model.Subtitle
import com.ixvinix.player.data.LocalVideoData
import com.solnonia.VOD_lib.domain.AudioTrackInfo
import com.solnonia.VOD_lib.domain.SubTitleTrackInfo
import com.solnonia.VOD_lib.domain.videoSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class MediaSourceViewModel(private val repository: MediaSourceRepository) : ViewModel() {

    /**
     * The flow has no replay or buffer, so an emission made while nothing is collecting is
     * dropped, and emit waits for active collectors to receive it.
     */
    private val eventFlow = MutableSharedFlow<MediaSource>()
    val events: SharedFlow<MediaSource> = eventFlow.asSharedFlow()

    /**
     * Collects the same flow only while the LiveData has active observers.
     */
    val liveEvents: LiveData<MediaSource> = eventFlow.asLiveData()

    /**
     * Read when each MediaSource is built, so a change shows up only in later results.
     */
    var subtitleIndex: Int = 0
    var audioIndex = 0
    companion object {
        val TAG = MediaSourceViewModel::class.simpleName
    }

    // Local data wins over a remote media id; nothing is emitted when both are null.
    fun buildMediaSource(mediaId: String?, localData: LocalVideoData?, vodAsset: videoSource?, isMultiAudioLangugage:Boolean) {
        // Each call starts its own coroutine on the Default dispatcher; earlier collections keep
        // running until viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {

            if(localData != null) {
                val source = repository.fetchSubtitleList(localData.sourceId)
                val detail = repository.fetchAudioTrackList(localData.sourceId)

                // Emits nothing until both flows have produced a value, then rebuilds the result
                // whenever either flow emits again.
                combine(source, detail) { source, detail ->
                    MediaSource.LocalMediaSource(
                        subtitleType = localData.subtitleType,
                        embeddedSubtitle = localData.embeddedSubtitle,
                        subtitles = source,
                        audioTracks = detail,
                        hasDolbyAtmosTrack = isMultiAudioLangugage,
                        subtitleIndex = subtitleIndex,
                        audioTrackIndex = audioIndex
                    )
                }.collectLatest { mediaSource ->
                    eventFlow.emit(mediaSource)
                }
            }else if(mediaId != null) {
                val contentId = mediaId
                // Falls back to an empty string when vodAsset is null.
                val contentUrl = vodAsset?.subtitleType?:""
                val mediaMimeType = vodAsset?.embeddedSubtitle?:""
                // Indexes come from array position, so two tracks get 0 and 1; a null asset gives
                // an empty list.
                val subtitles: List<Subtitle> = (vodAsset?.subtitleTracks ?: emptyArray<SubTitleTrackInfo>()).mapIndexed { index, dto ->
                    Subtitle(index, dto.dispName)
                }

                val audioTracks: List<AudioTrack> = (vodAsset?.audioTracks ?: emptyArray<AudioTrackInfo>()).mapIndexed { index, audio ->
                    AudioTrack(index, audio.dispName)
                }

                val remoteMediaSource =MediaSource.RemoteMediaSource(
                    contentId = contentId,
                    subtitleType = contentUrl,
                    embeddedSubtitle = mediaMimeType,
                    subtitles = subtitles,
                    audioTracks = audioTracks,
                    hasDolbyAtmosTrack = isMultiAudioLangugage,
                    subtitleIndex = subtitleIndex,
                    audioTrackIndex = audioIndex
                )

                eventFlow.emit(remoteMediaSource)
            }
        }
    }
}
