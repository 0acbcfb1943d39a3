/*
 * Shows a horizontal row of characters taken from a UxCharacterPanel. The layout manager and item
 * spacing are set once at construction, and setUxCharacterPanel swaps in the data. No adapter is
 * attached until setUxCharacterPanel is called; each call replaces the panel and then either
 * installs a new CharacterAdapter or hides the row. Taps read the current panel's list, log a
 * click and open the tapped character's group panel.
 */
package com.ixvinix.viewholder

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.adapter.CharacterAdapter
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.ux.domain.UxCharacterPanel

/**
 * 角色列表 (一排顯示到底即可)
 * */
class CharacterPanelViewHolder(private val itemView: View, private var uxCharacterPanel: UxCharacterPanel, private val uxCategoryId: String)
    : CharacterAdapter.CharacterAdapterListener {

    private val recyclerViewLazy = lazy { itemView.findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * The layout manager and decoration are installed only here, so later panel updates need only
     * replace the adapter.
     */
    init {
        getRecyclerView().apply {
            val linearLayoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            layoutManager = linearLayoutManager
        }
        getRecyclerView().addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val scale: Float = itemView.context.resources.displayMetrics.density
                    // Example: at density 3.0 a tablet gets a 72px left gap and a 42px top offset;
                    // a handset gets 30px and 0px.
                    val margin = (scale * (if (itemView.context.isTablet()) 24.0 else 10.0)).toInt()
                    val topMargin = (scale * (if (itemView.context.isTablet()) 14.0 else 0.0)).toInt()
                    // Only non-first items get a left gap, so the first character sits flush with
                    // the row's start.
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.set(margin, topMargin, 0, 0)
                    } else {
                        outRect.set(0, topMargin, 0, 0)
                    }
                }
            })
    }

    override fun onItemClick(view: View, position: Int) {
        // Reads the panel current at tap time, so after setUxCharacterPanel the position maps onto
        // the new list; a null or empty list, or an out-of-range position, does nothing.
        uxCharacterPanel.characterData?.characterList?.takeIf { it.isNotEmpty() }?.let {
            if (it.size > position) {
                val mCharacter = it[position]
                VodUtility.sendActionLog(itemView.context, "PNLCLK01", "uxCategoryId="+ uxCategoryId + "&uxPanelId=" + uxCharacterPanel.uxPanelId + "&menuType=" + uxCharacterPanel.title +  "&characterId=" + mCharacter.characterId)
                var bundle: Bundle? = null
                if (uxCategoryId.isNotEmpty()) {
                    bundle = Bundle().also {
                        it.putString("uxCategoryId", uxCategoryId)
                    }
                }
                VodUtility.openVideoPanel(mCharacter.groupId, mCharacter.chtName, "Group", null, bundle)
            }
        }
    }

    private fun getRecyclerView(): RecyclerView = recyclerViewLazy.value

    private fun updateRecyclerView() {
        // A null characterData, a null list and an empty list all take the run branch and hide the
        // row.
        uxCharacterPanel.characterData?.characterList?.takeIf { it.isNotEmpty() }?.let {
            getRecyclerView().apply {
                visibility = View.VISIBLE
                // A fresh adapter is built on each update, with this holder as its click listener.
                adapter = CharacterAdapter(it, this@CharacterPanelViewHolder)
            }
        } ?: kotlin.run {
            getRecyclerView().apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Until this is called the row has no adapter; each call replaces the stored panel before
     * refreshing, so taps and display stay in step.
     */
    fun setUxCharacterPanel(uxCharacterPanel: UxCharacterPanel) {
        this.uxCharacterPanel = uxCharacterPanel
        updateRecyclerView()
    }
}
