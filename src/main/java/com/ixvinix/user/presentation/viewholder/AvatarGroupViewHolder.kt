/*
 * Holds one group-title row in a RecyclerView, inflated by create and filled by bind with the
 * title of an ItemSelector.Header.
 */
package com.ixvinix.user.presentation.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.myVideo.databinding.AdapterItemAvatarGroupBinding

class AvatarGroupViewHolder(
    val binding: AdapterItemAvatarGroupBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(header: ItemSelector.Header<*>) {
        binding.label.setText(header.title)
    }

    companion object {
        fun create(parent: ViewGroup): AvatarGroupViewHolder {
            // Inflating with attachToParent false lets the parent supply layout params while
            // RecyclerView attaches the view itself.
            val view = AdapterItemAvatarGroupBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return AvatarGroupViewHolder(view)
        }
    }
}
