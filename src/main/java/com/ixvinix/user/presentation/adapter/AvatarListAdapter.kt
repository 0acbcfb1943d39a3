/*
 * Avatar picker rows are built from the ItemSelector list given to submitList: each row's view
 * type picks its holder in onCreateViewHolder, onBindViewHolder fills it, and a tap maps the
 * holder's position back to its list item. DiffCallback matches headers by title and avatars by
 * value.
 */
package com.ixvinix.user.presentation.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.user.domain.model.Avatar
import com.ixvinix.user.presentation.viewholder.AvatarGroupViewHolder
import com.ixvinix.user.presentation.viewholder.AvatarViewHolder

/**
 * Avatar picker: group headers followed by their avatars. The view type is the row's
 * ItemSelector.ViewType ordinal; a tapped avatar is handed to onSelectedAvatar.
 */
class AvatarListAdapter(
    private val onSelectedAvatar: (Avatar) -> Unit
) : ListAdapter<ItemSelector<Avatar>, RecyclerView.ViewHolder>(DiffCallback) {

    override fun getItemViewType(position: Int): Int = getItem(position).viewType.ordinal

    /**
     * Any view type other than HEADER's ordinal, FOOTER's included, gets an AvatarViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ItemSelector.ViewType.HEADER.ordinal) {
            AvatarGroupViewHolder.create(parent)
        } else {
            // The item is read at tap time, not at bind time, so a tap follows later list updates;
            // a header at that position gives nothing.
            AvatarViewHolder.create(parent) { position ->
                // NO_POSITION (-1) arrives for a tap during removal; it is ignored.
                if (position in 0 until itemCount) {
                    (getItem(position) as? ItemSelector.Item<Avatar>)?.let { onSelectedAvatar(it.value) }
                }
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts hold because getItemViewType sent every Header row to an
        // AvatarGroupViewHolder and every Item row to an AvatarViewHolder.
        when (val item = getItem(position)) {
            is ItemSelector.Header -> (holder as AvatarGroupViewHolder).bind(item)
            is ItemSelector.Item -> (holder as AvatarViewHolder).bind(item)
            is ItemSelector.Footer -> Unit
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<ItemSelector<Avatar>>() {
        override fun areItemsTheSame(oldItem: ItemSelector<Avatar>, newItem: ItemSelector<Avatar>): Boolean =
            when {
                oldItem is ItemSelector.Header && newItem is ItemSelector.Header -> oldItem.title == newItem.title
                // Avatar is a data class, so two avatars match only when both index and thumbUrl
                // are equal.
                oldItem is ItemSelector.Item && newItem is ItemSelector.Item -> oldItem.value == newItem.value
                else -> false
            }

        /**
         * Since identity covers every field that is shown, a matched row never needs rebinding.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: ItemSelector<Avatar>, newItem: ItemSelector<Avatar>): Boolean =
            areItemsTheSame(oldItem, newItem)
    }
}
