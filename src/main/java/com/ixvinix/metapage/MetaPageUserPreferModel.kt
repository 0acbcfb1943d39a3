/*
 * Drives the preference buttons in a metadata page's bottom sheet: a like/dislike popup, a
 * favorites toggle, a to-view-list toggle and a link to an intro web page. bind must run first; it
 * stores the fragment, root layout and MetaDataModel, decides whether the sheet is visible, finds
 * the button views and wires their clicks. Clicks start background requests
 * (UpdateMyFavoriteThread, SendLikeUtility.UpdateLikeListThread, UpdateToViewListModel) whose
 * results come back as Messages to main-looper handlers. Those handlers hold the model weakly,
 * recheck the fragment's state, then update icons, labels and videoData flags and show a Snackbar.
 * State is shared through view tags, preferState and the videoData fields, while release,
 * dismissPopupIfShowing and scheduleOverlay manage the popup and its dimming overlay.
 */
package com.ixvinix.metapage

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.alert.VodAlert
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.UpdateToViewListModel
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SendLikeUtility
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnException
import com.solnonia.MLB_lib.domain.returnStatus
import com.solnonia.VOD_lib.domain.LikeCount
import com.solnonia.andromedo.core.constant.CoreConstant
import com.solnonia.csg_lib.CsgGwDaoMgr
import com.solnonia.csg_lib.domain.ReturnStatus
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MetaPageUserPreferModel {

    /**
     * Fragment whose lifecycle state the UI updates and handlers check before touching views; set
     * only by bind, and read by the handlers through their weak model reference.
     */
    private var fragmentx: Fragment? = null

    /**
     * Root layout passed to bind; the bottom sheet is looked up inside it, and its rootView
     * receives the popup's dimming overlay.
     */
    private var anchorLayout: RelativeLayout? = null
    private var metaDataModel: MetaDataModel? = null


    /**
     * Button that reflects preferState and opens the like/dislike popup; it is also the popup's
     * anchor and is made invisible while the popup shows.
     */
    private var favoriteLayout: LinearLayout? = null
    private var favoriteIcon: ImageView? = null
    private var favoriteLabel: TextView? = null

    /**
     * Favorites toggle; its tag holds a Boolean that is true when a click will add the video to
     * favorites and false when a click will remove it.
     */
    private var likeLayout: LinearLayout? = null
    private var likeIcon: ImageView? = null
    private var likeLabel: TextView? = null

    /**
     * To-view toggle; its tag holds "1" when the item is not in the list and "2" when it is, and
     * that string is passed unchanged as the action to toggleToView.
     */
    private var toViewLayout: LinearLayout? = null
    private var toViewIcon: ImageView? = null
    private var toViewLabel: TextView? = null

    private var popupWindow: PopupWindow? = null

    /**
     * Most recent favorites request; starting a new one sets cancelled on this one, so only the
     * latest result reaches updateFavoriteHandler.
     */
    private var updateThread: UpdateMyFavoriteThread? = null


    /**
     * Created on the first to-view click and reused for later ones; release stops its update.
     */
    private var toViewListModel: UpdateToViewListModel? = null

    private val updateFavoriteHandler = UpdateMyFavoriteHandler(this)

    /**
     * Current like code read by showPopup and SendLikeUtility.getNextLikeCode; starts as "0", bind
     * replaces it with videoData's likeType (possibly null), and sendLike overwrites it before the
     * server replies.
     */
    private var preferState: String? = "0"

    /**
     * Receives the like/dislike thread results; it only shows the server message, because sendLike
     * has already changed the UI.
     */
    private val updateLikeHandler = UpdateLikeListHandler(this)


    /**
     * Sets the favorites button from f: true shows the like drawable with mp_favorite and tags the
     * layout so the next click adds, false shows like_off with mp_unfavorite so the next click
     * removes. Does nothing without a context, when CanvasMgr reports isCanvas2Active false, or
     * while the fragment is hidden or being removed.
     */
    private fun updateLikeState(f: Boolean) {
        if (fragmentx?.context == null) return

        if (!CanvasMgr.getInstance().isCanvas2Active) return
        if (fragmentx?.isHidden == true) return
        if (fragmentx?.isRemoving == true) return

        if (f) {
            likeLayout?.tag = true
            likeIcon?.setImageResource(R.drawable.like)
            likeLabel?.text = fragmentx?.getText(R.string.mp_favorite)
        } else {
            likeLayout?.tag = false
            likeIcon?.setImageResource(R.drawable.like_off)
            likeLabel?.text = fragmentx?.getText(R.string.mp_unfavorite)
        }
    }


    /**
     * Maps a like code to the favorite button's icon and label: "0" gives the not-tracked look,
     * while "1" and "2" share the mp_tracking label but use different icons. Null or any other
     * code leaves the button as it was. The guards return early unless the fragment is added,
     * visible, attached and its activity is not finishing, so a late call after teardown never
     * touches the views.
     */
    private fun updateFavoriteState(s: String?) {
        val fragment = fragmentx ?: return
        if (fragment.isHidden) return
        if (fragment.isRemoving) return
        if (fragment.isDetached) return
        if (!fragment.isAdded) return
        if (fragment.context == null) return
        if (fragment.activity == null) return
        if (fragment.activity?.isFinishing == true) return

        if ("0".equals(s, ignoreCase = true)) {
            favoriteIcon?.setImageResource(R.drawable.ic_baseline_favorite_not)
            favoriteLabel?.text = fragment.getText(R.string.mp_track)

        } else if ("1".equals(s, true)) {
            // 已吧讚
            favoriteIcon?.setImageResource(R.drawable.ic_baseline_favorite_yes)
            favoriteLabel?.text = fragment.getString(R.string.mp_tracking)

        } else if ("2".equals(s, true)) {
            // 已吧倒讚
            favoriteIcon?.setImageResource(R.drawable.ic_baseline_favorite_unlike)
            favoriteLabel?.text = fragment.getString(R.string.mp_tracking)
        }
    }


    /**
     * Re-reads inToViewList from the model and repaints the to-view button; "y" also matches
     * because case is ignored, and null or any other value shows the not-in-list state.
     */
    fun refreshToViewState() {
        val toViewFlag = metaDataModel?.videoData?.userPrefer?.inToViewList
        if ("Y".equals(toViewFlag, true)) {
            updateToViewState(true)
        } else {
            updateToViewState(false)
        }
    }

    /**
     * Has no effect until bind has found toViewIcon. The tag written here is the action the next
     * click sends, so icon, label and tag must change together.
     */
    private fun updateToViewState(z: Boolean) {
        toViewIcon?.let {
            if (z) {
                it.setImageResource(R.drawable.ic_baseline_check_circle_24)
                toViewLayout?.tag = "2"
                toViewLabel?.text = fragmentx?.getText(R.string.mp_choosed)

            } else {
                it.setImageResource(R.drawable.ic_baseline_check_circle_not_24)
                toViewLabel?.text = fragmentx?.getText(R.string.mp_choose)
                toViewLayout?.tag = "1"

            }
        }
    }

    /**
     * Must be called before any other method that touches views; calling it again replaces the
     * stored fragment, layout and model. The click listeners capture the fragment and
     * metaDataModel parameters, not the fields, so each listener keeps the objects from the bind
     * call that set it.
     */
    fun bind(fragment: Fragment?, mainLayout: RelativeLayout?, metaDataModel: MetaDataModel?) {
        this.fragmentx = fragment
        this.anchorLayout = mainLayout
        this.metaDataModel = metaDataModel

        // === 1️⃣ 抓 bottom sheet layout ===
        val bottomSheetLayout: LinearLayout? =
            anchorLayout?.findViewById(R.id.sheet_layout)

        // These guards run after the sheet lookup but before any view changes, so a hidden,
        // detached or finishing fragment leaves every view untouched.
        if (fragmentx?.isHidden == true) return
        if (fragmentx?.isRemoving == true) return
        if (fragmentx?.isDetached == true) return
        if (fragmentx?.isAdded != true) return
        if (fragmentx?.context == null) return
        if (fragmentx?.activity == null) return
        if (fragmentx?.activity?.isFinishing == true) return

        // === 2️⃣ 原始判斷 Sheet 是否該顯示 ===
        val sdfEndTime: DateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        try {
            val now = Date()
            val endTime = metaDataModel?.videoData?.authorizeEndDate?.let {
                sdfEndTime.parse(it)
            }

            var showSheet = true

            // Only an expired authorization can hide the sheet; a missing authorizeEndDate or an
            // end time still in the future keeps it visible. Example: past end time, seriesType
            // "3" and hasBundlePlayRight "N" give false and the sheet is hidden; seriesType "0"
            // with hasPlayRight "Y" and playRightType "EST" keeps it shown.
            if (endTime != null && now.after(endTime)) {

                // Null seriesType becomes an empty string, so it never counts as "3".
                val isEpisode = "3".equals(
                    metaDataModel?.videoData?.seriesType ?: "",
                    true
                )

                val hasRight =
                    "Y".equals(metaDataModel?.videoData?.videoPlayRight?.hasPlayRight, true)

                val playRightType =
                    metaDataModel?.videoData?.videoPlayRight?.playRightType ?: ""

                val isTvodOrEst =
                    "TVOD".equals(playRightType, true) ||
                            "EST".equals(playRightType, true)

                val hasBundle =
                    "Y".equals(metaDataModel?.videoData?.hasBundlePlayRight, true)

                // 原來 Sheet 顯示的條件
                showSheet = if (isEpisode) hasBundle else (hasRight && isTvodOrEst)
            }

            bottomSheetLayout?.visibility = if (showSheet) View.VISIBLE else View.GONE

            // Returning here skips all button wiring, so no member view is reassigned and no click
            // listener is set.
            if (!showSheet) return

        } catch (e: ParseException) {
            e.printStackTrace()
            // An unparsable end date is handled like a valid authorization: the sheet is shown and
            // binding goes on.
            bottomSheetLayout?.visibility = View.VISIBLE
        }

        // === 3️⃣ Favorite ===
        favoriteLayout = bottomSheetLayout?.findViewById(R.id.favorite_layout)
        favoriteIcon = favoriteLayout?.findViewById(R.id.favorite_icon)
        favoriteLabel = favoriteLayout?.findViewById(R.id.favorite_label)

        val preferStateLocal =
            metaDataModel?.videoData?.userPrefer?.likeType

        // A null likeType leaves the button as laid out, and showPopup then highlights neither
        // thumb.
        preferState = preferStateLocal
        updateFavoriteState(preferState)


        // Logs the click, then asks for login or opens the like/dislike popup; nothing happens
        // when CanvasMgr reports isCanvas2Active false or the fragment is hidden or being removed.
        favoriteLayout?.setOnClickListener { view ->
            if (fragment?.context == null) return@setOnClickListener
            // The safe call above returns on a null fragment, so fragment is smart-cast to
            // non-null from here on; the same holds in the other listeners.
            if (fragment.activity?.isFinishing == true) return@setOnClickListener

            if (CanvasMgr.getInstance().isCanvas2Active) {
                if (!fragment.isHidden && !fragment.isRemoving) {
                    val videoName = metaDataModel?.videoData?.videoTitle
                    FirebaseManager.logEventWithSubUid(
                        "Click",
                        fragment.getString(R.string.firebase_movie_favorite),
                        videoName,
                        SubAccountUtility.getCurrentAccount().subUid
                    )

                    if (!VodUtility.isLoggedIn(fragment.context)) {
                        VodAlert.getInstance().showLoginDialog(fragment.context, false)

                    } else {
                        showPopup()
                    }
                }
            }
        }


        // === 4️⃣ Like ===
        likeLayout = bottomSheetLayout?.findViewById(R.id.like_layout)
        likeIcon = likeLayout?.findViewById(R.id.like_icon)
        likeLabel = likeLayout?.findViewById(R.id.like_label)

        // The button shows the opposite of the stored flag because updateLikeState takes the
        // action the next click performs: "Y" means the video is in favorites, so the next click
        // removes it.
        val myFavorite = metaDataModel?.videoData?.userPrefer?.inMyFavorite
        if ("Y".equals(myFavorite, true))
            updateLikeState(false)
        else
            updateLikeState(true)

        likeLayout?.setOnClickListener { view ->
            if (fragment?.context == null) return@setOnClickListener
            if (fragment.activity?.isFinishing == true) return@setOnClickListener

            if (CanvasMgr.getInstance().isCanvas2Active) {
                if (!fragment.isHidden && !fragment.isRemoving) {
                    // A missing tag counts as false, which toggleFavorite turns into the remove
                    // action "2".
                    val currentLikeState = view.tag != null && view.tag as Boolean
                    toggleFavorite(view, currentLikeState)

                    val videoName = metaDataModel?.videoData?.videoTitle
                    FirebaseManager.logEventWithSubUid(
                        "Click",
                        fragment.getString(R.string.firebase_movie_favorite_star),
                        videoName,
                        SubAccountUtility.getCurrentAccount().subUid
                    )
                }
            }
        }


        // === 5️⃣ ToView ===
        toViewLayout = bottomSheetLayout?.findViewById(R.id.toview_layout)
        toViewIcon = toViewLayout?.findViewById(R.id.toview_icon)
        toViewLabel = toViewLayout?.findViewById(R.id.toview_label)

        val toViewFlag = metaDataModel?.videoData?.userPrefer?.inToViewList

        // Same mapping as refreshToViewState, which also sets the tag the listener below casts to
        // String.
        if ("Y".equals(toViewFlag, true))
            updateToViewState(true)
        else
            updateToViewState(false)

        toViewLayout?.setOnClickListener { view ->
            if (fragment?.context == null) return@setOnClickListener
            if (fragment.activity?.isFinishing == true) return@setOnClickListener

            if (CanvasMgr.getInstance().isCanvas2Active) {
                if (!fragment.isHidden && !fragment.isRemoving) {

                    val state = view.tag as String
                    toggleToView(state)

                    val videoName = metaDataModel?.videoData?.videoTitle
                    FirebaseManager.logEventWithSubUid(
                        "Click",
                        fragment.getString(R.string.firebase_movie_toview),
                        videoName,
                        SubAccountUtility.getCurrentAccount().subUid
                    )
                }
            }
        }


        // === 6️⃣ movieIntro ===
        val parsing = bottomSheetLayout?.findViewById<LinearLayout>(R.id.parsing)

        // Opens the intro web page, then logs the click, under the same guards as the other
        // buttons.
        parsing?.setOnClickListener { view ->
            if (fragment?.context == null) return@setOnClickListener
            if (fragment.activity?.isFinishing == true) return@setOnClickListener

            if (CanvasMgr.getInstance().isCanvas2Active) {
                if (!fragment.isHidden && !fragment.isRemoving) {

                    openMovieIntro()

                    val videoName = metaDataModel?.videoData?.videoTitle
                    FirebaseManager.logEventWithSubUid(
                        "Click",
                        fragment.getString(R.string.firebase_movie_parsing),
                        videoName,
                        SubAccountUtility.getCurrentAccount().subUid
                    )
                }
            }
        }
    }

    /**
     * Sends an add or remove request for the favorites list: localOn true gives action "1",
     * anything else, including null, gives "2". view and videoId must be non-null because both are
     * unwrapped with !!. The VodUtility changed flags are set as soon as the request starts,
     * before the server answers.
     */
    private fun toggleFavorite(view: View?, localOn: Boolean?) {
        if (!VodUtility.isLoggedIn(fragmentx?.context)) {
            VodAlert.getInstance().showLoginDialog(fragmentx?.context, false)
            return
        }
        if (VodUtility.isNetworkAvailable(fragmentx?.context)) {
            // 1 -> 加入追縱；2 -> 取群追縱
            val actionType = if (localOn == true) "1" else "2"
            // The handler keeps the view and action weakly and reads them when the result arrives;
            // each new toggle overwrites them.
            updateFavoriteHandler.setPendingAction(view!!, actionType)
            // Only exactly "0" marks a non-series item; any other seriesType, including null,
            // sends "1".
            val series_flag = if ("0" == metaDataModel?.videoData?.seriesType) "0" else "1"
            // The older thread still performs its request; the flag only stops it from posting its
            // result.
            if (updateThread != null) {
                updateThread?.cancelled = true
            }

            updateThread = UpdateMyFavoriteThread(
                VodUtility.getOrgUid(fragmentx?.context),
                metaDataModel?.videoData?.videoId!!,
                series_flag,
                actionType,
                VodUtility.getSsoSession(fragmentx?.context)
            )
            updateThread!!.start()
            VodUtility.favoriteChanged = true
            VodUtility.favoriteListChanged = true

        } else {
            VodAlert.getInstance().showNetworkErrorDialog(fragmentx?.context, false)
        }
    }

    /**
     * actionType is the to-view layout's tag, "1" or "2". Each call passes a new ToViewHandler,
     * while the same UpdateToViewListModel instance is reused.
     */
    private fun toggleToView(actionType: String) {
        if (metaDataModel?.videoData == null) return
        if (!VodUtility.isLoggedIn(fragmentx?.context)) {
            VodAlert.getInstance().showLoginDialog(fragmentx?.context, false)
            return
        }
        if (VodUtility.isNetworkAvailable(fragmentx?.context)) {
            if (toViewListModel == null) {
                toViewListModel = UpdateToViewListModel(fragmentx?.context)
            }
            // Here seriesType is compared ignoring case: "0" maps to isEpisode "0", and any other
            // value, including null, maps to "1".
            val contentType = "0".equals(metaDataModel?.videoData?.seriesType, true)
            val isEpisode = if (contentType) "0" else "1"
            toViewListModel!!.startUpdate(
                metaDataModel?.videoData?.videoId,
                actionType,
                isEpisode,
                ToViewHandler(this)
            )
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(fragmentx?.context, false)
        }
    }

    /**
     * Dims the window behind the popup by adding a colorOverlay drawable sized to the root view's
     * current width and height. The size is fixed at this call, so a later layout change needs
     * scheduleOverlay to redraw it. fragmentx must be attached, since requireContext throws
     * otherwise.
     */
    private fun showOverlay(rootView: ViewGroup) {
        val overlayColor = ColorDrawable(
            ContextCompat.getColor(fragmentx!!.requireContext(), R.color.colorOverlay)
        )
        overlayColor.setBounds(0, 0, rootView.width, rootView.height)
        rootView.overlay.add(overlayColor)
    }

    private fun clearOverlay(rootView: ViewGroup) {
        // Removes every drawable from the root overlay, not only the one showOverlay added.
        rootView.overlay.clear()
    }

    /**
     * Dismissing the popup also runs its dismiss listener, which clears the overlay and shows the
     * favorite button again. A running favorites thread is left as it is.
     */
    fun release() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }

        if (toViewListModel != null) {
            toViewListModel!!.stopUpdate()
        }
    }


    /**
     * WRAP_CONTENT is measured as UNSPECIFIED. Any other value is measured as an exact size.
     */
    private fun measureSpec(dimension: Int): Int {
        // showPopup passes WRAP_CONTENT for both sides, so the popup content is measured at its
        // natural size before its offsets are computed.
        return View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(dimension),
            if (dimension == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        )
    }

    /**
     * Same dismissal as release, without stopping the to-view update.
     */
    fun dismissPopupIfShowing() {
        if (popupWindow!=null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }


    /**
     * Sends the like or dislike choice and updates the UI without waiting for the reply.
     * SendLikeUtility.getNextLikeCode derives the action from the current preferState and the
     * pressed thumb, and the reply goes to updateLikeHandler.
     */
    private fun sendLike(likeUp: Boolean) {
        if (fragmentx?.context == null) return
        if (fragmentx?.isHidden == true) return
        if (fragmentx?.isRemoving == true) return
        if (fragmentx?.isDetached == true) return
        // Reached only with a non-null fragmentx, because the first check returns when it is null.
        if (!fragmentx?.isAdded!!) return
        if (fragmentx?.activity == null) return
        if (fragmentx?.activity?.isFinishing == true) return

        val videoDetailData = metaDataModel?.videoData
        val type = if ("0" == videoDetailData?.seriesType) "0" else "1"
        val action = SendLikeUtility.getNextLikeCode(preferState, likeUp)
        val thread = SendLikeUtility.UpdateLikeListThread(
            VodUtility.getOrgUid(fragmentx?.context),
            VodUtility.getSsoSession(fragmentx?.context),
            videoDetailData?.videoId,
            action,
            type,
            updateLikeHandler
        )
        thread.start()

        // Actions "3" and "4" reset the stored state to "0"; any other action becomes the new
        // state, e.g. action "1" makes preferState "1" and the favorite button shows the tracking
        // icon.
        preferState = if ("3" == action || "4" == action) "0" else action

        // Writing likeType back keeps a later bind on the same model in step with this choice.
        metaDataModel?.videoData?.apply {
            likeType = preferState
        }

        updateFavoriteState(preferState)
    }

    // 版面重新配置後，重新套用彈出視窗的遮罩
    fun scheduleOverlay() {
        // Nothing to redraw unless a popup is on screen.
        if (popupWindow == null || !popupWindow!!.isShowing) return

        val rootView = anchorLayout!!.rootView as ViewGroup
        val observer = rootView.viewTreeObserver

        // The listener runs after the next layout pass, when the root view has its new size, then
        // unregisters itself so it runs only once.
        observer?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    clearOverlay(rootView)
                    showOverlay(rootView)
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

    }

    /**
     * Builds the intro page URL from CoreConstant.wwwBaseUrl and opens it with the video title.
     * seriesType exactly "0" puts videoId into contentID, any other value puts it into packingID;
     * seriesType itself is sent as given.
     */
    @SuppressLint("DefaultLocale")
    private fun openMovieIntro() {
        val page_url: String
        val intentUrl: String? = if ("0" == metaDataModel?.videoData?.seriesType) {
            page_url = CoreConstant.wwwBaseUrl +
                "MyVideo/m/movieIntro.do?seriesType=%s&contentID=%s"
            String.format(
                page_url,
                metaDataModel?.videoData?.seriesType,
                metaDataModel?.videoData?.videoId
            )
        } else {
            page_url = CoreConstant.wwwBaseUrl +
                "MyVideo/m/movieIntro.do?seriesType=%s&packingID=%s"
            String.format(
                page_url,
                metaDataModel?.videoData?.seriesType,
                metaDataModel?.videoData?.videoId
            )
        }
        VodUtility.openWebPage(fragmentx?.context, metaDataModel?.videoData?.videoTitle, intentUrl)
    }

    /**
     * Shows the like/dislike popup above the favorite button and dims the window. Each thumb calls
     * sendLike and then closes the popup; the close button only closes it.
     */
    private fun showPopup() {
        if (fragmentx?.context == null) return
        if (fragmentx?.isHidden == true) return
        if (fragmentx?.isRemoving == true) return
        if (fragmentx?.isDetached == true) return
        if (!fragmentx?.isAdded!!) return
        if (fragmentx?.activity == null) return
        if (fragmentx?.activity?.isFinishing == true) return

        val popupView = LayoutInflater.from(fragmentx?.context)
            .inflate(R.layout.layout_popup_like, null)

        val likeOn = popupView.findViewById<ImageView>(R.id.btn_like_on)
        val likeOff = popupView.findViewById<ImageView>(R.id.btn_like_off)

        likeOn.setOnClickListener {
            sendLike(true)
            popupWindow?.dismiss()

        }
        likeOff.setOnClickListener {
            sendLike(false)
            popupWindow?.dismiss()
        }

        // The highlighted thumb follows preferState: "0" none, "1" up, "2" down; any other value
        // keeps the layout's images.
        if ("0".equals(preferState, true)) {
            likeOn.setImageResource(R.drawable.btn_vduve_thumbs_up_off)
            likeOff.setImageResource(R.drawable.btn_vduve_thumbs_off)

        } else if ("1".equals(preferState, true)) {
            likeOn.setImageResource(R.drawable.btn_vduve_thumbs_up_on)
            likeOff.setImageResource(R.drawable.btn_vduve_thumbs_off)

        } else if ("2".equals(preferState, true)) {
            likeOn.setImageResource(R.drawable.btn_vduve_thumbs_up_off)
            likeOff.setImageResource(R.drawable.btn_vduve_thumbs_on)
        }

        popupView.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            popupWindow?.dismiss()
        }

        // Outside touches dismiss the popup, and every dismissal goes through the listener that
        // removes the overlay and restores the favorite button.
        popupWindow = PopupWindow(popupView).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(null)
            isOutsideTouchable = true
            setOnDismissListener {
                val rootView = anchorLayout!!.rootView as ViewGroup
                clearOverlay(rootView)
                favoriteLayout!!.visibility = View.VISIBLE
            }
        }

        // INVISIBLE keeps the button's size and place, so it still works as the anchor measured
        // below.
        favoriteLayout!!.visibility = View.INVISIBLE

        val contentView = popupWindow!!.contentView
        contentView.measure(
            measureSpec(popupWindow!!.width),
            measureSpec(popupWindow!!.height)
        )

        // 8 dp converted with the system display metrics, e.g. 16 px at density 2.
        val gap = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            Resources.getSystem().displayMetrics
        )

        val anchor: LinearLayout? = favoriteLayout
        // Reduces to (anchor width - content width) / 2 with integer division, centring the popup
        // on the button: anchor 200 px and content 300 px give -50.
        val xOffset = -(anchor!!.measuredWidth + contentView.measuredWidth) / 2 +
                anchor.measuredWidth
        // showAsDropDown places the popup below the anchor, so moving it up by anchor height,
        // content height and gap puts it above with the gap between: anchor 100, content 240, gap
        // 16 gives -356.
        val yOffset = -(anchor.measuredHeight + contentView.measuredHeight + gap).toInt()

        popupWindow?.showAsDropDown(anchor, xOffset, yOffset)

        val rootView = anchorLayout!!.rootView as ViewGroup
        showOverlay(rootView)
    }


