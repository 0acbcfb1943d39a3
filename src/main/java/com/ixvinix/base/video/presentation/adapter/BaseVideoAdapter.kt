package com.ixvinix.base.video.presentation.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.base.video.presentation.diffcallback.BaseVideoDiffCallback
import com.ixvinix.base.video.presentation.viewholder.BaseVideoViewHolder
import com.solnonia.VOD_lib.domain.baseVideoDisplayData

/**
 * Horizontal video list of a home panel. A click reports the row's video; a long press asks to add
 * it to the watch list. In multiSelectionMode (the personal list panels) each row shows the
 * keep-watch mark.
 */
class BaseVideoAdapter(
    private val onItemClick: (baseVideoDisplayData) -> Unit,
    private val onAddWatchListClick: (baseVideoDisplayData) -> Unit,
    private val multiSelectionMode: Boolean = false
) : ListAdapter<baseVideoDisplayData, RecyclerView.ViewHolder>(BaseVideoDiffCallback.diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The item is looked up at click time, so the callback follows the current list.
        return BaseVideoViewHolder.create(parent, { position ->
            if (position in 0 until itemCount) onItemClick(getItem(position))
        }, { position ->
            if (position in 0 until itemCount) onAddWatchListClick(getItem(position))
        }, multiSelectionMode)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseVideoViewHolder) {
            holder.bind(getItem(position))
        }
    }
}
