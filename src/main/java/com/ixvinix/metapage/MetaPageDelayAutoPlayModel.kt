package com.ixvinix.metapage

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ixvinix.delegate.MetaPageDelayAutoPlayDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.CastConnectionManager

/**
 * The delayed autoplay of a phone meta page: a while after the page opens, the page's video starts
 * by itself if the user may play it, or its trial if it has one. update() hands in newer data
 * before the delay ends; cancel() stops the pending start and release() drops the page.
 */
class MetaPageDelayAutoPlayModel {
    private var fragment: Fragment? = null
    private var dataModel: MetaDataModel? = null
    private var delegate: MetaPageDelayAutoPlayDelegate? = null
    private val handler = Handler(Looper.getMainLooper())
    private val autoPlay = Runnable { onDelayEnded() }

    fun start(
        fragment: Fragment?,
        dataModel: MetaDataModel?,
        delegate: MetaPageDelayAutoPlayDelegate?,
        @Suppress("UNUSED_PARAMETER") isTablet: Boolean?
    ) {
        // The page starts the delayed autoplay on phones only, so both forms play alike.
        cancel()
        this.fragment = fragment
        this.dataModel = dataModel
        this.delegate = delegate
        handler.postDelayed(autoPlay, DELAY_MS)
    }

    fun update(dataModel: MetaDataModel?) {
        this.dataModel = dataModel
    }

    fun cancel() {
        handler.removeCallbacks(autoPlay)
    }

    fun release() {
        cancel()
        fragment = null
        dataModel = null
        delegate = null
    }

    /**
     * Nothing starts once the page is gone, hidden or covered, while a cast is connecting or
     * connected, or when the video has neither a play right with sources nor a trial.
     */
    private fun onDelayEnded() {
        val page = fragment ?: return
        val activity = page.activity ?: return
        if (activity.isFinishing || page.isHidden || page.isRemoving || page.isDetached || !page.isAdded) {
            return
        }
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        if (CastConnectionManager.getInstance().isConnecting || CastConnectionManager.getInstance().isConnected) {
            return
        }
        val data = dataModel?.videoData ?: return
        val playRight = data.videoPlayRight
        if ("Y".equals(playRight?.hasPlayRight, ignoreCase = true) && (playRight?.sources?.size ?: 0) > 0) {
            delegate?.onStartPlay(page, data, true)
        } else if (!TextUtils.isEmpty(data.trialSourceId)) {
            delegate?.onStartTrialPlay(page, data)
        }
    }

    companion object {
        private const val DELAY_MS = 5000L
    }
}