// ====================================================
// UpdateLikeListHandler（使用 MetaPageUserPreferModel 的 Fragment 狀態）
// ====================================================


    class UpdateLikeListHandler(referent: MetaPageUserPreferModel) : Handler(Looper.getMainLooper()) {

        /**
         * Holds the model weakly, so a result arriving after the model is gone is dropped.
         */
        private val modelRef = WeakReference(referent)

        /**
         * Only what 5000 with arg1 1 or 2 shows the LikeCount message in a Snackbar; every other
         * message just passes the same lifecycle and CanvasMgr checks. The cast assumes the sender
         * puts a LikeCount in obj for 5000.
         */
        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return
            val fragment = model.fragmentx ?: return

            if (fragment.isRemoving || fragment.isDetached || fragment.activity?.isFinishing == true) return
            if (fragment.context == null || fragment.view == null) return
            if (!CanvasMgr.getInstance().isCanvas2Active) return

            val view = fragment.view ?: return

            if (msg.what == 5000) {
                val likeCount = msg.obj as LikeCount

                when (msg.arg1) {
                    1, 2 -> {
                        try {
                            val msgText = likeCount.message
                            Snackbar.make(view, msgText, Snackbar.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            super.handleMessage(msg)
        }
    }


    /**
     * Declared inner so run can post to the owning model's updateFavoriteHandler. The message
     * starts as what 5001; a non-null ReturnStatus turns it into 5000 with the status in obj,
     * while an exception leaves 5001 with the exception text in obj.
     */
    inner class UpdateMyFavoriteThread(
        private val uId: String,
        private val contentId: String,
        private val isSeries: String,
        private val actionType: String,
        private val ssoSession: String,
    ) :
        Thread() {
        /**
         * Checked once, after the request returns, to decide whether the result is posted.
         */
        var cancelled: Boolean = false

        override fun run() {
            val msg = Message()
            msg.what = 5001
            try {
                val status = CsgGwDaoMgr.getInstance()
                    .updateMyFavorite(
                        uId, contentId, isSeries, actionType,
                        ssoSession
                    )
                if (status != null) {
                    msg.what = 5000
                    msg.obj = status
                }
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }
            if (!cancelled) {
                updateFavoriteHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Applies favorites results on the main looper: for what 5000 it shows the server's
     * resultMessage, or a default string when that is empty, flips the favorites button and writes
     * inMyFavorite to videoData.
     */
    class UpdateMyFavoriteHandler(ref: MetaPageUserPreferModel) : Handler(Looper.getMainLooper()) {

        private val modelRef = WeakReference(ref)

        private var viewRef: WeakReference<View>? = null
        private var actionTypeRef: WeakReference<String>? = null

        /**
         * Called by toggleFavorite before each thread starts; only the latest call's values are
         * kept, matching the cancellation of older threads.
         */
        fun setPendingAction(view: View, actionType: String) {
            viewRef = WeakReference(view)
            actionTypeRef = WeakReference(actionType)
        }

        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return
            val fragment = model.fragmentx ?: return

            if (fragment.isRemoving || fragment.isDetached || fragment.activity?.isFinishing == true) return
            if (fragment.context == null || fragment.view == null) return
            if (!CanvasMgr.getInstance().isCanvas2Active) return

            val context = fragment.requireContext()
            val view = fragment.view ?: return

            if (msg.what == 5000) {
                val status = msg.obj as ReturnStatus

                // Without a stored action the result changes nothing.
                if (actionTypeRef?.get() != null) {
                    val videoDetailData = model.metaDataModel?.videoData

                    // Action "1" was an add, so the button switches to the remove state (false)
                    // and inMyFavorite becomes "Y"; the else branch handles "2" the opposite way.
                    if ("1".equals(actionTypeRef?.get(), true)) {
                        // 加入追縱
                        if (viewRef?.get() != null) {
                            val msgText =
                                if (status.resultMessage?.isNotEmpty() == true) {
                                    status.resultMessage
                                } else {
                                    context.getString(R.string.mp_trackSuccess) ?: ""
                                }
                            try {
                                Snackbar.make(view, msgText, Snackbar.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        model.updateLikeState(false)
                        videoDetailData?.userPrefer?.inMyFavorite = "Y"

                    } else {
                        // 取消追縱
                        if (viewRef?.get() != null) {
                            val msgText =
                                if (status.resultMessage?.isNotEmpty() == true) {
                                    status.resultMessage
                                } else {
                                    context.getString(R.string.mp_untrackSuccess) ?: ""
                                }
                            try {
                                Snackbar.make(view, msgText, Snackbar.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        model.updateLikeState(true)
                        videoDetailData?.userPrefer?.inMyFavorite = "N"
                    }
                }

            } else if (msg.obj != null && msg.obj is returnException) {
                // 非成功回應時的錯誤提示
                val ex = msg.obj as returnException
                // Reached for a message other than 5000 whose obj is a returnException.
                val ctx = model.fragmentx?.context
                VodAlert.getInstance().showErrorDialog(ctx, ex)
            }

            super.handleMessage(msg)
        }
    }


    /**
     * Handles UpdateToViewListModel results: only what 5000 with status code "0" changes anything.
     * arg1 1 marks the item as in the list, any other value as removed, and an empty server
     * message is replaced by a default string before the Snackbar.
     */
    internal class ToViewHandler(referent: MetaPageUserPreferModel) :
        Handler(Looper.getMainLooper()) {

        private val modelRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return

            if (model.fragmentx == null) return
            if (model.fragmentx?.isRemoving == true) return
            if (model.fragmentx?.isDetached == true) return
            if (model.fragmentx?.activity?.isFinishing == true) return
            if (model.fragmentx?.context == null ||
                model.fragmentx?.getView() == null
            ) return

            if (!CanvasMgr.getInstance().isCanvas2Active) return

            val context = model.fragmentx?.requireContext()
            val view = model.fragmentx?.getView() ?: return

            if (msg.what == 5000) {
                val status = msg.obj as returnStatus

                if ("0".equals(status.code, ignoreCase = true)) {
                    var message = status.message

                    if (msg.arg1 == 1) {
                        // The button's tag changes with it, so the next click sends the opposite
                        // action.
                        model.updateToViewState(true)
                        if (message == null || message.isEmpty()) {
                            message = context?.getString(R.string.mp_following) ?: ""
                        }
                    } else {
                        model.updateToViewState(false)
                        if (message == null || message.isEmpty()) {
                            message = context?.getString(R.string.mp_selectListRemove) ?: ""
                        }
                    }

                    if (model.fragmentx?.activity != null &&
                        model.fragmentx?.activity?.isFinishing == false
                    ) {
                        try {
                            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            super.handleMessage(msg)
        }
    }

}
