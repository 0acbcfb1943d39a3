/*
 * Shows one purchase record in a list row and passes taps on the row or its action button to a
 * callback with the row's adapter position. Rows are made through the companion create, which
 * inflates the layout without attaching it to the parent. bind then fills the four texts each time
 * a row is reused.
 */
package com.ixvinix.purchase.history.presentation.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.AdapterItemPurchaseHistoryBinding
import com.ixvinix.purchase.history.domain.model.PurchaseRecord

class PurchaseHistoryViewHolder(
    private val binding: AdapterItemPurchaseHistoryBinding,
    onItemClicked: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // bindingAdapterPosition is read when the tap happens, not when the holder is built, so a
        // reused or moved row reports its current position. It can be RecyclerView.NO_POSITION
        // while the row is being removed.
        itemView.setOnClickListener { onItemClicked(bindingAdapterPosition) }
        binding.actionButton.setOnClickListener { onItemClicked(bindingAdapterPosition) }
    }

    fun bind(item: PurchaseRecord): String {
        binding.statusText.text = item.videoTitle
        // The amount is passed as a formatting argument to a string resource, so the resource
        // controls the wording around the number.
        binding.dateText.text = itemView.context.getString(R.string.purchase_history_item_date, item.totalAmount.toString())
        binding.priceText.text = item.statusDesc
        // Joins the use type and the date, resolved against the view's context, with " ・ " between
        // them; for example, type X and date D give "X ・ D". The same string is also returned to
        // the caller.
        val useTypeAndDate = "${item.purchaseUseType} ・ ${item.purchaseDate.resolve(itemView.context)}"
        binding.titleText.text = useTypeAndDate
        return useTypeAndDate
    }

    companion object {
        fun create(parent: ViewGroup, onItemClicked: (Int) -> Unit) = PurchaseHistoryViewHolder(
            AdapterItemPurchaseHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClicked,
        )
    }
}
