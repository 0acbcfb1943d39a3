package com.ixvinix.foundation.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * A row of a selection list: a group header, a selectable item wrapping its value, or a footer.
 * viewType gives the adapters their view type (its ordinal).
 */
sealed class ItemSelector<T>(val viewType: ViewType) {
    enum class ViewType { HEADER, ITEM, FOOTER }

    /**
     * UNSELECTED: offered and clickable (the state of a new item); SELECTED: the current choice;
     * UNSELECTABLE: shown but disabled.
     */
    enum class SelectStatus { UNSELECTABLE, UNSELECTED, SELECTED }

    class Header<T>(val title: String?) : ItemSelector<T>(ViewType.HEADER)

    class Footer<T>(val value: T?) : ItemSelector<T>(ViewType.FOOTER)

    class Item<T>(val value: T) : ItemSelector<T>(ViewType.ITEM) {
        var status: SelectStatus = SelectStatus.UNSELECTED
            private set

        /** Whether a check mark shows; kept apart from status. */
        var isSelected: Boolean = false
            private set

        val data: T get() = value
        val item: T get() = value
        val selectStatus: SelectStatus get() = status
        val isEnabled: Boolean get() = status != SelectStatus.UNSELECTABLE

        fun setSelected(selected: Boolean) {
            isSelected = selected
            status = if (selected) SelectStatus.SELECTED else SelectStatus.UNSELECTED
        }

        /**
         * An item that is set enabled or disabled is no longer a new one: enabled takes SELECTED
         * (offered), disabled UNSELECTABLE. The payment list keeps only such items.
         */
        fun setEnabled(enabled: Boolean) {
            status = if (enabled) SelectStatus.SELECTED else SelectStatus.UNSELECTABLE
        }

        override fun toString(): String = "Item(value=$value, status=$status, isSelected=$isSelected)"
    }

    class ItemDiffCallback<T> : DiffUtil.ItemCallback<Item<T>>() {
        override fun areItemsTheSame(oldItem: Item<T>, newItem: Item<T>): Boolean =
            oldItem.value == newItem.value

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Item<T>, newItem: Item<T>): Boolean =
            oldItem.value == newItem.value && oldItem.status == newItem.status &&
                oldItem.isSelected == newItem.isSelected
    }
}
