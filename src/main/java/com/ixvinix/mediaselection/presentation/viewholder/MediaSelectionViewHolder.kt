/*
 * Draws one selectable row, a title and a check box, and reports clicks by adapter position.
 * create inflates the row layout without attaching it to the parent, the init block wires the row
 * click once per holder, and bind sets text, check state, text color and clickability for each
 * item bound.
 */
package com.ixvinix.mediaselection.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.AdapterItemMediaSelectionBinding

@StabilityInferred(parameters = 0)
internal class MediaSelectionViewHolder(
    val binding: AdapterItemMediaSelectionBinding,
    val onItemClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener(::onItemViewClick)
    }

    /**
     * Every branch sets both clickability and text color because holders are recycled, and a
     * reused holder would otherwise keep the previous item's state; only UNSELECTED rows are left
     * clickable.
     */
    fun bind(title: String, itemSelector: ItemSelector.Item<*>) {
        binding.titleText.text = title
        // The check box follows isSelected alone, set apart from the selectStatus branch below.
        binding.checkBox.isChecked = itemSelector.isSelected

        when (itemSelector.selectStatus) {
            ItemSelector.SelectStatus.UNSELECTABLE -> {
                itemView.isClickable = false
                binding.titleText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.theme_color_72
                    )
                )
            }

            ItemSelector.SelectStatus.UNSELECTED -> {
                itemView.isClickable = true
                binding.titleText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.theme_color_72
                    )
                )
            }

            ItemSelector.SelectStatus.SELECTED -> {
                itemView.isClickable = false
                binding.titleText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.theme_color_1
                    )
                )
            }
        }
    }

    /**
     * Reads the holder's position in its adapter at click time rather than at bind time, so moves
     * made after binding are reflected in the position sent.
     */
    private fun onItemViewClick(view: View) {
        onItemClicked(bindingAdapterPosition)
    }

    companion object {

        fun create(
            parent: ViewGroup,
            onItemClicked: (Int) -> Unit
        ): MediaSelectionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = AdapterItemMediaSelectionBinding.inflate(inflater, parent, false)
            return MediaSelectionViewHolder(binding, onItemClicked)
        }
    }
}
