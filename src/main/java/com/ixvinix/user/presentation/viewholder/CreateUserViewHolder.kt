/*
 * Holds a row inflated from the create-user layout that has no bind step; its only behaviour is
 * passing the clicked adapter position to the callback given to create.
 */
package com.ixvinix.user.presentation.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myVideo.databinding.AdapterItemCreateUserBinding

class CreateUserViewHolder(
    val binding: AdapterItemCreateUserBinding, onItemClicked: (adapterPosition: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        itemView.setOnClickListener {
            // May pass RecyclerView.NO_POSITION (-1) if clicked after the holder lost its item.
            onItemClicked(bindingAdapterPosition)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup, onItemClicked: (adapterPosition: Int) -> Unit
        ): CreateUserViewHolder {
            val view = AdapterItemCreateUserBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return CreateUserViewHolder(view, onItemClicked)
        }
    }
}
