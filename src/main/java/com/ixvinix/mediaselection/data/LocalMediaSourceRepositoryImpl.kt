/*
 * Turns the download API's subtitle and audio track data for a source id into cold flows of domain
 * models. Each collection fetches once on the IO dispatcher and emits a single list, giving each
 * entry its list position as id.
 */
package com.ixvinix.mediaselection.data

import android.content.Context
import com.ixvinix.mediaselection.domain.MediaSourceRepository
import com.ixvinix.mediaselection.domain.model.AudioTrack
import com.ixvinix.mediaselection.domain.model.Subtitle
import com.ixvinix.player.DownLoadApi2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LocalMediaSourceRepositoryImpl(val context: Context) : MediaSourceRepository{

    override fun fetchSubtitleList(sourceId: String): Flow<List<Subtitle>> = flow {
        // A null result becomes one empty emission; three tracks get ids 0, 1, 2.
        val mediaSource = DownLoadApi2.getInstance(context)
            .getSubTitleTracks(sourceId).orEmpty()
            .mapIndexed { index, data ->
                Subtitle(index, data.dispName)
            }
        emit(mediaSource)
    }.flowOn(Dispatchers.IO)

    override fun fetchAudioTrackList(sourceId: String): Flow<List<AudioTrack>> = flow {
        val mediaSourceDetail = DownLoadApi2.getInstance(context)
            .getAudioTracks(sourceId).orEmpty()
            .mapIndexed { index, data ->
                AudioTrack(index, data.dispName)
            }
        emit(mediaSourceDetail)
    }.flowOn(Dispatchers.IO)
}
