/*
 * Keeps the chosen subtitle and audio-track indices for one media source and turns each into a
 * list of selectable items for the UI. Both index flows are seeded in init: remote sources read
 * them from LibApplication's stored per-user, per-content values, and other sources take them from
 * the source itself. Each flow is mapped through flatMapLatest into a StateFlow list. The select
 * methods change an index, which rebuilds its list, and remote sources then save both indices.
 */
package com.ixvinix.mediaselection.presentation.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.mediaselection.R
import com.ixvinix.mediaselection.domain.model.AudioTrack
import com.ixvinix.mediaselection.domain.model.MediaSource
import com.ixvinix.mediaselection.domain.model.Subtitle
import com.solnonia.andromedo.core.application.LibApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MediaSelectionViewModel(context: Context, private val userId: String, private val mediaSource: MediaSource) : ViewModel() {

    companion object {
        private val TAG = MediaSelectionViewModel::class.simpleName
        /**
         * Eagerly starts both list flows as soon as the view model is built, so they fill even
         * before any observer collects.
         */
        private val stableFlags = SharingStarted.Eagerly
    }

    /**
     * These are assigned in init, which must stay above subtitleList and audioTrackList, because
     * Kotlin runs initializers in declaration order.
     */
    private val subtitleIndexFlow: MutableStateFlow<Int>
    private val audioTrackIndexFlow: MutableStateFlow<Int>

    init {
        Log.d(TAG, mediaSource.toString())

        // For a remote source with no stored entry, the index falls back to 0.
        subtitleIndexFlow = MutableStateFlow(
            when (mediaSource) {
                is MediaSource.RemoteMediaSource -> LibApplication.getCcAndAudioIndex(userId, mediaSource.contentId, null)?.ccIndex ?: 0
                else -> mediaSource.subtitleIndex
            }
        )

        // When the source has a Dolby Atmos track, the audio index starts at 0 and any stored
        // value is ignored.
        audioTrackIndexFlow = MutableStateFlow(
            if (mediaSource.hasDolbyAtmosTrack) {
                0
            } else {
                when (mediaSource) {
                    is MediaSource.RemoteMediaSource -> LibApplication.getCcAndAudioIndex(userId, mediaSource.contentId, null)?.audioIndex ?: 0
                    else -> mediaSource.audioTrackIndex
                }
            }
        )
    }

    val subtitleList = subtitleIndexFlow.flatMapLatest { subtitlePlaying ->
        flow {
            val list = mutableListOf<ItemSelector.Item<Subtitle>>()

            // For type "0", the list holds one unselected "no subtitle" item. Type "1" gives one
            // selected embedded entry, type "2" gives the subtitles plus an "off" item, and any
            // other type gives an empty list.
            when (mediaSource.subtitleType) {
                "0" -> {
                    list.add(ItemSelector.Item(Subtitle(0, context.getString(R.string.no_subtitle))))
                }

                "1" -> {
                    val item = ItemSelector.Item(Subtitle(0, mediaSource.embeddedSubtitle))
                    item.setSelected(true)
                    list.add(item)
                }

                "2" -> {
                    if (mediaSource.subtitles.isEmpty()) {
                        list.add(ItemSelector.Item(Subtitle(0, context.getString(R.string.no_subtitle))))
                    } else {
                        mediaSource.subtitles.forEachIndexed { index, subtitle ->
                            val item = ItemSelector.Item(subtitle)
                            // Selection matches list position against the index. For example, with
                            // three subtitles and an index of 1, only the second is marked, while
                            // -1 marks only "off".
                            item.setSelected(index == subtitlePlaying)
                            list.add(item)
                        }

                        val item = ItemSelector.Item(Subtitle(-1, context.getString(R.string.off)))
                        item.setSelected(subtitlePlaying == -1)
                        list.add(item)
                    }
                }

                else -> {}
            }

            Log.d(TAG, list.toString())
            emit(list)
        }
    }.stateIn(viewModelScope, stableFlags, listOf())

    val audioTrackList = audioTrackIndexFlow.flatMapLatest { audioTrackPlaying ->
        flow {
            // With Atmos, only the track at the current index is kept and marked, so an
            // out-of-range index leaves the list empty.
            val list = (if (mediaSource.hasDolbyAtmosTrack) {
                mediaSource.audioTracks.filterIndexed { index, _ -> index == audioTrackPlaying }.map {
                    ItemSelector.Item(it).apply { setSelected(true) }
                }
            } else {
                mediaSource.audioTracks.mapIndexed { index, audioTrack ->
                    ItemSelector.Item(audioTrack).apply { setSelected(index == audioTrackPlaying) }
                }
            })
            emit(list)
        }
    }.stateIn(viewModelScope, stableFlags, listOf())

    fun selectAudioTrack(audioTrack: AudioTrack) {
        viewModelScope.launch {
            // Changing the index rebuilds audioTrackList through flatMapLatest.
            audioTrackIndexFlow.update { audioTrack.id }
            // Remote sources save both indices, passing contentId twice and reading the current
            // subtitle index.
            when (mediaSource) {
                is MediaSource.RemoteMediaSource -> LibApplication.saveCcAndAudioIndex(userId, mediaSource.contentId, mediaSource.contentId, subtitleIndexFlow.value, audioTrack.id)
                else -> {}
            }
        }
    }

    fun selectSubtitle(subtitle: Subtitle) {
        viewModelScope.launch {
            subtitleIndexFlow.update { subtitle.id }
            // This mirrors selectAudioTrack, pairing the new subtitle id with the current audio
            // index.
            when (mediaSource) {
                is MediaSource.RemoteMediaSource -> LibApplication.saveCcAndAudioIndex(userId, mediaSource.contentId, mediaSource.contentId, subtitle.id, audioTrackIndexFlow.value)
                else -> {}
            }
        }
    }

    /**
     * This only logs; nothing else is released here.
     */
    override fun onCleared() {
        super.onCleared()

        Log.d(TAG, "onCleared")
    }
}
