/*
 * Lists sub-accounts for choosing or editing, and renders the entry whose uid equals
 * SubAccountUtility.getCreateAccountUid() as a create button. Each bind attaches a small listener
 * object that carries that row's data to the IdentityDelegate: onStart with the uid in normal
 * mode, onEdit with the account in edit mode, onCreate for the create entry. editMode is fixed
 * when the adapter is built.
 */
package com.ixvinix.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SubAccountUtility
import com.solnonia.VOD_lib.domain.SubAccountList.SubAccountInfo

class IdentityAdapter(
    private val context: Context,
    accountList: ArrayList<SubAccountInfo>,
    private val editMode: Boolean
) : RecyclerView.Adapter<IdentityAdapter.IdentityViewHolder> () {
    /**
     * The adapter keeps its own list filled from the constructor argument, so later changes to the
     * caller's list do not reach it, while the account objects themselves are shared.
     */
    var accounts = ArrayList<SubAccountInfo>()
    var delegate: IdentityDelegate? = null

    init {
        this.accounts.addAll(accountList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdentityViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_multi_identity, parent, false)
        return IdentityViewHolder(view)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: IdentityViewHolder, position: Int) {

        val account = accounts[position]
        if (account.subAccountUid != SubAccountUtility.getCreateAccountUid()) {
            // Account item
            holder.createIcon.visibility = View.GONE
            // Holders are recycled between account rows and the create row, so each branch sets
            // the visibility of every view again.
            holder.avatarView.visibility = View.VISIBLE

            if (!TextUtils.isEmpty(account.iconUrl)) {
                Picasso.get().load(account.iconUrl)
                    .config(Bitmap.Config.RGB_565)
                    .noFade()
                    .placeholder(R.drawable.default_account_pic)
                    .into(holder.avatarView)
            } else {
                // Cancelling first keeps a pending load started for a recycled row from replacing
                // the default picture.
                Picasso.get().cancelRequest(holder.avatarView)
                holder.avatarView.setImageResource(R.drawable.default_account_pic)
            }
            holder.nameView.text = account.nickname

            if (this.editMode) {
                holder.actionIcon.visibility = View.VISIBLE
                holder.rowLayout.setOnClickListener(ItemEditClick(account))
            } else {
                // INVISIBLE keeps the icon's space so names line up with edit-mode rows, whereas
                // GONE on the create row frees it.
                holder.actionIcon.visibility = View.INVISIBLE
                holder.rowLayout.setOnClickListener(ItemStartClick(account.subAccountUid))
            }
        } else {
            // Create button
            holder.createIcon.visibility = View.VISIBLE
            holder.avatarView.visibility = View.GONE
            holder.actionIcon.visibility = View.GONE
            holder.rowLayout.setOnClickListener(ItemCreateClick())
            holder.nameView.setText(R.string.multi_identity_create)
        }
    }

    inner class IdentityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowLayout: LinearLayout = itemView.findViewById(R.id.item_identity_layout)
        val avatarView: ImageView = itemView.findViewById(R.id.item_identity_pic)
        val nameView: TextView = itemView.findViewById(R.id.item_identity_name)
        val actionIcon: ImageView = itemView.findViewById(R.id.item_identity_action_icon)
        val createIcon: ImageView = itemView.findViewById(R.id.item_identity_create_icon)
    }

    /**
     * Each listener stores its row's uid or account when bound, so a tap reports that row's data
     * without looking up the position again.
     */
    inner class ItemStartClick(newUid: String) : View.OnClickListener {

        private val uid: String = newUid

        override fun onClick(v: View?) {
            // With no delegate set, taps are ignored; the same holds for the edit and create
            // listeners.
            delegate?.onStart(this.uid)
        }
    }

    inner class ItemEditClick(info: SubAccountInfo) :
        View.OnClickListener {

        private val info: SubAccountInfo = info

        override fun onClick(v: View?) {
            delegate?.onEdit(info)
        }
    }

    inner class ItemCreateClick : View.OnClickListener {
        override fun onClick(v: View?) {
            delegate?.onCreate()
        }
    }

    interface IdentityDelegate {
        fun onStart(uid: String)
        fun onEdit(info: SubAccountInfo)
        fun onCreate()
    }
}
