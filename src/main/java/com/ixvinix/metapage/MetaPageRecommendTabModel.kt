/*
 * Drives the recommendation tab of a video detail page by binding a horizontal list of recommended
 * videos and a list of related articles inside the given root layout, fetching both from a gateway
 * on background threads and reporting completion to a delegate. Control runs from initialize to
 * the video thread, whose result reaches the video handler on that handler's looper. The handler
 * fills the video section and only then starts the article thread, whose handler fills the article
 * section and calls updateLoadState. Each thread has a volatile cancelled flag, which the cancel
 * methods set before purging the matching handler's queue. The two adapters receive the display
 * metrics and tablet flag to size their rows, and send clicks back through small delegate
 * interfaces.
 */
package com.ixvinix.metapage

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.MetaPageRecommendTabDelegate
import com.ixvinix.delegate.MetaPageTabsDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ArticleList
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import com.solnonia.VOD_lib.domain.videoList
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.lang.ref.WeakReference

/**
* 推薦影片 Tab Model
*/
class MetaPageRecommendTabModel {

var fragment: Fragment? = null
var rootLayout: RelativeLayout? = null
/**
 * Null is treated as a phone, since every check compares against true.
 */
var isTablet: Boolean? = false

/**
 * Supplies the current video's id, title and seriesType, which are used as request parameters and
 * log fields.
 */
var dataModel: MetaDataModel? = null
var tabsDelegate: MetaPageTabsDelegate? = null
var recommendTabDelegate: MetaPageRecommendTabDelegate? = null

var videoSection: LinearLayout? = null
var videoTitle: TextView? = null
var videoSubtitle: TextView? = null
var videoImage: ImageView? = null
var videoRecyclerView: RecyclerView? = null
private var videoAdapter: RecommendVideoAdapter? = null
/**
 * The last video result. When it is non-null, loadVideos renders it instead of fetching again, and
 * only release clears it.
 */
private var videoData: videoList? = null
/**
 * Handler() without a Looper binds to the looper of the thread that constructs this model, so
 * results are delivered there. It holds the model only weakly.
 */
private val videoHandler = FindMyVideoRecommendList4Handler(this)
/**
 * The most recent video thread, kept so cancelVideoLoad can flag it. Each new load replaces it.
 */
private var recommendListThread: FindMyVideoRecommendList4Thread? = null

var articleSection: LinearLayout? = null
var articleTitle: TextView? = null
var articleRecyclerView: RecyclerView? = null
private var articleAdapter: ArticlesAdapter? = null
/**
 * Set by the article handler. While it is null, updateArticleSection hides the section.
 */
private var articleData: ArticleList? = null
private val articlesHandler = FindVideoArticlesHandler(this)
private var articlesThread: FindVideoArticlesThread? = null

private var displayMetrics: DisplayMetrics? = null

/**
 * dataReady becomes true once updateLoadState runs, and dataEmpty only when both results were
 * missing or empty. Only release resets them.
 */
private var dataReady: Boolean = false
private var dataEmpty: Boolean = false

/**
 * Must be called before any other method. It stores the collaborators and falls back to a blank
 * DisplayMetrics when the fragment is null.
 */
fun initialize(
    fragment: Fragment?,
    rootLayout: RelativeLayout?,
    dataModel: MetaDataModel?,
    tabsDelegate: MetaPageTabsDelegate?,
    recommendTabDelegate: MetaPageRecommendTabDelegate?,
    isTablet: Boolean?
) {
    this.fragment = fragment
    this.dataModel = dataModel
    this.rootLayout = rootLayout
    this.tabsDelegate = tabsDelegate
    this.recommendTabDelegate = recommendTabDelegate
    this.isTablet = isTablet
    this.displayMetrics = fragment?.resources?.displayMetrics ?: DisplayMetrics()

    // Views must be bound before loadVideos, because a cached result is rendered immediately.
    initViews()
    loadVideos()
}

/**
 * Stopping both loads covers either step of the chain, since the article thread is started only by
 * the video handler.
 */
fun cancelLoads() {
    cancelVideoLoad()
    cancelArticles()
}

/**
 * The flag stops a running thread from posting, and removing callbacks drops a result that was
 * posted but has not yet run. The thread checks the flag again inside its posted block, which
 * covers a post that lands after this purge.
 */
fun cancelVideoLoad() {
    recommendListThread?.let {
        it.cancelled = true
    }
    videoHandler.removeCallbacksAndMessages(null)
}

fun cancelArticles() {
    articlesThread?.let {
        it.cancelled = true
    }
    articlesHandler.removeCallbacksAndMessages(null)
}

/**
 * After cancelling, it drops the adapters and results, so the next initialize fetches again and
 * the next results build new adapters instead of calling updateData.
 */
fun release() {
    cancelLoads()
    videoRecyclerView?.adapter = null
    videoAdapter = null
    articleAdapter = null
    videoData = null
    articleData = null
    dataReady = false
    dataEmpty = false
}

fun isDataReady(): Boolean = dataReady
fun isDataEmpty(): Boolean = dataEmpty

private fun initViews() {
    initVideoViews()
    initArticleViews()
}

private fun initVideoViews() {
    videoSection = rootLayout?.findViewById(R.id.meta_page_recommend_tab_section_video)
    videoTitle = videoSection?.findViewById(R.id.meta_page_recommend_tab_video_title)
    videoSubtitle = videoSection?.findViewById(R.id.meta_page_recommend_tab_video_subtitle)
    videoImage = videoSection?.findViewById(R.id.meta_page_recommend_tab_video_image)
    videoRecyclerView = videoSection?.findViewById(R.id.meta_page_recommend_tab_video_recycler_view)
    videoRecyclerView?.layoutManager = LinearLayoutManager(fragment?.context, LinearLayoutManager.HORIZONTAL, false)

    // The divider is added only when no decoration exists, so calling initialize again on the same
    // views does not stack extra gaps.
    fragment?.context?.let { context ->
        if (videoRecyclerView?.itemDecorationCount == 0) {
            val decoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
            // The transparent drawable acts as an empty spacer whose intrinsic width sets the gap
            // between cards. For example, 8 dp at density 2.0 gives 16 px.
            val divider = ShapeDrawable().apply {
                paint.color = Color.TRANSPARENT
                intrinsicHeight = 2
                val widthDp = 8f
                intrinsicWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    widthDp,
                    displayMetrics
                ).toInt()
            }
            decoration.setDrawable(divider)
            videoRecyclerView?.addItemDecoration(decoration)
        }
    }
}

