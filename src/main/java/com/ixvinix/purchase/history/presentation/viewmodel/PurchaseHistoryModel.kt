/*
 * Row types for the purchase history list: a purchase record wrapped as an item, or a separator
 * row that carries no data.
 */
package com.ixvinix.purchase.history.presentation.viewmodel

import com.ixvinix.purchase.history.domain.model.PurchaseRecord

sealed class PurchaseHistoryModel {
    internal data class PurchaseItem(val item: PurchaseRecord) : PurchaseHistoryModel()
    internal data object SeparatorItem : PurchaseHistoryModel()
}
