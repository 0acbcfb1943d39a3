/*
 * Binds each alpha value row by resolving the item's name against the row view's context into a
 * title string, then passing that title and the whole selector item to the shared view holder.
 */
package com.ixvinix.mediaselection.presentation.adapter

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.mediaselection.domain.model.AlphaValue
import com.ixvinix.mediaselection.presentation.viewholder.MediaSelectionViewHolder

@StabilityInferred(parameters = 1)
internal class AlphaValueListAdapter(
    itemClickListener: (AlphaValue) -> Unit,
) : MediaSelectionListAdapter<AlphaValue>(itemClickListener) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MediaSelectionViewHolder).bind(getItem(position).data.name.resolve(holder.itemView.context), getItem(position))
    }
}
