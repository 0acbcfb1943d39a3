/*
 * Tells DiffUtil how to match PurchaseHistoryModel rows: purchase items are the same row when
 * their orderId matches, any two separators count as the same row, and contents are unchanged only
 * when the models are equal.
 */
package com.ixvinix.purchase.history.presentation.diffcallback

import androidx.recyclerview.widget.DiffUtil

import com.ixvinix.purchase.history.presentation.viewmodel.PurchaseHistoryModel

object DiffCallback : DiffUtil.ItemCallback<PurchaseHistoryModel>() { // 比較兩個項目是否和原本項目一樣
    /**
     * && binds tighter than ||, so a purchase item never matches a separator.
     */
    override fun areItemsTheSame(
        oldItem: PurchaseHistoryModel,
        newItem: PurchaseHistoryModel,
    ): Boolean =
        oldItem is PurchaseHistoryModel.PurchaseItem &&
            newItem is PurchaseHistoryModel.PurchaseItem &&
            oldItem.item.orderId == newItem.item.orderId ||
            oldItem is PurchaseHistoryModel.SeparatorItem &&
            newItem is PurchaseHistoryModel.SeparatorItem

    // 比較原本項目是否有不同的地方
    override fun areContentsTheSame(
        oldItem: PurchaseHistoryModel,
        newItem: PurchaseHistoryModel,
    ): Boolean = oldItem == newItem
}
