/*
 * Supplies one page per ad for the simple gallery banner, with each page showing the ad's picture.
 * The BannerAdapter base calls onCreateHolder to inflate a page and onBindView to fill it with the
 * ad at that position.
 */
package com.ixvinix.viewholder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.ItemSimpleGalleryBannerBinding
import com.solnonia.VOD_lib.domain.baseAd
import com.youth.banner.adapter.BannerAdapter

class SimpleGalleryBannerItemAdapter(datas: List<baseAd>) :
    BannerAdapter<baseAd, SimpleGalleryBannerItemAdapter.BannerItemViewHolder>(datas) {

    override fun onBindView(holder: BannerItemViewHolder, data: baseAd, position: Int, size: Int) {
        holder.bind(data)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerItemViewHolder {
        return BannerItemViewHolder.create(parent)
    }

    class BannerItemViewHolder(private val binding: ItemSimpleGalleryBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            data: baseAd
        ) {
            // RGB_565 uses two bytes per pixel and has no alpha, half of ARGB_8888. The same
            // gallery drawable serves as both placeholder and error image. fit() waits until the
            // view is measured and then resizes, and centerCrop fills the view by cropping. The
            // "PICASSO" tag lets requests be paused or cancelled as a group.
            Picasso.get()
                .load(PicassoHelper.emptyToNull(data.adPicture))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.img_gallery_25_10_banner)
                .error(R.drawable.img_gallery_25_10_banner)
                .tag("PICASSO")
                .centerCrop()
                .noFade()
                .fit()
                .into(binding.banner)
        }

        companion object {
            /**
             * Inflates without attaching to parent, since the RecyclerView adds the page itself.
             */
            fun create(parent: ViewGroup): BannerItemViewHolder {
                val binding = ItemSimpleGalleryBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return BannerItemViewHolder(binding)
            }
        }
    }
}
