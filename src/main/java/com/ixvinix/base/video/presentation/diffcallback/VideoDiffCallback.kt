package com.ixvinix.base.video.presentation.diffcallback

import androidx.recyclerview.widget.DiffUtil
import com.ixvinix.general.domain.model.Video

object VideoDiffCallback {
    /** Rows are the same video when their id matches, and unchanged when all fields are equal. */
    val diffCallback = object : DiffUtil.ItemCallback<Video>() {
        override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean = oldItem == newItem
    }
}
