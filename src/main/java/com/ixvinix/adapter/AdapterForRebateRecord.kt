/*
 * Shows rebate records in a RecyclerView and picks one of three row layouts for each record by its
 * title: an "empty" row, a "more" row, or a normal record row. Builder caps the first list at ten
 * records and appends a synthetic "more" record. updateData later drops the last record, appends
 * the next page, may add the marker again, and then redraws every row. Normal rows fill in date,
 * title, body and an action link, and type "4" bodies go through setLinkText, which decrypts the
 * link URL and turns a placeholder into a colored, clickable link. Clicks leave through
 * RebateRecordAdapterListener: onMore for the marker row, onLink for decrypted links, onRebate for
 * the action text.
 */
package com.ixvinix.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.DeviceProperties
import com.ixvinix.myVideo.R
import com.ixvinix.utility.AESUtil
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.RebateRecord

/**
 * The constructor is private, so instances come from Builder.build with the ten-record cap already
 * applied; vk is later joined with the session id to form the decryption key in setLinkText.
 */
class AdapterForRebateRecord private constructor(
    private val context: Context,
    private val vk: String?,
    private var records: List<RebateRecord>,
    private val listener: RebateRecordAdapterListener
) : RecyclerView.Adapter<AdapterForRebateRecord.VodViewHolder>() {

    /**
     * setting the view
     */
    override fun onBindViewHolder(holder: VodViewHolder, position: Int) {

        if (records.size > position) {
            // A view type 0 ("empty") row binds nothing and shows its layout as inflated.
            if (getItemViewType(position) != 0) {

                if (getItemViewType(position) == 1) {
                    holder.moreView?.also { button -> button.setOnClickListener { listener.onMore() } }

                } else {
                    val rebate = records[position]
                    // A recycled row drops what its last record left: the per-line views, the
                    // hidden content view, its link and the hidden action row.
                    holder.contentContainer?.also { it.removeAllViews() }
                    holder.contentView?.also { it.visibility = View.VISIBLE }
                    // setLinkText puts a click listener on contentView, so it is cleared here;
                    // otherwise a recycled row would still open the previous record's link.
                    holder.contentView?.also { it.setOnClickListener(null) }
                    holder.actionLayout?.also { it.visibility = View.VISIBLE }

                    holder.titleView?.text = rebate.onDate ?: ""
                    holder.subtitleView?.text = rebate.title ?: ""

                    val type = rebate.type

                    // Only type "4" content can carry the placeholder that becomes a link; every
                    // other type shows content as plain text.
                    if ("4" == type) {

                        val content = rebate.content

                        // Type "4" without the placeholder sets plain text; the action-link and
                        // divider steps below still run for it.
                        if (!content.contains("%REPLACE_TEXT%")) {
                            holder.contentView?.also {
                                it.text = rebate.content
                            }
                        } else {
                            // Multi-line content becomes one TextView per line in
                            // contentContainer, and only lines that hold the placeholder get a
                            // link; three lines give three views. contentView is then hidden so
                            // the text is not shown twice.
                            if (content.contains("\n")) {
                                val contents = content.split("\n")

                                contents.forEach { it ->
                                    val contentTextView = TextView(context)
                                    contentTextView.layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                                    contentTextView.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.px_palette_basic_gray_6
                                        )
                                    )

                                    if (it.contains("%REPLACE_TEXT%")) {
                                        setLinkText(contentTextView, it, rebate.linkUrl)
                                    } else {
                                        contentTextView.text = it
                                    }
                                    holder.contentContainer?.also { container ->
                                        container.addView(contentTextView)
                                    }
                                }
                                holder.contentView?.also {
                                    it.visibility = View.GONE
                                }
                            } else {
                                val rebateText = rebate.content
                                val rebateLinkUrl = rebate.linkUrl

                                // Single-line content with the placeholder is linked in place
                                // inside contentView.
                                setLinkText(holder.contentView, rebateText, rebateLinkUrl)
                            }
                        }

                    } else if ("2" == type) {
                        // The link step below can only hide the action row or fill actionView,
                        // never make it visible, so type "2" rows never show the action row.
                        holder.actionLayout?.also {
                            it.visibility = View.GONE
                        }
                        holder.contentView?.also {
                            it.text = rebate.content ?: ""
                        }
                    } else {
                        holder.contentView?.also {
                            it.text = rebate.content ?: ""
                        }
                    }

                    // The action row shows only when linkUrlDesc is non-empty; except for type
                    // "3", linkUrl must be non-empty as well. Tapping the action passes the whole
                    // record to onRebate.
                    if (!TextUtils.isEmpty(rebate.linkUrlDesc)) {
                        if ("3" != type && TextUtils.isEmpty(rebate.linkUrl)) {
                            holder.actionLayout?.also { it.visibility = View.GONE }
                        } else {
                            holder.actionView?.also {
                                it.text = rebate.linkUrlDesc ?: ""
                                it.setOnClickListener { listener.onRebate(rebate) }
                            }
                        }
                    } else {
                        holder.actionLayout?.also { it.visibility = View.GONE }
                    }

                    // Tablets draw a divider under every row except the last; phones draw one only
                    // under the last row. With 5 records, a tablet shows dividers on positions 0–3
                    // and a phone only on position 4.
                    if (DeviceProperties.isTablet(context)) {
                        if (records.size - 1 == position) {
                            holder.dividerLayout?.also { it.visibility = View.GONE }
                        } else {
                            holder.dividerLayout?.also { it.visibility = View.VISIBLE }
                        }
                    } else {
                        if (records.size - 1 == position) {
                            holder.dividerLayout?.also { it.visibility = View.VISIBLE }
                        } else {
                            holder.dividerLayout?.also { it.visibility = View.GONE }
                        }
                    }
                }
            }
        }
    }

    /**
     * set the view of item by using ViewType
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodViewHolder {
        // The viewType numbers here match those returned by getItemViewType.
        val layout = when (viewType) {
            0 -> R.layout.item_rebate_empty
            1 -> R.layout.item_rebate_more
            else -> R.layout.item_rebate
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return VodViewHolder(view, viewType)
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * return ViewType & check item if is empty or more
     */
    override fun getItemViewType(position: Int): Int {
        // The kind is chosen by the title string, so marker rows need no extra field; any record
        // titled exactly "empty" or "more" renders as that kind.
        val rebate = records[position]
        return when (rebate.title) {
            "empty" -> 0
            "more" -> 1
            else -> 2
        }
    }

    /**
     * Type 1 finds only moreView and type 0 finds nothing, so every other field stays null in
     * those holders; this is why onBindViewHolder reaches them only through safe calls.
     */
    inner class VodViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {

        var contentView: TextView? = null
            private set
        var subtitleView: TextView? = null
            private set
        var actionView: TextView? = null
            private set
        var actionLayout: LinearLayout? = null
            private set

        var contentContainer: LinearLayout? = null
            private set

        var titleView: TextView? = null
            private set

        var dividerLayout: LinearLayout? = null
            private set

        var moreView: TextView? = null
            private set


        init {
            if (viewType == 1) {
                moreView = itemView.findViewById(R.id.more_text)
            } else if (viewType != 0) {
                contentView = itemView.findViewById(R.id.item_rebate_content)
                subtitleView = itemView.findViewById(R.id.item_rebate_title)
                actionView = itemView.findViewById(R.id.item_rebate_action)
                actionLayout = itemView.findViewById(R.id.item_rebate_action_layout)
                dividerLayout = itemView.findViewById(R.id.item_bottom_line_layout)
                contentContainer = itemView.findViewById(R.id.content_container)
                titleView = itemView.findViewById(R.id.item_rebate_title_layout)
            }
        }
    }

    interface RebateRecordAdapterListener {
        fun onMore()

        fun onLink(view: View?, url: String?)

        fun onRebate(rebate: RebateRecord)
    }

    /**
     * Takes the target view v, the text it holding the placeholder, and str, the encrypted link
     * URL. The key is vk followed by the first 16 characters of the SSO session id, so the session
     * id needs at least 16 characters. When decryption returns null, v is left unchanged.
     */
    fun setLinkText(v: TextView?, it: String, str: String) {
        val target = context.getString(R.string.xml_show_link_placeholder, "%REPLACE_TEXT%")
        // idx is found in the original text and stays valid after the replacement, because only
        // text from idx onward changes. The link text spans idx to idx + linkText.length, and the
        // space added after it holds the icon; for "Go " + target with link text "here", the color
        // covers 3..7 and the icon covers 7..8.
        val idx = it.indexOf(target)
        val sessionId: String = VodUtility.getSsoSession(context)
        val decryptStr = AESUtil.decryptWithKey(
            str,
            (vk + sessionId.substring(0, 16))
        )
        if (decryptStr != null) {
            val linkText = context.getString(R.string.txtRebateLinkText)
            val content = it.replace(target, "$linkText ")
            val spannable = SpannableStringBuilder(content)
            val colorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.px_palette_blue_6
                )
            )
            spannable.setSpan(colorSpan, idx, idx + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Only phones underline the link; tablets show it by color alone.
            if (!DeviceProperties.isTablet(context)) {
                spannable.setSpan(
                    UnderlineSpan(),
                    idx,
                    idx + linkText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val drawable = ContextCompat.getDrawable(context, R.drawable.px_ic_query_link)
            drawable?.also {
                // ImageSpan needs bounds on the drawable, so it is drawn at its intrinsic size.
                it.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = ImageSpan(it, ImageSpan.ALIGN_BOTTOM)
                spannable.setSpan(
                    imageSpan,
                    idx + linkText.length,
                    idx + linkText.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            v?.also {
                it.text = spannable
            }

            v?.also {
                // The whole TextView becomes the click target, not just the link span, and the
                // listener receives the decrypted URL.
                it.setOnClickListener { linkView -> listener.onLink(linkView, decryptStr) }
            }
        }
    }

    fun updateData(data: MutableList<RebateRecord>) {
        // Drops the last record, which is the "more" marker added by Builder or by an earlier
        // updateData, so the new page follows the real records.
        records = records.subList(0, records.lastIndex)
        records = if (data.size > 10) {
            records.plus(data.subList(0, 10))
        } else {
            records.plus(data)
        }

        // The marker comes back only when the page had more than ten records and the list is still
        // under 50. Example: 10 records plus marker, then a page of 15, gives 10 + 10 = 20 and
        // then 21 with the marker.
        if (data.size > 10 && records.size < 50) {
            val rebateRecord = RebateRecord()
            rebateRecord.title = "more"
            records = records + rebateRecord
        }
        notifyDataSetChanged()
    }

    data class Builder(
        private val context: Context,
        private val vk: String,
        private var list: List<RebateRecord>,
        private val listener: RebateRecordAdapterListener
    ) {

        /**
         * A first list longer than ten is cut to its first ten records plus a "more" marker; 25
         * records become 11 rows.
         */
        init {
            if (list.size > 10) {
                val rebateRecord = RebateRecord()
                rebateRecord.title = "more"
                list = list.subList(0, 10) + rebateRecord
            }
        }

        fun build() = AdapterForRebateRecord(context, vk, list, listener)
    }


}
