/*
 * Runs a video player overlay inside a fragment: it builds a Media3UiPlayer on the PlayerView
 * found in playerRoot, wires taps, two-finger pinches and control clicks, and switches the layout
 * between a compact form and an expanded full-screen form. Orientation callbacks call
 * switchToPortrait or enterLargeLayout on phones, and hideBarsAndLayout plus updateSponsorLogos on
 * tablets. The isExpanded flag records the current form, and every sizing method reads it. One
 * Handler runs hideControlsRunnable three seconds after the controls are shown or touched, and
 * each reschedule first clears what is pending. Loading, error and speed overlays are inflated
 * into overlayContainer and hide the bars until they are removed, and most methods first check
 * that the fragment is still live.
 */
package com.ixvinix.metapage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.ui.PlayerView

import com.squareup.picasso.Picasso
import com.ixvinix.Ad.CoverPlayerModule
import com.ixvinix.application.TwmApplication
import com.ixvinix.callback.SMPOrientationChangeCallBack
import com.ixvinix.custom.MetaPageTopBarView
import com.ixvinix.delegate.MetaPageTopPlayerViewDelegate
import com.ixvinix.gestures.GestureOnTouchListener
import com.ixvinix.gestures.VideoControlGesture
import com.ixvinix.gestures.VideoControlGestureDelegate
import com.ixvinix.listener.MetaPageTopAreaListener
import com.ixvinix.listener.SMPOrientationEventListener
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.PlayerSettingPanel
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.player.FilmSeekBarHandleMedia3UiPlayer
import com.ixvinix.player.Media3UiPlayer
import com.ixvinix.utility.VodUtility

import java.util.Calendar

import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Owns the player, its control views and the layout state for one fragment. The constructor does
 * all the setup: it reads display metrics, creates the player, attaches gesture and click
 * listeners, saves the decor flags and picks the starting layout. isExpanded is mutable because
 * switchToPortrait clears it and enterLargeLayout sets it.
 */
