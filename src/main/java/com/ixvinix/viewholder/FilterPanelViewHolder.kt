/*
 * Wraps an inflated FilterPanelBinding so that its filterList shows category menus in a horizontal
 * row, with wider spacing at both ends than between items. The layout manager and the spacing
 * decoration are set once in init. create and inflate build the holder from a parent, and each
 * bindCategories call installs a new AdapterForFilterPanel.
 */
package com.ixvinix.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.adapter.AdapterForFilterPanel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FilterPanelBinding
import com.solnonia.ux.domain.CategoryMenu

/**
 * 將 filterList 這個 RecyclerView 封裝為自定義的 ViewHolder
 * */
class FilterPanelViewHolder(
    val binding: FilterPanelBinding
) {
    /**
     * Both spacings are converted to pixels once, at construction, from dimension resources.
     */
    private val itemSpacing: Int = binding.root.context.resources.getDimensionPixelSize(R.dimen.dimen_8)
    private val edgeSpacing: Int = binding.root.context.resources.getDimensionPixelSize(R.dimen.dimen_16)
    private var isTablet =binding.root.resources.getBoolean(R.bool.showTablet)

    init {
        binding.filterList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        // 動態設置 item 之間的間距
        binding.filterList.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // The count comes from the layout state at layout time, so the last-item check
                    // follows changes to the adapter.
                    val itemTotalCount = state.itemCount // 取得所有項目的數量
                    val position = parent.getChildAdapterPosition(view) // 取得 view 在 adapter 中的位置
                    // Example with 5 items: position 0 gets a left edgeSpacing, position 4 gets a
                    // left itemSpacing and a right edgeSpacing, and positions 1 to 3 get only a
                    // left itemSpacing. With a single item, position 0 matches the first branch,
                    // so it gets no right edge spacing.
                    when (position) {
                        0 -> outRect.left = 0 + edgeSpacing // 第一個元素設置較大的左間距
                        itemTotalCount -1 -> outRect.apply {
                            right = edgeSpacing // 最後一個元素設置較大的右間距
                            left = 0 + itemSpacing
                        }
                        else -> {
                            outRect.left = 0 + itemSpacing
                        }
                    }
                }
            }
        )
    }


    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): FilterPanelViewHolder {
            // Only delegates to inflate, and neither method attaches the inflated root to parent.
            return inflate(parent)
        }

        @JvmStatic
        fun inflate(parent: ViewGroup): FilterPanelViewHolder {
            return FilterPanelViewHolder(
                binding = FilterPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    // 為這個 RecyclerView 設定 adapter
    fun bindCategories (
        list: List<CategoryMenu>,
        mCategoryMenuData: CategoryMenu
    ) {
        // The list is copied into a new mutable list, so the adapter does not hold the caller's
        // list instance; mCategoryMenuData is passed through unchanged.
        binding.filterList.adapter = AdapterForFilterPanel(binding.filterList.context, list.toMutableList(), mCategoryMenuData)
    }
}
