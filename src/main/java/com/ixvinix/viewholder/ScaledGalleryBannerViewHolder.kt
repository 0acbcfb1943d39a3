/*
 * Builds an auto-advancing gallery carousel of banner ads for one panel of a UX panel list and
 * handles taps on its pages. create inflates the container layout, and bind then filters the
 * panel's ads and sets the gallery effect, fade transformer, adapter and loop time. The click
 * listener sends two action logs and a Firebase event, then opens the ad URL. The URL goes through
 * delegate when it is set and through VodUtility otherwise. The two BannerCallback methods stop
 * and start autoplay.
 */
package com.ixvinix.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixvinix.application.TwmApplication
import com.ixvinix.callback.BannerCallback
import com.ixvinix.delegate.CombinationAdapterDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.ItemGalleryBannerContainerBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseAd
import com.solnonia.ux.domain.UxBannerPanel
import com.solnonia.ux.domain.UxPanelList
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.transformer.AlphaPageTransformer

class ScaledGalleryBannerViewHolder(val binding: ItemGalleryBannerContainerBinding) :
    BannerCallback {
    /**
     * Page spacing in pixels, read once from the dp_16 dimension and passed to the gallery effect
     * on every bind.
     */
    private val spacing =
        binding.root.context.resources.getDimensionPixelSize(R.dimen.dp_16)

    var delegate: CombinationAdapterDelegate? = null

    override fun onBannerShown() {
        binding.banner.stop()
    }

    override fun onBannerHidden() {
        binding.banner.start()
    }

    fun bind(
        category: String,
        data: UxPanelList,
        pos: Int
    ) {
        // The item at pos must be a UxBannerPanel, or the cast throws ClassCastException.
        val panel = data.panels[pos] as UxBannerPanel
        // out-stream ads are kept only when the group wording text is available
        val ads = panel.ads.filter {
            // Only the exact value "Y" counts as out-stream; any other value, null included, keeps
            // the ad, while a "Y" ad is dropped when the wording is null or empty.
            when(it.isOutStreamAD) {
                "Y" -> TwmApplication.groupWording?.outStreamWording.isNullOrEmpty().not()
                else -> true
            }
        }

        val banner = binding.banner

        // set transformer effect and adapter to the banner
        banner.setBannerGalleryEffect(spacing, 12, 0.9f)
        banner.addPageTransformer(AlphaPageTransformer(0.4f))
        // Only the filtered list reaches the adapter, so a dropped ad gets no page.
        banner.setAdapter(
                ScaledGalleryBannerItemAdapter(category, panel.uxPanelId, ads)
        )

        // Each page stays 10000 ms, that is 10 seconds, before the carousel moves on.
        banner.setLoopTime(10000)
        banner.setOnBannerListener(object : OnBannerListener<baseAd> {
            override fun OnBannerClick(data: baseAd, position: Int) {
                VodUtility.sendActionLog(
                    banner.context,
                    "PNLCLK",
                    "uxCategoryId=" + category + "&uxPanelId=" + panel.uxPanelId + "&adId=" + data.adId
                )
                VodUtility.sendActionLog(banner.context, "BN", data.adName)

                // The event label is formatted with the name of the menu currently held by the
                // CanvasMgr singleton.
                FirebaseManager.logActionEvent(
                    "Click",
                    banner.context.getString(
                        R.string.track_home_banner,
                        CanvasMgr.getInstance().uxMenu.name
                    ),
                    data.adName
                )

                // When delegate is null, VodUtility.openAction opens the URL with the banner's
                // context instead.
                delegate?.run {
                    openUrl(data.adUrl)
                } ?: VodUtility.openAction(banner.context, data.adUrl)
            }
        })
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): ScaledGalleryBannerViewHolder {
            val binding = ItemGalleryBannerContainerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ScaledGalleryBannerViewHolder(binding)
        }
    }
}
