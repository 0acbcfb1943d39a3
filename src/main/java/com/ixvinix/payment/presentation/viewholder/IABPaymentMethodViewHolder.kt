/*
 * Row view holder for the IAB payment-method layout. It mirrors the generic holder: create
 * inflates the IAB binding, and clicks report the current adapter position. bind shows the
 * method's resolved text and dims and disables items that are not enabled.
 */
package com.ixvinix.payment.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.myVideo.databinding.AdapterItemPaymentMethodIabBinding
import com.ixvinix.payment.domain.model.PaymentMethod
import com.ixvinix.payment.domain.model.asUiText

class IABPaymentMethodViewHolder constructor(
  private val binding: AdapterItemPaymentMethodIabBinding,
  onItemClicked: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

  init {
    // The position is looked up at click time rather than captured at bind time.
    itemView.setOnClickListener { dispatchItemClick(onItemClicked, this, it) }
  }

  /**
   * Throws ClassCastException if the item is not a PaymentMethod.
   */
  fun bind(itemSelector: ItemSelector.Item<*>) {
    (itemSelector.item as PaymentMethod)
      .asUiText()
      .resolve(binding.root.context)
      .let { binding.descriptionText.text = it }

    // Disabled rows are drawn at half opacity and stop handling clicks.
    binding.root.alpha = if (itemSelector.isEnabled) 1f else 0.5f
    itemView.isEnabled = itemSelector.isEnabled
  }

  companion object {
    fun create(parent: ViewGroup, onItemClicked: (position: Int) -> Unit): IABPaymentMethodViewHolder {
      return LayoutInflater.from(parent.context)
        .let { AdapterItemPaymentMethodIabBinding.inflate(it, parent, false) }
        .let { IABPaymentMethodViewHolder(it, onItemClicked) }
    }

    @JvmStatic
    private fun dispatchItemClick(
      onItemClicked: (position: Int) -> Unit,
      holder: IABPaymentMethodViewHolder,
      view: View
    ) {
      // May pass NO_POSITION (-1) while the holder is being removed, so the callback must handle
      // it.
      onItemClicked(holder.bindingAdapterPosition)
    }
  }
}