/**
 * Cancels any pending load first so two threads cannot both set videoData. With no cached result
 * it starts a fetch and returns, and the handler fills the section later.
 */
private fun loadVideos() {
    cancelVideoLoad()
    val model = videoData
    if (model == null) {
        val thread = FindMyVideoRecommendList4Thread()
        recommendListThread = thread
        thread.start()
        return
    }
    updateVideoSection()
}

/**
 * Hides the section for a null or empty list. Otherwise it binds the header, feeds the adapter and
 * sends an impression log. It is called from the handler and from loadVideos with a cached result,
 * and each call sends the log again.
 */
fun updateVideoSection() {
    val video = videoData
    if (video == null || video.videos == null || video.videos?.isEmpty() == true) {
        videoSection?.visibility = View.GONE
        return
    }

    videoTitle?.text = if (videoData?.recommendTitle.isNullOrEmpty()) "" else videoData?.recommendTitle

    val openDetail = View.OnClickListener { view ->
        openVideoDetail(view)
    }
    // Title, subtitle and image all carry the whole videoList in their tag, so openVideoDetail can
    // read it back from whichever view was tapped. The subtitle's text is not set here.
    videoTitle?.apply {
        tag = videoData
        setOnClickListener(openDetail)
    }
    videoSubtitle?.apply {
        tag = videoData
        setOnClickListener(openDetail)
    }
    videoImage?.apply {
        tag = videoData
        setOnClickListener(openDetail)
    }

    videoSection?.visibility = View.VISIBLE

    // The first result creates the adapter, and later results reuse it through updateData.
    val videoList = videoData?.videos?.toList()
    if (videoList != null) {
        if (videoAdapter == null) {
            videoAdapter = RecommendVideoAdapter(videoList, displayMetrics, object : RecommendVideoAdapterDelegate {
                override fun onVideoItemClick(data: baseVideoDisplayData) {
                    trackVideoItem(data)
                }
            }, isTablet)
            videoRecyclerView?.adapter = videoAdapter
        } else {
            videoAdapter?.updateData(videoList)
        }
    }

    // A recommendType of "1" gives RECUSSLD and "2" gives RECDESLD, ignoring case. Any other
    // value, including null, gives an empty name.
    val eventName = if (!videoData?.recommendType.isNullOrEmpty() && videoData?.recommendType.equals("1", true)) {
        "RECUSSLD"
    } else if (!videoData?.recommendType.isNullOrEmpty() && videoData?.recommendType.equals("2", true)) {
        "RECDESLD"
    } else {
        ""
    }

    // A seriesType of "0", "1" or "3" maps to a slot code, and anything else gives an empty code.
    // trackVideoItem uses the same mapping.
    val groupType = when {
        "0".equals(dataModel?.videoData?.seriesType, true) -> "CNDES"
        "1".equals(dataModel?.videoData?.seriesType, true) -> "CNPKG"
        "3".equals(dataModel?.videoData?.seriesType, true) -> "CNGRP"
        else -> ""
    }

    // The first video's gaType is read here, and the check above guarantees the list is non-empty.
    // Example: recommendType "2", seriesType "1", gaType "A" and videoId "V9" send RECDESLD with
    // "AB_TYPE=A&SLOT_PG=CNPKG&PG_INFO=V9". A null field is concatenated as the text null.
    VodUtility.sendActionLog(
        fragment?.context,
        eventName,
        "AB_TYPE=" + videoData?.videos?.get(0)?.gaType + "&SLOT_PG=" + groupType + "&PG_INFO=" + dataModel?.videoData?.videoId
    )
}

