/*
 * Runs one live-TV playback screen inside a DialogFragment. It builds the player and overlay
 * views, looks up a channel's stream on a background thread, opens it in a Media3UiPlayer2, and
 * drives the tap-to-show overlay, the multi-channel tiles, the schedule overlay and the option
 * dialogs. A channel switch goes through setChannel, then LivePlayModel, then playChannel. The
 * FindVideoUrlThread result reaches FindVideoUrlHandler on the main thread, which stores
 * currentSource, caps the bitrate, and then opens the stream or hands a pre-roll ad to
 * PlayAdDelegate. Worker threads report back through main-looper handlers that hold weak
 * references, and most UI callbacks first check that the fragment, its dialog and its activity are
 * still live.
 */
package com.ixvinix.viewholder

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException
import androidx.media3.common.text.CueGroup
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myVideo.R
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.ixvinix.alert.VodAlert
import com.ixvinix.delegate.LiveBookMarkDelegate
import com.ixvinix.delegate.LiveBufferAndLogDelegate
import com.ixvinix.delegate.LivePlayBackDelegate
import com.ixvinix.delegate.Media3UiPlayerDelegate
import com.ixvinix.delegate.SurfaceTextureDelegate
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.manager.ScreenMonitorManager
import com.ixvinix.model.LiveBookMarkModel
import com.ixvinix.model.LiveBufferAndLogModel
import com.ixvinix.model.LiveChromeCastModel
import com.ixvinix.model.LiveDrawModel
import com.ixvinix.model.LiveLikeModel
import com.ixvinix.model.LivePlayModel
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.Twm
import com.ixvinix.player.Media3UiPlayer2
import com.ixvinix.runnable.InsertClientErrorLogRunnable
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ChannelV2
import com.solnonia.VOD_lib.domain.UiWording
import com.solnonia.VOD_lib.domain.VastInfo
import com.solnonia.VOD_lib.domain.baseNewsProgramData
import com.solnonia.VOD_lib.domain.videoSource
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The fragment passed in must be a DialogFragment, because most callbacks cast it to one and the
 * cast throws otherwise. channelV2 is not fixed: setChannel and playChannel replace it, and every
 * later callback reads the replaced value.
 */