class MetaPageTopPlayerView(
    private val fragment: Fragment,
    private var portraitContainer: RelativeLayout?,
    private var fullscreenContainer: RelativeLayout?,
    private val playerRoot: View,
    private val metaData: MetaDataModel,
    private var seekBarPlayer: FilmSeekBarHandleMedia3UiPlayer,
    private val areaListener: MetaPageTopAreaListener,
    private val clickListener: View.OnClickListener,
    private val delegate: MetaPageTopPlayerViewDelegate,
    private var isExpanded: Boolean,
    val isTablet: Boolean
) : View.OnClickListener {
    /**
     * Delay in milliseconds before hideControlsRunnable runs. Every postDelayed call in this class
     * uses it, so changing it changes the auto-hide time everywhere.
     */
    private val hideDelayMs = 3000L
    /**
     * Used only by the compact branch of layoutVideoPlayer as display width divided by this value.
     * For example, 1080 / 1.777 = 607.77, which toInt truncates to 607 px.
     */
    private val aspectRatio = 1.777f
    /**
     * touchIdle (0), touchDown (1) and touchPinch (2) are the three values touchState takes in
     * onTouchEvent. Only the pinch state lets ACTION_MOVE change the resize mode.
     */
    private var touchIdle = 0
    private val touchDown = 1
    private var touchState = touchIdle
    private val touchPinch = 2
    /**
     * In onTouchEvent, an up event less than 2000 ms after the last ACTION_DOWN toggles the
     * controls. A longer press ends without toggling.
     */
    private val doubleTapIntervalMs = 2000
    /**
     * Set on each ACTION_DOWN to where the first finger landed. pinchCenter is filled by
     * computeMidpoint when a pinch starts.
     */
    private val downPoint = PointF()
    private val pinchCenter = PointF()

    /**
     * The no-argument Handler binds to the Looper of the thread that runs the constructor, so
     * construction must happen on a thread with a Looper. removeCallbacksAndMessages(null) on it
     * cancels every pending hide at once.
     */
    private val handler = Handler()
    /**
     * Optional collaborator set through setPlayerModule. Every use is null-safe, so calls made
     * before it is set are silently skipped.
     */
    private var playerModule: CoverPlayerModule? = null
    /**
     * Built during property initialisation, before the init block runs. Its callbacks only touch
     * the lazy views and later fields when they fire, so they read fully initialised state.
     */
    val orientationListener = SMPOrientationEventListener(
        fragment.requireActivity(),
        object : SMPOrientationChangeCallBack {
            // Tablets keep the expanded layout and only refit bars and sponsor logos. Phones
            // collapse to the compact form and then may restore a saved scroll position.
            override fun onOrientationPortrait() {
                if (isTablet) {
                    hideBarsAndLayout()
                    updateSponsorLogos()
                } else {
                    switchToPortrait()
                    // isInPictureInPictureMode needs API 26, so the SDK check comes first and
                    // short-circuits on older devices. In picture-in-picture the scroll restore is
                    // skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this@MetaPageTopPlayerView.fragment.activity != null && this@MetaPageTopPlayerView.fragment.activity!!.isInPictureInPictureMode) return
                    // A pendingScrollY of -1 means there is no position to restore. Only values of
                    // 0 or more scroll the page.
                    if (pendingScrollY >= 0) {
                        scrollView?.smoothScrollTo(0, pendingScrollY)
                    }
                }
            }

            // On phones, landscape always moves to the expanded layout. Tablets get the same refit
            // as in portrait.
            override fun onOrientationLandscape() {
                if (isTablet) {
                    hideBarsAndLayout()
                    updateSponsorLogos()
                } else {
                    enterLargeLayout()
                }
            }
        },
        isTablet,
    )

    /**
     * Each control view is looked up lazily on playerRoot the first time it is read, then reused.
     * The !! throws at that first read if the layout lacks the id.
     */
    val overlayContainer: RelativeLayout by lazy { playerRoot.findViewById<RelativeLayout>(R.id.controls_rl)!! }
    val topBar: MetaPageTopBarView by lazy { playerRoot.findViewById<MetaPageTopBarView>(R.id.top_bar)!! }
    val controlsBar: RelativeLayout by lazy { playerRoot.findViewById<RelativeLayout>(R.id.bottom_bar_rl)!! }
    val bottomBar: LinearLayout by lazy { playerRoot.findViewById<LinearLayout>(R.id.bottom_bar)!! }
    val bottomControls: ConstraintLayout by lazy { playerRoot.findViewById<ConstraintLayout>(R.id.cl_bottom_controls)!! }
    val seekBar: SeekBar by lazy { playerRoot.findViewById<SeekBar>(R.id.seek_bar)!! }

    /**
     * Several property names differ from the ids they look up; for example, titleView reads
     * exo_duration and durationLabel reads exo_title. When changing layouts, go by the id.
     */
    val titleView: TextView by lazy { playerRoot.findViewById<TextView>(R.id.exo_duration)!! }
    val fullscreenButton: ImageButton by lazy { playerRoot.findViewById<ImageButton>(R.id.exo_fullscreen_icon)!! }

    val timeLabel: TextView by lazy { playerRoot.findViewById<TextView>(R.id.exo_subtitle)!! }
    val durationLabel: TextView by lazy { playerRoot.findViewById<TextView>(R.id.exo_title)!! }

    val fullscreenIcon: ImageView by lazy { playerRoot.findViewById<ImageView>(R.id.back_bt)!! }
    val pauseButton: ImageView by lazy { playerRoot.findViewById<ImageView>(R.id.exo_settings_icon)!! }

    val playButton: ImageView by lazy { playerRoot.findViewById<ImageView>(R.id.exo_speed_icon)!! }
    val progressBar: ProgressBar by lazy { playerRoot.findViewById<ProgressBar>(R.id.progressBar)!! }

    val skipButton: ImageView by lazy { playerRoot.findViewById<ImageView>(R.id.exo_close)!! }
    val skipLabel: TextView by lazy { playerRoot.findViewById<TextView>(R.id.exo_text)!! }
    val frameContainer: FrameLayout by lazy { playerRoot.findViewById<FrameLayout>(R.id.video_frame_fl)!! }
    val settingsContainer: LinearLayout by lazy { playerRoot.findViewById<LinearLayout>(R.id.speed_container)!! }
    val speedLabel: TextView by lazy { playerRoot.findViewById<TextView>(R.id.speed_header_tv)!! }
    val fastForwardButton: ImageView by lazy { playerRoot.findViewById<ImageView>(R.id.speed_icon)!! }
    val remainingLabel: TextView by lazy { playerRoot.findViewById<TextView>(R.id.exo_title_tv)!! }
    val rewindLabel: TextView by lazy { playerRoot.findViewById<TextView>(R.id.exo_fs_tv)!! }

    /**
     * Created once in initPlayer during construction. It stays null only if initPlayer has not run
     * yet, which is why every access uses ?.
     */
    var player: Media3UiPlayer? = null
        private set
    /**
     * The left/right layouts, icons and labels are found in initPlayer and stay null if the ids
     * are missing. switchToPortrait and enterLargeLayout cast leftIcon and rightIcon layout params
     * without a null check, so those views must exist on phones.
     */
    var backLayout: RelativeLayout? = null
        private set
    var leftLayout: RelativeLayout? = null
        private set
    var leftIcon: ImageView? = null
        private set
    var leftLabel: TextView? = null
        private set
    var rightLayout: RelativeLayout? = null
        private set
    var rightIcon: ImageView? = null
        private set
    var rightLabel: TextView? = null
        private set
    /**
     * Only the corner logo that matches sponsorLogo.position is loaded and made visible in
     * initPlayer. The other one stays GONE, but its params may still be resized.
     */
    private var topLeftLogo: ImageView? = null
    private var topRightLogo: ImageView? = null
    /**
     * rewindButton, separator and forwardButton live inside logoContainer (logo_ll).
     * updateIconSizes shows and sizes them from the player flags hasDolbyVision and hasEac3Joc.
     */
    private var logoContainer: LinearLayout? = null
    private var separator: Space? = null
    private var rewindButton: ImageView? = null
    private var forwardButton: ImageView? = null
    /**
     * Found in initPlayer. showSpeedOverlay writes the chosen speed text into it, and the layout
     * switches change its visibility.
     */
    private var settingPanel: PlayerSettingPanel? = null
    private var multiLangPanel: MetaPageMultiLngPanel? = null
    /**
     * Each overlay reference is non-null while that overlay is attached to overlayContainer, and
     * its remove method sets it back to null. showLoadingOverlay checks this to avoid adding a
     * second loading page.
     */
    private var speedOverlay: View? = null
    var loadingOverlay: View? = null
        private set
    private var errorOverlay: View? = null
    var errorButton: Button? = null
        private set
    /**
     * Last measured size of the player view for the compact layout. It is captured from playerView
     * the first time either value is 0 and reused afterwards, so later compact layouts fit the
     * video into that first box.
     */
    private var lastVideoWidth = 0
    private var lastVideoHeight = 0
    /**
     * The decor view's system UI flags as read in init. releaseView and resumeView write them back
     * on phones to undo the immersive and fullscreen flags set here.
     */
    private var systemUiFlags = 0
    /**
     * Created once, by whichever of layoutVideoPlayer or hideBarsAndLayout runs first. Both then
     * remove it before adding it again, so a listener is never registered twice on the same
     * observer.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Time of the last ACTION_DOWN in ms, measured against the same clock when the finger lifts.
     */
    private var lastActiveTime = 0L
    private var scrollView: ScrollView? = null
    private var pendingScrollY = -1
    /**
     * density stays 1f if there is no activity at construction. Every "n * density" value converts
     * dp to px with it; for example, 16 dp at density 2.75 is 44 px.
     */
    private var displayMetrics: DisplayMetrics? = null
    private var density = 1f
    /**
     * Finger distance when the second pointer went down. Move events compare the current span
     * against it to tell spreading from pinching.
     */
    private var initialPinchSpan = 1f

    /**
     * A single instance, so removeCallbacks(hideControlsRunnable) can cancel exactly the pending
     * auto-hide.
     */
    private val hideControlsRunnable = Runnable { hideControls() }

    /**
     * Order matters here. density must be set before initPlayer, and initPlayer must run before
     * the gesture listener is built, because VideoControlGesture receives player?.playerView and
     * would otherwise get null.
     */
    init {
        displayMetrics = fragment.activity?.resources?.displayMetrics
        displayMetrics?.let { density = it.density }
        initPlayer()
        val gestureListener = GestureOnTouchListener(
            VideoControlGesture(
                fragment.activity,
                player?.playerView,
                seekBar,
                object : VideoControlGestureDelegate {
                    // A single tap flips the bars and asks the player module to slide in its info
                    // panel.
                    override fun onSingleTap() {
                        toggleControls()
                        playerModule?.slideInInfo()
                    }

                    // Double taps reach the delegate only while the fragment is attached, visible
                    // and its activity is not finishing.
                    override fun onDoubleTap(e: MotionEvent) {
                        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
                            if (fragment.activity != null && fragment.activity!!.isFinishing) return
                            delegate.onDoubleTap(e)
                        }
                    }

                    // After a seek drag ends, the seek is forwarded first, then frameContainer is
                    // hidden and bottomControls shown. All pending hides are dropped and a fresh 3
                    // s auto-hide starts.
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        seekBarPlayer.seekListener?.onStopTrackingTouch(seekBar)
                        frameContainer.setVisibility(View.GONE)
                        bottomControls.setVisibility(View.VISIBLE)
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(hideControlsRunnable, hideDelayMs)
                    }
                })
        )
        // Two-finger events go to onTouchEvent only while expanded, so pinch-to-resize and the
        // up-event toggle work only in the full-screen form.
        gestureListener.setTwoFingerListener { event ->
            if (isExpanded) {
                onTouchEvent(event)
            }
        }
        playerRoot.setOnTouchListener(gestureListener)
        bindClickListeners()
        // Saves the decor flags before any layout change here can overwrite them, so releaseView
        // and resumeView can restore the originals.
        fragment.requireActivity().window?.decorView?.systemUiVisibility?.let {
            setSystemUiFlags(it)
        }
        // The orientation listener is turned on unless the activity is already in
        // picture-in-picture, on API 26 or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || fragment.activity == null || !fragment.activity!!.isInPictureInPictureMode) {
            enableOrientation()
        }
        // The progress bar starts visible and stays so until hideProgress is called.
        showProgress()
        // Tablets go straight to the expanded tablet layout. Phones built with isExpanded true go
        // through startOrientationListener, and compact phones keep the layout that initPlayer
        // left.
        if (isTablet) {
            configureForTablet()
        } else if (isExpanded) {
            startOrientationListener()
        }
    }

    /**
     * Routes the pause, play, skip and fast-forward clicks to onClick, which dispatches by view
     * id. The fullscreen button is bound only on phones, since tablets hide it.
     */
    fun bindClickListeners() {
        pauseButton.setOnClickListener(this)
        playButton.setOnClickListener(this)
        skipButton.setOnClickListener(this)
        fastForwardButton.setOnClickListener(this)
        if (!isTablet) {
            fullscreenButton.setOnClickListener(this)
        }
    }

    fun setPlayerModule(module: CoverPlayerModule?) {
        this.playerModule = module
    }

    fun setMultiLangPanel(panel: MetaPageMultiLngPanel?) {
        this.multiLangPanel = panel
    }

    /**
     * Synchronized on this object, as are hideControls and setSystemUiFlags. It cancels every
     * pending auto-hide but schedules no new one; toggleControls does that. The title and rewind
     * labels get their text only when they are not already visible, so existing text is kept.
     */
    @Synchronized
    fun showControls() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            handler.removeCallbacksAndMessages(null)
            topBar.setVisibility(View.VISIBLE)
            controlsBar.setVisibility(View.VISIBLE)
            updateIconSizes()
            topBar.showContent()
            bottomControls.setVisibility(View.VISIBLE)
            if (titleView.getVisibility() != View.VISIBLE) {
                titleView.text = fragment.getString(R.string.top_buttons_fullscreen)
                titleView.setVisibility(View.VISIBLE)
            }
            if (rewindLabel.getVisibility() != View.VISIBLE) {
                rewindLabel.text = fragment.getString(R.string.top_buttons_fullscreen)
                rewindLabel.setVisibility(View.VISIBLE)
            }
            bottomBar.setVisibility(View.VISIBLE)
            updateSystemUi()
            delegate.onControlsShown()
        }
    }

    /**
     * Adds the loading page only when none is attached, so repeated calls are ignored. The layout
     * is inflated without a parent, so the MATCH_PARENT params given to addView decide its size.
     */
    fun showLoadingOverlay() {
        if (loadingOverlay == null) {
            if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
                if (fragment.activity != null && fragment.activity!!.isFinishing) return
                loadingOverlay = LayoutInflater.from(fragment.context).inflate(R.layout.loading_page, null)
                topBar.setVisibility(View.GONE)
                bottomControls.setVisibility(View.GONE)
                controlsBar.setVisibility(View.GONE)
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                overlayContainer.addView(loadingOverlay, params)
            }
        }
    }

    /**
     * Whether topBar is visible decides the current state. When the bars are shown, a new 3 s
     * auto-hide replaces any pending one.
     */
    fun toggleControls() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (topBar.getVisibility() == View.VISIBLE) hideControls() else {
                showControls()
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(hideControlsRunnable, hideDelayMs)
            }
        }
    }

    /**
     * Sizes the logo badges in dp from isExpanded. Expanded uses 32×20 badges, a 12×20 separator
     * and 8 dp bottom padding; compact uses 24×16, 8×16 and 4 dp. At density 3, an expanded badge
     * is 96×60 px. The separator shows only when both flags are true, and the container hides when
     * neither is. The casts are unchecked, so a badge view must exist whenever its flag is true.
     */
    fun updateIconSizes() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (isExpanded) {
                if (player?.hasDolbyVision == true || player?.hasEac3Joc == true) {
                    if (player?.hasDolbyVision == true) {
                        (rewindButton?.getLayoutParams() as LinearLayout.LayoutParams).apply {
                            width = (32 * density).toInt()
                            height = (20 * density).toInt()
                        }
                        rewindButton?.visibility = View.VISIBLE
                    } else {
                        rewindButton?.visibility = View.GONE
                    }
                    if (player?.hasEac3Joc == true) {
                        (forwardButton?.getLayoutParams() as LinearLayout.LayoutParams).apply {
                            width = (32 * density).toInt()
                            height = (20 * density).toInt()
                        }
                        forwardButton?.visibility = View.VISIBLE
                    } else {
                        forwardButton?.visibility = View.GONE
                    }

                    if (player?.hasDolbyVision == true && player?.hasEac3Joc == true) {
                        (separator?.getLayoutParams() as LinearLayout.LayoutParams).apply {
                            width = (12 * density).toInt()
                            height = (20 * density).toInt()
                        }
                        separator?.visibility = View.VISIBLE
                    } else {
                        separator?.visibility = View.GONE
                    }
                    logoContainer?.setPadding(0, 0, 0, (8 * density).toInt())
                    if (logoContainer != null) {
                        logoContainer!!.visibility = View.VISIBLE
                    }
                } else {
                    logoContainer?.visibility = View.GONE
                }
            } else {
                if (player?.hasDolbyVision == true || player?.hasEac3Joc == true) {
                    if (player?.hasDolbyVision == true) {
                        (rewindButton?.getLayoutParams() as LinearLayout.LayoutParams).apply {
                            width = (24 * density).toInt()
                            height = (16 * density).toInt()
                        }
                        rewindButton?.visibility = View.VISIBLE
                    } else {
                        rewindButton?.visibility = View.GONE
                    }
                    if (player?.hasEac3Joc == true) {
                        (forwardButton?.getLayoutParams() as LinearLayout.LayoutParams).apply {
                            width = (24 * density).toInt()
                            height = (16 * density).toInt()
                        }
                        forwardButton?.visibility = View.VISIBLE
                    } else {
                        forwardButton?.visibility = View.GONE
                    }

                    if (player?.hasDolbyVision == true && player?.hasEac3Joc == true) {
                        (separator?.getLayoutParams() as LinearLayout.LayoutParams).apply {
                            width = (8 * density).toInt()
                            height = (16 * density).toInt()
                        }
                        separator?.visibility = View.VISIBLE
                    } else {
                        separator?.visibility = View.GONE
                    }
                    logoContainer?.setPadding(0, 0, 0, (4 * density).toInt())
                    if (logoContainer != null) {
                        logoContainer!!.visibility = View.VISIBLE
                    }
                } else {
                    logoContainer?.visibility = View.GONE
                }
            }
        }
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Each child of speed_layout carries its speed as a text tag; for example, the tag "1.5"
     * parses to 1.5f. The child whose tag equals the player's current speed gets the first colour
     * and the rest get the second. A click reports the speed, logs it, applies it, copies the
     * label into the setting panel and closes the overlay.
     */
    fun showSpeedOverlay() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            speedOverlay = LayoutInflater.from(fragment.context).inflate(R.layout.speedoverlay, null)
            val speedLayout: LinearLayout? = speedOverlay?.findViewById(R.id.speed_layout)
            val listener = View.OnClickListener { v ->
                val speed = java.lang.Float.parseFloat(v.tag.toString())
                areaListener.onTagClicked("PL04", speed.toString())
                FirebaseManager.logActionEvent(
                    "Play",
                    fragment.getString(R.string.ga_play_speed_selected),
                    fragment.getString(R.string.ga_play_speed_value, speed.toString())
                )
                player?.setPlaybackSpeed(speed)
                settingPanel?.setSpeedText((v as TextView).text.toString())
                removeSpeedOverlay()
            }
            var i = 0
            val intValue = speedLayout!!.childCount
            while (i < intValue) {
                val child = speedLayout.getChildAt(i)
                if (player?.playbackSpeed == java.lang.Float.parseFloat(child.tag.toString())) {
                    (child as TextView).setTextColor(Color.parseColor("#ffffff"))
                } else {
                    (child as TextView).setTextColor(Color.parseColor("#B8BBC1"))
                }
                // Children that already have a click listener keep it, so only the first
                // inflation's unhandled children are bound.
                if (!child.hasOnClickListeners()) {
                    child.setOnClickListener(listener)
                }
                i++
            }
            // Tapping the backdrop outside the speed list closes the overlay without changing the
            // speed.
            speedOverlay?.findViewById<RelativeLayout>(R.id.speed_overlay_rl)?.setOnClickListener { removeSpeedOverlay() }
            topBar.setVisibility(View.GONE)
            bottomControls.setVisibility(View.GONE)
            controlsBar.setVisibility(View.GONE)
            val overlayParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            overlayContainer.addView(speedOverlay, overlayParams)
        }
    }

    /**
     * Replaces all decor flags with layout-stable plus layout-fullscreen, which drops any
     * hide-navigation or immersive flags set earlier. Phones only.
     */
    fun hideSystemUi() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (!isTablet) {
                fragment.requireActivity().window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    /**
     * Only compact phones with a navigation bar change their flags, through hideSystemUi. Expanded
     * phones get immersive mode from applyImmersiveIfNeeded instead.
     */
    fun updateSystemUi() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (!isTablet && !isExpanded && hasNavigationBar()) {
                hideSystemUi()
            }
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold at least two
     * pointers. Fingers at (100,200) and (400,600) give a distance of 500.
     */
    fun pinchSpan(e: MotionEvent): Float {
        val x = e.getX(0) - e.getX(1)
        val y = e.getY(0) - e.getY(1)
        return sqrt(x * x + y * y)
    }

    /**
     * When the device reports both back and home keys, the answer comes from the framework bool
     * config_showNavigationBar; a missing identifier gives false. In all other cases it returns
     * true, including when the fragment is not live.
     */
    fun hasNavigationBar(): Boolean {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return true
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            val hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)
            if (hasBackKey && hasHomeKey) {
                val id = fragment.resources.getIdentifier("config_showNavigationBar", "bool", "android")
                return id > 0 && fragment.resources.getBoolean(id)
            }
        }
        return true
    }

    /**
     * Reached only through the two-finger listener while expanded. It tracks one tap or pinch at a
     * time in touchState.
     */
    fun onTouchEvent(e: MotionEvent) {
        when (e.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.set(e.x, e.y)
                touchState = touchDown
                lastActiveTime = Calendar.getInstance().timeInMillis
            }
            // A pinch starts only if the fingers begin more than 10 px apart. This keeps the later
            // span ratio from dividing by a near-zero distance.
            MotionEvent.ACTION_POINTER_DOWN -> {
                initialPinchSpan = pinchSpan(e)
                if (initialPinchSpan > 10f) {
                    computeMidpoint(pinchCenter, e)
                    touchState = touchPinch
                }
            }
            // Any up event, even the end of a pinch, toggles the controls if it comes less than
            // 2000 ms after the last down.
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                touchState = touchIdle
                if (Calendar.getInstance().timeInMillis - lastActiveTime < doubleTapIntervalMs) {
                    toggleControls()
                }
            }
            // Move events act only in the pinch state and once the span exceeds 5 px. A ratio
            // above 1 means the fingers spread, which picks fill; otherwise it picks fit. For
            // example, starting at 200 px and now 260 px gives 1.3, so fill. The early return when
            // resizeMode already matches stops repeated moves from reposting the same change.
            MotionEvent.ACTION_MOVE -> {
                if (touchState != touchDown) {
                    if (touchState == touchPinch) {
                        val span = pinchSpan(e)
                        if (span > 5f) {
                            if (span / initialPinchSpan > 1) {
                                if (player?.resizeMode == 2) return
                                // Posting to the player view runs the resize after this event is
                                // handled. The fragment is checked again because it may detach
                                // before the post runs.
                                player?.playerView?.post {
                                    if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
                                        if (fragment.activity != null && fragment.activity!!.isFinishing) return@post
                                        player?.setResizeModeFill()
                                    }
                                }
                            } else {
                                if (player?.resizeMode == 1) return
                                player?.playerView?.post {
                                    if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
                                        if (fragment.activity != null && fragment.activity!!.isFinishing) return@post
                                        player?.setResizeModeFit()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Bars stay up while the seek bar is pressed or timeLabel is visible, and the hide is retried
     * in 3 s instead. Either way, it reapplies immersive mode when needed, hides the banner and
     * notifies the delegate, so those happen on every call.
     */
    @Synchronized
    fun hideControls() {
        if (!seekBar.isPressed && timeLabel.getVisibility() != View.VISIBLE) {
            topBar.setVisibility(View.GONE)
            controlsBar.setVisibility(View.GONE)
            bottomControls.setVisibility(View.GONE)
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(hideControlsRunnable, hideDelayMs)
        }
        applyImmersiveIfNeeded()
        playerModule?.hideBanner()
        delegate.onControlsHidden()
    }

    /**
     * With true, sizes come from display width: 1080 px gives 0.277778 × 1080 ≈ 300 px wide and
     * 300 × 0.26 ≈ 78 px tall. With false, they come from display height, rounded: 1080 px gives
     * 209.25 → 209 wide and 57.38 → 57 tall. switchToPortrait passes true; enterLargeLayout and
     * configureForTablet pass false.
     */
    fun resizeTimeLabel(fullscreen: Boolean) {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (fullscreen) {
                timeLabel.layoutParams.width = (0.277778 * getDisplayWidth()).toInt()
                timeLabel.layoutParams.height = (getDisplayWidth() * 0.277778 * 0.26).toInt()
            } else {
                timeLabel.layoutParams.width = (0.19375 * getDisplayHeight()).roundToInt()
                timeLabel.layoutParams.height = (0.19375 * getDisplayHeight() * 0.2742).roundToInt()
            }
        }
    }

    /**
     * Returns 0 when the fragment is not live or its activity is finishing. Callers then compute
     * zero-sized layouts rather than failing.
     */
    fun getDisplayHeight(): Int {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return 0
            val dm = fragment.activity?.resources?.displayMetrics
            return dm?.heightPixels!!
        }
        return 0
    }

    fun getDisplayWidth(): Int {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return 0
            val dm = fragment.activity?.resources?.displayMetrics
            return dm?.widthPixels!!
        }
        return 0
    }

    /**
     * Restores the three bars hidden by showSpeedOverlay and clears the reference. The bars come
     * back visible even if they were hidden before the overlay opened.
     */
    fun removeSpeedOverlay() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            overlayContainer.removeView(speedOverlay)
            topBar.setVisibility(View.VISIBLE)
            bottomControls.setVisibility(View.VISIBLE)
            controlsBar.setVisibility(View.VISIBLE)
            speedOverlay = null
        }
    }

    /**
     * Shows the overlay container and player view on the next pass of the view's message queue.
     * The liveness check is repeated inside the post because the fragment can change state in
     * between.
     */
    fun showPlayerSurfaceDeferred() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            player?.playerView?.post {
                if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
                    if (fragment.activity != null && fragment.activity!!.isFinishing) return@post
                    overlayContainer.setVisibility(View.VISIBLE)
                    player?.playerView?.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Dispatches by view id, and ids not listed are ignored. speed_icon and exo_close each report
     * a tag to areaListener, log an event, restart the 3 s auto-hide and then pass the click to
     * clickListener. The ids on the forwarding-only branch go straight to clickListener. A return
     * inside a branch leaves onClick.
     */
    override fun onClick(view: View?) {
        val id = view?.id

        when (id) {
            R.id.exo_fullscreen_icon -> {
                if (!isTablet) {
                    startOrientationListener()
                }
            }
            R.id.controls_rl -> toggleControls()
            R.id.speed_icon -> {
                if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
                    if (fragment.activity != null && fragment.activity!!.isFinishing) return
                    areaListener.onTagClicked("PL02", player?.playbackSpeed.toString())
                    FirebaseManager.logActionEvent("Play", fragment.getString(R.string.ga_play_return_click), null)
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(hideControlsRunnable, hideDelayMs)
                    clickListener.onClick(view)
                }
            }
            R.id.exo_speed_icon, R.id.exo_settings_icon, R.id.retry, R.id.top_buttons_cast -> clickListener.onClick(view)
            R.id.exo_close -> {
                if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
                    if (fragment.activity != null && fragment.activity!!.isFinishing) return
                    areaListener.onTagClicked("PL03", player?.playbackSpeed.toString())
                    FirebaseManager.logActionEvent("Play", fragment.getString(R.string.ga_play_torrant_cilck), null)
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(hideControlsRunnable, hideDelayMs)
                    clickListener.onClick(view)
                }
            }
        }
    }

    fun pausePlayer() {
        player?.pausePlayback()
    }

    /**
     * Phones only, and only from the expanded form, so repeated calls do nothing. isExpanded is
     * cleared first because updateIconSizes and layoutVideoPlayer read it. The overlays are
     * removed before resizing, the buttons use the 54 dp and 40 dp portrait sizes, and the
     * delegate and area listener are told last.
     */
    fun switchToPortrait() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (isTablet || !isExpanded) return
            isExpanded = false
            removeSpeedOverlay()
            removeErrorOverlay()
            settingPanel?.setVisibility(View.GONE)
            // INVISIBLE keeps the button row's space in the top bar while hiding it.
            // enterLargeLayout makes it VISIBLE again.
            topBar.setViewVisibility(R.id.btn_bar_ll, View.INVISIBLE)
            val topBarBack = topBar.findViewById<RelativeLayout>(R.id.top_bar)
            topBarBack?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            topBarBack?.layoutParams?.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, displayMetrics).toInt()
            topBarBack?.setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
            controlsBar.setPadding((16 * density).toInt(), 0, (16 * density).toInt(), (12 * density).toInt())
            updateIconSizes()
            fullscreenButton.setVisibility(View.VISIBLE)
            (pauseButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, displayMetrics).toInt()
            }
            pauseButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.pause_portrait))
            (playButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, displayMetrics).toInt()
            }
            playButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.pip_close))
            resizeTimeLabel(true)
            layoutVideoPlayer()
            updateSystemUi()
            durationLabel.setTextSize(13f)
            (skipButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
            }
            skipButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.left_portrait))
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            (fastForwardButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
            }
            fastForwardButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.right_portrait))
            rewindLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            skipLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            playerModule?.updateGuidelines(false, isExpanded)
            (leftIcon?.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
            }
            leftIcon?.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.left_portrait))
            leftLabel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            (rightIcon?.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
            }
            rightIcon?.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.right_portrait))
            rightLabel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            delegate.onSwitchedToPortrait()
            areaListener.onFullscreenExited()
        }
    }

    fun getSettingPanel(): PlayerSettingPanel? {
        return settingPanel
    }

    /**
     * Returns true only when a loading overlay was attached and has now been removed. It returns
     * false when there is none or the fragment is not live, and in that case the overlay stays
     * attached.
     */
    fun removeOverlay(): Boolean {
        if (loadingOverlay == null) return false
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity == null || !fragment.activity!!.isFinishing) {
                overlayContainer.removeView(loadingOverlay)
                topBar.setVisibility(View.VISIBLE)
                bottomControls.setVisibility(View.VISIBLE)
                controlsBar.setVisibility(View.VISIBLE)
                loadingOverlay = null
                return true
            }
        }
        return false
    }

    /**
     * Like removeSpeedOverlay, it shows the three bars again whatever their earlier state, and
     * then drops the reference.
     */
    fun removeErrorOverlay() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            overlayContainer.removeView(errorOverlay)
            topBar.setVisibility(View.VISIBLE)
            bottomControls.setVisibility(View.VISIBLE)
            controlsBar.setVisibility(View.VISIBLE)
            errorOverlay = null
        }
    }

    /**
     * While playing, pauseButton is shown and playButton hidden, and the reverse when paused.
     * INVISIBLE keeps each button's layout space, so the other button does not shift.
     */
    fun updateBigPlayState(isPlaying: Boolean) {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (titleView.getVisibility() != View.VISIBLE) {
                titleView.setText(fragment.getString(R.string.top_buttons_fullscreen))
                titleView.setVisibility(View.VISIBLE)
            }
            if (rewindLabel.getVisibility() != View.VISIBLE) {
                rewindLabel.setText(fragment.getString(R.string.top_buttons_fullscreen))
                rewindLabel.setVisibility(View.VISIBLE)
            }
            if (isPlaying) {
                playButton.setVisibility(View.INVISIBLE)
                pauseButton.setVisibility(View.VISIBLE)
            } else {
                playButton.setVisibility(View.VISIBLE)
                pauseButton.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * The retry view and the top_buttons_cast button route through onClick to clickListener. The
     * button is kept in errorButton so callers can reach it.
     */
    fun showErrorOverlay() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            errorOverlay = LayoutInflater.from(fragment.context).inflate(R.layout.error_page, null)
            errorOverlay?.findViewById<ImageView>(R.id.retry)?.setOnClickListener(this)
            errorButton = errorOverlay?.findViewById(R.id.top_buttons_cast)
            errorButton?.setOnClickListener(this)
            topBar.setVisibility(View.GONE)
            bottomControls.setVisibility(View.GONE)
            controlsBar.setVisibility(View.GONE)
            val errorParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            overlayContainer.addView(errorOverlay, errorParams)
        }
    }

    /**
     * Sizes the player and its bars for the current form, so isExpanded must already be set. The
     * expanded form fills the container, and the compact form fits the video into a 16:9 box based
     * on the screen's shorter side. Both forms place the sponsor logo, and finally the auto-hide
     * restarts if the bars are visible.
     */
    fun layoutVideoPlayer() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            playerModule?.updateGuidelines(topBar.getVisibility() == View.VISIBLE, isExpanded)
            // The portrait container's LayoutParams object is changed in place. In the expanded
            // branch the same object is also given to the player view, and in the compact branch
            // to playerRoot.
            val params = portraitContainer?.layoutParams!!
            if (isExpanded) {
                topBar.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

                topBar.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, displayMetrics).toInt()
                topBar.setPadding((30 * density).toInt(), 0, (30 * density).toInt(), 0)
                controlsBar.setPadding((30 * density).toInt(), 0, (30 * density).toInt(), (32 * density).toInt())

                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                player?.playerView?.layoutParams = params
                // Read once when the listener is created. Since the listener is built only once,
                // later calls keep comparing against this first width.
                var videoWidth = player?.playerView?.width
                if (globalLayoutListener == null) {
                    globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            val playerViewWidth = player?.playerView?.width
                            val playerViewHeight = player?.playerView?.height
                            // Switches to fit once the player view is wider than tall and wider
                            // than the captured width, then unregisters itself so it runs at most
                            // once per registration.
                            if (playerViewWidth!! > playerViewHeight!! && (player?.playerView?.width!! > videoWidth!!)
                            ) {
                                player?.setResizeModeFit()
                                player?.playerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                        }
                    }
                }
                player?.playerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                player?.playerView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
                if (metaData.videoSource?.sponsorLogo != null && metaData.videoSource?.sponsorLogo?.logoUrl?.isNotEmpty() == true) {
                    if ("Y".equals(metaData.videoSource?.sponsorLogo?.showLogo, ignoreCase = true)) {
                        // The logo is 15% of the longer side, with side padding equal to the
                        // letterbox gap of a 16:9 frame plus a 20 dp margin. At 2400×1080 and
                        // density 2.75, that is a margin of 55, 1080 × 16 / 9 = 1920, gap (2400 −
                        // 1920) / 2 = 240, padding 295 and size 360.
                        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics).toInt()
                        val screenWidth = getDisplayWidth()
                        val screenHeight = getDisplayHeight()
                        var sponsorLogoSizeByWidth = 0.0
                        var paddingByRatio: Int
                        if (screenWidth > screenHeight) {
                            sponsorLogoSizeByWidth = 0.15 * screenWidth
                            paddingByRatio = (screenWidth - screenHeight * 16 / 9) / 2 + margin
                        } else {
                            sponsorLogoSizeByWidth = 0.15 * screenHeight
                            paddingByRatio = (screenHeight - screenWidth * 16 / 9) / 2 + margin
                        }
                        // On screens narrower than 16:9 the gap goes negative. For example, at
                        // 1920×1200, (1920 − 2133) / 2 = −106, plus 55 gives −51, so the margin
                        // alone is used.
                        if (paddingByRatio < 0) paddingByRatio = margin
                        if ("UL".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                            val llParams = topLeftLogo?.layoutParams as RelativeLayout.LayoutParams
                            llParams.topMargin = margin
                            llParams.marginStart = paddingByRatio
                            llParams.width = sponsorLogoSizeByWidth.toInt()
                            llParams.height = llParams.width
                            topLeftLogo?.layoutParams = llParams
                        } else if ("UR".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                            val urParams = topRightLogo?.layoutParams as RelativeLayout.LayoutParams
                            urParams.topMargin = margin
                            urParams.marginEnd = paddingByRatio
                            urParams.width = sponsorLogoSizeByWidth.toInt()
                            urParams.height = urParams.width
                            topRightLogo?.layoutParams = urParams
                        }
                    }
                }
            } else {
                topBar.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                topBar.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, displayMetrics).toInt()
                topBar.setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
                controlsBar.setPadding((16 * density).toInt(), 0, (16 * density).toInt(), (12 * density).toInt())
                params.height = (getDisplayWidth() / aspectRatio).toInt()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Taken from the shorter side, so the box keeps the same height whatever the
                // rotation. For a shorter side of 1080, the later 0.5625 step gives 607 px.
                var screenWidth = if (getDisplayWidth() > getDisplayHeight()) getDisplayHeight() else getDisplayWidth()
                topBar.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                controlsBar.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (lastVideoHeight == 0 || lastVideoWidth == 0) {
                    lastVideoWidth = player?.playerView?.width!!
                    lastVideoHeight = player?.playerView?.height!!
                }
                var currentHeight = lastVideoHeight
                val currentWidth = lastVideoWidth
                val videoWidth = player?.videoWidth!!
                val videoHeight = player?.videoHeight!!
                // Cross-multiplying compares aspect ratios without division. For a 1080×700 box
                // and a 1920×800 video, 1,344,000 > 864,000, so the height becomes 1080 × 800 /
                // 1920 = 450. A zero video width makes the left product 0, so this branch and its
                // division are never taken.
                if (videoWidth * currentHeight > currentWidth * videoHeight) {
                    currentHeight = currentWidth * videoHeight / videoWidth
                } else if (videoWidth * currentHeight < currentWidth * videoHeight) {
                    currentHeight * videoWidth / videoHeight
                }
                // Centring the player view in its parent spreads any height left in the container
                // evenly above and below the video.
                val playerViewParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    currentHeight
                )
                playerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                player?.playerView?.layoutParams = playerViewParams
                player?.setResizeModeFixedHeight()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = (screenWidth * 0.5625).toInt()
                playerRoot.setLayoutParams(params)
                if (metaData.videoSource?.sponsorLogo != null && metaData.videoSource?.sponsorLogo?.logoUrl?.isNotEmpty() == true) {
                    if ("Y".equals(metaData.videoSource?.sponsorLogo?.showLogo, ignoreCase = true)) {
                        // The compact logo is 15% of the shorter side (1080 gives 162 px), with
                        // fixed margins of 16 dp at the top and 20 dp at the side, since there is
                        // no letterbox to offset.
                        val marginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, displayMetrics).toInt()
                        val marginHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics).toInt()
                        val screenWidth = if (getDisplayWidth() < getDisplayHeight()) getDisplayWidth() else getDisplayHeight()
                        val sponsorLogoSize = (0.15 * screenWidth)
                        if ("UL".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                            val llParams = topLeftLogo?.layoutParams as RelativeLayout.LayoutParams
                            llParams.topMargin = marginTop
                            llParams.marginStart = marginHorizontal
                            llParams.width = sponsorLogoSize.toInt()
                            llParams.height = llParams.width
                            topLeftLogo?.layoutParams = llParams
                        } else if ("UR".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                            val urParams = topRightLogo?.layoutParams as RelativeLayout.LayoutParams
                            urParams.topMargin = marginTop
                            urParams.marginEnd = marginHorizontal
                            urParams.width = sponsorLogoSize.toInt()
                            urParams.height = urParams.width
                            topRightLogo?.layoutParams = urParams
                        }
                    }
                }
            }
            // Restarts only this class's runnable, leaving other handler messages alone. When the
            // bars are hidden, the banner is hidden too so it does not show without them.
            if (topBar.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(hideControlsRunnable)
                handler.postDelayed(hideControlsRunnable, hideDelayMs)
            } else {
                playerModule?.hideBanner()
            }
        }
    }

    /**
     * Display.getOrientation returns a Surface rotation from 0 to 3. This returns true for
     * ROTATION_90 and ROTATION_270, so on a device whose natural orientation is landscape, a
     * quarter turn counts as portrait.
     */
    fun isPortraitOrientation(context: Context): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val orientation = windowManager.defaultDisplay.orientation
        return orientation != 0 && orientation != 2
    }

    /**
     * The tablet refit, called from the orientation callbacks and configureForTablet. If
     * layoutVideoPlayer created globalLayoutListener first, that listener, with its width
     * condition, is reused instead of the unconditional one built here.
     */
    fun hideBarsAndLayout() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            playerModule?.updateGuidelines(topBar.getVisibility() == View.VISIBLE, isExpanded)
            topBar.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            topBar.layoutParams?.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, displayMetrics).toInt()
            topBar.setPadding((30 * density).toInt(), 0, (30 * density).toInt(), 0)
            controlsBar.setPadding((30 * density).toInt(), 0, (30 * density).toInt(), (32 * density).toInt())
            if (globalLayoutListener == null) {
                globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        player?.setResizeModeFit()
                        player?.playerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                }
            }
            player?.playerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            player?.playerView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            if (topBar.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(hideControlsRunnable)
                handler.postDelayed(hideControlsRunnable, hideDelayMs)
            } else {
                playerModule?.hideBanner()
            }
        }
    }

    /**
     * Sets isExpanded before anything reads it, then applies landscape sizes: 74 dp play and pause
     * buttons and 60 dp side buttons. When the bars are hidden it goes immersive right away, since
     * hideControls will not run to do it.
     */
    fun enterLargeLayout() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            isExpanded = true
            topBar.setViewVisibility(R.id.btn_bar_ll, View.VISIBLE)
            topBar.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            topBar.layoutParams?.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, displayMetrics).toInt()
            topBar.setPadding((30 * density).toInt(), 0, (30 * density).toInt(), 0)
            controlsBar.setPadding((30 * density).toInt(), 0, (30 * density).toInt(), (32 * density).toInt())
            updateIconSizes()
            fullscreenButton.setVisibility(View.GONE)
            settingPanel?.setVisibility(View.VISIBLE)
            (pauseButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74f, displayMetrics).toInt()
            }
            pauseButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.pause_land))
            (playButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74f, displayMetrics).toInt()
            }
            playButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.pip_close2))
            resizeTimeLabel(false)
            layoutVideoPlayer()
            if (topBar.getVisibility() != View.VISIBLE) {
                applyImmersiveIfNeeded()
            }
            durationLabel.setTextSize(15f)
            (skipButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
            }
            skipButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.left_land))
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            (fastForwardButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
            }
            fastForwardButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.right_land))
            rewindLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            skipLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            playerModule?.updateGuidelines(false, isExpanded)
            (leftIcon?.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
            }
            leftIcon?.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.left_land))
            leftLabel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            (rightIcon?.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
            }
            rightIcon?.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.right_land))
            rightLabel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            areaListener.onFullscreenEntered()
        }
    }

    /**
     * Disables and enables only the sensor listening. releaseView also calls
     * orientationListener.release after disabling.
     */
    fun releaseOrientation() {
        orientationListener.disableOrientationListener()
    }

    fun enableOrientation() {
        orientationListener.enableOrientationListener()
    }

    /**
     * Midpoint of pointers 0 and 1. For example, (100,200) and (300,600) give (200,400).
     */
    fun computeMidpoint(point: PointF, e: MotionEvent) {
        val x = e.getX(0) + e.getX(1)
        val y = e.getY(0) + e.getY(1)
        point.set(x / 2, y / 2)
    }

    /**
     * Needs player_view in playerRoot, because the !! throws otherwise. It collects the optional
     * views, loads the sponsor logo into the chosen corner, caps the video bitrate, and ends with
     * the controls hidden, which already calls delegate.onControlsHidden during construction.
     */
    fun initPlayer() {
        val playerView = playerRoot.findViewById<PlayerView>(R.id.player_view)!!
        playerView.visibility = View.VISIBLE
        player = Media3UiPlayer(fragment.activity, playerView)
        settingPanel = playerRoot.findViewById(R.id.setting_panel)
        settingPanel?.setSpeedText(fragment.getString(R.string.player_speed_new))

        logoContainer = playerRoot.findViewById(R.id.logo_ll)
        rewindButton = logoContainer?.findViewById(R.id.logo_v5)
        separator = logoContainer?.findViewById(R.id.logo_separator)
        forwardButton = logoContainer?.findViewById(R.id.logo_atmos)

        backLayout = playerRoot.findViewById(R.id.back_rl)
        leftLayout = playerRoot.findViewById(R.id.dash_decrease)
        leftIcon = leftLayout?.findViewById(R.id.dash_decrease_iv)
        leftLabel = leftLayout?.findViewById(R.id.dash_decrease_tv)
        rightLayout = playerRoot.findViewById(R.id.dash_increase)
        rightIcon = rightLayout?.findViewById(R.id.dash_increase_iv)
        rightLabel = rightLayout?.findViewById(R.id.dash_increase_tv)
        topLeftLogo = playerRoot.findViewById<ImageView?>(R.id.top_left_logo_iv)
        topLeftLogo?.visibility = View.GONE
        topRightLogo = playerRoot.findViewById<ImageView?>(R.id.top_right_logo_iv)
        topRightLogo?.visibility = View.GONE

        if (metaData.videoSource?.sponsorLogo != null && metaData.videoSource?.sponsorLogo?.logoUrl?.isNotEmpty() == true) {
            if ("Y".equals(metaData.videoSource?.sponsorLogo?.showLogo, ignoreCase = true)) {
                if ("UL".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                    // RGB_565 uses 2 bytes per pixel instead of 4. The "PICASSO" tag groups these
                    // requests so they can be paused or cancelled together through Picasso's tag
                    // methods.
                    Picasso.get().load(PicassoHelper.emptyToNull(metaData.videoSource?.sponsorLogo?.logoUrl)).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(topLeftLogo)
                    topLeftLogo?.visibility = View.VISIBLE
                } else if ("UR".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                    Picasso.get().load(PicassoHelper.emptyToNull(metaData.videoSource?.sponsorLogo?.logoUrl)).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(topRightLogo)
                    topRightLogo?.visibility = View.VISIBLE
                }
            }
        }

        // qualityLevel VH or VS removes the cap (Int.MAX_VALUE), and KH or KS caps at 20,000,000.
        // Any other value starts at 4,400,000 on tablets or 2,400,000 on phones.
        if ("VH".equals(metaData.videoSource?.qualityLevel, ignoreCase = true) || "VS".equals(metaData.videoSource?.qualityLevel, ignoreCase = true)) {
            player?.setMaxVideoBitrate(Int.MAX_VALUE)
        } else if ("KH".equals(metaData.videoSource?.qualityLevel, ignoreCase = true) || "KS".equals(metaData.videoSource?.qualityLevel, ignoreCase = true)) {
            player?.setMaxVideoBitrate(20_000_000)
        } else {
            if (isTablet) {
                player?.setMaxVideoBitrate(4_400_000)
            } else {
                player?.setMaxVideoBitrate(2_400_000)
            }
            // Raises the default cap when the last character of the user group code appears in the
            // group wording for the device type. For example, the code "AB3" with a wording of
            // "135" matches on "3", so a phone goes to 4,400,000. A null group code or wording
            // makes the !! throw.
            if (TwmApplication.groupWording != null) {
                val prefix = if (isTablet) TwmApplication.groupWording?.tabletGroups else TwmApplication.groupWording?.phoneGroups
                val groupCode = VodUtility.getUserGroup(fragment.context)!!
                if (groupCode.isNotEmpty() && prefix!!.isNotEmpty()) {
                    val lastChar = groupCode.substring(groupCode.length - 1)
                    if (lastChar.isNotEmpty() && prefix.contains(lastChar)) {
                        if (isTablet) {
                            player?.setMaxVideoBitrate(6_000_000)
                        } else {
                            player?.setMaxVideoBitrate(4_400_000)
                        }
                    }
                }
            }
        }
        resizeTimeLabel(true)
        hideControls()
    }

    /**
     * On phones that are expanded and not in picture-in-picture, it first toggles out of
     * fullscreen. It then disables the listener unless in picture-in-picture, always releases it,
     * and detaches playerRoot from its container. Phones also get their saved decor flags back.
     */
    fun releaseView() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            val activity = fragment.activity
            if (!isTablet && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity == null || !activity.isInPictureInPictureMode)) {
                if (isExpanded) stopOrientationListener()
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity == null || !activity.isInPictureInPictureMode) {
                releaseOrientation()
            }
            orientationListener.release()
            if (isTablet) {
                fullscreenContainer?.removeView(playerRoot)
            } else {
                portraitContainer?.removeView(playerRoot)
                if (fragment.activity?.window != null) {
                    fragment.activity?.window?.decorView?.systemUiVisibility = systemUiFlags
                }
            }
        }
    }

    /**
     * Expanded phones toggle the listener's fullscreen state. A post then restores the saved decor
     * flags on phones and hides the overlay container and the player view, which
     * showPlayerSurfaceDeferred makes visible again. The orientation listener is released at the
     * end.
     */
    fun resumeView() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (!isTablet && isExpanded) {
                orientationListener.toggleFullscreen()
            }
            player?.playerView?.post {
                if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
                    if (fragment.activity != null && fragment.activity!!.isFinishing) return@post
                    if (!isTablet) {
                        fragment.requireActivity().window.decorView.systemUiVisibility = systemUiFlags
                    }
                    overlayContainer.setVisibility(View.GONE)
                    if (player?.playerView != null && player?.playerView?.videoSurfaceView != null) {
                        try {
                            player?.playerView?.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            orientationListener.release()
        }
    }

    /**
     * The same bar sizes as enterLargeLayout, but it leaves isExpanded unchanged and loads
     * tablet-specific play and pause art. The same drawable serves as placeholder and error image,
     * so the button never shows a blank while loading. hideBarsAndLayout and updateSponsorLogos
     * then fit the layout.
     */
    fun configureForTablet() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            topBar.setViewVisibility(R.id.btn_bar_ll, View.VISIBLE)
            topBar.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            topBar.layoutParams?.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, displayMetrics).toInt()
            topBar.setPadding((30 * density).toInt(), 0, (30 * density).toInt(), 0)
            controlsBar.setPadding((30 * density).toInt(), 0, (30 * density).toInt(), (32 * density).toInt())
            updateIconSizes()
            fullscreenButton.setVisibility(View.GONE)
            settingPanel?.setVisibility(View.VISIBLE)
            Picasso.get().load(R.drawable.pause_land_tablet).placeholder(R.drawable.pause_land_tablet).error(R.drawable.pause_land_tablet).tag("PICASSO").noFade().into(pauseButton)
            Picasso.get().load(R.drawable.play_land_tablet).placeholder(R.drawable.play_land_tablet).error(R.drawable.play_land_tablet).tag("PICASSO").noFade().into(playButton)
            resizeTimeLabel(false)
            hideBarsAndLayout()
            updateSponsorLogos()
            durationLabel.setTextSize(15f)
            (skipButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
            }
            skipButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.left_land))
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            (fastForwardButton.layoutParams as RelativeLayout.LayoutParams).apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, displayMetrics).toInt()
            }
            fastForwardButton.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.right_land))
            rewindLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            playerModule?.updateGuidelines(false, isExpanded)
        }
    }

    /**
     * If the listener is not yet fullscreen it is toggled; otherwise the expanded layout is
     * applied directly. This lets the fullscreen button and phone construction both end in the
     * expanded form.
     */
    fun startOrientationListener() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (!orientationListener.isFullscreen()) {
                orientationListener.toggleFullscreen()
            } else {
                enterLargeLayout()
            }
        }
    }

    /**
     * Calls the same toggle as startOrientationListener. Its only caller here is releaseView, and
     * only while isExpanded is set.
     */
    fun stopOrientationListener() {
        orientationListener.toggleFullscreen()
    }

    @Synchronized
    fun setSystemUiFlags(systemUiFlags: Int) {
        this.systemUiFlags = systemUiFlags
    }

    /**
     * Hides the status and navigation bars with sticky immersive flags, so a swipe shows them
     * briefly and they hide again by themselves. Phones only.
     */
    fun applyImmersiveMode() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (!isTablet) {
                fragment.requireActivity().window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
    }

    /**
     * Only expanded phones go immersive. Compact phones rely on updateSystemUi, and tablets never
     * change their flags here.
     */
    fun applyImmersiveIfNeeded() {
        if (!isTablet && isExpanded) applyImmersiveMode()
    }

    /**
     * The tablet logo placement. It accepts any non-empty showLogo other than "N" and a null
     * logoUrl, while initPlayer and layoutVideoPlayer require "Y" and a non-empty URL. The logo
     * views' parent must use ConstraintLayout params on this path.
     */
    fun updateSponsorLogos() {
        if (fragment != null && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.activity != null) {
            if (fragment.activity != null && fragment.activity!!.isFinishing) return
            if (metaData.videoSource?.sponsorLogo != null && metaData.videoSource?.sponsorLogo?.logoUrl?.isEmpty() != true && metaData.videoSource?.sponsorLogo?.showLogo?.isNotEmpty() == true && !"N".equals(metaData.videoSource?.sponsorLogo?.showLogo, ignoreCase = true)) {
                val marginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics).toInt()
                val context = fragment.requireContext()
                val isPortrait = isPortraitOrientation(context)

                if (isPortrait) {
                    // In the rotated case, the longer side sets the logo size and the side padding
                    // from the 16:9 gap plus 24 dp. At 2560×1600 and density 2, 1600 × 16 / 9 =
                    // 2844 gives (2560 − 2844) / 2 = −142, plus 48 = −94, so the 48 margin is
                    // used.
                    val screenWidth = if (getDisplayWidth() > getDisplayHeight()) getDisplayWidth() else getDisplayHeight()
                    val screenHeight = if (getDisplayWidth() > getDisplayHeight()) getDisplayHeight() else getDisplayWidth()
                    val size = (0.15 * screenWidth).toInt()
                    val horizontalPadding = (screenWidth - screenHeight * 16 / 9) / 2 + marginTop
                    if ("UL".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                        val llParams = topLeftLogo?.layoutParams as ConstraintLayout.LayoutParams
                        llParams.topMargin = marginTop
                        llParams.marginStart = if (horizontalPadding >= 0) horizontalPadding else marginTop
                        llParams.width = size
                        llParams.height = llParams.width
                        topLeftLogo?.layoutParams = llParams
                    } else if ("UR".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                        val urParams = topRightLogo?.layoutParams as ConstraintLayout.LayoutParams
                        urParams.topMargin = marginTop
                        urParams.marginEnd = if (horizontalPadding >= 0) horizontalPadding else marginTop
                        urParams.width = size
                        urParams.height = urParams.width
                        topRightLogo?.layoutParams = urParams
                    }
                } else {
                    // Otherwise the shorter side sets the size, and the top margin comes from the
                    // vertical 16:9 gap. For 1600×2560, 1600 × 9 / 16 = 900 gives (2560 − 900) / 2
                    // = 830 px from the top, with a 240 px logo and a 48 px side margin at density
                    // 2.
                    val screenWidth = if (getDisplayWidth() > getDisplayHeight()) getDisplayHeight() else getDisplayWidth()
                    val screenHeight = if (getDisplayWidth() > getDisplayHeight()) getDisplayWidth() else getDisplayHeight()
                    val size = (0.15 * screenWidth).toInt()
                    var horizontalPadding = (screenHeight - screenWidth * 9 / 16) / 2
                    if (horizontalPadding < 0) {
                        horizontalPadding = marginTop
                    }
                    if ("UL".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                        val llParams = topLeftLogo?.layoutParams as ConstraintLayout.LayoutParams
                        llParams.topMargin = horizontalPadding
                        llParams.marginStart = marginTop
                        llParams.width = size
                        llParams.height = llParams.width
                        topLeftLogo?.layoutParams = llParams
                    } else if ("UR".equals(metaData.videoSource?.sponsorLogo?.position, ignoreCase = true)) {
                        val urParams = topRightLogo?.layoutParams as ConstraintLayout.LayoutParams
                        urParams.topMargin = horizontalPadding
                        urParams.marginEnd = marginTop
                        urParams.width = size
                        urParams.height = urParams.width
                        topRightLogo?.layoutParams = urParams
                    }
                }
            }
        }
    }

    /**
     * Reports this view's isExpanded flag, which switchToPortrait and enterLargeLayout keep, not
     * the orientation listener's own fullscreen state.
     */
    val isFullscreen: Boolean
        get() = isExpanded
}
