/*
 * Displays one Video row in the same layout as the base-video holder: a title, a Picasso-loaded
 * thumbnail, and top and bottom tags whose colors arrive as ready values instead of strings.
 * Creation, tap wiring and the keep-watch switch follow the same pattern, with taps reporting only
 * bindingAdapterPosition to the owning adapter. Every bind writes text, visibility and both colors
 * of each tag, so a recycled row cannot carry over a previous item's tag styling.
 */
package com.ixvinix.base.video.presentation.viewholder

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.general.domain.model.Video
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.AdapterItemBaseVideoBinding

class PagingVideoViewHolder(
    private val binding: AdapterItemBaseVideoBinding,
    onItemClicked: (Int) -> Unit,
    onItemLongClicked: (Int) -> Unit,
    isForKeepWatch: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Visibility given to the keep-watch image when isForKeepWatch is false.
         */
        private const val DEFAULT_MASK = View.GONE
        fun create(
            parent: ViewGroup,
            onItemClicked: (Int) -> Unit,
            onItemLongClicked: (Int) -> Unit,
            isForKeepWatch: Boolean = false
        ): PagingVideoViewHolder {
            val binding = AdapterItemBaseVideoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PagingVideoViewHolder(
                binding,
                onItemClicked,
                onItemLongClicked,
                isForKeepWatch
            )
        }

        private fun onItemClick(
            function: (Int) -> Unit,
            holder: PagingVideoViewHolder,
            view: View
        ) {
            // The view parameter is unused; the position is read when the tap happens and may be
            // NO_POSITION, which the adapter filters out.
            function(holder.bindingAdapterPosition)
        }

        private fun onItemLongClick(
            function: (Int) -> Unit,
            holder: PagingVideoViewHolder,
            view: View
        ): Boolean {
            function(holder.bindingAdapterPosition)
            // Consuming the long press keeps a click from also firing.
            return true
        }
    }

    init {
        binding.imageViewKeepWatch.visibility = if (isForKeepWatch) {
            View.VISIBLE
        } else {
            DEFAULT_MASK
        }

        itemView.setOnClickListener {
            onItemClick(onItemClicked, this, it)
        }
        itemView.setOnLongClickListener {
            onItemLongClick(onItemLongClicked, this, it)
        }

    }

    fun bind(video: Video) {
        binding.subtitleText.text = video.title

        Picasso.get()
            .load(PicassoHelper.emptyToNull(video.thumbnail))
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.img_video_default)
            .error(R.drawable.img_video_default)
            .tag("PICASSO")
            .fit()
            .centerCrop()
            .into(binding.coverImage)

        // A missing tag still resets the view to hidden with default colors
        video.topTag.let { tag ->
            binding.textViewTopTag.isVisible = !tag?.text.isNullOrEmpty()
            binding.textViewTopTag.text = tag?.text ?: ""
            // Each field falls back on its own, so a tag with text but a null textColor still gets
            // the video_tag_text color.
            binding.textViewTopTag.setTextColor(tag?.textColor ?: ContextCompat.getColor(itemView.context,R.color.video_tag_text))
            binding.textViewTopTag.backgroundTintList = ColorStateList.valueOf(tag?.backgroundColor ?: ContextCompat.getColor(itemView.context,R.color.video_tag_background))
        }


        // Handled the same way as the top tag, with the same default color resources for any null
        // field.
        video.bottomTag.let { tag ->
            binding.textViewBottomTag.text = tag?.text ?: ""
            binding.textViewBottomTag.isVisible = !tag?.text.isNullOrEmpty()
            binding.textViewBottomTag.setTextColor(tag?.textColor ?: ContextCompat.getColor(itemView.context,R.color.video_tag_text))
            binding.textViewBottomTag.backgroundTintList = ColorStateList.valueOf(tag?.backgroundColor ?: ContextCompat.getColor(itemView.context,R.color.video_tag_background))
        }
    }
}
