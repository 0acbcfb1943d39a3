/*
 * Displays one baseVideoDisplayData row: a title, a cover image loaded with Picasso, and optional
 * top and bottom text tags whose colors come from strings parsed with Color.parseColor. The
 * companion create inflates the layout, and the init block wires taps to the supplied callbacks.
 * Those callbacks receive only bindingAdapterPosition, so the owning adapter must map positions
 * back to items. isForKeepWatch is fixed at construction and only decides whether the keep-watch
 * image is shown.
 */
package com.ixvinix.base.video.presentation.viewholder

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.AdapterItemBaseVideoBinding
import com.solnonia.VOD_lib.domain.baseVideoDisplayData

class BaseVideoViewHolder(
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
        ): BaseVideoViewHolder {
            val binding = AdapterItemBaseVideoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BaseVideoViewHolder(binding, onItemClicked, onItemLongClicked, isForKeepWatch)
        }

        /**
         * The view argument is unused; the position is read at tap time and can be NO_POSITION,
         * which the adapter filters out.
         */
        private fun onItemClick(function: (Int) -> Unit, holder: BaseVideoViewHolder, view: View) {
            function(holder.bindingAdapterPosition)
        }

        private fun onItemLongClick(function: (Int) -> Unit, holder: BaseVideoViewHolder, view: View): Boolean {
            function(holder.bindingAdapterPosition)
            // Returning true consumes the long press, so a normal click does not also fire.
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

    fun bind(video: baseVideoDisplayData) {
        binding.subtitleText.text = video.videoTitle

        Picasso.get()
            .load(PicassoHelper.emptyToNull(video.videoPics[1]))
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.img_video_default)
            .error(R.drawable.img_video_default)
            .tag("PICASSO")
            .fit()
            .centerCrop()
            .into(binding.coverImage)

        binding.textViewTopTag.text = video.upTagWording
        // Visibility is decided from the wording alone, and colors are parsed only when the tag is
        // visible, so a hidden tag's color strings are never read; an unparseable color string on
        // a visible tag makes parseColor throw.
        binding.textViewTopTag.isVisible = !video.upTagWording.isNullOrEmpty()
        if (binding.textViewTopTag.isVisible) {
            binding.textViewTopTag.setTextColor(Color.parseColor(video.upTagFG))
            binding.textViewTopTag.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(video.upTagBG))

        }

        binding.textViewBottomTag.text = video.downTagWordingV2
        binding.textViewBottomTag.isVisible = !video.downTagWordingV2.isNullOrEmpty()
        // A hidden bottom tag keeps the colors of the item it last showed on a recycled view,
        // which has no effect while it stays hidden.
        if (binding.textViewBottomTag.isVisible) {
            binding.textViewBottomTag.setTextColor(Color.parseColor(video.downTagFGV2))
            binding.textViewBottomTag.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(video.downTagBGV2))

        }
    }
}
