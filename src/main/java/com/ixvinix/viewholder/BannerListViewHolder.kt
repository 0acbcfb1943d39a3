/*
 * Binds one banner panel of a UX panel list to a horizontally scrolling RecyclerView filled by
 * BannerListAdapter. Each bind builds a new adapter and a new layout manager, sizes every banner
 * from the RecyclerView's width, and submits the panel's ads. A click first logs a "PNLCLK"
 * action, then opens the ad's URL through adapterDelegate when one is set, or through VodUtility
 * otherwise.
 */
package com.ixvinix.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.delegate.CombinationAdapterDelegate
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.ItemBannerListPanelBinding
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseAd
import com.solnonia.ux.domain.UxBannerPanel
import com.solnonia.ux.domain.UxPanelList

@StabilityInferred(parameters = 0)
class BannerListViewHolder(
    val binding: ItemBannerListPanelBinding
) {
    private val itemSpacing = binding.root.context.resources.getDimensionPixelSize(
        R.dimen.ux_item_spacing
    )
    /**
     * One decoration instance is created per holder and reused across binds.
     */
    private val itemDecoration = BannerListItemDecoration(itemSpacing)

    var adapterDelegate: CombinationAdapterDelegate? = null

    fun bind(
        category: String,
        data: UxPanelList,
        position: Int,
        ratio: Float
    ) {
        // The panel at the given position must be a UxBannerPanel, otherwise the cast throws.
        val bannerPanel = data.panels[position] as UxBannerPanel

        val adapter = BannerListAdapter { ad ->
            onBannerClick(
                uxCategoryId = category,
                bannerPanel = bannerPanel,
                ad = ad as baseAd,
            )
        }

        val layoutManager = object : LinearLayoutManager(
            binding.root.context,
            RecyclerView.HORIZONTAL,
            false
        ) {
            // Each banner takes the visible width minus both side spacings, divided by the ratio
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // The layout manager's width is the RecyclerView's width; for example, width 1080,
                // spacing 16 and ratio 2.5 give (1080 - 32) / 2.5 = 419.2, so each banner is 419
                // px wide.
                lp?.width = ((width - 2 * itemSpacing) / ratio).toInt()
                return true
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // The decoration is added only once, since rebinding the same holder would otherwise stack
        // extra spacing.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(itemDecoration)
        }

        adapter.submitList(bannerPanel.ads)
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): BannerListViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemBannerListPanelBinding.inflate(inflater, parent, false)

            return BannerListViewHolder(binding)
        }
    }

    private fun onBannerClick(
        uxCategoryId: String,
        bannerPanel: UxBannerPanel,
        ad: baseAd
    ) {
        // The log parameters are written as query-style pairs, for example
        // "uxCategoryId=c1&uxPanelId=p1&adId=a1".
        VodUtility.sendActionLog(
            binding.root.context,
            "PNLCLK",
            "uxCategoryId=${uxCategoryId}&uxPanelId=${bannerPanel.uxPanelId}&adId=${ad.adId}",
        )
        // The VodUtility fallback runs when adapterDelegate is null, and also if the delegate's
        // openUrl returns null.
        adapterDelegate?.openUrl(ad.adUrl) ?: kotlin.run {
            VodUtility.openUrl(binding.root.context, ad.adUrl)
        }
    }
}
