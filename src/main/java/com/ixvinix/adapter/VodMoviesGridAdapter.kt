/*
 * Binds an array of video display records to poster cards in a RecyclerView, laid out either as a
 * grid or as a list. Cards can carry rank badges, coloured tag pills, a countdown line and a
 * subtitle. onCreateViewHolder inflates one card layout, and VodViewHolder fixes the card's outer
 * size from itemWidth. onBindViewHolder forwards each in-range position to setItemUI, which sets
 * the sizes, text, poster, badges and click handlers. Selection mode turns taps into checkbox
 * toggles reported to the delegate, while normal taps open the video and a long press starts a
 * background lookup whose callback may report a removal.
 */
package com.ixvinix.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.DeviceProperties
import com.squareup.picasso.Picasso
import com.ixvinix.delegate.AdapterSelDelVideoDelegate
import com.ixvinix.delegate.LongClickBottomDlgDelegate
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SendLikeUtility
import com.ixvinix.utility.VodSearchUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import java.text.SimpleDateFormat

/**
 * itemWidth sizes each card's container, and isRanked switches cards to rank badges while hiding
 * tag pills and the countdown. actionTarget, when non-empty, triggers an action log on every
 * normal tap.
 */
class VodMoviesGridAdapter(
    private val context: Context,
    private var videos: Array<baseVideoDisplayData>,
    private val categoryId:String?,
    private val isRanked: Boolean,
    private val itemWidth: Int,
    private val actionTarget:String?,
    private val hideKeyboard: Boolean,
    private val gridMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Poster corner radius is 10 dp in pixels, for example 27.5 px at density 2.75, which is
     * passed as 27 to the Picasso transform.
     */
    private val cornerRadius = 10f * context.resources.displayMetrics.density
    private var selectionMode = false
    /**
     * Captured once when the adapter is created, as whole epoch seconds in a string, so every
     * countdown is measured from adapter creation rather than from each bind.
     */
    private val currentTimeSeconds = (System.currentTimeMillis() / 1000).toString()
    /**
     * Set in onAttachedToRecyclerView and read by setItemUI for the tablet grid width; it stays
     * null until the adapter is attached.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Card height keeps a 1.49 ratio to itemWidth: 150 px wide gives 223.5, truncated to 223 px
     * tall.
     */
    private val itemHeight = (itemWidth * 1.49).toInt()
    /**
     * Public switch read at bind time; changing it does not rebind visible cards by itself.
     */
    var showSubtitle = false
    /**
     * Remembered on long press so the dialog callback, which runs later, knows which video to
     * report for removal.
     */
    private var selectedVideo: baseVideoDisplayData? = null
    private var delegate: AdapterSelDelVideoDelegate? = null
    /** Whether the remove action of the long-press dialog reports the item to the delegate. */
    var deletable = false
    /**
     * Handed to the long-press lookup, this callback reaches onDeleteVideo only when deletable is
     * true and a delegate is set, passing the content id of selectedVideo.
     */
    private val longClickDelegate = LongClickBottomDlgDelegate {
        if (deletable) delegate?.onDeleteVideo(selectedVideo?.getContentId())
    }

    override fun getItemCount(): Int = videos.size
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Both markers must occur somewhere in the text, but their order and pairing are not checked,
     * so "[/em]a[em]" also passes.
     */
    fun hasEmphasisTags(text: String): Boolean = text.contains("[em]") && text.contains("[/em]")

    /**
     * Converts the marker text to HTML through VodSearchUtility, then parses that HTML into styled
     * text for the title view.
     */
    fun toSpannedHtml(text: String): Spanned {
        val html = VodSearchUtility.toHighlightHtml(context, text)
        return Html.fromHtml(html)
    }

    /**
     * Receives selection changes and removal requests; when null, those events are dropped.
     */
    fun setDelegate(delegate: AdapterSelDelVideoDelegate?) {
        this.delegate = delegate
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Positions beyond the current array are skipped, leaving the holder as last bound;
        // onCreateViewHolder only ever creates VodViewHolder.
        if (videos.size > position) {
            if (holder is VodMoviesGridAdapter.VodViewHolder) {
                setItemUI(position, holder)
            }
        }

    }

    /**
     * There is a single view type, so every position inflates the same card layout. It is inflated
     * without attaching to the parent, because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_vod_movies_item, parent, false)
        return VodViewHolder(view)
    }

    fun setItemUI(position: Int, holder: VodViewHolder) {

        val isTablet = DeviceProperties.isTablet(holder.itemView.context)

        // On tablets in grid mode the width comes from the layout manager's current width. For
        // example, 1048 px with 8 columns gives (1048 - 48) / 8 = 125, minus 12 = 113. Phones and
        // list mode use MATCH_PARENT.
        val targetItemWidth: Int = if (isTablet && gridMode) {
            // The column count comes from an integer resource, so it can vary with configuration
            // qualifiers.
            val maxColumns = holder.itemView.context.resources.getInteger(R.integer.grid_columns_8)
            val recyclerView = recyclerView
            if (recyclerView?.layoutManager != null) {
                // The width is read on every bind, so it follows the layout manager's current size
                // after rotation or resizing.
                val availableWidth = recyclerView.layoutManager!!.width  // 讀取最新寬度
                val rightPadding = 48
                val totalHorizontalPadding = rightPadding
                val cellWidth = (availableWidth - totalHorizontalPadding) / maxColumns
                (cellWidth - 12)
            } else {
                -12
            }
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }


        // Applies the computed width to the poster only; the outer container size was set once in
        // VodViewHolder's init.
        holder.posterView.layoutParams.width = targetItemWidth
        if (isTablet) {
            // The lookup is first tried as a ConstraintLayout, and on any exception it is repeated
            // as a plain ViewGroup, so either layout type works. The !! throws if the view id is
            // absent.
            try {
                val container = holder.itemView.findViewById<ConstraintLayout>(R.id.conVodMoviesContent)!!
                container.layoutParams.width = if (gridMode) ConstraintLayout.LayoutParams.WRAP_CONTENT else ConstraintLayout.LayoutParams.MATCH_PARENT
            } catch (e: Exception) {
                e.printStackTrace()
                val container = holder.itemView.findViewById<ViewGroup>(R.id.conVodMoviesContent)!!
                container.layoutParams.width = if (gridMode) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            // Phones always wrap the content width, whatever gridMode is.
            val container = holder.itemView.findViewById<ViewGroup>(R.id.conVodMoviesContent)!!
            container.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val item = videos[position]
        // A missing title becomes an empty string, which shows no text and contains no markers.
        val displayTitle = item?.getVideoTitle().orEmpty()
        if (hasEmphasisTags(displayTitle)) {
            holder.titleView.text = toSpannedHtml(displayTitle)
        } else {
            holder.titleView.text = displayTitle
        }

        // A picture URL is used only when the item has at least three pictures; the index comes
        // from VodUtility.getPicIndex and is not range-checked here. With fewer pictures the URL
        // is empty and the default drawable is loaded.
        val picUrl = if ((item?.getVideoPics()?.size ?: 0) >= 3) {
            val index = VodUtility.getPicIndex(context)
            item?.getVideoPics()?.get(index) ?: ""
        } else {
            ""
        }

        val picasso = Picasso.get()
        // Only strings starting with "http" (which includes https) are loaded from the network;
        // anything else uses the bundled default image.
        val creator = if (picUrl.isNotEmpty() && picUrl.startsWith("http")) {
            picasso.load(picUrl)
        } else {
            picasso.load(R.drawable.default_picture_for_ux1)
        }
        // RGB_565 uses two bytes per pixel instead of four but has no alpha. fit() waits until the
        // poster has a measured size, and the "PICASSO" tag groups these requests so they can be
        // paused or cancelled together.
        creator.centerCrop()
            .placeholder(R.drawable.default_picture_for_ux1)
            .error(R.drawable.default_picture_for_ux1)
            .config(Bitmap.Config.RGB_565)
            .transform(object : PicassoHelper.CircleCornerForm(cornerRadius.toInt()) {})
            .tag("PICASSO")
            .noFade()
            .fit()
            .into(holder.posterView)

        // Rank layout
        holder.rankLayout.visibility = if (isRanked) View.VISIBLE else View.GONE
        if (isRanked) {
            // Badges cover positions 0 to 30 at most, and only as many as the rank array has
            // entries. The drawable at the same index is used, so position 0 takes the first
            // badge.
            if (position <= 30) {
                val typedRankArray = context.resources.obtainTypedArray(R.array.vod_movies_rank_resources_for_new_pic)
                if (typedRankArray.length() > 0 && position < typedRankArray.length()) {
                    // Tablets read the same index from a separate tablet array, whose length is
                    // not checked, so it must hold at least as many entries as the phone array.
                    // Each TypedArray is recycled once after use.
                    val activeArray = if (isTablet) context.resources.obtainTypedArray(R.array.vod_movies_rank_resources_for_new_pic_tablet) else typedRankArray
                    holder.rankImage.background = activeArray.getDrawable(position)
                    if (activeArray !== typedRankArray) activeArray.recycle()
                }
                typedRankArray.recycle()
            }
            // Past position 30 the badge image is hidden, while rankLayout stays visible.
            holder.rankImage.visibility = if (position <= 30) View.VISIBLE else View.GONE
        }

        val labelWording = item?.getUpTagWording()
        // Pills appear only on unranked lists. Color.parseColor throws on a malformed colour
        // string and nothing here catches it, so a non-empty wording needs valid foreground and
        // background colours. A 100 px corner radius rounds the ends fully for any pill under 200
        // px tall.
        if (!labelWording.isNullOrEmpty() && !isRanked) {
            holder.labelView.visibility = View.VISIBLE
            holder.labelView.text = labelWording
            holder.labelView.setTextColor(Color.parseColor(item?.getUpTagFG()))
            val drawable = GradientDrawable()
            drawable.cornerRadius = 100.0f
            drawable.setColor(Color.parseColor(item?.getUpTagBG()))
            holder.labelView.background = drawable
        } else {
            holder.labelView.visibility = View.GONE
        }
        // Follows the same rules as the label above, using the V2 fields; a non-empty wording here
        // also suppresses the countdown below.
        val tagWording = item?.getDownTagWordingV2()
        if (!tagWording.isNullOrEmpty() && !isRanked) {
            holder.tagView.visibility = View.VISIBLE
            holder.tagView.text = tagWording
            holder.tagView.setTextColor(Color.parseColor(item?.getDownTagFGV2()))
            val drawable = GradientDrawable()
            drawable.cornerRadius = 100.0f
            drawable.setColor(Color.parseColor(item?.getDownTagBGV2()))
            holder.tagView.background = drawable
        } else {
            holder.tagView.visibility = View.GONE
        }
        // Countdown text when the release or offline date is at most 30 days away
        if (currentTimeSeconds.isNotEmpty()) {
            // The countdown shares the tag's slot, so it is computed only when the item has no V2
            // tag wording and the list is unranked.
            if (item?.getDownTagWordingV2().isNullOrEmpty() && !isRanked) {
                var countdownText: String? = null
                try {
                    val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    val pvodDate = item?.getOnDate()
                    val voldDate = item?.getOffDate()
                    if (pvodDate != null) {
                        val pvodTime = pvodDate.time.time
                        // days holds a difference in seconds; only an on date strictly after
                        // adapter creation passes.
                        val days = (pvodTime / 1000) - currentTimeSeconds.toLong()
                        if (days > 0) {
                            val diff = VodUtility.getDiffSeconds(sdf.format(pvodDate.time), currentTimeSeconds)
                            // The text shows when getDiffSeconds returns 0, or a positive value
                            // whose whole days are at most 30. For example, 2,600,000 s divides to
                            // 30 days and shows, while 2,700,000 s gives 31 days and does not.
                            if (diff == 0L || diff > 0L && diff / 86400 <= 30L) {
                                val formateDate = SimpleDateFormat("MM-dd")
                                countdownText = String.format(context.getString(R.string.countdown_to_watch_string), formateDate.format(pvodDate.time))
                            }
                        }
                    }
                    // The off-date check has its own try, so a failure there keeps any text
                    // already built. It runs only when the on date produced nothing, and it has no
                    // future check before getDiffSeconds.
                    try {
                        if (countdownText.isNullOrEmpty() && voldDate != null) {
                            val diff = VodUtility.getDiffSeconds(sdf.format(voldDate.time), currentTimeSeconds)
                            if (diff == 0L || diff > 0L && diff / 86400 <= 30L) {
                                val formateDate = SimpleDateFormat("MM-dd")
                                countdownText = String.format(context.getString(R.string.countdown_to_offline_string), formateDate.format(voldDate.time))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Every branch sets dateView's visibility, so a recycled holder never keeps an
                // earlier countdown.
                if (!countdownText.isNullOrEmpty()) {
                    holder.dateView.text = countdownText
                    holder.dateView.visibility = View.VISIBLE
                } else {
                    holder.dateView.visibility = View.GONE
                }
            } else {
                holder.dateView.visibility = View.GONE
            }
        } else {
            holder.dateView.visibility = View.GONE
        }

        if (showSubtitle) {
            // When showSubtitle is true, subTitle must be non-null, or the !! throws.
            val isDescriptionEmpty = item?.subTitle?.isEmpty()!!
            if (!isDescriptionEmpty) {
                holder.descriptionView.text = item.subTitle
                holder.descriptionView.visibility = View.VISIBLE
            } else {
                holder.descriptionView.visibility = View.GONE
            }
        } else {
            holder.descriptionView.visibility = View.GONE
        }

        // In selection mode the item's premium flag serves as its checked state: checked shows the
        // like icon and the checked box. isPremium() must be non-null, or the !! throws.
        if (selectionMode) {
            val isPremium = item?.isPremium()!!
            if (isPremium) {
                holder.likeIcon.visibility = View.VISIBLE
                holder.favoriteIcon.setBackgroundResource(R.drawable.icon_checkbox_checked_2)
            } else {
                holder.likeIcon.visibility = View.GONE
                holder.favoriteIcon.setBackgroundResource(R.drawable.icon_checkbox_unchecked_2)
            }
            holder.favoriteIcon.visibility = View.VISIBLE
        } else {
            holder.favoriteIcon.visibility = View.GONE
            holder.likeIcon.visibility = View.GONE
        }

        // Listeners are replaced on every bind and capture this item and holder, so a tap acts on
        // the data bound last.
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectionMode) {
                    // Toggles the flag on the item itself and updates only this holder's icons
                    // instead of rebinding, then tells the delegate which item changed.
                    val isPremium = item?.isPremium()!!
                    if (isPremium) {
                        holder.favoriteIcon.setBackgroundResource(R.drawable.icon_checkbox_unchecked_2)
                        holder.likeIcon.visibility = View.GONE
                        item.setPremium(false)
                    } else {
                        holder.favoriteIcon.setBackgroundResource(R.drawable.icon_checkbox_checked_2)
                        holder.likeIcon.visibility = View.VISIBLE
                        item.setPremium(true)
                    }
                    delegate?.onSelectChanged(item)

                } else {


                    // The bundle carries the category id only when one is set; otherwise openVideo
                    // receives null.
                    var argument: Bundle? = Bundle()
                    if (!TextUtils.isEmpty(categoryId)) {
                        argument!!.putString("uxCategoryId", categoryId)
                    } else {
                        argument = null
                    }

                    if (!actionTarget.isNullOrEmpty()) {
                        VodUtility.sendActionLog(context, actionTarget, item?.getVideoId())
                    }

                    if (hideKeyboard) {
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // The cast throws ClassCastException when hideKeyboard is true but the
                        // adapter was built with a Context that is not an Activity.
                        val view = (context as Activity).currentFocus
                        imm.hideSoftInputFromWindow(view?.windowToken, 0)
                    }

                    VodUtility.openVideo(item?.getSeriesType(), item?.getVideoId(), item?.getVideoTitle(), argument)

                }

            }
        })

        holder.itemView.setOnLongClickListener(object: View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                // Long presses are always consumed by returning true, even when they are ignored
                // in selection mode or when no user is logged in.
                if (selectionMode) return true
                if (!VodUtility.isLoggedIn(context)) return true
                val item = item ?: return true
                // Status "0" is sent only when the series type equals "0" ignoring case; any other
                // value, including null, sends "1".
                val currentStatus = if ("0".equals(item.getSeriesType(), ignoreCase = true)) "0" else "1"
                selectedVideo = item
                // The lookup runs on its own thread, and its result returns through the handler
                // from SendLikeUtility.createDelegateHandler, which wraps longClickDelegate.
                SendLikeUtility.FindMyVideoContentBriefThread(
                    VodUtility.getUid(context), VodUtility.getToken(context),
                    item.getVideoId(), currentStatus,
                    SendLikeUtility.createDelegateHandler(context, longClickDelegate)
                ).start()
                return true
            }
        })
    }

    /**
     * Replaces the whole array and rebinds every card.
     */
    fun setVideos(videos: Array<baseVideoDisplayData>) {
        this.videos = videos
        notifyDataSetChanged()
    }

    /**
     * Declared inner so that init can read the adapter's itemWidth and itemHeight.
     */
    inner class VodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable: when the layout lacks rlVodMoviesItem, the fixed card size is skipped.
         */
        val container: RelativeLayout? = itemView.findViewById(R.id.rlVodMoviesItem)
        val posterView: ImageView = itemView.findViewById(R.id.ivVodMoviesPoster)
        val titleView: TextView = itemView.findViewById(R.id.tvVodMoviesTitle)
        val labelView: TextView = itemView.findViewById(R.id.tvVodMoviesLabel)
        val tagView: TextView = itemView.findViewById(R.id.tvVodMoviesTag)
        val likeIcon: ImageView = itemView.findViewById(R.id.ivVodMoviesLike)
        val favoriteIcon: ImageView = itemView.findViewById(R.id.ivVodMoviesFavorite)
        val rankLayout: RelativeLayout = itemView.findViewById(R.id.conVodMoviesRank)
        val rankImage: ImageView = itemView.findViewById(R.id.ivVodMoviesRank)
        val dateView: TextView = itemView.findViewById(R.id.tvVodMoviesDate)
        val descriptionView: TextView = itemView.findViewById(R.id.tvVodMoviesDescription)
        init {
            // Sets the card size once per created holder. The new RelativeLayout.LayoutParams
            // replace the inflated ones, dropping any margins or rules from the layout.
            container?.setLayoutParams(RelativeLayout.LayoutParams(itemWidth, itemHeight))
        }
    }

    /**
     * Rebinds all cards so the checkboxes appear or disappear. Checked state lives in each item's
     * premium flag, so it persists across mode switches.
     */
    fun setSelectionMode(mode: Boolean) {
        selectionMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Only the context, the video array and the width are required; every optional setting
     * defaults to null or false.
     */
    class Builder(
        private val context: Context,
        private val baseVideoDisplayDatas: Array<baseVideoDisplayData>,
        private val paramWidth: Int,
    ) {

        private var categoryId: String? = null
        private var ranked: Boolean = false
        private var actionTarget: String? = null
        private var hideKeyboard: Boolean = false
        private var gridMode: Boolean = false

        fun setCategoryId(categoryId: String?): Builder {
            this.categoryId = categoryId
            return this
        }

        fun setRanked(ranked: Boolean): Builder {
            this.ranked = ranked
            return this
        }

        fun setActionTarget(actionTarget: String?):Builder {
            this.actionTarget = actionTarget
            return this
        }

        fun setHideKeyboard(hideKeyboard: Boolean): Builder {
            this.hideKeyboard = hideKeyboard
            return this
        }

        fun setGridMode(gridMode: Boolean): Builder {
            this.gridMode = gridMode
            return this
        }

        /**
         * paramWidth becomes the adapter's itemWidth, and through it also sets itemHeight.
         */
        fun build(): VodMoviesGridAdapter {
            return VodMoviesGridAdapter(context, baseVideoDisplayDatas, categoryId, ranked, paramWidth, actionTarget, hideKeyboard, gridMode)
        }

        /**
         * Equality uses only the three constructor values, comparing the context and the array by
         * reference; the optional settings are ignored.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false
            if (context != other.context) return false
            if (baseVideoDisplayDatas != other.baseVideoDisplayDatas) return false
            if (paramWidth != other.paramWidth) return false
            return true
        }

        /**
         * Combines the context, the array contents and the width using the usual multiplier of 31.
         */
        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + baseVideoDisplayDatas.contentHashCode()
            result = 31 * result + paramWidth.hashCode()
            return result
        }

        /**
         * Prints the array's contents rather than its identity.
         */
        override fun toString(): String {
            return "Builder(context=$context, baseVideoDisplayDatas=${baseVideoDisplayDatas.contentToString()}, paramWidth=$paramWidth)"
        }

    }

}