/**
 * Called by the adapter when a card is tapped. It logs a click with the same recommendType and
 * seriesType rules as the impression, using the shorter event names, and then opens the tapped
 * video.
 */
private fun trackVideoItem(data: baseVideoDisplayData?) {
    val eventName = if (!videoData?.recommendType.isNullOrEmpty() && videoData?.recommendType.equals("1", true)) {
        "RECUSS"
    } else if (!videoData?.recommendType.isNullOrEmpty() && videoData?.recommendType.equals("2", true)) {
        "RECDES"
    } else {
        ""
    }

    val groupType = when {
        "0".equals(dataModel?.videoData?.seriesType, true) -> "CNDES"
        "1".equals(dataModel?.videoData?.seriesType, true) -> "CNPKG"
        "3".equals(dataModel?.videoData?.seriesType, true) -> "CNGRP"
        else -> ""
    }

    VodUtility.sendActionLog(
        fragment?.context,
        eventName,
        "CONTENT_ID=" + data?.videoId +
            "&IS_SERIES=" + (if ("0".equals(data?.seriesType, true)) "0" else "1") +
            "&AB_TYPE=" + data?.gaType +
            "&SLOT_PG=" + groupType +
            "&PG_INFO=" + dataModel?.videoData?.videoId
    )

    VodUtility.openVideo(data?.seriesType, data?.videoId, data?.videoTitle, null)
}

/**
 * Reached only from updateArticleSection, after the video step has settled. The two counts are 0
 * or 1 flags, not sizes. When both lists are missing or empty, onNoContent fires before
 * onLoadFinished.
 */
private fun updateLoadState() {
    val videoCount = if (videoData == null || videoData?.videos == null || (videoData?.videos?.size ?: 0) <= 0) {
        0
    } else {
        1
    }
    val articleCount = if (articleData == null || articleData?.articleList == null || (articleData?.articleList?.size ?: 0) <= 0) {
        0
    } else {
        1
    }
    val isEmpty = videoCount == 0 && articleCount == 0

    if (isEmpty) {
        dataEmpty = true
        recommendTabDelegate?.onNoContent()
    }

    dataReady = true
    recommendTabDelegate?.onLoadFinished()
}

/**
 * Runs the video recommendation request off the main thread. Message.what starts at 5001 and
 * becomes 5000 only when the gateway returns a non-null result and the thread is not cancelled.
 */
