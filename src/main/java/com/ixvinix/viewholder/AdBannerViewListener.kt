/*
 * Reacts to ad events for one scaled gallery banner. A failed load hides the ad view, opening the
 * ad's screen sends a PNLCLK action log, and the other callbacks do nothing.
 */
package com.ixvinix.viewholder

import android.view.View
import com.ixvinix.myVideo.databinding.ItemScaledGalleryAdBannerBinding
import com.ixvinix.pt.adp.view.TWMAd
import com.ixvinix.pt.adp.view.TWMAdRequest
import com.ixvinix.pt.adp.view.TWMAdViewListener
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseAd

internal class AdBannerViewListener (
        private val binding: ItemScaledGalleryAdBannerBinding,
        private val holder: ScaledGalleryBannerItemAdapter.ADBannerViewHolder,
        private val categoryId: String,
        private val uxPanelId: String,
        private val adItem: baseAd,
) : TWMAdViewListener {
    override fun onReceiveAd(ad: TWMAd) {
    }

    override fun onFailedToReceiveAd(ad: TWMAd, errorCode: TWMAdRequest.ErrorCode) {
        // GONE removes the view from layout, so a failed ad leaves no empty gap.
        binding.adView.visibility = View.GONE
    }

    override fun onPresentScreen(ad: TWMAd) {
        // With categoryId "A", uxPanelId "P" and adId "9" this gives
        // uxCategoryId=A&uxPanelId=P&adId=9. The values are joined without encoding.
        val extraData = "uxCategoryId=" + categoryId +
                "&uxPanelId=" + uxPanelId +
                "&adId=" + adItem.adId
        VodUtility.sendActionLog(holder.itemView.context, "PNLCLK", extraData)
    }

    override fun onDismissScreen(ad: TWMAd) {
    }

    override fun onLeaveApplication(ad: TWMAd) {
    }
}
