/*
 * Paged Video items are diffed with VideoDiffCallback and shown by PagingVideoViewHolder. That
 * holder's tap callbacks carry only a position, which is resolved to an item here before it
 * reaches clickListener or longClickListener, following the same pattern as the base-video paging
 * adapter.
 */
package com.ixvinix.base.video.presentation.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.base.video.presentation.diffcallback.VideoDiffCallback
import com.ixvinix.base.video.presentation.viewholder.PagingVideoViewHolder
import com.ixvinix.general.domain.model.Video

class PagingVideoAdapter(
    val clickListener: (Video) -> Unit,
    val longClickListener: (Video) -> Unit
) : PagingDataAdapter<Video, RecyclerView.ViewHolder>(VideoDiffCallback.diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PagingVideoViewHolder){
            // Rows whose item is still null are left unbound.
            getItem(position)?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PagingVideoViewHolder.create(parent, {
            // A tap on a row with no position, or with a null item, is ignored.
            if (it != RecyclerView.NO_POSITION) getItem(it)?.let { video -> clickListener(video) }
        }, {
            if (it != RecyclerView.NO_POSITION) getItem(it)?.let { video -> longClickListener(video) }
        })
    }
}
