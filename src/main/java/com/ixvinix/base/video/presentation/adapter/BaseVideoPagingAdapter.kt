/*
 * Shows paged baseVideoDisplayData in a RecyclerView, diffing pages with BaseVideoDiffCallback and
 * building every row as a BaseVideoViewHolder. On a tap the holder reports only its adapter
 * position, and the adapter turns that position back into an item for the click or long-click
 * listener.
 */
package com.ixvinix.base.video.presentation.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.base.video.presentation.diffcallback.BaseVideoDiffCallback
import com.ixvinix.base.video.presentation.viewholder.BaseVideoViewHolder
import com.solnonia.VOD_lib.domain.baseVideoDisplayData

class BaseVideoPagingAdapter(
    private val clickListener: (baseVideoDisplayData) -> Unit,
    private val longClickListener: (baseVideoDisplayData) -> Unit
) : PagingDataAdapter<baseVideoDisplayData, RecyclerView.ViewHolder>(BaseVideoDiffCallback.diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseVideoViewHolder){
            // A null item, such as a paging placeholder, leaves the holder unbound.
            getItem(position)?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseVideoViewHolder.create(parent, {
            // NO_POSITION means the holder has no current adapter position, so the tap is dropped
            // instead of reaching getItem.
            if (it != RecyclerView.NO_POSITION) getItem(it)?.let { video -> clickListener(video) }
        }, {
            if (it != RecyclerView.NO_POSITION) getItem(it)?.let { video -> longClickListener(video) }
        })
    }
}
