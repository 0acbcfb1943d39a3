/*
 * Shared base for the media selection lists: it holds selector items, builds every row with the
 * same view holder, and turns a row click into a listener call; subclasses only supply binding.
 */
package com.ixvinix.mediaselection.presentation.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.mediaselection.presentation.viewholder.MediaSelectionViewHolder

@StabilityInferred(parameters = 2)
internal abstract class MediaSelectionListAdapter<T>(
    val itemClickListener: (T) -> Unit,
) :
    ListAdapter<ItemSelector.Item<T>, RecyclerView.ViewHolder>(ItemSelector.ItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MediaSelectionViewHolder.create(parent) {
            dispatchItemClick(it)
        }
    }

    /**
     * Maps the clicked adapter position back to its item and hands the listener only the wrapped
     * data, not the selector item.
     */
    private fun dispatchItemClick(position: Int) {
        itemClickListener.invoke(getItem(position).data)
    }
}
