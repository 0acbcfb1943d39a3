/*
 * Sets up an out-stream ad panel. bind attaches a listener, picks an ad unit id by category,
 * starts a load, sets visibility and returns the ad view. A failed load hides the view, and
 * opening the ad's screen sends a PNLCLK log with the category and panel ids.
 */
package com.ixvinix.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvinix.application.TwmApplication
import com.ixvinix.myVideo.databinding.ItemOutStreamPanelBinding
import com.ixvinix.pt.adp.view.TWMAd
import com.ixvinix.pt.adp.view.TWMAdRequest
import com.ixvinix.pt.adp.view.TWMAdView
import com.ixvinix.pt.adp.view.TWMAdViewListener
import com.ixvinix.utility.VodUtility

class OutStreamPanelViewHolder(val binding: ItemOutStreamPanelBinding) {
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): OutStreamPanelViewHolder {
            val inflater  = LayoutInflater.from(parent.context)
            val binding = ItemOutStreamPanelBinding.inflate(inflater, parent, false)
            return OutStreamPanelViewHolder(binding)
        }
    }

    fun bind(visible: Boolean, category: String, uxPanelId: String): TWMAdView {
        // The listener is set before loadAd so callbacks from this load reach it.
        binding.adView.adListener =
            object: TWMAdViewListener {
                override fun onReceiveAd(ad: TWMAd) {
                }

                override fun onFailedToReceiveAd(
                    ad: TWMAd,
                    errorCode: TWMAdRequest.ErrorCode
                ) {
                    binding.adView.visibility = View.GONE
                }

                override fun onPresentScreen(ad: TWMAd) {
                    val extraData = "uxCategoryId=" + category + "&uxPanelId=" + uxPanelId
                    VodUtility.sendActionLog(binding.adView.context, "PNLCLK", extraData)
                }

                override fun onDismissScreen(ad: TWMAd) {
                }

                override fun onLeaveApplication(ad: TWMAd) {
                }
            }

        // Only "UX_PORTRAIT_PLAYER" uses the portrait unit id. If getGroupWording returns null,
        // adUnitId is set to null.
        val opt = if (category == "UX_PORTRAIT_PLAYER") {
            TwmApplication.getGroupWording()?.portraitOutStreamAdUnitId
        } else {
            TwmApplication.getGroupWording()?.outStreamAdUnitId
        }
        binding.adView.adUnitId = opt
        binding.adView.loadAd(TWMAdRequest())
        // A later failure callback hides the view even when visible is true.
        binding.adView.visibility = if (visible) View.VISIBLE else View.GONE

        // The ad view is returned so the caller can keep a reference to it.
        return binding.adView
    }
}
