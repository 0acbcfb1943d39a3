/*
 * Shows a live banner panel's message. On tap it logs a PNLCLK action, then either plays the
 * panel's YouTube video or opens its action.
 */
package com.ixvinix.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvinix.myVideo.databinding.ItemLiveBannerPanelBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.ux.domain.UxLiveBannerPanel
import com.solnonia.ux.domain.UxPanelList

class LiveBannerPanelViewHolder(val binding: ItemLiveBannerPanelBinding) {
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): LiveBannerPanelViewHolder {
            val inflater  = LayoutInflater.from(parent.context)
            val binding = ItemLiveBannerPanelBinding.inflate(inflater, parent, false)
            return LiveBannerPanelViewHolder(binding)
        }

        /**
         * isYoutube must equal "Y" exactly, case included. With categoryId "C", uxPanelId "P" and
         * action "a", the log data is uxCategoryId=C&uxPanelId=P&action=a.
         */
        private fun onBannerClick(panel: UxLiveBannerPanel, categoryId: String, view: View) {
            if (panel.isYoutube == "Y") {
                val extraData = "uxCategoryId=" + categoryId + "&uxPanelId=" + panel.uxPanelId + "&youtubeId=" + panel.youtubeId
                VodUtility.sendActionLog(view.context, "PNLCLK", extraData)
                VodUtility.playYoutube(view.context, panel.youtubeId)
            } else {
                val extraData = "uxCategoryId=" + categoryId + "&uxPanelId=" + panel.uxPanelId + "&action=" + panel.action
                VodUtility.sendActionLog(view.context, "PNLCLK", extraData)
                VodUtility.openAction(view.context, panel.action)
            }
        }
    }

    fun bind(category: String, data: UxPanelList, panelIndex: Int) {
        // The panel at panelIndex must be a UxLiveBannerPanel, or the cast throws.
        val panel = data.panels[panelIndex] as UxLiveBannerPanel
        binding.secondText.text = panel.message
        // Each bind replaces the listener, so a tap uses the panel from the latest bind.
        binding.root.setOnClickListener {
            onBannerClick(panel, category, it)
        }
    }
}
