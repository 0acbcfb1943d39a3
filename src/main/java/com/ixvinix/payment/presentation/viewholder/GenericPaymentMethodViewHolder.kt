/*
 * Row view holder for one payment method in a RecyclerView list. create inflates its binding, and
 * each click reports the holder's current adapter position to the supplied callback. bind writes
 * the method's resolved text into the row and greys out and disables rows whose item is not
 * enabled.
 */
package com.ixvinix.payment.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.myVideo.databinding.AdapterItemPaymentMethodGenericBinding
import com.ixvinix.payment.domain.model.PaymentMethod
import com.ixvinix.payment.domain.model.asUiText

class GenericPaymentMethodViewHolder constructor(
  private val binding: AdapterItemPaymentMethodGenericBinding,
  onItemClicked: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

  init {
    // The listener is set once per holder, and the position is read at click time, so it stays
    // correct after rebinding.
    itemView.setOnClickListener { dispatchItemClick(onItemClicked, this, it) }
  }

  /**
   * item must be a PaymentMethod, otherwise the cast throws.
   */
  fun bind(itemSelector: ItemSelector.Item<*>) {
    (itemSelector.item as PaymentMethod)
      .asUiText()
      .resolve(binding.root.context)
      .let { binding.descriptionText.text = it }

    // The alpha only changes the look; disabling itemView stops the view from handling clicks.
    binding.root.alpha = if (itemSelector.isEnabled) 1f else 0.5f
    itemView.isEnabled = itemSelector.isEnabled
  }

  companion object {
    fun create(parent: ViewGroup, onItemClicked: (position: Int) -> Unit): GenericPaymentMethodViewHolder {
      return LayoutInflater.from(parent.context)
        .let { AdapterItemPaymentMethodGenericBinding.inflate(it, parent, false) }
        .let { GenericPaymentMethodViewHolder(it, onItemClicked) }
    }

    @JvmStatic
    private fun dispatchItemClick(
      onItemClicked: (position: Int) -> Unit,
      holder: GenericPaymentMethodViewHolder,
      view: View
    ) {
      // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no longer bound,
      // and the callback receives it unchanged.
      onItemClicked(holder.bindingAdapterPosition)
    }
  }
}
