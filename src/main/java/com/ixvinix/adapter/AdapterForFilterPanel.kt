/*
 * Shows one filter button per CategoryMenu in a RecyclerView and opens the search page when a
 * qualifying entry is clicked. Each row binds its entry to firstButton. Only position 0 gets the
 * down-arrow icon, and the label is set only when showFilterPage is "Y". A click passes the
 * adapter-wide mCategoryMenuData, plus the clicked entry's orderBy and sellType, to CanvasMgr.
 */
package com.ixvinix.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.ItemFilterPanelBinding
import com.solnonia.ux.domain.CategoryMenu

/**
 * list supplies the rows, while mCategoryMenuData is the single menu sent to the search page
 * whichever row is clicked.
 */
class AdapterForFilterPanel(
    private val context: Context,
    private var list: List<CategoryMenu>,
    private val mCategoryMenuData: CategoryMenu
) : RecyclerView.Adapter<AdapterForFilterPanel.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFilterPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], position)
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(private val binding: ItemFilterPanelBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun onItemClick(cm: CategoryMenu, adapterForFilterPanel: AdapterForFilterPanel, view: View) {
            // The comparison is case-sensitive, so an entry flagged "y" is labelled by bind but
            // opens nothing when clicked.
            if (cm.showFilterPage == "Y"){
                val bundle = Bundle()
                bundle.putSerializable("menu_data", mCategoryMenuData)
                // These two defaults come from the clicked row, not from mCategoryMenuData.
                bundle.putString("default_orderBy", cm.orderBy)
                bundle.putString("default_sellType", cm.sellType)
                CanvasMgr.getInstance().openSearchPage(bundle)
            }
        }

        fun bind(data:CategoryMenu, pos:Int){
            // Holders are recycled, so every other position sets the icon to null instead of
            // keeping an arrow from an earlier bind.
            binding.firstButton.setIcon(if(pos == 0) ContextCompat.getDrawable(context, R.drawable.down_arrow) else null)
            if ("Y".equals(data.showFilterPage, ignoreCase = true)) {
                binding.firstButton.setText(data.name)
            }
            binding.firstButton.setOnClickListener{
                view -> onItemClick(data, this@AdapterForFilterPanel, view)
            }

        }


    }




}
