/*
 * Manages the top area of a meta page: an intro view and, once an item is loaded, a player view,
 * placed in defaultLayout or, when fullScreen, in altLayout. The constructor gives the active
 * layout focus and the key listener, builds the intro model, inserts its view and binds the page
 * data. loadDataModel and updateStatus replace the player: the old MetaPagePlayerModel is
 * released, and a new one is built, loaded and attached. Lifecycle calls are forwarded to both
 * models, and a BACK key release goes to handleBack.
 */
package com.ixvinix.manager

import android.app.PictureInPictureParams
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.ixvinix.listener.MetaPageTopAreaListener
import com.ixvinix.metapage.MetaDataModel
import com.ixvinix.metapage.MetaPageIntroModel
import com.ixvinix.metapage.MetaPagePlayerModel
import com.ixvinix.myVideo.R
import com.ixvinix.player.Media3Util

class MetaPageTopAreaManager(
    private val fragment: Fragment,
    private val defaultLayout: RelativeLayout?,
    private val altLayout: RelativeLayout?,
    private var dataModelOfPage: MetaDataModel,
    private val mMetaPageTopAreaListener: MetaPageTopAreaListener,
    private val fullScreen: Boolean,
) :
    View.OnKeyListener {

    // Data
    private var introModel: MetaPageIntroModel? = null
    /**
     * Null until loadDataModel runs, and null again after releasePlayer or destroyPlayer. Outside
     * code can read it but only this class sets it.
     */
    var playerModel: MetaPagePlayerModel? = null
        private set

    init {
        // Focus in touch mode lets the layout receive key events. onResume repeats this block to
        // take focus and the listener back when the page returns.
        if (fullScreen) {
            altLayout?.isFocusableInTouchMode = true
            altLayout?.requestFocus()
            altLayout?.setOnKeyListener(this)
        } else {
            defaultLayout?.isFocusableInTouchMode = true
            defaultLayout?.requestFocus()
            defaultLayout?.setOnKeyListener(this)
        }
        // The intro model must exist before updateIntroLayout adds its rootView and before the
        // bind calls, because the null-safe calls would otherwise skip silently.
        createIntroModel()
        updateIntroLayout()
        introModel?.bindVideoData(dataModelOfPage.videoData, dataModelOfPage.label)
        introModel?.bindBundleSection(dataModelOfPage.videoData, dataModelOfPage.label)
        Media3Util.counter = 0
    }

    fun destroyPlayer() {
        playerModel?.release()
        playerModel = null
    }

    fun createIntroModel() {
        introModel = MetaPageIntroModel(fragment, dataModelOfPage, false, mMetaPageTopAreaListener, altLayout, fullScreen)
    }

    fun createPlayerModel(model: MetaDataModel?) {
        playerModel = MetaPagePlayerModel(fragment, dataModelOfPage, model, defaultLayout, altLayout, mMetaPageTopAreaListener, fullScreen)
    }

    fun isPlayerActive(): Boolean {
        return playerModel?.isActive() ?: false
    }

    fun handleBack() {
        playerModel?.let {
            // The player handles BACK only when isFullScreenActive() returns false. In every other
            // case, including when there is no player, CanvasMgr handles it.
            if (!it.isFullScreenActive()) {
                it.exitFullScreen()
                return
            }
        }
        CanvasMgr.getInstance().handleBack()
    }

    fun onPause() {
        introModel?.resetState()
        playerModel?.onPause()
    }

    fun onResume() {
        if (fullScreen) {
            altLayout?.isFocusableInTouchMode = true
            altLayout?.requestFocus()
            altLayout?.setOnKeyListener(this)
        } else {
            defaultLayout?.isFocusableInTouchMode = true
            defaultLayout?.requestFocus()
            defaultLayout?.setOnKeyListener(this)
        }
        introModel?.noOp()
        playerModel?.onResume()
    }

    fun onStop() {
        playerModel?.onStop()
    }

    fun loadDataModel(dataModel: MetaDataModel, position: Int) {
        // Items without videoData are ignored, and the current player is left as it is.
        if (dataModel.videoData == null) {
            return
        }
        introModel?.bindVideoData(dataModel.videoData, dataModelOfPage.label)
        Media3Util.counter = 0
        // loaded is forced to true in fullScreen mode. Otherwise it copies whether the current
        // player is in full-screen playback, and stays unchanged when no player exists. It must be
        // read before releasePlayer discards that player.
        if (fullScreen) {
            dataModel.loaded = true
        } else if (playerModel != null) {
            dataModel.loaded = playerModel?.isPlaybackFullScreen() == true
        }
        // The old player is released, the new one is built with this model, loaded at position and
        // then attached.
        releasePlayer()
        createPlayerModel(dataModel)
        playerModel?.loadData(dataModel, position)
        addPlayerView()
    }

    fun releasePlayer() {
        playerModel?.release()
        playerModel = null
    }

    fun getPipBuilder(): PictureInPictureParams.Builder? {
        return playerModel?.buildPipParams()
    }

    /**
     * Shows the item the page's play flow resolved: the player is rebuilt for it and starts from
     * the beginning. status is VodUtility.getPlayStatus of the item.
     */
    fun updateStatus(dataModel: MetaDataModel, status: Int) {
        loadDataModel(dataModel, 0)
    }

    fun hideOverlay() {
        playerModel?.hideOverlay()
    }

    fun isInPip(): Boolean {
        // isInPictureInPictureMode exists from API 26, so older devices report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fragment.activity?.isInPictureInPictureMode == true
    }

    fun updateIntroLayout() {
        if (fullScreen) {
            // If altLayout already holds view_3, the player is released and altLayout's last-added
            // child is removed instead of adding the intro again.
            if (altLayout?.findViewById<RelativeLayout>(R.id.meta_page_top_area_view_3) != null) {
                releasePlayer()
                altLayout?.removeViewAt(altLayout.childCount - 1)
            } else if (defaultLayout?.findViewById<RelativeLayout>(R.id.meta_page_top_area_view) == null) {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                defaultLayout?.addView(introModel?.rootView, params)
            }
        } else {
            // defaultLayout must be non-null outside fullScreen. With more than one child, the
            // last-added one is removed instead of adding the intro view.
            if (defaultLayout!!.childCount > 1) {
                defaultLayout.removeViewAt(defaultLayout.childCount - 1)
            } else if (defaultLayout.findViewById<RelativeLayout>(R.id.meta_page_top_area_view_2) == null) {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                defaultLayout.addView(introModel?.rootView, params)
            }
        }
    }

    fun addPlayerView() {
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        // The player view fills the active layout and is added after the intro, so it sits on top
        // as the last child.
        if (fullScreen) {
            if (altLayout != null) {
                altLayout.addView(playerModel?.getPlayerView(), params)
            }
        } else {
            defaultLayout?.addView(playerModel?.getPlayerView(), params)
        }
    }

    /**
     * Replaces the page model without touching the player. The season list is bound only in
     * fullScreen.
     */
    fun updateDataModel(dataModelOfPage: MetaDataModel) {
        this.dataModelOfPage = dataModelOfPage
        introModel?.bindVideoData(dataModelOfPage.videoData, this.dataModelOfPage.label)
        introModel?.bindBundleSection(this.dataModelOfPage.videoData, this.dataModelOfPage.label)
        if (fullScreen) {
            introModel?.bindSeasonList(this.dataModelOfPage)
        }
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when {
            // Only the BACK key release is consumed. ACTION_DOWN and all other keys return false
            // and continue to normal handling.
            event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK -> {
                handleBack()
                return true
            }
        }
        return false
    }
}
