/*
 * Binds audio track rows by passing the track's name straight through as the title, with no
 * context lookup, along with the whole selector item so the holder can draw selection state.
 */
package com.ixvinix.mediaselection.presentation.adapter

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.mediaselection.domain.model.AudioTrack
import com.ixvinix.mediaselection.presentation.viewholder.MediaSelectionViewHolder

@StabilityInferred(parameters = 1)
internal class AudioTrackListAdapter(
    itemClickListener: (AudioTrack) -> Unit,
) : MediaSelectionListAdapter<AudioTrack>(itemClickListener) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MediaSelectionViewHolder).bind(getItem(position).data.name, getItem(position))
    }
}
