/*
 * Binds an array of video records to RecyclerView cells, each showing a rounded thumbnail, a
 * title, optional colored tag pills, a date label and like controls. Instances come only from the
 * nested Builder, which carries the array, a pixel width and the select-mode and badge flags.
 * onBindViewHolder fills the holder's views from the item at a position, then installs click and
 * long-click listeners that hold on to that item. A tap either toggles the item's isPremium flag
 * and reports it to selectionDelegate, or opens the video. A long-press stores the item in
 * pendingVideo and starts a background request, and longClickDelegate's onRemoveClick later reads
 * pendingVideo.
 */
package com.ixvinix.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.delegate.AdapterSelDelVideoDelegate
import com.ixvinix.delegate.LongClickBottomDlgDelegate
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SendLikeUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import java.text.SimpleDateFormat

/**
 * The constructor is private, so instances are made through Builder. videos is a var so setItems
 * can swap the backing array without recreating the adapter.
 */
class VodAdapter private constructor(
    private val context: Context,
    private var videos: Array<baseVideoDisplayData?>,
    private val categoryId: String?,
    private val selectMode: Boolean,
    private val paramWidth: Int,
    private val categoryTitle: String?,
    private val showBadge: Boolean
) : RecyclerView.Adapter<VodAdapter.VodViewHolder>() {

    /**
     * Chooses between the tablet dimension resources and the paramWidth-based size in
     * VodViewHolder, and between two typed arrays in select mode.
     */
    private val isTablet: Boolean = context.resources.getBoolean(R.bool.isTablet)
    /**
     * Turns a 10dp radius into pixels; at density 3.0 this is 30f, truncated to 30 for the Picasso
     * transform.
     */
    private val cornerRadius: Float = 10f * context.resources.displayMetrics.density
    /**
     * Phone thumbnail height derived from the width; paramWidth 200 gives 298 after truncation.
     */
    private val imageHeight = (paramWidth * 1.49).toInt()
    /**
     * Current epoch seconds, captured once at construction, so every date window in
     * onBindViewHolder is measured from that moment rather than from bind time.
     */
    private val nowSeconds: String = (System.currentTimeMillis() / 1000).toString()

    /**
     * Switches cells between like mode, where a tap toggles isPremium and long-press is ignored,
     * and normal mode, where a tap opens the video.
     */
    private var showLikeButton: Boolean = false
    private var showSubtitle: Boolean = false
    /**
     * Holds the most recently long-pressed item; a newer long-press overwrites it before
     * longClickDelegate reads it.
     */
    private var pendingVideo: baseVideoDisplayData? = null
    /**
     * Receives select changes and delete requests; every call is null-safe, so nothing is reported
     * while it is unset.
     */
    private var selectionDelegate: AdapterSelDelVideoDelegate? = null

    override fun getItemCount(): Int = videos.size

    /** Shows another list in the same adapter (the older search results page). */
    fun setItems(items: Array<baseVideoDisplayData?>) {
        // No diffing is done, so every visible cell is rebound against the new array.
        videos = items
        notifyDataSetChanged()
    }

    /**
     * Context, array and width are required; selectMode and showBadge default to false and the
     * category fields start null.
     */
    class Builder(
        private val context: Context,
        private val baseVideoDisplayDatas: Array<baseVideoDisplayData?>,
        private val paramWidth: Int
    ) {
        private var selectMode = false
        private var categoryId: String? = null
        private var categoryTitle: String? = null
        private var showBadge = false

        fun setSelectMode(selectMode: Boolean): Builder {
            this.selectMode = selectMode
            return this
        }

        fun setShowBadge(showBadge: Boolean): Builder {
            this.showBadge = showBadge
            return this
        }

        /**
         * Two builders are equal when they share the same context, the same array instance and the
         * same width; the option flags are not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false
            return context == other.context &&
                    baseVideoDisplayDatas == other.baseVideoDisplayDatas &&
                    paramWidth == other.paramWidth
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            // The array contributes through its contents, combined with the other fields by the
            // usual multiply-by-31 pattern.
            result = 31 * result + baseVideoDisplayDatas.contentHashCode()
            result = 31 * result + paramWidth.hashCode()
            return result
        }

        override fun toString(): String {
            // Prints the array's elements rather than its identity.
            return "Builder(context=$context, baseVideoDisplayDatas=${baseVideoDisplayDatas.contentToString()}, paramWidth=$paramWidth)"
        }

        /**
         * The array is handed over as a reference, so the adapter and the caller share the same
         * array until setItems replaces it.
         */
        fun build(): VodAdapter {
            return VodAdapter(
                context = context,
                videos = baseVideoDisplayDatas,
                categoryId = categoryId,
                selectMode = selectMode,
                paramWidth = paramWidth,
                categoryTitle = categoryTitle,
                showBadge = showBadge
            )
        }
    }

    /**
     * Inner so that init can read the adapter's isTablet, showBadge, paramWidth and imageHeight;
     * views are looked up once per holder, not on each bind.
     */
    inner class VodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.vodImg)
        val title: TextView = itemView.findViewById(R.id.vodTitle)
        val tag: TextView = itemView.findViewById(R.id.tag)
        val footnote: TextView = itemView.findViewById(R.id.footnote)
        val likeContainer: FrameLayout = itemView.findViewById(R.id.vodParentLikeGreenLayout)
        val likeIcon: ImageView = itemView.findViewById(R.id.vodParentLikeImage)
        val likeLayout: RelativeLayout = itemView.findViewById(R.id.updateInfoRelativeLayout)
        val likeBadge: TextView = itemView.findViewById(R.id.updateInfoTextView)
        val dateLabel: TextView = itemView.findViewById(R.id.txtdate)
        val description: TextView = itemView.findViewById(R.id.vodDescription)

        init {
            val thumbLayout = itemView.findViewById<View>(R.id.vodImgLayout) as RelativeLayout
            // The size is fixed once per holder: a tablet with the badge uses the second dimension
            // pair, a tablet without it uses the first, and a phone uses paramWidth by
            // imageHeight. The new params replace any margins or rules set in XML.
            thumbLayout.layoutParams = if (isTablet && showBadge) {
                RelativeLayout.LayoutParams(
                    context.resources.getDimensionPixelSize(R.dimen.home_tablet_top_image_width2),
                    context.resources.getDimensionPixelSize(R.dimen.home_tablet_top_image_height2)
                )
            } else if (isTablet) {
                RelativeLayout.LayoutParams(
                    context.resources.getDimensionPixelSize(R.dimen.home_tablet_top_image_width),
                    context.resources.getDimensionPixelSize(R.dimen.home_tablet_top_image_height)
                )
            } else {
                RelativeLayout.LayoutParams(paramWidth, imageHeight)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mod_vmini_ep_cell, parent, false)
        // Inflating with attachToRoot false leaves attaching the view to RecyclerView.
        return VodViewHolder(view)
    }

    override fun onBindViewHolder(holder: VodViewHolder, position: Int) {
        // Skips positions past the array's end, for example when setItems has just installed a
        // shorter array.
        if (videos.size <= position) return

        val videoItem = videos[position]
        // A null item still binds, showing an empty title, because every later read is null-safe.
        holder.title.text = videoItem?.videoTitle ?: ""

        // A picture is used only when the list has at least three entries; getPicIndex picks the
        // entry, and a null entry or a shorter list yields an empty URL.
        val thumbUrl = videoItem?.videoPics?.let { pics ->
            if (pics.size >= 3) pics[VodUtility.getPicIndex(context)] ?: "" else ""
        } ?: ""

        val radiusInt = cornerRadius.toInt()
        // Only URLs starting with "http" (which includes "https") go to the network. The else
        // branch loads the placeholder through the same pipeline so its corners are rounded too.
        // RGB_565 uses half the memory of ARGB_8888 but has no alpha, and the "PICASSO" tag lets
        // callers pause or cancel these requests as a group.
        if (thumbUrl.isNotEmpty() && thumbUrl.startsWith("http")) {
            Picasso.get().load(thumbUrl)
                .placeholder(R.drawable.mmt_img_00301)
                .error(R.drawable.mmt_img_00301)
                .config(Bitmap.Config.RGB_565)
                .transform(object : PicassoHelper.CircleCornerForm(radiusInt) {})
                .tag("PICASSO")
                .fit()
                .centerCrop()
                .into(holder.thumbnail)
        } else {
            Picasso.get().load(R.drawable.mmt_img_00301)
                .placeholder(R.drawable.mmt_img_00301)
                .error(R.drawable.mmt_img_00301)
                .config(Bitmap.Config.RGB_565)
                .transform(object : PicassoHelper.CircleCornerForm(radiusInt) {})
                .tag("PICASSO")
                .fit()
                .centerCrop()
                .into(holder.thumbnail)
        }

        // The drawable is picked by bindingAdapterPosition, so the Nth cell gets the Nth entry of
        // the typed array.
        if (selectMode) {
            // Badge background is taken from a typed array by adapter position
            val badgeArray = context.resources.obtainTypedArray(R.array.selected_drawable)
            val backgroundArray = if (isTablet) {
                context.resources.obtainTypedArray(R.array.selected_background_drawable)
            } else {
                badgeArray
            }
            holder.likeBadge.background =
                backgroundArray.getDrawable(holder.bindingAdapterPosition)
            // On phones both variables refer to one TypedArray, so the identity check keeps it
            // from being recycled twice.
            if (backgroundArray !== badgeArray) backgroundArray.recycle()
            badgeArray.recycle()
            holder.likeBadge.visibility = View.VISIBLE
            holder.likeLayout.visibility = View.VISIBLE
        } else {
            holder.likeLayout.visibility = View.GONE
        }

        // The upper pill appears only with non-empty wording outside select mode; its text and
        // fill colors are parsed from the item's color strings.
        if (!videoItem?.upTagWording.isNullOrEmpty() && !selectMode) {
            holder.tag.visibility = View.VISIBLE
            holder.tag.text = videoItem?.upTagWording
            holder.tag.setTextColor(Color.parseColor(videoItem?.upTagFG))
            holder.tag.background = GradientDrawable().apply {
                setCornerRadius(100f)
                setColor(Color.parseColor(videoItem?.upTagBG))
            }
        } else {
            holder.tag.visibility = View.GONE
        }

        // The lower pill follows the same rule using the V2 wording and colors.
        if (!videoItem?.downTagWordingV2.isNullOrEmpty() && !selectMode) {
            holder.footnote.visibility = View.VISIBLE
            holder.footnote.text = videoItem?.downTagWordingV2
            holder.footnote.setTextColor(Color.parseColor(videoItem?.downTagFGV2))
            holder.footnote.background = GradientDrawable().apply {
                setCornerRadius(100f)
                setColor(Color.parseColor(videoItem?.downTagBGV2))
            }
        } else {
            holder.footnote.visibility = View.GONE
        }

        if (nowSeconds.isNotEmpty()) {
            // The date label is considered only when there is no lower pill and select mode is
            // off, so the footnote and the date never show together.
            if (videoItem?.downTagWordingV2.isNullOrEmpty() && !selectMode) {
                // Date label is shown only when the date is within 30 days
                var dateText: String? = null
                try {
                    val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    val onDate = videoItem?.onDate
                    val offDate = videoItem?.offDate

                    if (onDate != null) {
                        // Seconds until the on-date; for example onDate at 1,000,000 s and now at
                        // 900,000 s gives 100,000, which passes. The day check uses integer
                        // division, so a diff of 2,674,799 s is 30 days and is still accepted.
                        val seconds = onDate.time.time / 1000 - nowSeconds.toLong()
                        if (seconds > 0 && VodUtility.getDiffSeconds(dateFormat.format(onDate.time), nowSeconds).let { diff ->
                                diff == 0L || (diff > 0 && diff / 86400 <= 30)
                            }) {
                            dateText = String.format(
                                context.getString(R.string.vod_onDate),
                                SimpleDateFormat("MM-dd").format(onDate.time)
                            )
                        }
                    }

                    // The off-date is tried only when the on-date produced no text, so an upcoming
                    // on-date takes precedence.
                    if (dateText.isNullOrEmpty() && offDate != null) {
                        val diff = VodUtility.getDiffSeconds(dateFormat.format(offDate.time), nowSeconds)
                        if (diff == 0L || (diff > 0 && diff / 86400 <= 30)) {
                            dateText = String.format(
                                context.getString(R.string.vod_offDate),
                                SimpleDateFormat("MM-dd").format(offDate.time)
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while formatting leaves dateText as it was, and the label is
                    // hidden below if it is still empty.
                    e.printStackTrace()
                }

                if (dateText.isNullOrEmpty()) {
                    holder.dateLabel.visibility = View.GONE
                } else {
                    holder.dateLabel.text = dateText
                    holder.dateLabel.visibility = View.VISIBLE
                }
            } else {
                holder.dateLabel.visibility = View.GONE
            }
        } else {
            holder.dateLabel.visibility = View.GONE
        }

        if (showSubtitle) {
            // Subtitle mode shows lastPlayTime in the description view when it is non-empty.
            if (!videoItem?.lastPlayTime?.isEmpty()!!) {
                holder.description.text = videoItem?.lastPlayTime
                holder.description.visibility = View.VISIBLE
            } else {
                holder.description.visibility = View.GONE
            }
        } else {
            holder.description.visibility = View.GONE
        }

        if (showLikeButton) {
            // isPremium drives both the overlay and the icon image; in like mode the icon is shown
            // either way, while the overlay appears only for selected items.
            if (videoItem?.isPremium!!) {
                holder.likeContainer.visibility = View.VISIBLE
                holder.likeIcon.setBackgroundResource(R.drawable.selected_btn)
            } else {
                holder.likeContainer.visibility = View.GONE
                holder.likeIcon.setBackgroundResource(R.drawable.mmt_btn_1211)
            }
            holder.likeIcon.visibility = View.VISIBLE
        } else {
            holder.likeIcon.visibility = View.GONE
            holder.likeContainer.visibility = View.GONE
        }

        // The listener holds the item from this bind; rebinding a recycled holder replaces it, so
        // taps act on the current item.
        holder.itemView.setOnClickListener {
            if (showLikeButton) {
                // The flag is written onto the item itself, so the state survives rebinding before
                // the delegate is told.
                if (videoItem?.isPremium!!) {
                    holder.likeIcon.setBackgroundResource(R.drawable.mmt_btn_1211)
                    holder.likeContainer.visibility = View.GONE
                    videoItem?.isPremium = false
                } else {
                    holder.likeIcon.setBackgroundResource(R.drawable.selected_btn)
                    holder.likeContainer.visibility = View.VISIBLE
                    videoItem?.isPremium = true
                }
                selectionDelegate?.onSelectChanged(videoItem)
            } else {
                // The category id travels as "uxCategoryId" only when it is non-empty; otherwise
                // openVideo gets a null bundle.
                val bundle = if (!TextUtils.isEmpty(categoryId)) {
                    Bundle().apply {
                        putString("uxCategoryId", categoryId)
                    }
                } else {
                    null
                }

                // The action log is sent only when a category title exists.
                if (!categoryTitle.isNullOrEmpty()) {
                    VodUtility.sendActionLog(context, categoryTitle, videoItem?.videoId)
                }

                VodUtility.openVideo(
                    videoItem?.seriesType,
                    videoItem?.videoId,
                    videoItem?.videoTitle,
                    bundle
                )
            }
        }

        // Every path returns true, consuming the long-press so no click follows it.
        holder.itemView.setOnLongClickListener {
            if (showLikeButton) {
                return@setOnLongClickListener true
            }

            if (!VodUtility.isLoggedIn(context)) {
                return@setOnLongClickListener true
            }

            val videoItemSafe = videoItem ?: return@setOnLongClickListener true
            // A seriesType of "0", compared case-insensitively, maps to flag "0"; any other value,
            // including null, maps to "1".
            val flag = if ("0".equals(videoItemSafe.seriesType, ignoreCase = true)) "0" else "1"
            // Stored before the thread starts, so longClickDelegate sees the item from this press.
            pendingVideo = videoItemSafe

            SendLikeUtility.FindMyVideoContentBriefThread(
                VodUtility.getUid(context),
                VodUtility.getToken(context),
                videoItemSafe.videoId,
                flag,
                SendLikeUtility.createDelegateHandler(context, longClickDelegate)
            ).start()

            true
        }
    }

    /**
     * Initialized with the adapter's other properties at construction; it is read only inside the
     * long-click listener, which runs later.
     */
    private val longClickDelegate = object : LongClickBottomDlgDelegate {
        override fun onRemoveClick() {
            // Sends contentId rather than videoId, and null if no long-press has happened yet.
            selectionDelegate?.onDeleteVideo(pendingVideo?.contentId)
        }
    }

}
