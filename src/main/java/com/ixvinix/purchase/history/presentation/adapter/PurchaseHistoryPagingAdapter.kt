/*
 * getItemViewType chooses one of two view types for each position, and onCreateViewHolder turns
 * that type into either a divider holder or a purchase holder. DiffCallback lets the paging
 * library diff successive pages. A click comes back from the holder as a position and is looked up
 * again with getItem at the moment of the click, so the record handed on is whatever sits at that
 * position then.
 */
package com.ixvinix.purchase.history.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myVideo.databinding.PurchaseHistoryDividerBinding
import com.ixvinix.purchase.history.domain.model.PurchaseRecord
import com.ixvinix.purchase.history.presentation.diffcallback.DiffCallback
import com.ixvinix.purchase.history.presentation.viewholder.PurchaseHistoryViewHolder
import com.ixvinix.purchase.history.presentation.viewmodel.PurchaseHistoryModel

/**
 * Purchase history pages: purchase rows and the separators between them. A tapped row hands its
 * record to onItemClick; a placeholder that has not loaded yet binds nothing.
 */
class PurchaseHistoryPagingAdapter(
    private val onItemClick: (PurchaseRecord) -> Unit
) : PagingDataAdapter<PurchaseHistoryModel, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * A null placeholder is not a SeparatorItem, so it gets the purchase type; onBindViewHolder
     * then binds nothing for it.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is PurchaseHistoryModel.SeparatorItem) TYPE_SEPARATOR else TYPE_PURCHASE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_SEPARATOR) {
            SeparatorViewHolder(PurchaseHistoryDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            // Any position outside 0 until itemCount is dropped before getItem is called. A
            // separator or a still-null item at a valid position is ignored as well.
            PurchaseHistoryViewHolder.create(parent) { position ->
                if (position in 0 until itemCount) {
                    (getItem(position) as? PurchaseHistoryModel.PurchaseItem)?.let { onItemClick(it.item) }
                }
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        // Both checks are needed: a purchase holder can be bound to a position whose item is still
        // null, and it then keeps whatever it last showed.
        if (holder is PurchaseHistoryViewHolder && model is PurchaseHistoryModel.PurchaseItem) {
            holder.bind(model.item)
        }
    }

    /**
     * Shows the divider layout and binds nothing, since a separator carries no per-row data here.
     */
    class SeparatorViewHolder(binding: PurchaseHistoryDividerBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * These values only need to differ from each other; onCreateViewHolder compares against
         * them after getItemViewType returns one.
         */
        private const val TYPE_PURCHASE = 0
        private const val TYPE_SEPARATOR = 1
    }
}