inner class FindMyVideoRecommendList4Thread : Thread() {
    @Volatile
    var cancelled: Boolean = false

    override fun run() {
        val message = Message().apply { what = 5001 }
        try {
            // Any value other than "0" (ignoring case), including a null seriesType, sends "1".
            val isSeries = if (!"0".equals(dataModel?.videoData?.seriesType, true)) "1" else "0"

            val propertiesData = TwmApplication.propertiesData
            // Without loaded properties, the luxury service is sent as "N".
            val luxuryService = if (propertiesData != null) propertiesData.luxuryService else "N"
            val memberId = VodUtility.getUid(fragment?.context)
            // A missing preference is sent as an empty string.
            val deviceId = VodUtility.getPrefString(fragment?.context, "dmsId").orEmpty()
            val accountsId = VodUtility.getSsoSession(fragment?.context)
            val deviceType = if (isTablet == true) "Tablet" else "Handset"
            twmGwDaoImpl.getInstance().findMyVideoRecommendList4(dataModel?.videoData?.videoId, isSeries, memberId, deviceType, luxuryService, deviceId, accountsId, true)?.let {
                if (!cancelled) {
                    message.obj = it
                    message.what = 5000
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            // On an exception, obj holds the message text but what stays 5001, so the handler
            // takes the failure branch and never reads obj.
            message.obj = exception.message
        }
        // The posted block calls dispatchMessage directly, so handleMessage runs on the handler's
        // looper. The inner check drops the message if a cancel happened between post and run.
        if (!cancelled) {
            videoHandler.post {
                if (!cancelled) {
                    videoHandler.dispatchMessage(message)
                }
            }
        }
    }
}

/**
 * Receives video results. It returns without doing anything when the model was collected, the
 * fragment is null, the activity is finishing, the canvas is inactive, or the fragment is hidden
 * or being removed. In those cases the article step is not started and no completion is reported.
 */
class FindMyVideoRecommendList4Handler(recommendTabModel: MetaPageRecommendTabModel) : Handler() {
    private val referent: WeakReference<MetaPageRecommendTabModel> = WeakReference(recommendTabModel)

    override fun handleMessage(message: Message) {
        val model = referent.get()
        if (model != null && model.fragment != null) {
            model.fragment?.activity?.let {
                if (it.isFinishing) {
                    return
                }
            }
            if (CanvasMgr.getInstance().isCanvas2Active) {
                if ((model.fragment == null || !model.fragment!!.isHidden) &&
                    (model.fragment == null || !model.fragment!!.isRemoving)
                ) {
                    // A 5000 message casts obj to videoList and renders it, and any other code
                    // hides the section. In either case articles are requested next.
                    when (message.what) {
                        5000 -> {
                            model.videoData = message.obj as videoList?
                            model.updateVideoSection()
                        }
                        else -> model.videoSection?.visibility = View.GONE
                    }
                    model.startArticlesThread()
                    super.handleMessage(message)
                }
            }
        }
    }
}

/**
 * Cancels any earlier article thread before starting, so an older thread cannot deliver after the
 * new one.
 */
private fun startArticlesThread() {
    cancelArticles()
    val thread = FindVideoArticlesThread()
    articlesThread = thread
    thread.start()
}

/**
 * Rechecks the page state because the result may arrive after the user has left. A null result or
 * any failed check hides the section but still reports through updateLoadState. The first result
 * builds the adapter and reports, while a later call only refreshes the adapter data and does not
 * call updateLoadState.
 */
fun updateArticleSection() {
    if (articleData == null || fragment?.context == null || fragment?.activity?.isFinishing == true ||
        !CanvasMgr.getInstance().isCanvas2Active || fragment?.isHidden == true ||
        fragment?.isRemoving == true) {
        articleSection?.visibility = View.GONE
        updateLoadState()
        return
    }

    articleSection?.visibility = View.VISIBLE

    if (articleAdapter == null) {
        articleAdapter = ArticlesAdapter(articleData?.articleList, displayMetrics, isTablet, object : ArticlesAdapterDelegate {
            override fun onArticleClick(article: ArticleList.Article?) {
                // With no fragment, the click log is skipped. The url is opened only when it is
                // non-empty.
                val gaEvent = fragment?.getString(R.string.article_ga_event)
                if (gaEvent != null) {
                    FirebaseManager.logEventWithSubUid(
                        "Click",
                        gaEvent,
                        dataModel?.videoData?.videoTitle,
                        SubAccountUtility.getCurrentAccount().subUid
                    )
                }
                if (!article?.url.isNullOrEmpty()) {
                    VodUtility.openUrl(fragment?.context, article?.url)
                }
            }
        })
        articleRecyclerView?.adapter = articleAdapter
        updateLoadState()
        return
    }

    articleAdapter?.updateData(articleData?.articleList)
}

/**
 * Follows the same protocol as the video thread, where what becomes 5000 only for a non-null,
 * uncancelled result.
 */
inner class FindVideoArticlesThread : Thread() {
    @Volatile
    var cancelled: Boolean = false

    override fun run() {
        val message = Message().apply { what = 5001 }
        try {
            val isSeries = if (!"0".equals(dataModel?.videoData?.seriesType, true)) "1" else "0"
            twmGwDaoImpl.getInstance().findVideoArticles(dataModel?.videoData?.videoId, isSeries)?.let {
                if (!cancelled) {
                    message.obj = it
                    message.what = 5000
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            message.obj = exception.message
        }
        if (!cancelled) {
            articlesHandler.post {
                if (!cancelled) {
                    articlesHandler.dispatchMessage(message)
                }
            }
        }
    }
}

/**
 * Uses the same gate as the video handler. On 5000 it stores the ArticleList, and on any other
 * code articleData keeps its previous value. updateArticleSection runs in both cases, so a failed
 * first fetch still ends in updateLoadState.
 */
class FindVideoArticlesHandler(recommendTabModel: MetaPageRecommendTabModel) : Handler() {
    private val referent: WeakReference<MetaPageRecommendTabModel> = WeakReference(recommendTabModel)

    override fun handleMessage(message: Message) {
        val model = referent.get()
        if (model != null && model.fragment != null) {
            model.fragment?.activity?.let {
                if (it.isFinishing) {
                    return
                }
            }
            if (CanvasMgr.getInstance().isCanvas2Active) {
                if ((model.fragment == null || !model.fragment!!.isHidden) &&
                    (model.fragment == null || !model.fragment!!.isRemoving)
                ) {
                    when (message.what) {
                        5000 -> model.articleData = message.obj as ArticleList?
                        else -> model.articleSection?.visibility = View.GONE
                    }
                    model.updateArticleSection()
                    super.handleMessage(message)
                }
            }
        }
    }
}

private fun initArticleViews() {
    articleSection = rootLayout?.findViewById(R.id.meta_page_recommend_tab_section_article)
    articleTitle = articleSection?.findViewById(R.id.meta_page_recommend_tab_article_title)
    articleRecyclerView = articleSection?.findViewById(R.id.meta_page_recommend_tab_article_recycler_view)
    // Tablets show articles in a two-column grid, and phones show a vertical list.
    if (isTablet == true) {
        articleRecyclerView?.layoutManager = GridLayoutManager(fragment?.context, 2)
    } else {
        articleRecyclerView?.layoutManager = LinearLayoutManager(fragment?.context, LinearLayoutManager.VERTICAL, false)
    }
}

companion object {
    /**
     * Reads the videoList that updateVideoSection stored in the tapped view's tag, and passes its
     * title and its videos value to the detail page in a Bundle.
     */
    private fun openVideoDetail(view: View) {
        val videoList = view.tag as videoList?
        val intent = Bundle()
        intent.putString("title", videoList?.recommendTitle)
        intent.putSerializable("baseVideoDisplayData", videoList?.videos)
        CanvasMgr.getInstance().openDetailPage(intent)
    }
}

fun interface RecommendVideoAdapterDelegate {
    fun onVideoItemClick(data: baseVideoDisplayData)
}

/**
 * Binds recommended video cards. Its list is replaced as a whole by updateData, and taps are
 * passed to the delegate with the item's data.
 */
class RecommendVideoAdapter(
    var videos: List<baseVideoDisplayData>,
    private val displayMetrics: DisplayMetrics?,
    private val delegate: RecommendVideoAdapterDelegate?,
    private val isTablet: Boolean?
) : RecyclerView.Adapter<RecommendVideoAdapter.RecommendVideoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendVideoViewHolder {
        val view = if (isTablet == true) {
            LayoutInflater.from(parent.context).inflate(R.layout.metapage_recommend_tab_video_item_tablet, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.metapage_recommend_tab_video_item, parent, false)
        }
        return RecommendVideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecommendVideoViewHolder, position: Int) {
        // Phone cards are sized from the screen width. At widthPixels 1080 the width is 313 px and
        // the height is 443 px, while tablets keep the layout's own size.
        if (isTablet != true && displayMetrics != null) {
            val width = (displayMetrics.widthPixels * 0.289855).toInt()
            val height = (width * 1.41667).toInt()
            val layoutParams = holder.cardLayout?.layoutParams?.apply {
                this.width = width
                this.height = height
            }
            holder.cardLayout?.layoutParams = layoutParams
        }

        // Clips the card to a 12 dp rounded rectangle, for example 36 px at density 3.0. No
        // outline is set when the metrics are null.
        holder.cardLayout?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (displayMetrics != null) {
                    val radius = 12.0f * displayMetrics.density
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
        }
        holder.cardLayout?.clipToOutline = true

        val data = videos[holder.absoluteAdapterPosition]
        // The poster is the sixth entry of videoPics, so each item needs at least six entries. The
        // placeholder and error drawables are the same, so a missing or failing poster looks
        // identical.
        val poster: String = data.videoPics[5]
        Picasso.get().load(PicassoHelper.emptyToNull(poster))
            .placeholder(R.drawable.thumbnailfrequency01)
            .error(R.drawable.thumbnailfrequency01)
            .config(Bitmap.Config.RGB_565)
            .noFade()
            .tag("PICASSO")
            .into(holder.thumbnail)

        if (data.videoTitle.isNullOrEmpty()) {
            holder.labelView?.text = ""
        } else {
            holder.labelView?.text = data.videoTitle
        }

        // With no wording the badge is hidden. Otherwise the text color comes from upTagFG (white
        // by default) and the background from upTagBG (a fixed default), with a 20 dp radius. Any
        // color string given must be one that Color.parseColor accepts, or the call throws.
        if (data.upTagWording.isNullOrEmpty()) {
            holder.badgeView?.visibility = View.GONE
        } else {
            holder.badgeView?.text = data.upTagWording

            if (data.upTagFG.isNullOrEmpty()) {
                holder.badgeView?.context?.let {
                    holder.badgeView?.setTextColor(ContextCompat.getColor(it, R.color.white))
                }
            } else {
                holder.badgeView?.setTextColor(Color.parseColor(data.upTagFG))
            }

            val background = GradientDrawable().apply {
                displayMetrics?.let { cornerRadius = 20.0f * it.density }
            }
            holder.badgeView?.background = background

            if (data.upTagBG.isNullOrEmpty()) {
                background.setColor(Color.parseColor("#A8DC7D"))
            } else {
                background.setColor(Color.parseColor(data.upTagBG))
            }
            holder.badgeView?.visibility = View.VISIBLE
        }

        // The subtitle's text comes from extraTag, its text color from extraDesc (white by
        // default) and its background from extraInfo (black_0 by default).
        if (data.extraTag.isNullOrEmpty()) {
            holder.subtitleView?.visibility = View.GONE
        } else {
            holder.subtitleView?.text = data.extraTag

            if (data.extraDesc.isNullOrEmpty()) {
                holder.subtitleView?.context?.let {
                    holder.subtitleView?.setTextColor(ContextCompat.getColor(it, R.color.white))
                }
            } else {
                holder.subtitleView?.setTextColor(Color.parseColor(data.extraDesc))
            }

            val background = GradientDrawable().apply {
                displayMetrics?.let { cornerRadius = 20.0f * it.density }
            }
            holder.subtitleView?.background = background

            if (data.extraInfo.isNullOrEmpty()) {
                holder.subtitleView?.context?.let {
                    background.setColor(ContextCompat.getColor(it, R.color.black_0))
                }
            } else {
                background.setColor(Color.parseColor(data.extraInfo))
            }
            holder.subtitleView?.visibility = View.VISIBLE
        }

        // The tag holds the item's data, so onItemClick recovers it without a position lookup.
        holder.itemView.tag = data
        holder.itemView.setOnClickListener { view ->
            onItemClick(view)
        }
    }

    override fun getItemCount(): Int = videos.size

    /**
     * Swaps the list reference and redraws every row.
     */
    fun updateData(dataSet: List<baseVideoDisplayData>) {
        videos = dataSet
        notifyDataSetChanged()
    }

    private fun onItemClick(view: View) {
        val data = view.tag as baseVideoDisplayData
        delegate?.onVideoItemClick(data)
    }

    inner class RecommendVideoViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val cardLayout: RelativeLayout? = view.findViewById(R.id.meta_page_recommend_tab_video_item_card)
        val thumbnail: ImageView? = cardLayout?.findViewById(R.id.meta_page_recommend_tab_video_item_thumbnail)
        val badgeView: TextView? = cardLayout?.findViewById(R.id.meta_page_recommend_tab_video_item_badge)
        val subtitleView: TextView? = cardLayout?.findViewById(R.id.meta_page_recommend_tab_video_item_subtitle)
        val labelView: TextView? = view.findViewById(R.id.meta_page_recommend_tab_video_item_label)
    }
}

fun interface ArticlesAdapterDelegate {
    fun onArticleClick(article: ArticleList.Article?)
}

/**
 * Binds article rows, sizing thumbnails for phones and rounding their corners. It keeps and
 * mutates the list object it was constructed with.
 */
class ArticlesAdapter(
    private val articles: ArrayList<ArticleList.Article>?,
    private val displayMetrics: DisplayMetrics?,
    private val isTablet: Boolean?,
    private val delegate: ArticlesAdapterDelegate?
) : RecyclerView.Adapter<ArticlesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (isTablet == true) {
            LayoutInflater.from(parent.context).inflate(R.layout.metapage_recommend_tab_article_item_tablet, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.metapage_recommend_tab_article_item, parent, false)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When articles is null, getItemCount returns 0, so this is never reached.
        val article = articles?.get(position)
        holder.itemView.tag = article
        holder.itemView.setOnClickListener { view ->
            onItemClick(view)
        }

        if (article?.title.isNullOrEmpty()) {
            holder.titleView?.text = ""
        } else {
            holder.titleView?.text = article?.title
        }

        holder.thumbnail?.apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (displayMetrics != null) {
                        val radius = 12.0f * displayMetrics.density
                        outline.setRoundRect(0, 0, view.width, view.height, radius)
                    }
                }
            }
        }
        holder.thumbnail?.clipToOutline = true

        Picasso.get().load(PicassoHelper.emptyToNull(article?.img))
            .placeholder(R.drawable.thumbnail16_9)
            .error(R.drawable.thumbnail16_9)
            .config(Bitmap.Config.RGB_565)
            .noFade()
            .tag("PICASSO")
            .into(holder.thumbnail)

        // For example, a 1080 px wide screen gives a 996 x 557 px thumbnail. These new
        // RelativeLayout params replace the ones from the layout.
        if (isTablet != true && displayMetrics != null) {
            val width = (displayMetrics.widthPixels * 0.9227).toInt()
            val height = (width * 0.5602).toInt()
            val layoutParams = RelativeLayout.LayoutParams(width, height)
            holder.thumbnail?.layoutParams = layoutParams
        }
    }

    override fun getItemCount(): Int = articles?.size ?: 0

    /**
     * Every row uses this single view type.
     */
    override fun getItemViewType(position: Int): Int = viewTypeArticle

    /**
     * Clears and refills the list given at construction, which is the first ArticleList's own
     * list, so that list changes in place. When data is null the list is left empty.
     */
    fun updateData(data: ArrayList<ArticleList.Article>?) {
        articles?.clear()
        data?.let { articles?.addAll(it) }
        notifyDataSetChanged()
    }

    private fun onItemClick(view: View) {
        val article = view.tag as ArticleList.Article
        delegate?.onArticleClick(article)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var thumbnail: ImageView? = null
        var titleView: TextView? = null

        init {
            thumbnail = view.findViewById(R.id.meta_page_recommend_tab_article_item_image)
            titleView = view.findViewById(R.id.meta_page_recommend_tab_article_item_title)
        }
    }

    companion object {
        val viewTypeArticle = 1
    }
}
}
