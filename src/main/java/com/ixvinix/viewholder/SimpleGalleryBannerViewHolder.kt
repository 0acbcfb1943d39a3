/*
 * Shows a panel's banner ads as a hand-scrolled, non-looping gallery and handles taps. create
 * inflates the shared container layout. bind picks the gallery spacing from the ad count, attaches
 * SimpleGalleryBannerItemAdapter and turns off automatic paging. The click listener sends two
 * action logs, with no Firebase event, and then opens the ad URL through delegate or VodUtility.
 */
package com.ixvinix.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixvinix.delegate.CombinationAdapterDelegate
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.ItemGalleryBannerContainerBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseAd
import com.solnonia.ux.domain.UxBannerPanel
import com.solnonia.ux.domain.UxPanelList
import com.youth.banner.listener.OnBannerListener

class SimpleGalleryBannerViewHolder(val binding: ItemGalleryBannerContainerBinding) {
    /**
     * Spacing in pixels from the dp_20 dimension, read once per holder.
     */
    private val spacing =
        binding.root.context.resources.getDimensionPixelSize(R.dimen.dp_20)

    var delegate: CombinationAdapterDelegate? = null

    fun bind(
        category: String,
        data: UxPanelList,
        pos: Int
    ) {
        // The item at pos must be a UxBannerPanel, or the cast throws ClassCastException.
        val panel = data.panels[pos] as UxBannerPanel
        val banner = binding.banner

        banner.run {
            // set transformer effect and adapter to the banner
            if (panel.ads.size > 1) {
                setBannerGalleryEffect(12, spacing * 2, 12, 1f)
            } else {
                setBannerGalleryEffect(spacing, 12, 1f)
            }
            // Unlike the scaled gallery, all of the panel's ads are used, with no out-stream
            // filtering.
            val adapter = SimpleGalleryBannerItemAdapter(panel.ads)
            // The false argument turns off the adapter's infinite looping, so paging stops at the
            // first and last ads.
            setAdapter(adapter, false)
            isAutoLoop(false)
            setOnBannerListener(object : OnBannerListener<baseAd> {
                override fun OnBannerClick(data: baseAd, position: Int) {
                    VodUtility.sendActionLog(
                        context,
                        "PNLCLK",
                        "uxCategoryId=" + category + "&uxPanelId=" + panel.uxPanelId + "&adId=" + data.adId
                    )
                    VodUtility.sendActionLog(context, "BN", data.adName)

                    // When delegate is null, VodUtility.openAction opens the URL with the banner's
                    // context.
                    delegate?.run {
                        openUrl(data.adUrl)
                    } ?: VodUtility.openAction(context, data.adUrl)
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): SimpleGalleryBannerViewHolder {
            val binding = ItemGalleryBannerContainerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SimpleGalleryBannerViewHolder(binding)
        }
    }
}
