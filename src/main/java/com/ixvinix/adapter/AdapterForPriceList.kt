/*
 * Binds a list of PriceDataV2 packages to RecyclerView rows in three layouts: a subscription row,
 * an in-app-purchase subscription row and a one-off purchase row. getItemViewType puts each item
 * into type 0 or 1 from its caption and subtitle. onCreateViewHolder turns type 0 into the IAP or
 * plain subscription holder according to isIap. onBindViewHolder then hands the item to the
 * matching holder. Every holder calls bindPriceItem through the PriceItemView interface, so one
 * routine fills the title, badge, price and click views of all three layouts.
 */
package com.ixvinix.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ixvinix.constant.PriceDataV2
import com.ixvinix.constant.PriceSchema
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.VodPriceTabBuyItemBinding
import com.ixvinix.myVideo.databinding.VodPriceTabSvcItemBinding
import com.ixvinix.myVideo.databinding.VodPriceTabSvcItemForIapBinding

/**
 * items is read on every count, type and bind call. Reassigning it does not by itself redraw rows;
 * a RecyclerView notify call is needed for that.
 */
class AdapterForPriceList(
    var items: List<PriceDataV2>,
    private val listener: View.OnClickListener,
    private val isIap: Boolean,
) : RecyclerView.Adapter<ViewHolder>() {

    inner class BuyViewHolder(binding: VodPriceTabBuyItemBinding) : ViewHolder(binding.root) {
        private val priceItemView = BuyItemView(binding)

        fun bindItem(item: PriceDataV2) {
            bindPriceItem(priceItemView, item)
        }
    }

    inner class SvcViewHolder(private val binding: VodPriceTabSvcItemBinding) : ViewHolder(binding.root) {
        private val priceItemView = SvcItemView(binding)

        /**
         * Adding 0.5f before truncating rounds to the nearest pixel. For example, 20dp at density
         * 2.625 gives 52.5 + 0.5 = 53 px.
         */
        fun dpToPx(view: View, dp: Int): Int {
            val density = view.resources.displayMetrics.density
            return (dp.toFloat() * density + 0.5f).toInt()
        }

        /**
         * clone copies the row's current constraints and applyTo writes them back. Both branches
         * set the margin and the bias, so a recycled row never keeps the layout from its previous
         * item.
         */
        private fun applyLayoutBias(layout: ConstraintLayout, hasError: Boolean) {
            val c = ConstraintSet()
            c.clone(layout)
            if (hasError) {
                c.setMargin(R.id.tv_priceTitle, TOP, dpToPx(layout, 20))
                c.setVerticalBias(R.id.tv_priceTitle, 0f)
            } else {
                c.setMargin(R.id.tv_priceTitle, TOP, 0)
                c.setVerticalBias(R.id.tv_priceTitle, 0.5f)
            }
            c.applyTo(layout)
        }

        fun bindItem(item: PriceDataV2) {
            bindPriceItem(priceItemView, item)

            // rightDesc is the same view that bindPriceItem fills as countPriceTitle. This line
            // sets its visibility again using isNotBlank, so a note made only of spaces, which
            // bindPriceItem showed, ends up hidden here.
            val hasError = item.note.isNotBlank()
            binding.rightDesc.visibility = if (hasError) View.VISIBLE else View.GONE
            binding.rightDesc.text = item.note
            applyLayoutBias(binding.root, hasError)
        }
    }

    inner class SvcIapViewHolder(private val binding: VodPriceTabSvcItemForIapBinding) : ViewHolder(binding.root) {

        private val priceItemView = SvcIapItemView(binding)

        fun bindItem(item: PriceDataV2) {
            bindPriceItem(priceItemView, item)
        }
    }

    /**
     * Fills the shared views of any layout from one item. Every view is written on every call
     * because holders are recycled.
     */
    private fun bindPriceItem(view: PriceItemView, v: PriceDataV2) {
        view.countPriceTitleView.text = v.title
        view.recommend.visibility = if ("Y".equals(v.headline, true)) View.VISIBLE else View.GONE

        if (v.note.isNotEmpty()) {
            view.countPriceTitle.text = v.note
            view.countPriceTitle.visibility = View.VISIBLE
        } else {
            view.countPriceTitle.visibility = View.GONE
        }

        // Text and strike-through are cleared first; otherwise a recycled row would keep the
        // crossed-out price of an earlier item when this item has none.
        view.normalPriceTitle.text = ""
        view.normalPriceTitle.paintFlags = ((view.normalPriceTitle.paintFlags) and Paint.STRIKE_THRU_TEXT_FLAG.inv())

        // Entries that are not PriceSchema, nulls included, are skipped, and index counts only the
        // kept entries.
        val priceSchemaList: List<PriceSchema> = v.items.filterIsInstance<PriceSchema>()
        // Each pass overwrites the same views, so the last matching schema wins. For a non-SVC
        // item with schemas A, B, C and selectedIndex 1, B fills the selected views, while A and
        // then C go to the struck-through normal title, leaving C there. With selectedIndex -1,
        // all three write the selected views and C is shown.
        for ((index, priceSchema) in priceSchemaList.withIndex()) {
            // This check is case-sensitive, unlike the caption checks in getItemViewType and
            // below. A caption of "svc" therefore falls through to the selectedIndex cases.
            if (v.caption == "SVC") {
                view.selectedPriceTitleView.text = priceSchema.title
                view.selectedPriceValue.text = priceSchema.price
            } else if (v.selectedIndex == index || v.selectedIndex == -1) {
                view.selectedPriceTitleView.text = priceSchema.title
                view.selectedPriceValue.text = priceSchema.price
            } else {
                view.normalPriceTitle.paintFlags = (view.normalPriceTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
                val priceTitle = "${priceSchema.title}${priceSchema.price}"
                view.normalPriceTitle.text = priceTitle
            }
        }


        // An SVC item whose buttonText is not "Y" shows the disabled view and loses its click
        // listener and tag. Any other item is stored in root2's tag, so the shared listener can
        // read it back from the clicked view.
        if ("SVC".equals(v.caption, true) && !"Y".equals(v.buttonText, true)) {
            view.rightDesc2.visibility = View.VISIBLE
            view.root2.tag = null
            view.root2.setOnClickListener(null)
        } else {
            view.rightDesc2.visibility = View.GONE
            view.root2.tag = v
            view.root2.setOnClickListener { listener.onClick(it) }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type 0 covers a caption of "SVC" in any case, or a subtitle of "month" or "cdt_service". For
     * example, caption "BUY" with subtitle "Month" is 0, and caption "BUY" with subtitle "year" is
     * 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if ("SVC".equals(item.caption, true)
            || ("month".equals(item.subtitle, true) || "cdt_service".equals(item.subtitle, true))
        ) {
            0
        } else 1

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: PriceDataV2 = items[position]
        // Each holder class has its own bindItem, so the holder's runtime type picks which binding
        // runs.
        when (holder) {
            is SvcViewHolder -> {
                holder.bindItem(item)
            }
            is BuyViewHolder -> {
                holder.bindItem(item)
            }
            is SvcIapViewHolder -> {
                holder.bindItem(item)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            // isIap is fixed for the adapter's life, so every type-0 row in one adapter uses the
            // same one of the two subscription layouts.
            0 -> {// SVC
                if (isIap) {
                    val binding = VodPriceTabSvcItemForIapBinding.inflate(inflater, parent, false)
                    SvcIapViewHolder(binding)
                } else {
                    val binding = VodPriceTabSvcItemBinding.inflate(inflater, parent, false)
                    SvcViewHolder(binding)
                }
            }

            else -> {//買斷包
                val binding = VodPriceTabBuyItemBinding.inflate(inflater, parent, false)
                BuyViewHolder(binding)
            }
        }
    }

    companion object

    /**
     * Gives bindPriceItem one set of views to fill, whichever of the three layout bindings the row
     * was inflated from.
     */
    interface PriceItemView {
        val countPriceTitle: TextView
        val recommend: TextView
        val rightDesc2: View
        val root2: View
        val normalPriceTitle: TextView
        val selectedPriceTitleView: TextView
        val selectedPriceValue: TextView
        val countPriceTitleView: TextView
    }

    /**
     * countPriceTitle maps to the layout's rightDesc view and countPriceTitleView to its
     * countPriceTitle view. As a result, the note lands in rightDesc and the title in
     * countPriceTitle. rightDesc2 is the disabled icon and root2 the row's root.
     */
    class SvcItemView(binding: VodPriceTabSvcItemBinding) : PriceItemView {
        override val countPriceTitle: TextView = binding.rightDesc
        override val recommend: TextView = binding.recommend
        override val rightDesc2: ImageView = binding.disableIv
        override val root2: ConstraintLayout = binding.root

        override val normalPriceTitle: TextView = binding.normalPriceTitle
        override val selectedPriceTitleView: TextView = binding.selectedPriceTitle
        override val selectedPriceValue: TextView = binding.selectedPriceValue
        override val countPriceTitleView: TextView = binding.countPriceTitle
    }

    class BuyItemView(binding: VodPriceTabBuyItemBinding) : PriceItemView {
        override val countPriceTitle: TextView = binding.rightDesc
        override val recommend: TextView = binding.recommend
        override val rightDesc2: ImageView = binding.disableIv
        override val root2: ConstraintLayout = binding.root

        override val normalPriceTitle: TextView = binding.normalPriceTitle
        override val selectedPriceTitleView: TextView = binding.selectedPriceTitle
        override val selectedPriceValue: TextView = binding.selectedPriceValue
        override val countPriceTitleView: TextView = binding.countPriceTitle
    }

    class SvcIapItemView(binding: VodPriceTabSvcItemForIapBinding) : PriceItemView {
        override val countPriceTitle: TextView = binding.rightDesc
        override val recommend: TextView = binding.recommend
        override val rightDesc2: ImageView = binding.disableIv
        override val root2: ConstraintLayout = binding.root

        override val normalPriceTitle: TextView = binding.normalPriceTitle
        override val selectedPriceTitleView: TextView = binding.selectedPriceTitle
        override val selectedPriceValue: TextView = binding.selectedPriceValue
        override val countPriceTitleView: TextView = binding.countPriceTitle
    }
}
