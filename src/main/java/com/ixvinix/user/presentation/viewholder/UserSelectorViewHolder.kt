/*
 * Holds one sub-account row whose check image is shown or hidden once by the double flag, binds
 * icon and nickname per item, and passes clicks on by adapter position.
 */
package com.ixvinix.user.presentation.viewholder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.AdapterItemUserSelectorBinding
import com.solnonia.VOD_lib.domain.SubAccountList

class UserSelectorViewHolder(
    val binding: AdapterItemUserSelectorBinding,
    double: Boolean,
    onItemClicked: (adapterPosition: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        itemView.setOnClickListener {
            onItemClicked(bindingAdapterPosition)
        }
        // Set in init since the flag is fixed per holder; GONE, unlike INVISIBLE, frees the
        // image's layout space.
        binding.checkImage.visibility = if (double) View.VISIBLE else View.GONE
    }

    fun bind(itemSelector: ItemSelector.Item<*>) {
        // Throws ClassCastException unless the item holds a SubAccountList.SubAccountInfo.
        val info = itemSelector.data as SubAccountList.SubAccountInfo
        // RGB_565 bitmaps with avatar_stub as placeholder, as in the avatar cell.
        Picasso.get().load(PicassoHelper.emptyToNull(info.iconUrl))
            .config(Bitmap.Config.RGB_565).placeholder(R.drawable.avatar_stub).into(binding.avatarImage)
        binding.nameText.text = info.nickname
    }

    companion object {
        @JvmField
        val TAG = UserSelectorViewHolder::class.simpleName

        fun create(
            parent: ViewGroup,
            double: Boolean,
            onItemClicked: (adapterPosition: Int) -> Unit
        ): UserSelectorViewHolder {
            val view = AdapterItemUserSelectorBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return UserSelectorViewHolder(view, double, onItemClicked)
        }
    }
}
