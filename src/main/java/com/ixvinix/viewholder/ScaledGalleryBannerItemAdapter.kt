/*
 * Splits banner entries into ad and image pages: getItemViewType picks the kind from each entry's
 * flag, onCreateHolder inflates the matching binding, and onBindView passes the entry to that
 * holder's bind. Both holders draw through the shared loadImage, so all pages use one placeholder,
 * one error drawable and one scaling; only the ad holder gets the categoryId and uxPanelId kept
 * from construction.
 */
package com.ixvinix.viewholder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.application.TwmApplication
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.ItemScaledGalleryAdBannerBinding
import com.ixvinix.myVideo.databinding.ItemScaledGalleryImageBannerBinding
import com.ixvinix.pt.adp.view.TWMAdRequest
import com.solnonia.VOD_lib.domain.baseAd
import com.squareup.picasso.Picasso
import com.youth.banner.adapter.BannerAdapter

/**
 * Pages of the scaled gallery banner: an out-stream ad (isOutStreamAD "Y") loads the out-stream ad
 * unit into its ad view; any other entry shows its picture and name.
 */
class ScaledGalleryBannerItemAdapter(
    private val categoryId: String,
    private val uxPanelId: String,
    ads: List<baseAd>
) : BannerAdapter<baseAd, RecyclerView.ViewHolder>(ads) {

    /**
     * The flag must equal "Y" exactly, so a null entry or any other value, such as "y" or "N",
     * gives the image type.
     */
    override fun getItemViewType(position: Int): Int =
        if (getRealData(position)?.isOutStreamAD == "Y") TYPE_AD else TYPE_IMAGE

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_AD) {
            ADBannerViewHolder(ItemScaledGalleryAdBannerBinding.inflate(inflater, parent, false))
        } else {
            ImageBannerViewHolder(ItemScaledGalleryImageBannerBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The holder classes line up with the view types, so each entry reaches the bind for its own
     * kind.
     */
    override fun onBindView(holder: RecyclerView.ViewHolder, data: baseAd, position: Int, size: Int) {
        when (holder) {
            is ADBannerViewHolder -> holder.bind(categoryId, uxPanelId, data)
            is ImageBannerViewHolder -> holder.bind(data)
        }
    }

    class ADBannerViewHolder(private val binding: ItemScaledGalleryAdBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(categoryId: String, uxPanelId: String, ad: baseAd) {
            // Runs the shared loader with no URL, so a reused holder drops an earlier picture and
            // shows the placeholder.
            loadImage(binding.image, null)
            // The listener is set before loadAd, so a failed load hides the ad view.
            binding.adView.adListener = AdBannerViewListener(binding, this, categoryId, uxPanelId, ad)
            binding.adView.adUnitId = TwmApplication.getGroupWording()?.outStreamAdUnitId
            // Set on every bind because a reused holder may still be hidden after an earlier
            // failed load.
            binding.adView.visibility = View.VISIBLE
            binding.adView.loadAd(TWMAdRequest())
        }
    }

    class ImageBannerViewHolder(private val binding: ItemScaledGalleryImageBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(ad: baseAd) {
            loadImage(binding.image, ad.adPicture)
            binding.caption.text = ad.adName
        }
    }

    companion object {
        private const val TYPE_IMAGE = 0
        private const val TYPE_AD = 1

        /**
         * RGB_565 stores two bytes per pixel and no alpha; fit waits for the view's measured size
         * and scales to it, and centerCrop fills that box and crops the overflow.
         */
        private fun loadImage(view: android.widget.ImageView, url: String?) {
            Picasso.get()
                .load(PicassoHelper.emptyToNull(url))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.img_gallery_25_10_banner)
                .error(R.drawable.img_gallery_25_10_banner)
                .tag("PICASSO")
                .fit()
                .centerCrop()
                .into(view)
        }
    }
}