class LiveVideoViewHolder2(
    private val fragment: Fragment, private val livePlayBackDelegate: LivePlayBackDelegate,
    private val playAdDelegate: PlayAdDelegate,
    private var channelV2: ChannelV2) {

    /**
     * Receives the source's VAST info when extendSource finds a pre-roll ad. In that case
     * extendSource does not open the stream itself. After setSkipPreAd(true), the next
     * extendSource call skips the ad once and opens the channel.
     */
    interface PlayAdDelegate {
        fun playAd(parameter: VastInfo)
    }

    /**
     * Delay in milliseconds before the overlay auto-hides. Each postHideMenu call cancels the
     * pending hide and starts the countdown again.
     */
    private val footerHideIntervalMs = 5000
    /**
     * Mode ids kept in currentModeFlag. Standard mode caps the bitrate from the source, or at
     * 4,400,000 when the source gives none.
     */
    private val standardModeId = 1
    /**
     * Multi-bitrate mode passes 50 × 1024 × 1024 = 52,428,800 as the cap. In multi-view,
     * performExtendSource still uses 20,000,000.
     */
    private val multiBitrateModeId = 2
    /**
     * Day labels for today, tomorrow and the day after, filled by setProgramGroups. Index i here
     * matches groupProgramList[i] and the selectedDayIndex range.
     */
    private val daysTitleList: MutableList<String> = ArrayList()
    /**
     * Programs bucketed by start day, in the same order as daysTitleList. A program outside those
     * three days appears in no bucket.
     */
    private val groupProgramList: MutableList<MutableList<baseNewsProgramData>> = ArrayList()
    /**
     * Compared against the two mode ids to mark the current choice in the more-menu dialog and to
     * ignore taps on the mode already active.
     */
    private var currentModeFlag = standardModeId

    /**
     * Message.what value a worker sets when its result should be applied.
     */
    private val conditionThreadSou = 5000
    /**
     * Default Message.what a worker leaves when it was cancelled, had no id to query, or failed.
     * The handlers apply nothing for it, except the video-URL handler, which toasts a string
     * error.
     */
    private val cancelThreadSou = 5001

    /**
     * Tile panel inflated into multiLiveMenuLayout by initializeMenuView. A new one replaces the
     * old one on each call in multi-view or luxury mode.
     */
    private var multiLiveChannelView: View? = null
    /**
     * Scroll container of the tile panel. resetMenuLayout scrolls it to the top or bottom
     * depending on the selected quadrant.
     */
    private var scrollView: NestedScrollView? = null
    /**
     * The four tappable tiles. onSurfaceTextureUpdated returns early unless all four are set, so
     * frame copying starts only after initializeMenuView has built the tile panel.
     */
    private var imageOne: ImageView? = null
    private var imageTwo: ImageView? = null
    private var imageThree: ImageView? = null
    private var imageFour: ImageView? = null
    /**
     * Backgrounds behind the tiles. They show the per-source thumbnails in luxury mode, or a copy
     * of the channel picture otherwise.
     */
    private var imageMultiBg1: ImageView? = null
    private var imageMultiBg2: ImageView? = null
    private var imageMultiBg3: ImageView? = null
    private var imageMultiBg4: ImageView? = null
    /**
     * Selection markers. updateMultiSourceSelection shows only the one for currentPlayIndex.
     */
    private var selectIndicator1: View? = null
    private var selectIndicator2: View? = null
    private var selectIndicator3: View? = null
    private var selectIndicator4: View? = null
    /**
     * Tile captions. Like the markers, only the caption for currentPlayIndex is visible after
     * updateMultiSourceSelection.
     */
    private var imageMultiText1: TextView? = null
    private var imageMultiText2: TextView? = null
    private var imageMultiText3: TextView? = null
    private var imageMultiText4: TextView? = null
    /**
     * Overlay views found by initializeMenuView. They stay null until it runs, and findOnlineCount
     * dereferences onlineCountLayout with !!, so that call needs the overlay built first.
     */
    private var onlineCountLayout: RelativeLayout? = null
    private var onlineCountTextView: TextView? = null
    private var iconTextView: TextView? = null
    private var programNameTextView: TextView? = null
    /**
     * Loading spinner inside the overlay. setVisibleLoading does nothing while it is null.
     */
    private var loadingIndicatorView: ProgressBar? = null
    /**
     * Options popup. dismissPopupWindow clears it, so at most one is kept.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Schedule overlay added to layoutRoot. removeOverlayView detaches it and clears the
     * reference.
     */
    private var scheduleOverlayView: View? = null
    private var previousDayButton: ImageView? = null
    private var dayTitleTextView: TextView? = null
    private var nextDayButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Day shown in the schedule overlay. The arrow handlers keep it between 0 and
     * daysTitleList.size - 1.
     */
    private var selectedDayIndex: Int = 0
    /**
     * Adapter for the schedule list. It is set to null whenever the overlay opens, so
     * updateProgramList builds a fresh one.
     */
    private var programCardAdapter: ProgramListAdapter? = null
    /**
     * Source returned by the stream lookup. Until a lookup succeeds it is null, and
     * showLiveChannel, performExtendSource, extendSource, handleDeviceRotation and showSponsorLogo
     * all return early.
     */
    private var currentSource: videoSource? = null
    /**
     * Holds the last copied video frame. It is reused as the target buffer for the next
     * TextureView capture.
     */
    private var bitmap2show: Bitmap? = null
    /**
     * Quadrant (0 to 3) of the multi-view frame that is drawn in multiLiveMainImageView and
     * blanked in its own tile.
     */
    private var currentMenuSelectPlay: Int = 0
    /**
     * True while the tile panel is open. showMultiMenu sets it, and resetMenuLayout and setChannel
     * clear it.
     */
    private var menuShow: Boolean = false
    /**
     * One-shot flag: extendSource consumes it to open the channel without playing the pre-roll ad.
     */
    private var skipPreAd: Boolean = false
    /**
     * Overlay root, inflated afresh by every initializeMenuView call and swapped into
     * overlaysContainer.
     */
    private var rootMenuLayout: View? = null
    /**
     * Set only by FindVideoUrlHandler for multi-view sources that have a multiChannelList. When
     * false, the more-menu dialog disables the standard option and marks multi-bitrate.
     */
    private var appUserHasFullMembershipPass: Boolean = false
    private var mainOverlayLayout: RelativeLayout? = null
    /**
     * Full-screen mode dialog built by showMoreMenuDialog. While it is showing, another call
     * returns without building a second one.
     */
    private var liveShowDialog: Dialog? = null
    private var headerLayout: RelativeLayout? = null
    private var multiMenuButtonLayout: RelativeLayout? = null
    private var channelInfoLayout: LinearLayout? = null
    private var multiMenuOpenButton: ImageButton? = null
    private var multiMenuCloseButton: ImageButton? = null
    private var previousChannelButton: ImageButton? = null
    private var nextChannelButton: ImageButton? = null
    private var channelInfoTextView: TextView? = null
    /**
     * Index into channelV2.multiSources used by showLiveChannel in luxury mode. The channel arrow
     * buttons and the tile-panel rebuild reset it to 0.
     */
    private var currentPlayIndex: Int = 0

    /**
     * Helper models created lazily, once per holder. initializeMenuView binds them again to each
     * newly inflated overlay.
     */
    private var chromecastViewHolder: LiveChromeCastModel? = null
    private var likeViewHolder: LiveLikeModel? = null
    private var danmuViewHolder: LiveDrawModel? = null
    /**
     * Created on the first onPrepared for the current channel. It then runs the bookmark timer
     * whose ticks call bookMarkDelegate.
     */
    private var liveBookMarkModel: LiveBookMarkModel? = null
    /**
     * Created on the first onPrepared for the current channel. Buffering callbacks and mode
     * changes are forwarded to it only after that.
     */
    private var liveBufferAndLogModel: LiveBufferAndLogModel? = null

    /**
     * Each worker field holds the latest thread of its kind. Starting a new one first marks the
     * previous one cancelled through its stop routine.
     */
    private var findVideoUrlThread: FindVideoUrlThread? = null
    private var findOnlineCountThread: FindOnlineCountThread? = null
    private var new_time_thread: FindNewsScheduleThread? = null

    /**
     * Top view returned by rootView, inflated without a parent in init.
     */
    private val rootContainer: View
    private val layoutRoot: RelativeLayout
    /**
     * Player surface. Its touch listener handles tap-to-toggle and pinch-to-resize.
     */
    private lateinit var media3UiPlayerView: PlayerView
    // 初始頻道時的截圖
    private lateinit var screenshotImageView: ImageView
    /**
     * Holds the tile panel. Its visibility decides whether the button row may hide.
     */
    private lateinit var multiLiveMenuLayout: RelativeLayout
    private val liveTagImageView: ImageView?
    private val overlaysContainer: RelativeLayout
    /**
     * Shows the copied frame: one quadrant in multi-view, or the whole frame in luxury mode.
     */
    private lateinit var multiLiveMainImageView: ImageView
    /**
     * Player wrapper created in init with playerDelegateImpl and surfaceDelegate. Most methods
     * check it for null before use.
     */
    private var twmPlayBackContentVideoFragment: Media3UiPlayer2? = null
    /**
     * Sponsor logo slot used for the "UL" position; sponsorLogoRight is used for "UR".
     */
    private val sponsorLogoLeft: ImageView?
    private val sponsorLogoRight: ImageView?
    private val titleHintTextView: TextView

    /**
     * Main-looper handlers. Each holds this holder through a WeakReference, and the stop routines
     * clear their queues.
     */
    private val videoUrlLoaderHandler = FindVideoUrlHandler(this)
    private val online_count_hander = FindOnlineCountHandler(this)
    private val findNewsScheduleHandler = FindNewsScheduleHandler(this)
    /**
     * Only used to post and remove mCallHideMenuItemView.
     */
    private val mHdlrRefresh = HideHandler(this)

    // Any touch on the overlay restarts the auto-hide countdown.
    private val menuTouchListener = View.OnTouchListener { _, _ ->
        postHideMenu(footerHideIntervalMs)
        // Returning false leaves the event unconsumed, so clicks on the touched view's children
        // still arrive.
        false
    }

    /**
     * Same guard as the other click listeners: nothing happens while the fragment is removing or
     * hidden, its dialog isn't showing, or the activity is finishing. dismissAllowingStateLoss
     * still works after the state has been saved.
     */
    private val onClickListener2Close = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        VodUtility.exitPlayer(fragment.activity, null)
        (fragment as DialogFragment).dismissAllowingStateLoss()
    }

    /**
     * Toggles the tile panel from both the open and close buttons.
     */
    private val onClickListener2Forward = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        // The delegate is told the menu state before the toggle, so it sees true when the panel is
        // about to close.
        livePlayBackDelegate.onMultiMenuClick(menuShow, channelV2)
        if (menuShow) {
            resetMenuLayout()
            return@OnClickListener
        }
        // Passing false makes showMultiMenu also call onUpdateControls.
        showMultiMenu(false)
    }

    /**
     * Adds the channel to favorites: it logs the click, closes the options popup, and then hands
     * channelV2 to the delegate.
     */
    private val onClickListener2AddApple = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        val eventName = fragment.getString(R.string.live_video_view_holder2_event_name)
        FirebaseManager.logActionEvent(
            "Click",
            eventName,
            fragment.getString(R.string.live_video_view_holder2_text_2, this.channelV2.channelName)
        )
        dismissPopupWindow()
        livePlayBackDelegate.onAddFavorite(this.channelV2)
    }

    /**
     * Closes the options popup, then opens the schedule overlay for the fetched program groups.
     */
    private val onClickListenerSchedule = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        dismissPopupWindow()
        showProgramScheduleOverlay()
    }

    /**
     * Logs the click and opens the playback-mode dialog.
     */
    private val onClickListener2More = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        val eventName = fragment.getString(R.string.live_video_view_holder2_event_name_4, this.channelV2.channelName)
        FirebaseManager.logActionEvent("Click", eventName, null)
        showMoreMenuDialog()
    }

    /**
     * Opens the options popup anchored under the tapped view. A null view only logs the click.
     */
    private val onClickListener2PageFormer = View.OnClickListener { view: View? ->
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        val eventName = fragment.getString(R.string.live_video_view_holder2_event_name_2, this.channelV2.channelName)
        FirebaseManager.logActionEvent("Click", eventName, null)
        if (view != null) {
            showOptionsPopup(view)
        }
    }

    // Single tap toggles the overlay, pinch switches the player's scale mode.
    private val playerTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        // Gesture states. MODE_DRAG is set on the first touch, and MODE_ZOOM only after a second
        // finger lands far enough away.
        private val MODE_NONE = 0
        private val MODE_DRAG = 1
        private val MODE_ZOOM = 2
        // Finger distance in pixels that an ACTION_MOVE must exceed before a resize decision is
        // made.
        private val maxPinchCheckThreshold = 5.0f
        // Longest press, in ms from ACTION_DOWN, that still counts as a tap.
        private val maxTimeDiff = 2000
        // Time of the last ACTION_DOWN, read from Calendar when the finger goes up.
        private var click_time: Long = 0
        // Distance between the two fingers when the second one landed. It is the baseline for the
        // pinch scale.
        private var autoFitAspectRatio = 1.0f
        var dragStartPoint = PointF()
        var pinchMidPoint = PointF()
        var touchMode = MODE_NONE

        // Stores the midpoint of the first two pointers, e.g. (100,200) and (300,400) give
        // (200,300).
        private fun getMiddlePoint(point: PointF, event: MotionEvent) {
            val midX = event.getX(0) + event.getX(1)
            val midY = event.getY(0) + event.getY(1)
            point[midX / 2] = midY / 2
        }

        // Flips the overlay parts between shown and hidden. It cancels any pending auto-hide first
        // and schedules a new one at the end, so shown parts disappear after footerHideIntervalMs.
        private fun showMenuView() {
            mHdlrRefresh.removeCallbacks(mCallHideMenuItemView)
            if (mainOverlayLayout != null && mainOverlayLayout!!.visibility == View.VISIBLE) {
                mainOverlayLayout?.visibility = View.GONE
                channelInfoLayout?.visibility = View.GONE
            } else {
                mainOverlayLayout?.visibility = View.VISIBLE
                channelInfoLayout?.visibility = View.VISIBLE
            }
            if (headerLayout != null) {
                if (headerLayout?.visibility == View.VISIBLE) {
                    headerLayout?.visibility = View.INVISIBLE
                } else {
                    headerLayout?.visibility = View.VISIBLE
                }
            }
            if (multiMenuButtonLayout != null) {
                if (multiMenuButtonLayout?.visibility == View.VISIBLE) {
                    // The button row holds the tile-panel close button, so it stays visible while
                    // the tile panel is open.
                    if (multiLiveMenuLayout.visibility != View.VISIBLE) {
                        multiMenuButtonLayout?.visibility = View.INVISIBLE
                    }
                } else {
                    multiMenuButtonLayout?.visibility = View.VISIBLE
                }
            }
            if (previousChannelButton != null) {
                if (previousChannelButton?.visibility == View.VISIBLE) {
                    previousChannelButton?.visibility = View.GONE
                } else {
                    previousChannelButton?.visibility = View.VISIBLE
                }
            }
            if (nextChannelButton != null) {
                if (nextChannelButton?.visibility == View.VISIBLE) {
                    nextChannelButton?.visibility = View.GONE
                } else {
                    nextChannelButton?.visibility = View.VISIBLE
                }
            }
            postHideMenu(footerHideIntervalMs)
        }

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
            // whichever finger triggered them.
            val action = motionEvent.action and MotionEvent.ACTION_MASK
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    dragStartPoint[motionEvent.x] = motionEvent.y
                    touchMode = MODE_DRAG
                    // Press start for the tap-length check.
                    click_time = Calendar.getInstance().timeInMillis
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    touchMode = MODE_NONE
                    val time_temp = Calendar.getInstance().timeInMillis - click_time
                    // A press shorter than 2000 ms toggles the overlay. Longer presses do nothing
                    // here.
                    if (time_temp < maxTimeDiff && time_temp < maxTimeDiff) {
                        showMenuView()
                    }
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // Zoom mode is entered only when the fingers start more than 10 px apart.
                    autoFitAspectRatio = getAspectRatio(motionEvent)
                    if (autoFitAspectRatio > 10.0f) {
                        getMiddlePoint(pinchMidPoint, motionEvent)
                        touchMode = MODE_ZOOM
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves are acted on only in zoom mode. A single finger drag changes nothing.
                    if (touchMode != MODE_DRAG && touchMode == MODE_ZOOM) {
                        val newDist = getAspectRatio(motionEvent)
                        if (newDist > maxPinchCheckThreshold) {
                            // Example: fingers that started 200 px apart and are now 260 px apart
                            // give a scale of 1.3, which zooms. At 150 px the scale is 0.75, which
                            // fits.
                            val scale = newDist / autoFitAspectRatio
                            if (scale > 1.0f) {
                                // The wrapper is called only when its resize mode differs. A mode
                                // of 2 skips setResizeZoom, and a mode of 1 skips setResizeFit.
                                if (twmPlayBackContentVideoFragment?.getResizeMode() == 2) {
                                    return true
                                }
                                twmPlayBackContentVideoFragment?.setResizeZoom()
                                return true
                            }
                            if (twmPlayBackContentVideoFragment?.getResizeMode() == 1) {
                                return true
                            }
                            twmPlayBackContentVideoFragment?.setResizeFit()
                            return true
                        }
                    }
                }
            }
            // Every event is consumed, so the player view itself never gets these touches.
            return true
        }

        // Despite the name, this returns the straight-line distance between the first two
        // pointers, e.g. offsets of 30 and 40 give 50.
        private fun getAspectRatio(event: MotionEvent): Float {
            val x = event.getX(0) - event.getX(1)
            val y = event.getY(0) - event.getY(1)
            return Math.sqrt((x * x + y * y).toDouble()).toFloat()
        }
    }

    /**
     * Hides the overlay parts that showMenuView reveals. The button row is kept while the tile
     * panel is open. Runs from mHdlrRefresh after footerHideIntervalMs.
     */
    private val mCallHideMenuItemView = Runnable {
        if (mainOverlayLayout != null) {
            mainOverlayLayout?.visibility = View.GONE
            channelInfoLayout?.visibility = View.GONE
        }
        if (headerLayout != null) {
            headerLayout?.visibility = View.INVISIBLE
        }
        if (multiMenuButtonLayout != null) {
            if (multiLiveMenuLayout.visibility != View.VISIBLE) {
                multiMenuButtonLayout?.visibility = View.INVISIBLE
            }
        }
        if (previousChannelButton != null) {
            previousChannelButton?.visibility = View.GONE
        }
        if (nextChannelButton != null) {
            nextChannelButton?.visibility = View.GONE
        }
    }

    /**
     * Lets the buffer/log model show or hide the loading spinner.
     */
    private val bufferLogDelegate = LiveBufferAndLogDelegate { visible -> setVisibleLoading(visible) }

    /**
     * On each bookmark tick the online count is refreshed, and the like count too when the channel
     * has isShowLikeCount "Y".
     */
    private val bookMarkDelegate = LiveBookMarkDelegate {
        // Like counts are refreshed only for channels whose isShowLikeCount is "Y", compared
        // ignoring case.
        if ("Y".equals(channelV2.isShowLikeCount, ignoreCase = true)) {
            likeViewHolder?.startFindOnlineAndLikeCount()
        }
        findOnlineCount()
    }

    /**
     * Called for every rendered frame. It copies the frame from the player's TextureView into the
     * tile views.
     */
    private val surfaceDelegate = object : SurfaceTextureDelegate {
        // Keeps the multi-view thumbnails in sync with the current video frame.
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            // No work until the player and all four tiles exist.
            if (twmPlayBackContentVideoFragment == null || imageOne == null || imageTwo == null
                || imageThree == null || imageFour == null) return
            var bitmap: Bitmap? = null
            if (isMultiView()) {
                // The cast requires the player view to render into a TextureView. Any other
                // surface type throws here.
                val videoSurfaceView = media3UiPlayerView.videoSurfaceView as TextureView?
                if (bitmap2show == null) {
                    bitmap = videoSurfaceView?.bitmap
                } else {
                    videoSurfaceView?.getBitmap(bitmap2show!!)
                    val currentConfig: Bitmap.Config? = bitmap2show?.config
                    if (currentConfig != null) {
                        bitmap = bitmap2show?.copy(currentConfig, true)
                    }
                }
                bitmap2show = bitmap

                // The multi-view stream carries four channels, one per quadrant.
                val bitmapWidth = bitmap2show!!.width / 2
                val bitmapHeight = bitmap2show!!.height / 2

                val currentImageArray = arrayOf(
                    Bitmap.createBitmap(bitmap2show!!, 1, 1, bitmapWidth - 1, bitmapHeight - 1),
                    Bitmap.createBitmap(
                        bitmap2show!!,
                        bitmapWidth + 1,
                        1,
                        bitmapWidth - 1,
                        bitmapHeight - 1
                    ),
                    Bitmap.createBitmap(
                        bitmap2show!!,
                        1,
                        bitmapHeight + 1,
                        bitmapWidth - 1,
                        bitmapHeight - 1
                    ),
                    Bitmap.createBitmap(
                        bitmap2show!!,
                        bitmapWidth + 1,
                        bitmapHeight + 1,
                        bitmapWidth - 1,
                        bitmapHeight - 1
                    ),
                )

                val imageOneArray = BitmapDrawable(fragment.resources, currentImageArray[0])
                val imageTwoArray = BitmapDrawable(fragment.resources, currentImageArray[1])
                val imageThreeArray = BitmapDrawable(fragment.resources, currentImageArray[2])
                val imageFourArray = BitmapDrawable(fragment.resources, currentImageArray[3])

                // Tiles are updated only while the panel is open. The selected quadrant's tile is
                // cleared because that quadrant fills the main image.
                if (menuShow) {
                    imageOne?.setImageDrawable(if (currentMenuSelectPlay == 0) null else imageOneArray)
                    imageTwo?.setImageDrawable(if (currentMenuSelectPlay == 1) null else imageTwoArray)
                    imageThree?.setImageDrawable(if (currentMenuSelectPlay == 2) null else imageThreeArray)
                    imageFour?.setImageDrawable(if (currentMenuSelectPlay == 3) null else imageFourArray)
                }

                // The main image always shows the selected quadrant, whether or not the panel is
                // open.
                when (currentMenuSelectPlay) {
                    0 -> multiLiveMainImageView.setImageDrawable(imageOneArray)
                    1 -> multiLiveMainImageView.setImageDrawable(imageTwoArray)
                    2 -> multiLiveMainImageView.setImageDrawable(imageThreeArray)
                    3 -> multiLiveMainImageView.setImageDrawable(imageFourArray)
                }
            } else if (isLuxury()) {
                val videoSurfaceView = media3UiPlayerView.videoSurfaceView as TextureView?
                if (bitmap2show == null) {
                    bitmap = videoSurfaceView?.bitmap
                } else {
                    videoSurfaceView?.getBitmap(bitmap2show!!)
                    val currentConfig: Bitmap.Config? = bitmap2show?.config
                    if (currentConfig != null) {
                        bitmap = bitmap2show?.copy(currentConfig, true)
                    }
                }
                bitmap2show = bitmap
                multiLiveMainImageView.setImageBitmap(bitmap2show)
            }
        }

        // No setup or teardown is tied to the surface's lifecycle.
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) {
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
        }
    }

    private val playerDelegateImpl = object : Media3UiPlayerDelegate {

        // Buffering start and end are forwarded only for positive durations, and only after
        // onPrepared has created the model.
        override fun onBufferingEnd(duration: Int) {
            if (liveBufferAndLogModel != null && duration > 0) {
                liveBufferAndLogModel?.onBufferingEnd(duration)
            }
        }

        override fun onBufferingStart(duration: Int) {
            if (liveBufferAndLogModel != null && duration > 0) {
                liveBufferAndLogModel?.onBufferingStart(duration)
            }
        }

        // Playback errors end the session: once past the guards, the error is logged, a toast
        // shows it, and the dialog closes.
        override fun onError(error: PlaybackException) {
            if (fragment.isRemoving || fragment.isHidden) return
            if ((fragment as DialogFragment).dialog?.isShowing != true) return
            if (fragment.activity?.isFinishing == true) return
            if (twmPlayBackContentVideoFragment == null) return

            liveBufferAndLogModel?.onError(error)

            // The resource string is used as a format pattern with the error code as its argument.
            val message = String.format(fragment.getString(R.string.live_video_view_holder2_text), error.errorCode)

            // The fragment state is checked again because the error log call runs in between.
            if (!fragment.isRemoving && (fragment as DialogFragment).dialog?.isShowing == true) {
                Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show()
                (fragment as DialogFragment).dismissAllowingStateLoss()
            }
        }

        override fun onRenderedFirstFrame() {
        }

        override fun onPauseRequested() {
            twmPlayBackContentVideoFragment?.pause()
        }

        override fun onCues(cueGroup: CueGroup) {
        }

        // Runs when the player is ready.
        override fun onPrepared() {
            if (fragment.isRemoving || fragment.isHidden) return
            if ((fragment as DialogFragment).dialog?.isShowing != true) return
            if (fragment.activity?.isFinishing == true) return

            val manager =
                fragment.activity?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

            // If any display is off, the method returns before hiding the loading spinner or
            // starting timers.
            for (display in manager.displays) {
                if (display.state == Display.STATE_OFF) {
                    // 休眠狀態中不動作
                    return
                }
            }

            // Only the channel the delegate reports as current starts its side work. The spinner
            // is still hidden for other channels.
            if (livePlayBackDelegate.isCurrentChannel(channelV2)) {
                screenshotImageView.visibility = View.GONE
                recordToTwmPool()
                // Order: the screenshot placeholder goes away, the play is recorded, playback
                // resumes, then the sponsor logo is positioned for the current orientation.
                resumePlayback()
                handleDeviceRotation()

                if (liveBookMarkModel == null) {
                    liveBookMarkModel = LiveBookMarkModel(fragment)
                }
                // Each bookmark tick calls bookMarkDelegate, which refreshes the online count and,
                // when enabled, the like count.
                liveBookMarkModel?.startInsertBookMarkTimer(bookMarkDelegate, currentSource?.sourceId)

                if (liveBufferAndLogModel == null) {
                    liveBufferAndLogModel = LiveBufferAndLogModel(fragment, bufferLogDelegate)
                }
                // The model gets the channel, the resolved source and the selected source index.
                liveBufferAndLogModel?.setData(channelV2, currentSource, currentPlayIndex)

                livePlayBackDelegate.onUpdateButtons()
                if (isMultiView() || isLuxury()) {
                    // The switch tip appears only for multi-view and luxury channels.
                    livePlayBackDelegate.onShowSwitchTip()
                }
            }
            setVisibleLoading(false)
            // The hint is shown once per install: the flag is saved before showing it.
            if (!VodUtility.isLongPressHintShown(fragment.context)) {
                VodUtility.setLongPressHintShown(fragment.context, true)
                showHintTitle(fragment.getString(R.string.welcome_page_message_2))
            }
        }
    }

    /**
     * Tile 1. It always selects quadrant 0. In luxury mode it also reopens the stream on source 0.
     */
    private val onClickListener2PlaySourceA1 = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        val eventName = fragment.getString(R.string.live_video_view_holder2_event_name_6, this.channelV2.channelName)
        FirebaseManager.logActionEvent("Click", eventName, null)
        currentMenuSelectPlay = 0
        if (isLuxury()) {
            currentPlayIndex = 0
            showLiveChannel()
        }
    }

    /**
     * Tile 2. It always selects quadrant 1. In luxury mode it also reopens the stream on source 1.
     */
    private val onClickListener2PlaySourceA2 = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        val eventName = fragment.getString(R.string.live_video_view_holder2_event_name_7, this.channelV2.channelName)
        FirebaseManager.logActionEvent("Click", eventName, null)
        currentMenuSelectPlay = 1
        if (isLuxury()) {
            currentPlayIndex = 1
            showLiveChannel()
        }
    }

    /**
     * Tile 3. In multi-view it selects quadrant 2 only when channelCount is all digits and at
     * least 3. In luxury mode it reopens the stream on source 2 without changing the quadrant
     * selection.
     */
    private val onClickListener2PlaySourceA3 = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        val eventName = fragment.getString(R.string.live_video_view_holder2_event_name_8, this.channelV2.channelName)
        FirebaseManager.logActionEvent("Click", eventName, null)
        if (isMultiView()) {
            if (channelV2.multiChannel != null) {
                val channelCount: CharSequence? = channelV2.multiChannel?.channelCount
                // An empty count string ends the handler. A null count falls through to the digit
                // check.
                if (channelCount != null && channelCount.length == 0) return@OnClickListener
                if (TextUtils.isDigitsOnly(channelV2.multiChannel?.channelCount)) {
                    if (channelV2.multiChannel?.channelCount!!.toInt() >= 3) {
                        currentMenuSelectPlay = 2
                        return@OnClickListener
                    }
                }
            }
        } else if (isLuxury()) {
            currentPlayIndex = 2
            showLiveChannel()
        }
    }

    /**
     * Tile 4. In multi-view it selects quadrant 3 only when channelCount is all digits and at
     * least 4. In luxury mode it reopens the stream on source 3.
     */
    private val onClickListener2PlaySourceA4 = View.OnClickListener {
        if (fragment.isRemoving || fragment.isHidden) return@OnClickListener
        if ((fragment as DialogFragment).dialog?.isShowing != true) return@OnClickListener
        if (fragment.activity?.isFinishing == true) return@OnClickListener
        val eventName = fragment.getString(R.string.live_video_view_holder2_event_name_9, this.channelV2.channelName)
        FirebaseManager.logActionEvent("Click", eventName, null)
        if (isMultiView()) {
            if (channelV2.multiChannel != null) {
                val channelCount: CharSequence? = channelV2.multiChannel?.channelCount
                if (channelCount != null && channelCount.length != 0) {
                    if (!TextUtils.isDigitsOnly(channelV2.multiChannel?.channelCount)) return@OnClickListener
                    if (channelV2.multiChannel?.channelCount!!.toInt() < 4) return@OnClickListener
                    currentMenuSelectPlay = 3
                }
                return@OnClickListener
            }
        } else if (isLuxury()) {
            currentPlayIndex = 3
            showLiveChannel()
        }
    }

    /**
     * Builds the views and the player once. The overlay menus are built later by
     * initializeMenuView via setChannel.
     */
    init {
        val inflater = LayoutInflater.from(fragment.context)
        // Inflated without a parent. The caller attaches it through rootView.
        rootContainer = inflater.inflate(R.layout.live_video_view_holder2_root_container, null, false) as RelativeLayout

        layoutRoot = rootContainer.findViewById(R.id.layout_root)

        media3UiPlayerView = this.layoutRoot.findViewById(R.id.media3_ui_player_view)
        screenshotImageView = this.layoutRoot.findViewById(R.id.screenshot_image_view)

        multiLiveMenuLayout = this.layoutRoot.findViewById(R.id.multi_live_menu_layout)

        liveTagImageView = this.layoutRoot.findViewById(R.id.live_tag_image_view)

        overlaysContainer = this.layoutRoot.findViewById(R.id.overlays_container)

        multiLiveMainImageView = this.layoutRoot.findViewById(R.id.multi_live_main_image_view)

        this.media3UiPlayerView.visibility = View.VISIBLE
        this.media3UiPlayerView.setOnTouchListener(this.playerTouchListener)

        // The wrapper reports playback events to playerDelegateImpl and frame updates to
        // surfaceDelegate.
        twmPlayBackContentVideoFragment =
            Media3UiPlayer2(
                fragment.activity,
                this.media3UiPlayerView,
                playerDelegateImpl,
                surfaceDelegate
            )

        val channelPic: CharSequence? = this.channelV2.channelPic
        // The channel picture stands in as a screenshot until onPrepared hides it. If the channel
        // has no picture, the slot is hidden at once.
        if (channelPic != null && channelPic.length > 0) {
            // NO_CACHE skips the disk cache on load. RGB_565 uses two bytes per pixel instead of
            // four.
            val creator: RequestCreator =
                Picasso.get().load(this.channelV2.channelPic).networkPolicy(NetworkPolicy.NO_CACHE)
                    .config(Bitmap.Config.RGB_565)
            creator.noFade()
            creator.tag("PICASSO")
            creator.into(this.screenshotImageView)
            this.screenshotImageView.visibility = View.VISIBLE
        } else {
            this.screenshotImageView.visibility = View.GONE
        }

        sponsorLogoLeft = this.layoutRoot.findViewById(R.id.sponsor_logo_left)
        sponsorLogoRight = this.layoutRoot.findViewById(R.id.season_list_view)
        titleHintTextView = this.layoutRoot.findViewById(R.id.title_hint_text_view)
    }

    /**
     * Fades the hint in over one second. The end action fades it out over one second after a
     * two-second hold, about four seconds in all.
     */
    private fun showHintTitle(message: String) {
        titleHintTextView.text = message
        try {
            titleHintTextView.animate().alpha(1.0f).setDuration(1000L).setStartDelay(0L).withEndAction {
                titleHintTextView.animate().alpha(0.0f).setDuration(1000L).setStartDelay(2000L)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Does nothing until initializeMenuView has found the spinner.
     */
    private fun setVisibleLoading(visible: Boolean) {
        if (loadingIndicatorView != null) {
            if (visible) {
                loadingIndicatorView?.visibility = View.VISIBLE
            } else {
                loadingIndicatorView?.visibility = View.GONE
            }
        }
    }

    /**
     * Switches to the standard bitrate cap and reopens through extendSource. It needs the player
     * and a showing dialog.
     */
    fun changeToStandardResolution() {
        if (twmPlayBackContentVideoFragment == null || fragment.isRemoving || fragment.isHidden || (fragment as DialogFragment).dialog == null) return
        if ((fragment as DialogFragment).dialog?.isShowing != true) return
        if (fragment.activity?.isFinishing == true) return
        extendSource(null)
        if (liveBufferAndLogModel != null) {
            // Resets the buffering clock so the stream switch isn't counted as a buffering stall.
            liveBufferAndLogModel!!.restBufferStartTime()
        }
        this.currentModeFlag = standardModeId
    }

    /**
     * Switches to the raised 52,428,800 cap, except in multi-view where performExtendSource fixes
     * it at 20,000,000, then records the multi-bitrate mode.
     */
    private fun changeToMultiBitrateResolution() {
        if (twmPlayBackContentVideoFragment == null || fragment.isRemoving || fragment.isHidden || (fragment as DialogFragment).dialog == null) return
        if ((fragment as DialogFragment).dialog?.isShowing != true) return
        if (fragment.activity?.isFinishing == true) return

        extendSource((50 * 1024 * 1024).toString())
        if (liveBufferAndLogModel != null) {
            liveBufferAndLogModel!!.restBufferStartTime()
        }
        this.currentModeFlag = multiBitrateModeId
    }

    /**
     * Cancels any running schedule fetch, clears both day lists, and starts a new fetch. If
     * contentSourceId is empty, the old lists stay untouched.
     */
    private fun findNewsProgram() {
        stopFetchNewsSchedule()
        val contentSourceId: CharSequence? = this.channelV2.contentSourceId
        if (contentSourceId == null || contentSourceId.length == 0) {
            return
        }
        daysTitleList.clear()
        groupProgramList.clear()

        new_time_thread = FindNewsScheduleThread()
        new_time_thread!!.start()
    }

    /**
     * Sizes and places the sponsor logo for the current orientation. It only acts when the source
     * has a logo URL, showLogo is "Y" and the position is "UL" or "UR".
     */
    fun handleDeviceRotation() {
        if (fragment.isRemoving || fragment.isHidden) return
        if ((fragment as DialogFragment).dialog?.isShowing != true) return
        if (fragment.activity?.isFinishing == true) return
        if (currentSource == null) return
        if (currentSource?.sponsorLogo == null) return
        val logoUrl: CharSequence? = currentSource?.sponsorLogo?.logoUrl
        if (logoUrl != null && logoUrl.length != 0 && "Y".equals(currentSource?.sponsorLogo?.showLogo, ignoreCase = true)) {
            val resources: Resources = fragment.resources
            val config: Configuration? = resources.configuration
            if (null != config) {
                val rotation: Int = config.orientation
                val displayMetrics = resources.displayMetrics
                // A 24dp margin, e.g. 66 px at density 2.75.
                val iMargin: Int = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    displayMetrics
                ).toInt()
                var iWidth: Int = displayMetrics.widthPixels
                var iHeight: Int = displayMetrics.heightPixels
                if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (iWidth <= iHeight) {
                        // Swaps the two values so iWidth holds the longer side in landscape.
                        iWidth = iHeight.also { iHeight = iWidth }
                    }
                    val dblSize = iWidth * 0.15
                    // Offsets the logo past the side bars of a 16:9 picture. A 2400×1080 screen
                    // gives (2400 − 1920) / 2 + 66 = 306 px, with logo size 2400 × 0.15 = 360 px.
                    var marginStart = (iWidth - iHeight * 16 / 9) / 2 + iMargin
                    if (marginStart < 0) {
                        marginStart = iMargin
                    }
                    if ("UL".equals(currentSource?.sponsorLogo?.position, ignoreCase = true)) {
                        val params = sponsorLogoLeft?.layoutParams as RelativeLayout.LayoutParams
                        params.topMargin = iMargin
                        params.marginStart = marginStart
                        params.width = dblSize.toInt()
                        params.height = dblSize.toInt()
                        sponsorLogoLeft?.layoutParams = params
                    } else if ("UR".equals(currentSource?.sponsorLogo?.position, ignoreCase = true)) {
                        val params = sponsorLogoRight?.layoutParams as RelativeLayout.LayoutParams
                        params.topMargin = iMargin
                        params.marginEnd = marginStart
                        params.width = dblSize.toInt()
                        params.height = dblSize.toInt()
                        sponsorLogoRight?.layoutParams = params
                    }
                } else {
                    // Portrait uses the shorter side as width and places the logo just below the
                    // top of a centred 16:9 picture.
                    if (iWidth > iHeight) {
                        iWidth = iHeight.also { iHeight = iWidth }
                    }
                    val dblSize = iWidth * 0.15
                    // Example: 1080×2400 gives 1080 × 9 / 16 = 607 (integer), so the top margin is
                    // (2400 − 607) / 2 = 896 px, with logo size 162 px.
                    var topMargin = (iHeight - iWidth * 9 / 16) / 2
                    if (topMargin < 0) {
                        topMargin = iMargin
                    }
                    if ("UL".equals(currentSource?.sponsorLogo?.position, ignoreCase = true)) {
                        val params = sponsorLogoLeft?.layoutParams as RelativeLayout.LayoutParams
                        params.topMargin = topMargin
                        params.marginStart = iMargin
                        params.width = dblSize.toInt()
                        params.height = dblSize.toInt()
                        sponsorLogoLeft?.layoutParams = params
                    } else if ("UR".equals(currentSource?.sponsorLogo?.position, ignoreCase = true)) {
                        val params = sponsorLogoRight?.layoutParams as RelativeLayout.LayoutParams
                        params.topMargin = topMargin
                        params.marginEnd = iMargin
                        params.width = dblSize.toInt()
                        params.height = dblSize.toInt()
                        sponsorLogoRight?.layoutParams = params
                    }
                }
            }
        }
    }

    /**
     * Starts an online-count fetch when the channel shows concurrent users. Otherwise it hides the
     * count; that branch needs onlineCountLayout already found.
     */
    private fun findOnlineCount() {
        if (!"Y".equals(this.channelV2.isShowConcurrentUser, ignoreCase = true)) {
            this.onlineCountLayout!!.visibility = View.GONE
            return
        }
        stopFetchOnlineCount()
        this.findOnlineCountThread = FindOnlineCountThread()
        this.findOnlineCountThread!!.start()
    }

    /**
     * Records the live play. When an external display is detected, it also logs whether it is
     * HDMI, mirroring or unknown.
     */
    private fun recordToTwmPool() {
        var at = "Device"
        if (ScreenMonitorManager.instance.isExternalDetected) {
            var errorPageMessage =
                if (ScreenMonitorManager.instance.isHdmiConnected) {
                    // The same label goes into the play tracking below. It stays "Device" when no
                    // external display is found.
                    at = "HDMI"
                    "android：hdmi"
                } else if (ScreenMonitorManager.instance.isMirrorConnected) {
                    at = "Mirror"
                    "android：mirror"
                } else {
                    at = "Unknown"
                    "android：unknown"
                }
            errorPageMessage += "&From=LiveVideoViewHolder2&fun=checkOutDisplay&Player=ExoPlayer"
            val runnable: Runnable = InsertClientErrorLogRunnable(
                this.fragment.context,
                null,
                this.fragment.getString(R.string.live_video_view_holder2_text_3),
                errorPageMessage
            )

            // The error log is sent on its own thread, so the main thread never waits on the
            // network.
            val thread = Thread(runnable)
            thread.start()
        }
        // Plays are tracked only for logged-in users. A failure is printed and does not stop
        // playback.
        try {
            if (VodUtility.isLoggedIn(this.fragment.context)) {
                VodUtility.trackLivePlay(
                    this.fragment.context,
                    this.channelV2.contentId,
                    at,
                    this.channelV2.channelId,
                    this.channelV2.contentSourceId,
                    this.channelV2.issuer,
                    this.channelV2.channelName,
                    this.channelV2.channelType
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Starts the stream lookup for a channel.
     */
    private fun playChannel(cachedChannel: ChannelV2?) {
        // The previous lookup is cancelled even when the new channel turns out unusable.
        this.stopFindVideoUrlThread()
        if (cachedChannel == null) return
        val contentSourceId: CharSequence? = cachedChannel.contentSourceId
        if (contentSourceId == null || contentSourceId.length == 0) return
        // channelV2 is replaced only after the channel passes both checks.
        this.channelV2 = cachedChannel
        val media = cachedChannel.contentSourceId
        this.findVideoUrlThread = FindVideoUrlThread(media)
        findVideoUrlThread!!.start()
        // The spinner stays on until FindVideoUrlHandler or onPrepared hides it.
        this.setVisibleLoading(true)
    }

    /**
     * The field is cleared even when the popup was already closed.
     */
    fun dismissPopupWindow() {
        if (this.popupWindow != null && this.popupWindow!!.isShowing) {
            this.popupWindow!!.dismiss()
        }
        this.popupWindow = null
    }

    /**
     * Entry point for switching channels. It rebuilds the overlay, loads the artwork, and lets
     * LivePlayModel decide between playing and showing the wordings dialog.
     */
    fun setChannel(cachedChannel: ChannelV2?) {
        if (fragment.isRemoving || fragment.isHidden) return
        if ((fragment as DialogFragment).dialog?.isShowing != true) return
        if (fragment.activity?.isFinishing == true) return
        // With no network, an error dialog is shown and the current channel is left in place.
        if (!VodUtility.isNetworkAvailable(fragment.context)) {
            VodAlert.instance.showNetworkErrorDialog(fragment.context, false)
            return
        }
        if (cachedChannel == null) return
        this.channelV2 = cachedChannel
        // Closes the tile-panel state before the overlay is rebuilt, because initializeMenuView
        // recreates its views.
        this.menuShow = false
        initializeMenuView()
        if (this.channelInfoTextView != null) {
            val channelName: CharSequence = cachedChannel.channelName
            if (channelName.length > 0) {
                channelInfoTextView?.text = cachedChannel.channelName
                channelInfoTextView?.visibility = View.VISIBLE
            } else {
                channelInfoTextView?.text = ""
                channelInfoTextView?.visibility = View.GONE
            }
        }
        likeViewHolder?.checkStatus(cachedChannel)
        danmuViewHolder?.checkStatus(cachedChannel)
        val sources = cachedChannel.multiSources
        // Luxury thumbnails load only with two or more sources, so a single source loads none. The
        // third and fourth load when present.
        if (isLuxury() && sources != null && sources.isNotEmpty()) {
            val count = cachedChannel.multiSources!!.size
            if (count >= 2) {
                val creator: RequestCreator =
                    Picasso.get().load(PicassoHelper.emptyToNull(cachedChannel.multiSources!![0].img))
                creator.config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(imageMultiBg1)
                Picasso.get().load(PicassoHelper.emptyToNull(cachedChannel.multiSources!![1].img))
                    .config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(imageMultiBg2)
            }
            if (count >= 3) {
                Picasso.get().load(PicassoHelper.emptyToNull(cachedChannel.multiSources!![2].img))
                    .config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(imageMultiBg3)
            }
            if (count >= 4) {
                Picasso.get().load(PicassoHelper.emptyToNull(cachedChannel.multiSources!![3].img))
                    .config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(imageMultiBg4)
            }
        } else {
            // For other channels the channel picture fills the screenshot. Once it loads, the same
            // drawable is copied into all four tile backgrounds.
            val channelPic: CharSequence = cachedChannel.channelPic
            if (channelPic.length > 0) {
                val creator: RequestCreator =
                    Picasso.get().load(cachedChannel.channelPic).networkPolicy(NetworkPolicy.NO_CACHE)
                        .config(Bitmap.Config.RGB_565).noFade().tag("PICASSO")
                creator.into(screenshotImageView, object : Callback {
                    override fun onSuccess() {
                        val drawable = screenshotImageView.drawable
                        if (imageMultiBg1 != null) {
                            imageMultiBg1?.setImageDrawable(drawable)
                            imageMultiBg1?.visibility = View.VISIBLE
                        }
                        if (imageMultiBg2 != null) {
                            imageMultiBg2?.setImageDrawable(drawable)
                            imageMultiBg2?.visibility = View.VISIBLE
                        }
                        if (imageMultiBg3 != null) {
                            imageMultiBg3?.setImageDrawable(drawable)
                            imageMultiBg3?.visibility = View.VISIBLE
                        }
                        if (imageMultiBg4 != null) {
                            imageMultiBg4?.setImageDrawable(drawable)
                            imageMultiBg4?.visibility = View.VISIBLE
                        }
                    }

                    override fun onError(e: Exception) {
                    }
                })
                screenshotImageView.visibility = View.VISIBLE
            } else {
                screenshotImageView.visibility = View.GONE
                imageMultiBg1?.visibility = View.GONE
                imageMultiBg2?.visibility = View.GONE
                imageMultiBg3?.visibility = View.GONE
                imageMultiBg4?.visibility = View.GONE
            }
        }
        // The tile panel starts closed for the new channel.
        multiLiveMenuLayout.visibility = View.GONE
        LivePlayModel(fragment.context, object : LivePlayModel.LivePlayDelegate {
            // This path hides the count, icon and program name, drops the spinner, and shows the
            // channel's wordings. The dialog's action opens the price list on the host activity,
            // which must be a Twm, and closes the player.
            override fun onChannelForLuxury(channel: ChannelV2) {
                multiLiveMainImageView.visibility = View.GONE
                onlineCountLayout?.visibility = View.GONE
                iconTextView?.visibility = View.GONE
                programNameTextView?.visibility = View.GONE
                setVisibleLoading(false)
                val alert = VodAlert.instance
                val wordings: Array<UiWording>? = cachedChannel.uiWordingList
                alert.showWordingsDialog(fragment.context, wordings) { _, _ ->
                    if (fragment.isRemoving || fragment.isHidden) return@showWordingsDialog
                    if ((fragment as DialogFragment).dialog?.isShowing != true) return@showWordingsDialog
                    if (fragment.activity?.isFinishing == true) return@showWordingsDialog
                    (fragment.activity as Twm).showPriceListAlert()
                    (fragment as DialogFragment).dismissAllowingStateLoss()
                }
            }

            // This path shows the main image only for multi-view or luxury channels, sets the
            // overlay labels, and then starts the stream lookup and count fetch.
            override fun onChannelPlay(channel: ChannelV2) {
                if (!isMultiView() && !isLuxury()) {
                    multiLiveMainImageView.visibility = View.GONE
                } else {
                    multiLiveMainImageView.visibility = View.VISIBLE
                }
                chromecastViewHolder?.updateChromeCastBtn(cachedChannel)
                if (onlineCountLayout != null) {
                    if ("Y".equals(cachedChannel.isShowConcurrentUser, ignoreCase = true)) {
                        onlineCountLayout?.visibility = View.VISIBLE
                    } else {
                        onlineCountLayout?.visibility = View.GONE
                    }
                }
                if ("Y".equals(cachedChannel.showIcon, ignoreCase = true)) {
                    iconTextView?.visibility = View.VISIBLE
                    val iconText: CharSequence = cachedChannel.iconText
                    if (iconText.length > 0) {
                        iconTextView?.text = cachedChannel.iconText
                    }
                } else {
                    iconTextView?.visibility = View.GONE
                }
                if (programNameTextView != null) {
                    // When like counts are shown, the program name is hidden.
                    if ("Y".equals(cachedChannel.isShowLikeCount, ignoreCase = true)) {
                        programNameTextView?.visibility = View.GONE
                    } else {
                        if (cachedChannel.program != null) {
                            val programName: CharSequence = cachedChannel.program.programName
                            if (programName.length > 0) {
                                programNameTextView?.text = cachedChannel.program.programName
                                programNameTextView?.visibility = View.VISIBLE
                                // Does the same as the fall-through below, but only after the
                                // program name has been shown.
                                playChannel(cachedChannel)
                                findOnlineCount()
                                return
                            }
                        }
                        programNameTextView?.visibility = View.GONE
                    }
                }
                playChannel(cachedChannel)
                findOnlineCount()
            }

            override fun onPopNoSupportPlayMultiChAlert(channel: ChannelV2) {
                livePlayBackDelegate.onPopNoSupportPlayMultiChAlert(channel)
            }

            override fun onChannelFail() {
            }

            override fun onChannelFinish(channel: ChannelV2) {
            }
        }).startPlay(cachedChannel)
        // Starts the auto-hide countdown for the freshly built overlay.
        postHideMenu(footerHideIntervalMs)
    }

    /**
     * Detaches the schedule overlay and clears the reference.
     */
    fun removeOverlayView() {
        if (this.scheduleOverlayView != null) {
            this.layoutRoot.removeView(this.scheduleOverlayView)
        }
        this.scheduleOverlayView = null
    }

    /**
     * Calls play only when the player isn't already playing.
     */
    fun resumePlayback() {
        val playbackFragment = this.twmPlayBackContentVideoFragment
        if (playbackFragment != null) {
            if (playbackFragment.isPlaying()) {
                return
            }
            this.twmPlayBackContentVideoFragment!!.play()
        }
    }

    /**
     * Cancels the schedule thread and drops its queued messages and posted updates. A request
     * already in flight finishes, but its result is not applied.
     */
    fun stopFetchNewsSchedule() {
        if (this.new_time_thread != null) {
            this.new_time_thread!!.setCancelled(true)
        }
        this.findNewsScheduleHandler.removeCallbacksAndMessages(null)
    }

    // 方法：格式化日期文本
    fun formatDayLabel(calendar: Calendar): String {
        // Returns a month/day label, then a space and the localized weekday name.
        val date = calendar.time
        val formatter = SimpleDateFormat("MM/dd")
        val dayLabel = formatter.format(date)

        // DAY_OF_WEEK always falls in SUNDAY..SATURDAY, so one of the seven strings is chosen.
        val dayOfWeek: String? = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> " " + fragment.getString(R.string.sunday)
            Calendar.MONDAY -> " " + fragment.getString(R.string.monday)
            Calendar.TUESDAY -> " " + fragment.getString(R.string.tuesday)
            Calendar.WEDNESDAY -> " " + fragment.getString(R.string.wednesday)
            Calendar.THURSDAY -> " " + fragment.getString(R.string.thursday)
            Calendar.FRIDAY -> " " + fragment.getString(R.string.friday)
            Calendar.SATURDAY -> " " + fragment.getString(R.string.saturday)
            else -> null
        }

        return dayLabel + dayOfWeek
    }

    /**
     * Cancels the count thread and drops its queued results.
     */
    fun stopFetchOnlineCount() {
        if (this.findOnlineCountThread != null) {
            this.findOnlineCountThread!!.setCancelled(true)
        }
        this.online_count_hander.removeCallbacksAndMessages(null)
    }

    /**
     * Removes any pending hide first, so only one hide is ever queued.
     */
    fun postHideMenu(delayMillis: Int) {
        mHdlrRefresh.removeCallbacks(mCallHideMenuItemView)
        mHdlrRefresh.postDelayed(mCallHideMenuItemView, delayMillis.toLong())
    }

    /**
     * Cancels the lookup thread, removes its posted runnable and messages, and hides the spinner.
     */
    fun stopFindVideoUrlThread() {
        if (findVideoUrlThread != null) {
            findVideoUrlThread!!.setCancelled(true)
        }
        videoUrlLoaderHandler.removeCallbacksAndMessages(null)
        setVisibleLoading(false)
    }

    /**
     * The channel's channelId, unlike webChannelIdText, which returns contentId.
     */
    val channelIdText: String?
        get() {
            return this.channelV2.channelId
        }

    /**
     * Stops everything tied to the current channel: dialogs, popup, schedule overlay, workers,
     * like and draw updates, and the bookmark timer. With release true the player is released;
     * otherwise it is paused.
     */
    fun pausePlayback(release: Boolean = false) {
        this.dismissLiveShowDialog()
        this.dismissPopupWindow()
        this.removeOverlayView()
        this.stopFindVideoUrlThread()
        this.stopFetchOnlineCount()
        this.stopFetchNewsSchedule()
        if (likeViewHolder != null) {
            likeViewHolder!!.stopUpdate()
        }
        if (danmuViewHolder != null) {
            danmuViewHolder!!.stopUpdate()
        }
        if (this.liveBookMarkModel != null) {
            liveBookMarkModel!!.stopInsertBookMarkTimer()
        }
        if (this.twmPlayBackContentVideoFragment != null) {
            if (release) {
                this.twmPlayBackContentVideoFragment!!.release()
            } else {
                this.twmPlayBackContentVideoFragment!!.pause()
            }
        }
    }

    val webChannelIdText: String?
        get() {
            return this.channelV2.contentId
        }

    /**
     * The view tree the host attaches to show this holder.
     */
    val rootView: View
        get() {
            return this.rootContainer
        }

    /**
     * Shows the selected day's label and greys out the arrow at each end. daysTitleList must be
     * non-empty and selectedDayIndex in range, or the lookup throws.
     */
    fun refreshDaySelector() {
        dayTitleTextView?.text = daysTitleList[selectedDayIndex]
        previousDayButton?.setBackgroundResource(R.drawable.ic_left_arrow_1)
        previousDayButton?.isEnabled = true
        nextDayButton?.setBackgroundResource(R.drawable.ic_right_arrow_1)
        nextDayButton?.isEnabled = true
        // Both arrows are enabled first, so only the end-of-range arrow is disabled afterwards.
        if (selectedDayIndex == 0) {
            previousDayButton?.setBackgroundResource(R.drawable.ic_left_arrow_2)
            previousDayButton?.isEnabled = false
        } else if (selectedDayIndex == daysTitleList.size - 1) {
            nextDayButton?.setBackgroundResource(R.drawable.ic_right_arrow_2)
            nextDayButton?.isEnabled = false
        }
        // With one day, both arrows are disabled.
        if (daysTitleList.size == 1) {
            previousDayButton?.setBackgroundResource(R.drawable.ic_left_arrow_2)
            previousDayButton?.isEnabled = false
            nextDayButton?.setBackgroundResource(R.drawable.ic_right_arrow_2)
            nextDayButton?.isEnabled = false
        }
    }

    /**
     * The player surface, for callers that need to position or measure it.
     */
    fun requirePlayerView(): View {
        return this.media3UiPlayerView
    }

    /**
     * Hides every caption and marker, then shows the pair for currentPlayIndex. Indexes outside
     * 0..3 leave all hidden.
     */
    fun updateMultiSourceSelection() {
        imageMultiText1?.visibility = View.GONE
        imageMultiText2?.visibility = View.GONE
        imageMultiText3?.visibility = View.GONE
        imageMultiText4?.visibility = View.GONE
        selectIndicator1?.visibility = View.GONE
        selectIndicator2?.visibility = View.GONE
        selectIndicator3?.visibility = View.GONE
        selectIndicator4?.visibility = View.GONE
        when (currentPlayIndex) {
            0 -> {
                imageMultiText1?.visibility = View.VISIBLE
                selectIndicator1?.visibility = View.VISIBLE
            }
            1 -> {
                imageMultiText2?.visibility = View.VISIBLE
                selectIndicator2?.visibility = View.VISIBLE
            }
            2 -> {
                imageMultiText3?.visibility = View.VISIBLE
                selectIndicator3?.visibility = View.VISIBLE
            }
            3 -> {
                imageMultiText4?.visibility = View.VISIBLE
                selectIndicator4?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Closes the tile panel for multi-view and luxury channels. The button row copies the header's
     * visibility, and the scroll moves to the bottom when the fourth quadrant is selected,
     * otherwise to the top.
     */
    fun resetMenuLayout() {
        if (isMultiView() || isLuxury()) {
            menuShow = false
            multiLiveMenuLayout.visibility = View.GONE
            multiMenuOpenButton?.visibility = View.VISIBLE
            multiMenuCloseButton?.visibility = View.GONE
            if (headerLayout != null && multiMenuButtonLayout != null) {
                if (headerLayout!!.visibility == View.VISIBLE) {
                    multiMenuButtonLayout?.visibility = View.VISIBLE
                } else {
                    multiMenuButtonLayout?.visibility = View.INVISIBLE
                }
            }
            if (this.currentMenuSelectPlay == 3) {
                scrollView?.fullScroll(View.FOCUS_DOWN)
            } else {
                scrollView?.fullScroll(View.FOCUS_UP)
            }
        }
    }

    /**
     * Closes the mode dialog if it is showing and clears the field.
     */
    fun dismissLiveShowDialog() {
        if (this.liveShowDialog != null && this.liveShowDialog!!.isShowing) {
            this.liveShowDialog!!.dismiss()
        }
        this.liveShowDialog = null
    }

    /**
     * Rebuilds the whole overlay for channelV2. It replaces the old overlay and tile panel, wires
     * the buttons, and binds the like, draw and cast models to the new views.
     */
    fun initializeMenuView() {
        val layoutInflater = LayoutInflater.from(this.fragment.context)
        val layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // The previous overlay is removed first, so overlaysContainer holds only one.
        if (rootMenuLayout != null) {
            this.overlaysContainer.removeView(this.rootMenuLayout)
        }
        this.rootMenuLayout = layoutInflater.inflate(R.layout.live_video_view_holder2_root_menu_layout, this.overlaysContainer, false)

        this.mainOverlayLayout = this.rootMenuLayout?.findViewById(R.id.main_overlay_layout)
        this.mainOverlayLayout?.setOnTouchListener(this.menuTouchListener)
        val textClose = this.mainOverlayLayout?.findViewById<TextView>(R.id.empty_message)
        textClose?.setOnClickListener(this.onClickListener2Close)

        // The cast controls are set up only for plain channels. Multi-view and luxury channels
        // hide that layout.
        if (!isMultiView() && !isLuxury()) {
            if (this.chromecastViewHolder == null) {
                this.chromecastViewHolder = LiveChromeCastModel()
            }
            this.chromecastViewHolder?.init(this.fragment, this.mainOverlayLayout?.findViewById<RelativeLayout>(R.id.chromecast_layout))
        } else {
            val chromecastLayout = this.mainOverlayLayout?.findViewById<RelativeLayout>(R.id.chromecast_layout)
            chromecastLayout?.visibility = View.GONE
        }
        channelInfoTextView = this.mainOverlayLayout?.findViewById(R.id.channel_info_text_view)
        val buttonMore = this.mainOverlayLayout?.findViewById<Button>(R.id.button_more)
        buttonMore?.setOnClickListener(this.onClickListener2PageFormer)

        this.headerLayout = this.rootMenuLayout?.findViewById(R.id.header_layout)
        this.headerLayout?.setOnTouchListener(this.menuTouchListener)
        this.channelInfoLayout = this.rootMenuLayout?.findViewById(R.id.channel_info_layout)
        this.onlineCountLayout = this.channelInfoLayout?.findViewById(R.id.online_count_layout)
        this.onlineCountTextView = this.channelInfoLayout?.findViewById(R.id.online_count_text_view)
        this.iconTextView = this.channelInfoLayout?.findViewById(R.id.icon_text_view)
        this.multiMenuButtonLayout = this.rootMenuLayout?.findViewById(R.id.multi_menu_button_layout)
        this.multiMenuButtonLayout?.setOnTouchListener(this.menuTouchListener)
        this.multiMenuOpenButton = this.multiMenuButtonLayout?.findViewById(R.id.multi_menu_open_button)
        // The open and close buttons start hidden. resetMenuLayout and showMultiMenu reveal one of
        // them.
        this.multiMenuOpenButton?.visibility = View.GONE
        this.multiMenuOpenButton?.setOnClickListener(this.onClickListener2Forward)
        this.multiMenuCloseButton = this.multiMenuButtonLayout?.findViewById(R.id.multi_menu_close_button)
        this.multiMenuCloseButton?.visibility = View.GONE
        this.multiMenuCloseButton?.setOnClickListener(this.onClickListener2Forward)
        this.previousChannelButton = this.rootMenuLayout?.findViewById(R.id.previous_channel_button)
        // Channel stepping is left to the delegate. The source index resets, so the next channel
        // starts on its first source.
        this.previousChannelButton?.setOnClickListener {
            livePlayBackDelegate.onPreviousChannel()
            currentPlayIndex = 0
        }
        this.nextChannelButton = this.rootMenuLayout?.findViewById(R.id.next_channel_button)
        this.nextChannelButton?.setOnClickListener {
            livePlayBackDelegate.onNextChannel()
            currentPlayIndex = 0
        }
        this.programNameTextView = this.headerLayout?.findViewById(R.id.program_name_text_view)
        // The like and draw models are created once and bound to the new views on every rebuild.
        if (likeViewHolder == null) {
            likeViewHolder = LiveLikeModel()
        }
        likeViewHolder?.init(this.fragment, this.rootMenuLayout?.findViewById<RelativeLayout>(R.id.live_video_view_2))
        if (danmuViewHolder == null) {
            danmuViewHolder = LiveDrawModel()
        }
        danmuViewHolder?.init(this.fragment, this.rootMenuLayout?.findViewById<LinearLayout>(R.id.live_video_view))
        this.loadingIndicatorView = this.rootMenuLayout?.findViewById(R.id.loading_indicator_view)
        // The overlay is added only after all its views are found and wired.
        this.overlaysContainer.addView(this.rootMenuLayout, layoutParams)

        // Tiles exist only for multi-view and luxury channels.
        if (isMultiView() || isLuxury()) {
            // Replacing an earlier tile panel resets the quadrant and source selection to 0.
            if (this.multiLiveChannelView != null) {
                this.multiLiveMenuLayout.removeView(this.multiLiveChannelView)
                this.currentMenuSelectPlay = 0
                this.currentPlayIndex = 0
            }
            this.multiLiveChannelView = layoutInflater.inflate(R.layout.live_video_view_holder2_multi_live_channel_view, this.multiLiveMenuLayout, false)
            this.scrollView = this.multiLiveChannelView?.findViewById(R.id.live_video_scroll_view)

            this.imageMultiBg1 = this.scrollView?.findViewById(R.id.image_multi_bg1)
            this.selectIndicator1 = this.scrollView?.findViewById(R.id.select_indicator1)
            this.imageMultiText1 = this.scrollView?.findViewById(R.id.image_multi_text1)
            this.imageOne = this.scrollView?.findViewById(R.id.image_one)
            if (isLuxury()) {
                imageOne?.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.transparent))
            }
            imageOne?.setOnClickListener(this.onClickListener2PlaySourceA1)

            this.imageMultiBg2 = this.scrollView?.findViewById(R.id.image_multi_bg2)
            this.selectIndicator2 = this.scrollView?.findViewById(R.id.select_indicator2)
            this.imageMultiText2 = this.scrollView?.findViewById(R.id.image_multi_text2)
            this.imageTwo = this.scrollView?.findViewById(R.id.total_text)
            if (isLuxury()) {
                imageTwo?.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.transparent))
            }
            imageTwo?.setOnClickListener(this.onClickListener2PlaySourceA2)

            this.imageMultiBg3 = this.scrollView?.findViewById(R.id.primary_layout)
            this.selectIndicator3 = this.scrollView?.findViewById(R.id.select_indicator3)
            this.imageMultiText3 = this.scrollView?.findViewById(R.id.image_multi_text3)
            this.imageThree = this.scrollView?.findViewById(R.id.terms_text)
            if (isLuxury()) {
                imageThree?.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.transparent))
            }
            imageThree?.setOnClickListener(this.onClickListener2PlaySourceA3)

            this.imageMultiBg4 = this.scrollView?.findViewById(R.id.image_multi_bg4)
            this.selectIndicator4 = this.scrollView?.findViewById(R.id.select_indicator4)
            this.imageMultiText4 = this.scrollView?.findViewById(R.id.image_multi_text4)
            this.imageFour = this.scrollView?.findViewById(R.id.image_four)
            if (isLuxury()) {
                imageFour?.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.transparent))
            }
            imageFour?.setOnClickListener(this.onClickListener2PlaySourceA4)

            // Each tile row is a third of the shorter screen side, divided by 3.2. A 1080-pixel
            // side gives 1080 / 3.2 = 337 px.
            val metrics = DisplayMetrics()
            val display = this.fragment.activity?.windowManager?.defaultDisplay
            display?.getMetrics(metrics)
            var currentWidth = metrics.widthPixels
            val currentHeight = metrics.heightPixels
            if (currentWidth > currentHeight) {
                currentWidth = currentHeight
            }
            val layoutMulti1 = this.scrollView?.findViewById<RelativeLayout>(R.id.layout_multi1)
            val layoutMulti2 = this.scrollView?.findViewById<RelativeLayout>(R.id.layout_multi2)
            val layoutMulti3 = this.scrollView?.findViewById<RelativeLayout>(R.id.layout_multi3)
            val layoutMulti4 = this.scrollView?.findViewById<RelativeLayout>(R.id.layout_multi4)
            val layoutParams1: ViewGroup.LayoutParams? = layoutMulti1?.layoutParams
            if (layoutParams1 != null) {
                layoutParams1.height = (currentWidth / 3.2).toInt()
            }
            val layoutParams2: ViewGroup.LayoutParams? = layoutMulti2?.layoutParams
            if (layoutParams2 != null) {
                layoutParams2.height = (currentWidth / 3.2).toInt()
            }
            val layoutParams3: ViewGroup.LayoutParams? = layoutMulti3?.layoutParams
            if (layoutParams3 != null) {
                layoutParams3.height = (currentWidth / 3.2).toInt()
            }
            val layoutParams4: ViewGroup.LayoutParams? = layoutMulti4?.layoutParams
            if (layoutParams4 != null) {
                layoutParams4.height = (currentWidth / 3.2).toInt()
            }
            this.multiLiveMenuLayout.addView(this.multiLiveChannelView, layoutParams)

            // The tile count comes from an all-digit channelCount, or failing that from
            // multiSources. With neither, the method returns before any rows are hidden.
            val channelCount: String? = channelV2.multiChannel?.channelCount
            if (!(channelCount != null && channelCount.isNotEmpty() && TextUtils.isDigitsOnly(channelCount))) {
                val sources = channelV2.multiSources
                if (sources == null || sources.isEmpty()) {
                    return
                }
            }

            // Multi-view reads the count from channelCount, and luxury from the number of sources.
            val count: Int? = if (isMultiView()) {
                channelV2.multiChannel?.channelCount!!.toInt()
            } else {
                channelV2.multiSources?.size
            }
            // All four rows start visible. A count of 3 hides the fourth, and a count of 2 hides
            // the third and fourth.
            layoutMulti4?.visibility = View.VISIBLE
            layoutMulti3?.visibility = View.VISIBLE
            if (count != null && count == 3) {
                layoutMulti4?.visibility = View.GONE
            } else if (count != null && count == 2) {
                layoutMulti4?.visibility = View.GONE
                layoutMulti3?.visibility = View.GONE
            }
        }
    }

    /**
     * "Y" in isMultiChannel, ignoring case: one stream whose frame carries four channels in
     * quadrants.
     */
    fun isMultiView(): Boolean {
        return "Y".equals(channelV2.isMultiChannel, ignoreCase = true)
    }

    /**
     * "Y" in isMultiSource, ignoring case: separate source URLs, switched by reopening the player.
     */
    fun isLuxury(): Boolean {
        return "Y".equals(channelV2.isMultiSource, ignoreCase = true)
    }

    /**
     * Applies the bitrate cap, then either hands the pre-roll ad to the delegate or opens the
     * channel. It also passes the source id to the cast model and turns on the spinner.
     */
    private fun extendSource(value: String?) {
        performExtendSource(value)
        val source = currentSource ?: return
        if (source.vastInfo != null) {
            // The ad goes to the delegate only when vastInfo exists, preRoll is "Y", preVastUrl is
            // non-empty, and skipPreAd is false. Every other combination opens the channel right
            // away.
            if ("Y".equals(source.vastInfo.preRoll, ignoreCase = true)) {
                val preVastUrl: CharSequence = source.vastInfo.preVastUrl
                if (preVastUrl.length > 0) {
                    if (!skipPreAd) {
                        playAdDelegate.playAd(source.vastInfo)
                    } else {
                        // The skip applies once. It is cleared before the channel opens.
                        skipPreAd = false
                        showLiveChannel()
                    }
                } else {
                    showLiveChannel()
                }
            } else {
                showLiveChannel()
            }
        } else {
            showLiveChannel()
        }
        if (chromecastViewHolder != null) {
            // currentSource is non-null here because of the early return above.
            chromecastViewHolder!!.setSourceId(currentSource!!.sourceId)
        }
        // The spinner is shown even when the ad path was taken. onPrepared hides it.
        setVisibleLoading(true)
    }

    /**
     * Rebuilds the three day labels and buckets, starting from today's date at call time. A null
     * list leaves both lists as they are.
     */
    private fun setProgramGroups(programGroups: List<baseNewsProgramData>?) {
        if (programGroups == null) {
            return
        }
        this.daysTitleList.clear()

        // Dates are compared as formatted year/month/day strings, so the time of day plays no
        // part.
        val ymFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd")

        val calendar0 = Calendar.getInstance()
        val strDay1 = ymFormat.format(calendar0.time)
        this.daysTitleList.add(formatDayLabel(calendar0))

        val calendar1 = Calendar.getInstance()
        calendar1.add(Calendar.DATE, 1)
        this.daysTitleList.add(formatDayLabel(calendar1))
        val strDay2 = ymFormat.format(calendar1.time)

        val calendar2 = Calendar.getInstance()
        calendar2.add(Calendar.DATE, 2)
        this.daysTitleList.add(formatDayLabel(calendar2))
        val strDay3 = ymFormat.format(calendar2.time)

        this.groupProgramList.clear()
        val aryMember1 = ArrayList<baseNewsProgramData>()
        val aryMember2 = ArrayList<baseNewsProgramData>()
        val aryMember3 = ArrayList<baseNewsProgramData>()
        this.groupProgramList.add(aryMember1)
        this.groupProgramList.add(aryMember2)
        this.groupProgramList.add(aryMember3)
        val iSize = programGroups.size

        // Each program goes to the bucket whose date string matches its start date.
        for (it in 0 until iSize) {
            val str = ymFormat.format(programGroups[it].startDate.time)
            if (str.equals(strDay1, ignoreCase = true)) {
                aryMember1.add(programGroups[it])
            } else if (str.equals(strDay2, ignoreCase = true)) {
                aryMember2.add(programGroups[it])
            } else if (str.equals(strDay3, ignoreCase = true)) {
                aryMember3.add(programGroups[it])
            }
        }
    }

    /**
     * Sets the player's maximum video bitrate. Multi-view is fixed at 20,000,000; otherwise the
     * first of these applies: the value argument, the source's maxBitrate, or 4,400,000.
     */
    fun performExtendSource(value: String?) {
        if (currentSource == null) return
        if (isMultiView()) {
            twmPlayBackContentVideoFragment!!.setMaxVideoBitrate(20000000)
            return
        }
        if (value != null && value.length > 0) {
            // value must parse as an Int. toInt throws on other text.
            twmPlayBackContentVideoFragment!!.setMaxVideoBitrate(value.toInt())
            return
        }
        // maxBitrate is parsed the same way, so a non-numeric string throws here.
        if (currentSource!!.maxBitrate.length > 0) {
            twmPlayBackContentVideoFragment!!.setMaxVideoBitrate(currentSource!!.maxBitrate.toInt())
        } else {
            twmPlayBackContentVideoFragment!!.setMaxVideoBitrate(4400000)
        }
    }

    /**
     * Loads the selected day's programs into the adapter. An empty day shows one row with no time
     * and an info text.
     */
    fun updateProgramList() {
        var list: List<baseNewsProgramData> = groupProgramList[selectedDayIndex].toList()
        if (list.isEmpty()) {
            val data = baseNewsProgramData()
            data.setStartTime("")
            data.setProgramName(fragment.getString(R.string.live_program_list_holder_info_text))
            val placeholderList = ArrayList<baseNewsProgramData>()
            placeholderList.add(data)
            list = placeholderList
        }
        // The first call only creates the adapter. showProgramScheduleOverlay attaches it to the
        // list.
        if (programCardAdapter == null) {
            programCardAdapter = ProgramListAdapter(list, selectedDayIndex)
            return
        }
        programCardAdapter?.updateData(list, selectedDayIndex)
    }

    /**
     * Makes the next extendSource open the channel without its pre-roll ad.
     */
    fun setSkipPreAd(skipPreAd: Boolean) {
        this.skipPreAd = skipPreAd
    }

    /**
     * Loads the source's sponsor logo into the left or right slot according to its position, under
     * the same conditions handleDeviceRotation checks.
     */
    private fun showSponsorLogo() {
        if (this.currentSource == null) {
            return
        }
        if (this.currentSource?.sponsorLogo == null) {
            return
        }
        val logoUrl: CharSequence? = this.currentSource?.sponsorLogo?.logoUrl
        if (logoUrl != null && logoUrl.length != 0 && "Y".equals(this.currentSource?.sponsorLogo?.showLogo, ignoreCase = true)) {
            if ("UL".equals(this.currentSource?.sponsorLogo?.position, ignoreCase = true)) {
                Picasso.get().load(
                    PicassoHelper.emptyToNull(
                        this.currentSource?.sponsorLogo?.logoUrl
                    )
                )
                    .config(Bitmap.Config.RGB_565).noFade().tag("PICASSO")
                    .into(sponsorLogoLeft)
                if (this.sponsorLogoLeft != null) {
                    this.sponsorLogoLeft.visibility = View.VISIBLE
                }
            } else if ("UR".equals(this.currentSource?.sponsorLogo?.position, ignoreCase = true)) {
                Picasso.get().load(
                    PicassoHelper.emptyToNull(
                        this.currentSource?.sponsorLogo?.logoUrl
                    ))
                    .config(Bitmap.Config.RGB_565).noFade().tag("PICASSO")
                    .into(sponsorLogoRight)
                if (this.sponsorLogoRight != null) {
                    this.sponsorLogoRight.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Chooses the URL for the current mode and opens it in the player, with the source's header
     * when both its name and its value are set.
     */
    fun showLiveChannel() {
        if (currentSource == null) return

        // Multi-view plays the first channel-list entry whose streaming is DASH and resolution is
        // 1080P. When none matches, nothing is opened.
        val playUri: String? = if (isMultiView() && (currentSource!!.multiChannelList != null)) {
            currentSource!!.multiChannelList
                .firstOrNull { c -> "DASH".equals(c.streaming, ignoreCase = true) && "1080P".equals(c.resolution, ignoreCase = true) }
                ?.videoUrl
        } else if (isLuxury() && (channelV2.multiSources != null) && (channelV2.multiSources!!.isNotEmpty())) {
            // Luxury plays multiSources[currentPlayIndex], so the index must be below the source
            // count, and it refreshes the tile markers.
            val url = channelV2.multiSources!![currentPlayIndex].url
            updateMultiSourceSelection()
            url
        } else currentSource!!.videoUrl

        // With no URL the method returns quietly and the spinner is left as it is.
        if (playUri.isNullOrEmpty()) return

        val headerName: CharSequence? = currentSource?.headerName
        val headerValue: CharSequence? = currentSource?.headerValue
        // Only a complete header pair is sent; otherwise the stream opens with no extra headers.
        if ((headerName != null && headerName.length > 0) &&
            (headerValue != null && headerValue.length > 0)) {
            val map = HashMap<String, String>()
            map[currentSource?.headerName!!] = currentSource?.headerValue!!
            twmPlayBackContentVideoFragment?.open(playUri, channelV2.channelName, map)
            return
        }
        twmPlayBackContentVideoFragment?.open(playUri, channelV2.channelName, null)
    }

    /**
     * Builds the options popup with rounded corners, a favorite entry and, when schedule days
     * exist, a schedule entry, and shows it right-aligned under the anchor.
     */
    fun showOptionsPopup(view: View) {
        dismissPopupWindow()
        val layout = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.live_video_view_holder2_2, null, false)
        layout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12.0f, fragment.resources.displayMetrics)
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        layout.clipToOutline = true
        val favoriteLayout = layout.findViewById<LinearLayout>(R.id.favorite_layout)
        favoriteLayout?.setOnClickListener(onClickListener2AddApple)
        val scheduleIcon = layout.findViewById<ImageView>(R.id.schedule_icon)
        val scheduleLayout = layout.findViewById<LinearLayout>(R.id.schedule_layout)
        // The schedule entry appears only after a schedule fetch has filled daysTitleList.
        if (daysTitleList.size > 0) {
            scheduleIcon.visibility = View.VISIBLE
            scheduleLayout.visibility = View.VISIBLE
            scheduleLayout.setOnClickListener(onClickListenerSchedule)
        } else {
            scheduleIcon.visibility = View.GONE
            scheduleLayout.visibility = View.GONE
            scheduleLayout.setOnClickListener(null)
        }
        // Measures with unspecified size, so measuredWidth and measuredHeight are set before
        // showing.
        layout.measure(0, 0)
        val popupWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 250.0f, Resources.getSystem().displayMetrics).toInt()
        // dismissPopupWindow at the start clears the field, so a new PopupWindow is built on every
        // call.
        if (popupWindow == null) {
            popupWindow = PopupWindow(layout, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        }
        // isOutsideTouchable lets a touch outside the popup close it.
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        // Right-aligns the popup with the anchor. A 750 px popup (250dp at density 3) under a 120
        // px button is shifted left by 630 px.
        val offsetX = popupWidth - view.measuredWidth
        val offsetY = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0.0f, Resources.getSystem().displayMetrics)
        popupWindow!!.showAsDropDown(view, -offsetX, offsetY.toInt())
    }

    /**
     * Opens the tile panel for multi-view and luxury channels. skipNotify true leaves out the
     * onUpdateControls call.
     */
    fun showMultiMenu(skipNotify: Boolean) {
        if (isMultiView() || isLuxury()) {
            if (!skipNotify) {
                livePlayBackDelegate.onUpdateControls()
            }
            menuShow = true
            multiLiveMenuLayout.visibility = View.VISIBLE
            if (scrollView != null) {
                scrollView!!.visibility = View.VISIBLE
            }
            multiMenuOpenButton?.visibility = View.GONE
            multiMenuCloseButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the schedule overlay on today with a fresh adapter. It does nothing, apart from
     * removing any old overlay, until a fetch has filled both day lists.
     */
    fun showProgramScheduleOverlay() {
        removeOverlayView()
        if (daysTitleList.size > 0 && groupProgramList.size > 0) {
            selectedDayIndex = 0
            programCardAdapter = null
            scheduleOverlayView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.live_video_view_holder2_schedule_overlay_view, layoutRoot, false)
            val contentLayout = scheduleOverlayView!!.findViewById<ConstraintLayout>(R.id.live_video_content_layout)
            contentLayout.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 12.0f, fragment.resources.displayMetrics)
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            contentLayout.clipToOutline = true
            previousDayButton = contentLayout.findViewById(R.id.previous_day_button)
            previousDayButton?.setOnClickListener {
                // The index is clamped at 0 even when the left arrow is tapped while disabled.
                if (--selectedDayIndex < 0) {
                    selectedDayIndex = 0
                }
                refreshDaySelector()
                updateProgramList()
            }
            dayTitleTextView = contentLayout.findViewById(R.id.detail_text1)
            nextDayButton = contentLayout.findViewById(R.id.next_day_button)
            nextDayButton?.setOnClickListener {
                // The index is clamped at the last day.
                if (++selectedDayIndex >= daysTitleList.size) {
                    selectedDayIndex = daysTitleList.size - 1
                }
                refreshDaySelector()
                updateProgramList()
            }
            val closeButton = contentLayout.findViewById<ImageView>(R.id.icon_view)
            closeButton?.setOnClickListener {
                removeOverlayView()
            }
            refreshDaySelector()
            recyclerView = contentLayout.findViewById(R.id.mail_box_list)
            recyclerView!!.layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.VERTICAL, false)
            updateProgramList()
            recyclerView?.adapter = programCardAdapter
            // Each row gets spacing of 10dp above and below, e.g. 30 px at density 3.
            recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Reads the group on each layout pass, so the last-row check follows day
                    // changes.
                    val list = groupProgramList[selectedDayIndex].toList()
                    val spacing = (fragment.resources.displayMetrics.density * 10.0).toInt()
                    // The row at the last index of the selected day's group gets the list's
                    // fading-edge length as bottom inset instead of the spacing.
                    if (parent.getChildAdapterPosition(view) == list.size - 1) {
                        outRect.set(0, spacing, 0, recyclerView!!.verticalFadingEdgeLength)
                        return
                    }
                    outRect.set(0, spacing, 0, spacing)
                }
            })
            // Added on top of the player inside layoutRoot. removeOverlayView takes it off again.
            layoutRoot.addView(scheduleOverlayView)
        }
    }

    /**
     * Shows the playback-mode dialog.
     */
    fun showMoreMenuDialog() {
        if (this.liveShowDialog != null && this.liveShowDialog!!.isShowing) return
        val layout = LayoutInflater.from(this.fragment.context)
            .inflate(R.layout.live_video_view_holder2, null, false)
        val menuClose = layout.findViewById<ImageButton>(R.id.menu_close)
        menuClose.setOnClickListener {
            dismissLiveShowDialog()
        }
        val standardLayout = layout.findViewById<LinearLayout>(R.id.standard_layout)
        standardLayout.setOnClickListener {
            val eventName = fragment.getString(R.string.live_video_view_holder2_event_name_3, channelV2.channelName)
            FirebaseManager.logActionEvent("Click", eventName, null)
            // Tapping the mode already active only logs the click.
            if (currentModeFlag == standardModeId) return@setOnClickListener
            changeToStandardResolution()
            livePlayBackDelegate.onPlayModeChanged()
            dismissLiveShowDialog()
        }
        val standardText = standardLayout.findViewById<TextView>(R.id.standard_text)
        val standardSelectIcon = standardLayout.findViewById<ImageView>(R.id.standard_select_icon)
        val multiBitrateLayout = layout.findViewById<LinearLayout>(R.id.multi_bitrate_layout)
        multiBitrateLayout.setOnClickListener {
            val eventName = fragment.getString(R.string.live_video_view_holder2_event_name_5, channelV2.channelName)
            FirebaseManager.logActionEvent("Click", eventName, null)
            if (currentModeFlag == multiBitrateModeId) return@setOnClickListener
            changeToMultiBitrateResolution()
            livePlayBackDelegate.onPlayModeChanged()
            dismissLiveShowDialog()
        }
        val multiBitrateText = multiBitrateLayout.findViewById<TextView>(R.id.multi_bitrate_text)
        val multiBitrateSelectIcon = multiBitrateLayout.findViewById<ImageView>(R.id.multi_bitrate_select_icon)
        // Non-premium users see standard disabled, greyed and relabelled, with multi-bitrate
        // marked as chosen.
        if (!this.appUserHasFullMembershipPass) {
            standardLayout.isEnabled = false
            standardText.setText(R.string.live_video_view_holder2_standard_text_2)
            standardText.setTextColor(Color.parseColor("#FF9E9E9E"))
            standardSelectIcon.visibility = View.INVISIBLE
            multiBitrateText.isEnabled = false
            multiBitrateText.setTextColor(Color.WHITE)
            multiBitrateSelectIcon.visibility = View.VISIBLE
        } else {
            standardLayout.isEnabled = true
            standardText.setText(R.string.live_video_view_holder2_standard_text)
            standardText.setTextColor(Color.WHITE)
            standardSelectIcon.visibility = View.INVISIBLE
            multiBitrateText.isEnabled = true
            multiBitrateText.setTextColor(Color.WHITE)
            multiBitrateSelectIcon.visibility = View.INVISIBLE
            // Premium users see a check on the current mode and the other option greyed.
            if (this.currentModeFlag == standardModeId) {
                standardSelectIcon.visibility = View.VISIBLE
                multiBitrateText.setTextColor(Color.parseColor("#FF9E9E9E"))
            } else if (this.currentModeFlag == multiBitrateModeId) {
                standardText.setTextColor(Color.parseColor("#FF9E9E9E"))
                multiBitrateSelectIcon.visibility = View.VISIBLE
            }
        }

        // The dialog fills the screen with a translucent theme, so the player stays visible around
        // the content.
        this.liveShowDialog =
            Dialog(this.fragment.requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
        this.liveShowDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = this.liveShowDialog!!.window!!
        val param = window.attributes
        param.gravity = Gravity.CENTER
        // Clears FLAG_BLUR_BEHIND and keeps all other window flags.
        param.flags = param.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        window.attributes = param
        this.liveShowDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.liveShowDialog!!.setContentView(layout)
        // The fragment is checked only just before show. When these checks fail, the built dialog
        // stays in liveShowDialog without being shown.
        if (fragment.isRemoving || fragment.isHidden) return
        if ((fragment as DialogFragment).dialog?.isShowing != true) return
        if (fragment.activity?.isFinishing == true) return
        this.liveShowDialog!!.show()
    }

    /**
     * Applies the same fragment guard as the click listeners. Schedule data itself reaches the
     * holder through posted runnables, not through message handling.
     */
    inner class FindNewsScheduleHandler(referent: LiveVideoViewHolder2) : Handler(Looper.getMainLooper()) {
        private val hostRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val host = hostRef.get() ?: return
            if (host.fragment.isRemoving || host.fragment.isHidden) return
            if ((host.fragment as DialogFragment).dialog?.isShowing != true) return
            if (host.fragment.activity?.isFinishing == true) return
            super.handleMessage(msg)
        }
    }

    /**
     * Fetches the channel's news program list off the main thread. The result is applied on the
     * main thread through findNewsScheduleHandler.
     */
    inner class FindNewsScheduleThread : Thread() {
        private var stop = false
        fun setCancelled(cancelled: Boolean) {
            stop = cancelled
        }

        override fun run() {
            val result = Message()
            // Starts with the not-applied code; it stays that way on early exits.
            result.what = cancelThreadSou
            try {
                if (stop) {
                    findNewsScheduleHandler.sendMessage(result)
                    return
                }
                val webChannelId: CharSequence? = channelV2.contentId
                if (webChannelId == null || webChannelId.length == 0) {
                    findNewsScheduleHandler.sendMessage(result)
                    return
                }
                // Runs on this worker thread and blocks until the gateway call returns or throws.
                val mProgramList = twmGwDaoImpl.getInstance().getNewsProgramList(channelV2.channelId)
                if (mProgramList?.programs != null && mProgramList.programs.size > 0) {
                    val programs = mProgramList.programs as List<baseNewsProgramData>
                    // setProgramGroups runs on the main thread and is skipped if the fetch was
                    // cancelled in the meantime. stopFetchNewsSchedule also removes a runnable
                    // still queued.
                    findNewsScheduleHandler.post {
                        if (!stop) {
                            try {
                                setProgramGroups(programs)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                    }
                    result.what = conditionThreadSou
                }
                // Whether or not the programs are applied, the message carries the applied code
                // and the raw list.
                result.what = conditionThreadSou
                result.obj = mProgramList
            } catch (exception: Exception) {
                exception.printStackTrace()
                result.obj = exception.message
            }
            // A cancelled thread sends nothing at the end.
            if (!stop) {
                findNewsScheduleHandler.sendMessage(result)
            }
        }
    }

    /**
     * Formats the fetched count into the overlay on the main thread, after the same fragment
     * guard.
     */
    inner class FindOnlineCountHandler(referent: LiveVideoViewHolder2) :
        Handler(Looper.getMainLooper()) {
        private val hostRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val host = hostRef.get() ?: return
            if (host.fragment.isRemoving || host.fragment.isHidden) return
            if ((host.fragment as DialogFragment).dialog?.isShowing != true) return
            if (host.fragment.activity?.isFinishing == true) return
            if (msg.what == conditionThreadSou) {
                val str = msg.obj as String
                if (host.onlineCountTextView != null) {
                    // Only all-digit strings are shown, with grouping, e.g. "1234567" becomes
                    // "1,234,567". Anything else hides the count.
                    if (str.isNotEmpty() && TextUtils.isDigitsOnly(str)) {
                        val df = DecimalFormat("#,###")
                        val countText = df.format(str.toDouble())
                        host.onlineCountTextView?.text = countText
                        host.onlineCountLayout?.visibility = View.VISIBLE
                    } else {
                        host.onlineCountLayout?.visibility = View.GONE
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Fetches the concurrent-viewer count for channelV2's contentId. It posts a string result, or
     * an error message under the not-applied code.
     */
    inner class FindOnlineCountThread : Thread() {
        private var stop = false
        fun setCancelled(cancelled: Boolean) {
            stop = cancelled
        }

        override fun run() {
            val result = Message()
            result.what = cancelThreadSou
            try {
                if (stop) {
                    online_count_hander.sendMessage(result)
                    return
                }
                val webChannelId: CharSequence? = channelV2.contentId
                if (webChannelId == null || webChannelId.length == 0) {
                    online_count_hander.sendMessage(result)
                    return
                }
                val aryWebChannelId = arrayOf(channelV2.contentId)
                val map = twmGwDaoImpl.getInstance().getOnlineCount(aryWebChannelId)
                // A missing map entry turns into the string "null", which fails the digit check
                // and hides the count.
                val count: Any? = map[channelV2.contentId]
                val str: String = count.toString()
                result.what = conditionThreadSou
                result.obj = str
            } catch (exception: Exception) {
                exception.printStackTrace()
                result.obj = exception.message
            }
            if (!stop) {
                online_count_hander.sendMessage(result)
            }
        }
    }

    /**
     * Handles the stream lookup result on the main thread: it stores the source, chooses the
     * bitrate path, then starts the schedule fetch and shows the sponsor logo. A string result is
     * shown as a toast.
     */
    inner class FindVideoUrlHandler(referent: LiveVideoViewHolder2) : Handler(Looper.getMainLooper()) {
        private val hostRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val host: LiveVideoViewHolder2 = hostRef.get() ?: return
            if (host.fragment.isRemoving || host.fragment.isHidden) return
            if ((host.fragment as DialogFragment).dialog?.isShowing != true) return
            if (host.fragment.activity?.isFinishing == true) return
            // The spinner goes off on every result. extendSource turns it on again while the
            // stream opens.
            setVisibleLoading(false)
            if (msg.what == conditionThreadSou) {
                host.currentSource = msg.obj as videoSource
                // Premium status is refreshed only for multi-view sources with a channel list.
                // Other sources keep the previous value.
                if (isMultiView()) {
                    if (host.currentSource?.multiChannelList != null) {
                        host.appUserHasFullMembershipPass =
                            VodUtility.isPremiumUser(host.fragment.context)
                    }
                }
                // In multi-view both branches end with a 20,000,000 cap. The non-premium branch
                // also records the multi-bitrate mode and resets the buffer clock.
                if (host.isMultiView()) {
                    if (appUserHasFullMembershipPass) {
                        host.extendSource(null)
                    } else {
                        host.changeToMultiBitrateResolution()
                    }
                } else {
                    host.extendSource(null)
                }
                // The schedule and logo follow each successful lookup. Channels with an empty
                // contentSourceId skip the schedule.
                findNewsProgram()
                showSponsorLogo()
            } else if (msg.obj is String) {
                VodUtility.showToast(host.fragment.context, msg.obj as String)
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Looks up the playable source for contentSourceId using the stored user id, token, device id
     * and dmsId. It then hands the result to the main thread.
     */
    inner class FindVideoUrlThread(private val contentSourceId: String) : Thread() {

        private var stop = false

        fun setCancelled(cancelled: Boolean) {
            stop = cancelled
        }

        override fun run() {
            val result = Message()
            result.what = cancelThreadSou
            try {
                val pass = VodUtility.getUid(fragment.context)
                val tkn = VodUtility.getToken(fragment.context)
                val mac = VodUtility.getDeviceId(fragment.context)
                // An empty or missing dmsId is sent as an empty string.
                val str_dmsId = VodUtility.getPrefString(fragment.context, "dmsId")
                val str_dmsId_safe = if (str_dmsId != null && str_dmsId.isNotEmpty()) str_dmsId else ""
                val str_attribute = VodUtility.getUid(fragment.context)
                val str_attribute_safe = if (str_attribute != null && str_attribute.isNotEmpty()) str_attribute else ""
                val source = twmGwDaoImpl.getInstance().getLiveVideoSource(pass,
                    tkn,
                    mac,
                    this.contentSourceId,
                    str_dmsId_safe,
                    "Tablet",
                    "android",
                    VodUtility.appVersion,
                    str_attribute_safe,
                    channelV2.playRightType, "N", "")
                // A null source leaves the not-applied code with no object, so the handler only
                // hides the spinner.
                if (source != null) {
                    result.what = conditionThreadSou
                    result.obj = source
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                result.obj = exception.message
            }
            // The cancel check runs on the main thread, where stopFindVideoUrlThread also runs.
            // That call also removes this runnable if it is still queued.
            videoUrlLoaderHandler.post {
                if (!stop) {
                    videoUrlLoaderHandler.sendMessage(result)
                }
            }
        }
    }

    /**
     * Main-looper handler that only carries the delayed overlay-hide runnable.
     */
    inner class HideHandler(referent: LiveVideoViewHolder2) :
        Handler(Looper.getMainLooper()) {
        private val hostRef: WeakReference<LiveVideoViewHolder2> = WeakReference(referent)
    }

    /**
     * Lists the programs of one day, showing start time and name. The row whose index equals
     * selectedPosition is drawn bold in the highlight color. updateProgramList supplies
     * selectedDayIndex as that value.
     */
    class ProgramListAdapter(private var dataSet: List<baseNewsProgramData>,
                             private var selectedPosition: Int) :
        RecyclerView.Adapter<ProgramListAdapter.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val timeTextView: TextView = view.findViewById(R.id.time_text_view)
            val nameTextView: TextView = view.findViewById(R.id.name_text_view)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(viewGroup.context)
            val view = inflater.inflate(R.layout.live_video_view_holder2_3, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val context = viewHolder.itemView.context

            val data = dataSet[position]

            viewHolder.timeTextView.text = data.startTime
            viewHolder.nameTextView.text = data.programName

            // Both branches set color and weight, so a recycled row never keeps the previous row's
            // highlight.
            if (position == selectedPosition) {
                viewHolder.timeTextView.setTextColor(ContextCompat.getColor(context, R.color.meta_page_tabs_model_color))
                viewHolder.timeTextView.setTypeface(null, Typeface.BOLD)

                viewHolder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.meta_page_tabs_model_color))
                viewHolder.nameTextView.setTypeface(null, Typeface.BOLD)
            } else {
                viewHolder.timeTextView.setTextColor(ContextCompat.getColor(context, R.color.live_video_view_holder2_color))
                viewHolder.timeTextView.setTypeface(null, Typeface.NORMAL)

                viewHolder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.live_video_view_holder2_color))
                viewHolder.nameTextView.setTypeface(null, Typeface.NORMAL)
            }
        }

        override fun getItemCount(): Int {
            return dataSet.size
        }

        /**
         * Replaces the list and highlight, then redraws every row with notifyDataSetChanged.
         */
        fun updateData(dataSet: List<baseNewsProgramData>, selectedPosition: Int) {
            this.dataSet = dataSet
            this.selectedPosition = selectedPosition
            notifyDataSetChanged()
        }
    }
}
