package com.ixvinix.foundation.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Registered on a list's adapter: shows emptyView in place of the list while the adapter holds no
 * items, and the list otherwise.
 */
class EmptyDataSetObserver(
    private val recyclerView: RecyclerView,
    private val emptyView: View
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        val adapter = recyclerView.adapter ?: return
        val empty = adapter.itemCount == 0
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
}
