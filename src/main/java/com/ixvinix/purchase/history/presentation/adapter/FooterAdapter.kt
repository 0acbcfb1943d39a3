/*
 * Adds one fixed footer row to a paged list via the load-state adapter mechanism;
 * onCreateViewHolder inflates it through FooterViewHolder.create and onBindViewHolder writes
 * nothing, so it looks identical in every load state.
 */
package com.ixvinix.purchase.history.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.myVideo.databinding.PurchaseHistoryFooterBinding

class FooterAdapter :
    LoadStateAdapter<FooterAdapter.FooterViewHolder>() {
    class FooterViewHolder(binding: PurchaseHistoryFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): FooterViewHolder {
                val binding =
                    PurchaseHistoryFooterBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                return FooterViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(
        holder: FooterViewHolder,
        loadState: LoadState,
    ) {
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): FooterViewHolder = FooterViewHolder.create(parent)

    /**
     * True for every state overrides the default of showing only Loading and Error, keeping the
     * footer shown after loading ends too.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean = true
}
