/*
 * Adds one fixed header row ahead of a paged list in the same way as the footer:
 * HeaderViewHolder.create inflates the layout and binding sets no data, so the row never changes
 * with the load state.
 */
package com.ixvinix.purchase.history.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.myVideo.databinding.PurchaseHistoryHeaderBinding

class HeaderAdapter :
    LoadStateAdapter<HeaderAdapter.HeaderViewHolder>() {
    class HeaderViewHolder(binding: PurchaseHistoryHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * Passing parent supplies layout params, while attachToRoot false leaves attaching the
             * view to RecyclerView.
             */
            fun create(parent: ViewGroup): HeaderViewHolder {
                val binding =
                    PurchaseHistoryHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                return HeaderViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(
        holder: HeaderViewHolder,
        loadState: LoadState,
    ) {
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): HeaderViewHolder = HeaderViewHolder.create(parent)

    /**
     * Always true, so the header stays in the list even once the load state is NotLoading.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean = true
}
