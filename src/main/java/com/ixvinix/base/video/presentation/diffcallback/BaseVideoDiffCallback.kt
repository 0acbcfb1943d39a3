package com.ixvinix.base.video.presentation.diffcallback

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.solnonia.VOD_lib.domain.baseVideoDisplayData

object BaseVideoDiffCallback {
    /**
     * Rows are the same video when their videoId matches. baseVideoDisplayData has no equals, so
     * a row whose item is a new object is bound again.
     */
    val diffCallback = object : DiffUtil.ItemCallback<baseVideoDisplayData>() {
        override fun areItemsTheSame(oldItem: baseVideoDisplayData, newItem: baseVideoDisplayData): Boolean =
            oldItem.videoId == newItem.videoId

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: baseVideoDisplayData, newItem: baseVideoDisplayData): Boolean =
            oldItem == newItem
    }
}
