package com.ixvinix.metapage

import android.app.PictureInPictureParams
import android.os.Build
import android.text.TextUtils
import android.util.Rational
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.offline.Download
import com.ixvinix.delegate.CorePlayBackDelegate
import com.ixvinix.delegate.Media3UiPlayerDelegate
import com.ixvinix.delegate.MetaPageNextVideoDelegate
import com.ixvinix.delegate.MetaPageTopPlayerViewDelegate
import com.ixvinix.delegate.MultiSettingDelegate
import com.ixvinix.delegate.PlayerEpisodesModelDelegate
import com.ixvinix.listener.MetaPageTopAreaListener
import com.ixvinix.manager.PictureInPictureMgr
import com.ixvinix.mediaselection.domain.model.AudioTrack
import com.ixvinix.mediaselection.domain.model.MediaSource
import com.ixvinix.mediaselection.presentation.fragment.MediaSelectionFragment
import com.ixvinix.mediaselection.presentation.viewmodel.MediaSourceViewModel
import com.ixvinix.model.PlayerEpisodesModel
import com.ixvinix.myVideo.R
import com.ixvinix.player.FilmSeekBarHandleMedia3UiPlayer
import com.ixvinix.player.Media3UiPlayer
import com.ixvinix.player.Media3Util
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.compat.ViewModelCompat

/**
 * The meta page's inline player. It inflates the top player layout, builds MetaPageTopPlayerView
 * around it (which makes the Media3UiPlayer), and drives playback of one item of the page: the
 * seek bar, the start position, the setting panel rows (speed, audio and subtitles, episodes, next
 * episode), picture-in-picture and the page's lifecycle. fullScreen is the page's own full-screen
 * (tablet) layout, where the player goes into altLayout instead of defaultLayout.
 */
