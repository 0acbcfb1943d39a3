/*
 * Shows a horizontal list of ad banners in a RecyclerView through ListAdapter. DiffUtil matches
 * items by adId and compares their contents by equality. Each view holder loads the ad picture
 * with Picasso. Clicks travel from the holder, as a bound position, back to the adapter, which
 * looks up the item and passes it to the caller's listener.
 */
package com.ixvinix.viewholder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.AdapterItemBannerBinding
import com.solnonia.VOD_lib.domain.baseAd

@StabilityInferred(parameters = 1)
class BannerListAdapter(
    private val clickListener: (ad: Any?) -> Unit
) : ListAdapter<baseAd, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * One callback instance is shared by every adapter, since it holds no state.
         */
        private val diffCallback = DiffCallback()
    }

    // The view holder reports the clicked position; the listener receives the item at that position
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder =
        BannerViewHolder.create(parent) { position ->
            val index = position as Int
            // The holder sends its position boxed as Any?; NO_POSITION appears when the item was
            // removed or has not yet been laid out, and such clicks are dropped.
            if (index != RecyclerView.NO_POSITION) clickListener(getItem(index))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The declared holder type is the general ViewHolder, so the check narrows it before bind.
        if (holder is BannerViewHolder) {
            holder.bind(getItem(position))
        }
    }

    @StabilityInferred(parameters = 0)
    class BannerViewHolder(
        private val binding: AdapterItemBannerBinding,
        onItemClicked: (ad: Any?) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // bindingAdapterPosition is read at click time, not at bind time, so the position
            // stays correct after list updates.
            itemView.setOnClickListener { onItemClicked(bindingAdapterPosition) }
        }

        fun bind(item: baseAd) {
            // RGB_565 uses 2 bytes per pixel instead of 4, and fit() waits for the view's size so
            // centerCrop can fill it. The same drawable is shown while loading and on error, and
            // the "PICASSO" tag lets requests be paused or cancelled as a group.
            Picasso.get().load(
                PicassoHelper.emptyToNull(
                    item.adPicture
                )
            ).config(Bitmap.Config.RGB_565).placeholder(R.drawable.bn_loading)
                .error(R.drawable.bn_loading)
                .tag("PICASSO")
                .centerCrop()
                .fit().into(binding.bannerImage)
        }

        companion object {
            fun create(
                parent: ViewGroup,
                onItemClicked: (ad: Any?) -> Unit
            ): BannerViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = AdapterItemBannerBinding.inflate(inflater, parent, false)
                return BannerViewHolder(binding, onItemClicked)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<baseAd>() {
        override fun areItemsTheSame(oldItem: baseAd, newItem: baseAd): Boolean {
            // Items count as the same when their adId matches, even if other fields changed;
            // areContentsTheSame then decides whether to rebind.
            return oldItem.adId == newItem.adId
        }

        override fun areContentsTheSame(oldItem: baseAd, newItem: baseAd): Boolean {
            return oldItem == newItem
        }
    }
}
