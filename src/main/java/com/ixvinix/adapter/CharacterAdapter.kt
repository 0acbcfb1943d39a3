/*
 * Binds a fixed list of characters to rows that show each character's image, loaded through
 * Picasso, and its name, and forwards row taps with their adapter position to an optional
 * listener.
 */
package com.ixvinix.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.solnonia.VOD_lib.domain.CharacterData

class CharacterAdapter(
    private val characterList: List<CharacterData.Character>,
    private val listener: CharacterAdapterListener?
) :
    RecyclerView.Adapter<CharacterAdapter.CharacterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_character, parent, false
        )
        return CharacterViewHolder(view)
    }

    override fun onBindViewHolder(holder: CharacterViewHolder, position: Int) {
        // Positions past the end of the list leave the row unbound.
        if (characterList.size > position) {
            val character = characterList[position]
            // RGB_565 stores two bytes per pixel and drops alpha. fit waits for the ImageView's
            // layout size before scaling, the same default image serves as placeholder and error,
            // and the "PICASSO" tag groups these requests so they can be paused or cancelled
            // together.
            Picasso.get()
                .load(PicassoHelper.emptyToNull(character.imageUrl1))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.default_img_1)
                .error(R.drawable.default_img_1)
                .tag("PICASSO")
                .noFade()
                .fit()
                .into(holder.imageView)
            holder.nameView.text = character.chtName
            // The position is captured at bind time; with a null listener, taps do nothing.
            holder.itemView.setOnClickListener {
                listener?.onItemClick(it, position)
            }
        }

    }

    override fun getItemCount(): Int {
        return characterList.size
    }

    inner class CharacterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.item_character_image_view)
        val nameView: TextView = itemView.findViewById(R.id.item_character_name_view)
    }

    interface CharacterAdapterListener {
        fun onItemClick(view: View, position: Int)
    }

}