class MetaPagePlayerModel(
    val fragment: Fragment,
    private val dataModelOfPage: MetaDataModel,
    model: MetaDataModel?,
    private val defaultLayout: RelativeLayout?,
    private val altLayout: RelativeLayout?,
    private val listener: MetaPageTopAreaListener,
    private val fullScreen: Boolean,
) : Media3UiPlayerDelegate, MetaPageTopPlayerViewDelegate, MultiSettingDelegate, View.OnClickListener {

    /** Seek step of the double tap and of the rewind and forward buttons, in ms. */
    private val seekStepMs = 10000

    private var dataModel: MetaDataModel = model ?: dataModelOfPage

    private val playerRoot: View = LayoutInflater.from(fragment.requireContext())
        .inflate(R.layout.layout_meta_page_top_player, null)
    private val seekBarHandle = FilmSeekBarHandleMedia3UiPlayer()

    /**
     * A model created while the previous player was expanded (dataModel.loaded) starts expanded.
     */
    private val topPlayerView = MetaPageTopPlayerView(
        fragment, defaultLayout, altLayout, playerRoot, dataModel, seekBarHandle, listener,
        this, this, dataModel.loaded, fullScreen
    )
    private val player: Media3UiPlayer? = topPlayerView.player
    private val multiLngPanel = MetaPageMultiLngPanel(fragment.requireActivity(), dataModel, this)
    private val nextVideoModel = MetaPageNextVideoModel()
    private var episodesModel: PlayerEpisodesModel? = null
    private var pipManager: PictureInPictureMgr? = null
    private var mediaSourceViewModel: MediaSourceViewModel? = null
    private var mediaSourceJob: Job? = null

    /** Where playback starts, in ms. */
    private var startPosition = 0
    private var prepared = false
    private var active = false

    private val playbackDelegate = object : CorePlayBackDelegate {
        override fun setLoading(loading: Boolean) {
            if (loading) topPlayerView.showProgress() else topPlayerView.hideProgress()
        }

        override fun onPause() {
            topPlayerView.updateBigPlayState(false)
            pipManager?.updatePipActions(true)
        }

        override fun onPlay() {
            topPlayerView.updateBigPlayState(true)
            pipManager?.updatePipActions(false)
        }
    }

    private val episodesDelegate = object : PlayerEpisodesModelDelegate {
        override fun onLoadStart() {
            topPlayerView.getSettingPanel()?.showEpisodesLinearLayout()
        }

        override fun onLoadFinish() {
        }

        /** Another episode was picked in the player: the page opens it. */
        override fun onVideoDataReceived(video: NewVideoDataV4?) {
            hideEpisodesView()
            if (video != null) listener.onVideoClicked(video)
        }

        override fun onLoadError() {
            hideEpisodesView()
        }
    }

    private val nextVideoDelegate = object : MetaPageNextVideoDelegate {
        override fun onNextVideoLoaded(model: MetaDataModel?) {
            val next = model?.detailData
            if (next != null) {
                listener.onVideoClicked(next)
            } else {
                topPlayerView.getSettingPanel()?.hideNextEpisodeLinearLayout()
            }
        }

        override fun onNextVideoFailed(model: MetaDataModel?) {
            topPlayerView.getSettingPanel()?.hideNextEpisodeLinearLayout()
        }
    }

    init {
        player?.setUiDelegate(this)
        player?.setPlaybackDelegate(playbackDelegate)
        topPlayerView.setMultiLangPanel(multiLngPanel)
        topPlayerView.topBar.setClickListener(this)

        // The drag preview image sits in the player's frame container.
        val previewImage = ImageView(fragment.context)
        previewImage.visibility = View.GONE
        topPlayerView.frameContainer.addView(previewImage)
        seekBarHandle.bind(
            player, topPlayerView.remainingLabel, topPlayerView.timeLabel, topPlayerView.skipLabel,
            previewImage, topPlayerView.seekBar, null, fragment, null, topPlayerView.isFullscreen
        )
        seekBarHandle.setupSeekBar()
        bindSettingPanel()
        listenToMediaSelection()
    }

    /**
     * Rows are shown from the last one backward, so each row's spacer sees the rows after it. The
     * episode rows are offered for the episodes of a series, not for a trailer.
     */
    private fun bindSettingPanel() {
        val panel = topPlayerView.getSettingPanel() ?: return
        panel.initPlayerView(false)
        panel.setClickListener(this)
        if (!dataModel.isPlayTrailer() && !"0".equals(dataModelOfPage.videoData?.seriesType, ignoreCase = true) && dataModel.videoData?.seriesInfo != null) {
            panel.showNextEpisodeLinearLayout()
        }
        panel.showSpeedLinearLayout()
    }

    /**
     * The choices of the media selection sheet come back as fragment results in the page's child
     * fragment manager, where PlayFlowCollector opened it.
     */
    private fun listenToMediaSelection() {
        val fm = fragment.childFragmentManager
        fm.setFragmentResultListener(MediaSelectionFragment.RESULT_KEY_SELECTED_SUBTITLE, fragment) { _, bundle ->
            multiLngPanel.settingControl?.subTitleIdx = bundle.getInt("subtitle_id")
            multiLngPanel.applySelectedTrack()
        }
        fm.setFragmentResultListener(MediaSelectionFragment.RESULT_KEY_SELECTED_AUDIO_TRACK, fragment) { _, bundle ->
            @Suppress("DEPRECATION")
            val track = bundle.getParcelable<AudioTrack>("audio_track")
            if (track != null) {
                multiLngPanel.settingControl?.audioIdx = track.id
                multiLngPanel.applySelectedTrack()
            }
        }
    }

    fun getPlayerView(): View = playerRoot

    /**
     * Plays the item: a completed download from its local data, anything else from the source the
     * play flow resolved. position is where playback starts, in ms: the player seeks there on its
     * first ready state (Media3Util.counter).
     */
    fun loadData(dataModel: MetaDataModel, position: Int) {
        this.dataModel = dataModel
        startPosition = if (position > 0) position else 0
        prepared = false
        val p = player ?: return
        Media3Util.counter = startPosition
        val title = dataModel.videoData?.videoTitle
        val local = dataModel.localVideoData
        val download: Download? = dataModel.download
        if (dataModel.isDownloaded && download != null && local != null) {
            seekBarHandle.setMedia(download, local)
            p.loadMediaWithSubtitles(
                local.qualityLevel, local.widevineLicenseUrl, local.widevineToken,
                local.videoUrl, null, local.contentId, title
            )
        } else {
            val source = dataModel.videoSource
            if (source == null || TextUtils.isEmpty(source.videoUrl)) {
                topPlayerView.hideProgress()
                topPlayerView.showErrorOverlay()
                return
            }
            p.loadMediaWithSubtitles(
                source.qualityLevel, source.drmUrl, source.widevineToken,
                source.videoUrl, source.subtitleTracks, dataModel.videoData?.videoId, title
            )
        }
        active = true
        listener.onPlaybackStateChanged(true, isPlaybackFullScreen())
    }

    fun isActive(): Boolean = active

    fun hideOverlay() {
        topPlayerView.removeOverlay()
    }

    fun isPlaybackFullScreen(): Boolean = topPlayerView.isFullscreen

    fun isPortrait(): Boolean = !topPlayerView.isFullscreen

    /**
     * True while back belongs to the page rather than to the player: always in the page's
     * full-screen layout, where the player has no portrait layout to return to, and on phones
     * while the player is in portrait.
     */
    fun isFullScreenActive(): Boolean = fullScreen || isPortrait()

    /**
     * Returns a phone player from landscape to portrait; the orientation listener's portrait
     * callback relayouts the view.
     */
    fun exitFullScreen() {
        if (!fullScreen && topPlayerView.isFullscreen && topPlayerView.orientationListener.isFullscreen()) {
            topPlayerView.orientationListener.exitFullscreen()
        } else {
            topPlayerView.switchToPortrait()
        }
    }

    fun switchToPortrait() {
        exitFullScreen()
    }

    /**
     * Null before Android O, without an activity, or before the player has a view. The manager is
     * made once and keeps the source rect in step with the player.
     */
    fun buildPipParams(): PictureInPictureParams.Builder? {
        val activity = fragment.activity
        val playerView = player?.playerView
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity == null || playerView == null) {
            return null
        }
        if (pipManager == null) {
            pipManager = PictureInPictureMgr(activity, playerView, object : PictureInPictureMgr.PictureInPictureDelegate {
                override fun onPlayPressed() {
                    togglePlay()
                }

                override fun onPipExited() {
                    player?.pausePlayback()
                }
            })
            pipManager?.enterPictureInPicture(Rational(16, 9)) { info ->
                if (info.isInPictureInPictureMode) {
                    topPlayerView.hideControls()
                }
            }
        }
        return pipManager?.paramsBuilder
    }

    private fun isInPictureInPicture(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fragment.activity?.isInPictureInPictureMode == true
    }

    /**
     * In picture-in-picture the page pauses while the video is still showing, so it plays on.
     */
    fun onPause() {
        if (isInPictureInPicture()) return
        player?.pausePlayback()
        seekBarHandle.stop()
    }

    fun onResume() {
        if (!active) return
        topPlayerView.enableOrientation()
        if (prepared) {
            seekBarHandle.start()
            seekBarHandle.refreshProgress()
            topPlayerView.updateBigPlayState(player?.isPlaying() == true)
        }
    }

    fun onStop() {
        if (isInPictureInPicture()) return
        player?.pausePlayback()
        seekBarHandle.stop()
        topPlayerView.releaseOrientation()
    }

    fun release() {
        active = false
        prepared = false
        mediaSourceJob?.cancel()
        mediaSourceJob = null
        nextVideoModel.cancelPendingWork()
        nextVideoModel.reset()
        episodesModel?.release()
        episodesModel = null
        seekBarHandle.stop()
        pipManager?.removePipModeListener()
        pipManager = null
        topPlayerView.releaseView()
        player?.release()
    }

    /**
     * Loads the video that follows this one and hands it to the page, which opens it.
     */
    fun nextRelatedVideoAsynTask() {
        nextVideoModel.loadNextVideo(fragment, dataModel, nextVideoDelegate, fullScreen)
    }

    private fun togglePlay() {
        val p = player ?: return
        if (p.isPlaying()) p.pausePlayback() else p.play()
    }

    private fun seekBy(deltaMs: Int) {
        val p = player ?: return
        val target = Math.max(0, Math.min(p.currentPosition + deltaMs, p.duration))
        p.seekTo(target)
        seekBarHandle.refreshProgress()
    }

    /**
     * The tracks of the item are built into a MediaSource and shown in the selection sheet by
     * PlayFlowCollector; a downloaded item reads its tracks from local data.
     */
    private fun showMediaSelection() {
        val viewModel = mediaSourceViewModel
            ?: ViewModelCompat.getViewModel(fragment, MediaSourceViewModel::class.java).also { mediaSourceViewModel = it }
        if (mediaSourceJob == null) {
            mediaSourceJob = fragment.lifecycleScope.launch {
                viewModel.events.collect(PlayFlowCollector<MediaSource>(this@MetaPagePlayerModel))
            }
        }
        viewModel.subtitleIndex = multiLngPanel.settingControl?.subTitleIdx ?: 0
        viewModel.audioIndex = multiLngPanel.settingControl?.audioIdx ?: 0
        val local = if (dataModel.isDownloaded) dataModel.localVideoData else null
        viewModel.buildMediaSource(dataModel.videoData?.videoId, local, dataModel.videoSource, player?.hasEac3Joc == true)
    }

    private fun showEpisodesView() {
        val view = playerRoot.findViewById<View>(R.id.player_episodes) ?: return
        val model = episodesModel ?: PlayerEpisodesModel(fragment, fullScreen, dataModelOfPage, dataModel, episodesDelegate)
            .also { episodesModel = it }
        view.visibility = View.VISIBLE
        model.show(view)
    }

    private fun hideEpisodesView() {
        playerRoot.findViewById<View>(R.id.player_episodes)?.visibility = View.GONE
    }

    // --- View.OnClickListener: the player buttons, the top bar's back, the error overlay and the
    // setting panel rows

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backBtn -> exitFullScreen()
            R.id.exo_settings_icon -> player?.pausePlayback()
            R.id.exo_speed_icon -> player?.play()
            R.id.exo_close -> seekBy(-seekStepMs)
            R.id.speed_icon -> seekBy(seekStepMs)
            R.id.retry -> {
                topPlayerView.removeErrorOverlay()
                topPlayerView.showProgress()
                loadData(dataModel, player?.currentPosition ?: startPosition)
            }
            R.id.top_buttons_cast -> {
                topPlayerView.removeErrorOverlay()
                listener.onClose()
            }
            R.id.speedLinearLayout -> topPlayerView.showSpeedOverlay()
            R.id.audioSubtitleLinearLayout -> showMediaSelection()
            R.id.episodesLinearLayout -> showEpisodesView()
            R.id.nextEpisodeLinearLayout -> nextRelatedVideoAsynTask()
        }
    }

    // --- Media3UiPlayerDelegate

    override fun onPrepared() {
        prepared = true
        topPlayerView.hideProgress()
        topPlayerView.showPlayerSurfaceDeferred()
        seekBarHandle.start()
        seekBarHandle.refreshProgress()
        player?.let { multiLngPanel.setPlayer(it) }
        multiLngPanel.setupMultiSettingControl(true)
        multiLngPanel.applySelectedTrack()
        if (!dataModel.isPlayTrailer() && episodesModel == null) {
            episodesModel = PlayerEpisodesModel(fragment, fullScreen, dataModelOfPage, dataModel, episodesDelegate)
        }
        player?.play()
        listener.onPlaybackStateChanged(false, isPlaybackFullScreen())
    }

    /**
     * The player keeps its own subtitle view hidden and hands the cues here.
     */
    override fun onCues(cueGroup: CueGroup) {
        val subtitleView = player?.playerView?.subtitleView ?: return
        subtitleView.visibility = View.VISIBLE
        subtitleView.setCues(cueGroup.cues)
    }

    override fun onError(error: PlaybackException) {
        if (fragment.activity == null || fragment.activity?.isFinishing == true) return
        seekBarHandle.stop()
        topPlayerView.hideProgress()
        topPlayerView.showErrorOverlay()
    }

    override fun onPlaybackEnded() {
        active = false
        seekBarHandle.stop()
        topPlayerView.updateBigPlayState(false)
        listener.onPlayerCompletion(false)
    }

    override fun onDrmUnsupported() {
        topPlayerView.hideProgress()
        topPlayerView.showErrorOverlay()
    }

    /** Paused until the pause timer fired: the page closes the player. */
    override fun onTimeout() {
        listener.onClose()
    }

    // --- MultiSettingDelegate

    override fun setMultiLngEnabled(enabled: Boolean) {
        val panel = topPlayerView.getSettingPanel() ?: return
        if (enabled) panel.showAudioSubtitleLinearLayout() else panel.hideAudioSubtitleLinearLayout()
    }

    override fun onTracksApplied(applied: Boolean) {
    }

    // --- MetaPageTopPlayerViewDelegate

    /** The left half rewinds and the right half goes forward. */
    override fun onDoubleTap(e: MotionEvent) {
        val view = player?.playerView ?: return
        seekBy(if (e.x < view.width / 2f) -seekStepMs else seekStepMs)
    }

    override fun onControlsShown() {
        seekBarHandle.refreshProgress()
    }

    override fun onControlsHidden() {
    }

    override fun onSwitchedToPortrait() {
        listener.onPlaybackStateChanged(!prepared, false)
    }
}
