package com.ixvinix.user.presentation.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.user.presentation.viewholder.CreateUserViewHolder
import com.ixvinix.user.presentation.viewholder.UserSelectorViewHolder
import com.solnonia.VOD_lib.domain.SubAccountList

/**
 * The sub-account list: one row per user and, while more users can be added, a footer row that
 * creates one. A tapped user goes to onDelete with its position (the pages decide what it does:
 * switch to the user, or open its editor); the footer calls onSwitchUser. With showAllUsers (the
 * editor page) each user row shows its edit mark.
 */
class UserListAdapter(
    private val onDelete: (position: Int, item: SubAccountList.SubAccountInfo) -> Unit,
    private val onSwitchUser: () -> Unit,
    private val showAllUsers: Boolean = false
) : ListAdapter<ItemSelector<SubAccountList.SubAccountInfo>, RecyclerView.ViewHolder>(DiffCallback) {

    override fun getItemViewType(position: Int): Int = getItem(position).viewType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ItemSelector.ViewType.FOOTER.ordinal) {
            CreateUserViewHolder.create(parent) { onSwitchUser() }
        } else {
            UserSelectorViewHolder.create(parent, showAllUsers) { position ->
                // NO_POSITION (-1) arrives for a tap during removal; it is ignored.
                if (position in 0 until itemCount) {
                    (getItem(position) as? ItemSelector.Item<SubAccountList.SubAccountInfo>)?.let {
                        onDelete(position, it.value)
                    }
                }
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item is ItemSelector.Item && holder is UserSelectorViewHolder) {
            holder.bind(item)
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<ItemSelector<SubAccountList.SubAccountInfo>>() {
        override fun areItemsTheSame(
            oldItem: ItemSelector<SubAccountList.SubAccountInfo>,
            newItem: ItemSelector<SubAccountList.SubAccountInfo>
        ): Boolean = when {
            oldItem is ItemSelector.Item && newItem is ItemSelector.Item ->
                oldItem.value.subAccountUid == newItem.value.subAccountUid
            else -> oldItem.viewType == newItem.viewType
        }

        override fun areContentsTheSame(
            oldItem: ItemSelector<SubAccountList.SubAccountInfo>,
            newItem: ItemSelector<SubAccountList.SubAccountInfo>
        ): Boolean = when {
            oldItem is ItemSelector.Item && newItem is ItemSelector.Item ->
                oldItem.value.nickname == newItem.value.nickname &&
                    oldItem.value.iconUrl == newItem.value.iconUrl &&
                    oldItem.value.kidMode == newItem.value.kidMode
            else -> oldItem.viewType == newItem.viewType
        }
    }
}
