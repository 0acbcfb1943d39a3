/*
 * Displays one ranked baseVideoDisplayData row: a title, a Picasso-loaded thumbnail and a rank
 * badge taken from a typed-array resource, indexed by the position the caller passes to bind. Each
 * holder obtains its own TypedArray at construction. When the isArabic boolean resource is true,
 * that array is replaced with the alternate one on the first bind. Taps report
 * bindingAdapterPosition to the supplied callbacks, as in the other video holders.
 */
package com.ixvinix.base.video.presentation.viewholder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.AdapterItemRankingVideoBinding
import com.solnonia.VOD_lib.domain.baseVideoDisplayData

class RankingVideoViewHolder(
    private val binding: AdapterItemRankingVideoBinding,
    onItemClicked: (Int) -> Unit,
    onItemLongClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            onItemClicked: (Int) -> Unit,
            onItemLongClicked: (Int) -> Unit,
        ): RankingVideoViewHolder {
            val binding = AdapterItemRankingVideoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RankingVideoViewHolder(binding, onItemClicked, onItemLongClicked)
        }

        private fun onItemClick(
            function: (Int) -> Unit,
            holder: RankingVideoViewHolder,
            view: View
        ) {
            function(holder.bindingAdapterPosition)
        }

        private fun onItemLongClick(
            function: (Int) -> Unit,
            holder: RankingVideoViewHolder,
            view: View
        ): Boolean {
            function(holder.bindingAdapterPosition)
            return true
        }
    }

    /**
     * Kept for the holder's lifetime, so every bind reads its badge from the same array.
     */
    private var imageArray = binding.root.context.resources.obtainTypedArray(R.array.video_rank_images)
    private var useAlternateImages = binding.root.context.resources.getBoolean(R.bool.isArabic)

    init {
        itemView.setOnClickListener {
            onItemClick(onItemClicked, this, it)
        }
        itemView.setOnLongClickListener {
            onItemLongClick(onItemLongClicked, this, it)
        }
    }

    fun bind(item: baseVideoDisplayData, position: Int) {
        binding.titleText.text = item.videoTitle

        // Swap to the alternate rank images when the resource flag is set
        if(useAlternateImages) {
            // Runs at most once per holder: the first array is recycled before it is replaced, and
            // clearing the flag makes later binds reuse the alternate array instead of obtaining
            // it again.
            imageArray.recycle()
            imageArray = binding.root.context.resources.obtainTypedArray(R.array.video_rank_images_alternate)
            useAlternateImages = false
        }

        Picasso.get()
            .load(PicassoHelper.emptyToNull(item.videoPics[1]))
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.img_video_default)
            .error(R.drawable.img_video_default)
            .tag("PICASSO")
            .fit()
            .centerCrop()
            .into(binding.thumbnailImage)

        // The position argument, not bindingAdapterPosition, picks the badge. For example,
        // position 0 takes the array's first drawable, so the array needs an entry for every
        // position shown.
        binding.rankImage.setImageDrawable(imageArray.getDrawable(position))
    }
}
