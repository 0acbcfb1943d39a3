package com.ixvinix.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Edge spacing of a horizontal banner list: spacing before the first item and after the last one.
 * The holder sizes each banner as (list width - 2 x spacing) / ratio.
 */
class BannerListItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) spacing else 0
        outRect.right = if (position == state.itemCount - 1) spacing else 0
    }
}
