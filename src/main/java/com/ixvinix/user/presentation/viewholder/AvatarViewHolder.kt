/*
 * Holds one avatar cell that reports clicks by adapter position and loads the avatar thumbnail on
 * bind.
 */
package com.ixvinix.user.presentation.viewholder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.AdapterItemAvatarBinding
import com.ixvinix.user.domain.model.Avatar

class AvatarViewHolder(
    val binding: AdapterItemAvatarBinding,
    onItemClicked: (adapterPosition: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        itemView.setOnClickListener {
            // The position is read at click time, so a recycled holder reports its current item;
            // it is NO_POSITION (-1) if the holder is unbound.
            onItemClicked(bindingAdapterPosition)
        }
    }

    fun bind(itemSelector: ItemSelector.Item<*>) {
        // Throws ClassCastException if the item's data is not an Avatar.
        val avatar = itemSelector.data as Avatar
        // RGB_565 uses two bytes per pixel without alpha; avatar_stub shows until loading
        // finishes.
        Picasso.get().load(PicassoHelper.emptyToNull(avatar.thumbUrl))
            .config(Bitmap.Config.RGB_565).placeholder(R.drawable.avatar_stub).into(binding.avatarImage)
    }

    companion object {
        fun create(parent: ViewGroup, onItemClicked: (adapterPosition: Int) -> Unit): AvatarViewHolder {
            val view = AdapterItemAvatarBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return AvatarViewHolder(view, onItemClicked)
        }
    }
}
