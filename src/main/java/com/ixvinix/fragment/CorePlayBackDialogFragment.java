/*
 * Plays one title full screen inside a dialog and ties the player views, the seek bar handle, the
 * playback poll, the bookmark reports and the post-roll ad together. onViewCreated reads the
 * arguments into metaData, builds the top player view, binds the seek bar handle to its player and
 * then calls startPlayback, which loads either the completed download or the online source and
 * asks for the bookmark. The bookmark reply stores startPosition and purchaseRule and resumes
 * playHandle's poll, which reads them back through the PlayHandleDelegate getters. Seek bar
 * reports turn into bookmark writes through onTimeTextChanged; the end of play writes FINISHED,
 * runs the post-roll and closes, and onDestroyView writes STOP before the player is released.
 * Audio and subtitle picks come back from MediaSelectionFragment as child fragment results.
 */
package com.ixvinix.fragment;

import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.offline.Download;

import com.ixvinix.Ad.AdInfo;
import com.ixvinix.Ad.CoverPlayerModule;
import com.ixvinix.Ad.ImaTest;
import com.ixvinix.bookmark.SMPBookMarkCallback;
import com.ixvinix.bookmark.SMPBookMarkImpl;
import com.ixvinix.delegate.CorePlayBackDelegate;
import com.ixvinix.delegate.Media3UiPlayerDelegate;
import com.ixvinix.delegate.MetaPageTopPlayerViewDelegate;
import com.ixvinix.delegate.PlayHandleDelegate;
import com.ixvinix.delegate.PlayerEpisodesModelDelegate;
import com.ixvinix.lantaLiaPlayer.PlayerFlow;
import com.ixvinix.listener.FilmSeekBarListener;
import com.ixvinix.listener.FragmentListener;
import com.ixvinix.listener.MetaPageTopAreaListener;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.PictureInPictureMgr;
import com.ixvinix.manager.ScreenMonitorManager;
import com.ixvinix.mediaselection.domain.MediaSourceRepository;
import com.ixvinix.mediaselection.domain.model.AudioTrack;
import com.ixvinix.mediaselection.presentation.fragment.MediaSelectionFragment;
import com.ixvinix.mediaselection.presentation.viewmodel.MediaSourceViewModel;
import com.ixvinix.metapage.MetaDataModel;
import com.ixvinix.metapage.MetaPageTopPlayerView;
import com.ixvinix.model.DownloadPlayRecorderModel;
import com.ixvinix.model.PlayerEpisodesModel;
import com.ixvinix.model.PlayerSettingPanel;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.player.FilmSeekBarHandleMedia3UiPlayer;
import com.ixvinix.player.Media3UiPlayer;
import com.ixvinix.player.PlayHandleMedia3UiPlayer;
import com.ixvinix.player.data.LocalVideoData;
import com.ixvinix.subtitle.extension.CueGroupKtKt;
import com.ixvinix.subtitle.style.presentation.compose.SubtitleComposeViewManager;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.VastInfo;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.andromedo.core.model.BookMark;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.ViewContentRule;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The full-screen VOD player. It is opened under the tag "CorePlayBackDialogFragment" with the
 * bundle its callers build: "NewVideoDataV4" and "newVideoSource" for online play (PlayerUtility,
 * StillImagePlayModel), "contentIdOfLocalVideo" for a completed download, and "isPreview" for
 * previews. It hosts the media3 player cluster: MetaPageTopPlayerView (always in
 * its expanded layout) with its Media3UiPlayer, the seek bar handle, the purchase-rule poll, the
 * setting panel with its audio and subtitle selection, the episode list, the bookmark reports and
 * the post-roll ad.
 */
public class CorePlayBackDialogFragment extends DialogFragment implements Media3UiPlayerDelegate,
        PlayHandleDelegate, MetaPageTopPlayerViewDelegate, FilmSeekBarListener,
        SMPBookMarkCallback, View.OnClickListener {

    /**
     * Runs once the post-roll ad is over.
     */
    public interface AfterPostRoll {
        /**
         * playPostRoll calls this directly when no ad plays, or hands it to PostRollAdDelegate;
         * onPlaybackEnded passes dismissAllowingStateLoss, so the player closes after the ad.
         */
        void onComplete();
    }

    /**
     * The pause the post-roll ad asks of the content.
     */
    public interface PanelControlListener {
        /**
         * panelControlListener implements this by pausing the content player, and
         * getPanelControlListener hands it out.
         */
        void pause();
    }

    /** Seek step of the rewind and forward buttons, in ms. */
    private static final int SEEK_STEP_MS = 10000;

    /** A preview plays its first five minutes, the cap the seek bar handle shows. */
    private static final int PREVIEW_LIMIT_MS = 300000;

    /**
     * Told through onDismiss that the player closed.
     */
    public FragmentListener listener;
    /**
     * Filled by readArguments with the title, its online source, or a download with its local
     * data; which of these are set decides the play path in startPlayback, the overlay module, the
     * episode row and the audio and subtitle row.
     */
    public final MetaDataModel metaData = new MetaDataModel();
    /**
     * The title's videoId, replaced by the local content id for a download; while it is empty no
     * bookmark is requested or written.
     */
    public String contentId;
    /**
     * The "contentIdOfLocalVideo" argument; a non-empty value switches readArguments to the
     * download lookup.
     */
    public String localContentId;
    /**
     * A preview limits the seek bar, writes no bookmarks, offers no episode row, skips the
     * post-roll and closes at PREVIEW_LIMIT_MS.
     */
    public boolean isPreview = false;

    /**
     * The layout's holder for the inflated player layout; the overlay module and the top player
     * view also get it.
     */
    public RelativeLayout playerContainer;
    /**
     * ImaTest draws the post-roll ad into this container.
     */
    public RelativeLayout adContainer;
    /**
     * The inflated player layout; the subtitle ComposeView is inserted into it at child index 1.
     */
    public View playerRoot;
    /**
     * Built in onViewCreated; the player, the labels, the seek bar and the setting panel are all
     * taken from it.
     */
    public MetaPageTopPlayerView topPlayerView;
    /**
     * Taken from topPlayerView, so it is null until onViewCreated has built the view; most
     * handlers below check it first.
     */
    public Media3UiPlayer player;
    /**
     * Bound to the player and the view's labels in onViewCreated; started in onPrepared and
     * stopped on error, end of play, preview limit and teardown.
     */
    public final FilmSeekBarHandleMedia3UiPlayer seekBarHandle = new FilmSeekBarHandleMedia3UiPlayer();
    /**
     * Attached to the player in startPlayback and resumed only when a bookmark arrives; it reads
     * this fragment through the PlayHandleDelegate getters.
     */
    public final PlayHandleMedia3UiPlayer playHandle = new PlayHandleMedia3UiPlayer();
    /**
     * Null unless the title has video data, is not a preview and canvas 2 is active; onClick and
     * onDestroyView check for that.
     */
    public PlayerEpisodesModel episodesModel;
    /**
     * Created before startPlayback runs, because startPlayback requests the bookmark through it.
     */
    public SMPBookMarkImpl bookMark;
    /**
     * Null for a download, which has no online source.
     */
    public CoverPlayerModule coverPlayerModule;
    /**
     * Created on the first getPipParamsBuilder call that passes its checks, and reused after that.
     */
    public PictureInPictureMgr pipManager;
    /**
     * Scoped to this fragment by setupMediaSelection; it builds the media source for the selection
     * sheet and keeps the chosen audio and subtitle indexes.
     */
    public MediaSourceViewModel mediaSourceViewModel;

    /**
     * The player hides its own subtitle view; the cue lines are drawn by the styled compose
     * subtitles over the video, pinned to the bottom (offset -1) of a frame with the video's ratio.
     */
    public ComposeView subtitleView;
    /**
     * onCues replaces the list with each cue group's lines and selectSubtitle empties it; the
     * compose content reads this state, so each new list redraws the subtitles.
     */
    public final MutableState<List<String>> subtitleLines =
            SnapshotStateKt.mutableStateOf(Collections.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
    /**
     * This class never changes it, so the subtitles stay pinned to the bottom.
     */
    public final MutableState<Float> subtitleOffset =
            SnapshotStateKt.mutableStateOf(-1f, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Starts at 16:9; onPrepared replaces it with the video's width over height, e.g. 1920 by 800
     * gives 2.4, so the subtitle frame matches the picture.
     */
    public final MutableState<Float> videoRatio =
            SnapshotStateKt.mutableStateOf(16f / 9f, SnapshotStateKt.structuralEqualityPolicy());

    /** Where playback resumes, in ms, from the bookmark lookup. */
    public int startPosition = 0;
    /**
     * Written by the poll through setResumePlayback.
     */
    public boolean resumePlayback = false;
    /**
     * Null until the bookmark reply arrives; handed to the poll through getPurchaseRule.
     */
    public ViewContentRule purchaseRule;

    /**
     * The post-roll ad, created in playPostRoll; onDestroyView destroys it and clears the field.
     */
    public ImaTest imaTest;
    /**
     * Set when the post-roll starts; while it is true resumeContent does not play the content and
     * getPipParamsBuilder returns null.
     */
    public boolean adPlaying2 = false;
    /** Set once the post-roll has run or failed, so it plays at most once per title. */
    public boolean wasSwitched = false;

    /**
     * player is null before onViewCreated, so the pause is skipped then.
     */
    public final PanelControlListener panelControlListener = () -> {
        if (player != null) {
            player.pausePlayback();
        }
    };

    /**
     * Static accessors that give code holding the fragment its overlay module, player and pause
     * hook.
     */
    public static CoverPlayerModule getCoverPlayerModule(CorePlayBackDialogFragment fragment) {
        return fragment.coverPlayerModule;
    }

    /**
     * Returns null before onViewCreated has built the player.
     */
    public static Media3UiPlayer getPlayer(CorePlayBackDialogFragment fragment) {
        return fragment.player;
    }

    /**
     * The same listener object for the fragment's whole life, since the field is final.
     */
    public static PanelControlListener getPanelControlListener(CorePlayBackDialogFragment fragment) {
        return fragment.panelControlListener;
    }

    /**
     * Replaces the ad that onDestroyView destroys.
     */
    public static void setImaTest(CorePlayBackDialogFragment fragment, ImaTest imaTest) {
        fragment.imaTest = imaTest;
    }

    /**
     * With true, every later playPostRoll runs its callback at once and plays no ad.
     */
    public static void setWasSwitched(CorePlayBackDialogFragment fragment, boolean wasSwitched) {
        fragment.wasSwitched = wasSwitched;
    }

    /**
     * The ad asks for the content back: playback resumes.
     */
    public static void callD4(CorePlayBackDialogFragment fragment) {
        // resumeContent plays only while adPlaying2 is false.
        fragment.resumeContent();
    }

    /**
     * Any exception from creating or showing is printed, and the dialog is then not shown.
     */
    public static void showDialog(FragmentActivity activity, Bundle bundle, String tag) {
        // The bundle is set as the arguments before show, so readArguments finds it when the view
        // is created.
        try {
            CorePlayBackDialogFragment fragment = new CorePlayBackDialogFragment();
            fragment.setArguments(bundle);
            // show commits through the activity's support fragment manager under the given tag.
            fragment.show(activity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            // The caller gets no sign of the failure; the stack trace is the only trace of it.
            e.printStackTrace();
        }
    }

    /**
     * Same as showDialog, under the other name the callers use.
     */
    public static void launch(FragmentActivity activity, Bundle bundle, String tag) {
        showDialog(activity, bundle, tag);
    }

    @Override
    public void onAttach(Context context) {
        // The host activity is checked for the listener interface here, before any view exists.
        super.onAttach(context);
        // A host that is not a FragmentListener leaves listener null.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the dialog is created, so the DialogPlayShow theme applies to its window.
        setStyle(STYLE_NORMAL, R.style.DialogPlayShow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment puts the returned view into the dialog
        // itself; the layout supplies player_container, ad_container and player_episodes.
        return inflater.inflate(R.layout.fragment_core_playback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDialog() is null when the fragment is not shown as a dialog; the window setup and
        // back-key handling are then skipped.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The dialog window fills the screen in both directions.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // As the live players set them.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            // Back presses go to onKeyDismiss, which closes an open overlay before closing the
            // player.
            getDialog().setOnKeyListener(this::onKeyDismiss);
        }

        // Must run before the views are built: the overlay module, the setting panel, the episode
        // row and the seek bar limit all read metaData and isPreview.
        readArguments();

        playerContainer = view.findViewById(R.id.player_container);
        adContainer = view.findViewById(R.id.ad_container);
        // Inflated with playerContainer as parent for its layout params, then added explicitly at
        // full size.
        playerRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_meta_page_top_player, playerContainer, false);
        playerContainer.addView(playerRoot, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Right above the video and below the controls.
        subtitleView = new ComposeView(requireContext());
        ((ViewGroup) playerRoot).addView(subtitleView, 1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The three states are passed by reference, so later setValue calls on them redraw the
        // subtitles without touching the view.
        SubtitleComposeViewManager.setComposableContent(subtitleView, subtitleLines, subtitleOffset, videoRatio);

        // The tablet flag goes to the top player view and the episode list.
        boolean isTablet = VodUtility.isTablet(getContext());
        topPlayerView = new MetaPageTopPlayerView(this, playerContainer, playerContainer, playerRoot, metaData,
                seekBarHandle, areaListener, this, this, true, isTablet);
        // The player comes from the view, so its delegates are set here, before startPlayback, for
        // onPrepared, onError and the spinner updates to reach this fragment.
        player = topPlayerView.getPlayer();
        player.setUiDelegate(this);
        player.setPlaybackDelegate(playbackDelegate);

        // The drag preview image sits in the player's frame container.
        ImageView previewImage = new ImageView(getContext());
        // Hidden until a drag of the seek bar shows a preview frame.
        previewImage.setVisibility(View.GONE);
        topPlayerView.getFrameContainer().addView(previewImage);
        // The labels and seek bar of the top player view are handed over, so the handle updates
        // them during play.
        seekBarHandle.bind(player, topPlayerView.getRemainingLabel(), topPlayerView.getTimeLabel(),
                topPlayerView.getSkipLabel(), previewImage, topPlayerView.getSeekBar(), this, this, null, true);
        // setPreviewLimited(isPreview) gives the handle the preview cap, and each of its time
        // reports goes to onTimeChanged.
        seekBarHandle.setupSeekBar();
        seekBarHandle.setPreviewLimited(isPreview);
        seekBarHandle.setTimeChangeDelegate(this::onTimeChanged);

        // The info and ad overlay needs the title and its online source; a download plays without it.
        if (metaData.getVideoData() != null && metaData.getVideoSource() != null) {
            // Built only for an online title; the player view then drives the info and ad overlay
            // through setPlayerModule.
            coverPlayerModule = new CoverPlayerModule(getContext(), playerContainer, metaData.getVideoData(),
                    metaData.getVideoSource(), false, null);
            topPlayerView.setPlayerModule(coverPlayerModule);
        }

        // The panel can be null; its row clicks go to onClick once the listener is set.
        PlayerSettingPanel settingPanel = topPlayerView.getSettingPanel();
        if (settingPanel != null) {
            settingPanel.initPlayerView(isPreview);
            settingPanel.setClickListener(this);
        }

        // PlayerEpisodesModel.show fills the episode list only over a page on Canvas2, so the row
        // is offered only there.
        if (metaData.getVideoData() != null && !isPreview && CanvasMgr.getInstance().isCanvas2Active()) {
            // episodesDelegate shows or hides the episode row as the list loads.
            episodesModel = new PlayerEpisodesModel(this, isTablet, metaData, metaData, episodesDelegate);
        }

        // The selection listeners are registered even without a setting panel.
        setupMediaSelection(settingPanel);

        // Created before startPlayback, which requests the bookmark through it.
        bookMark = new SMPBookMarkImpl(getContext(), this);

        if (metaData.getVideoData() != null) {
            // The screen view is logged under the title, with this class as the screen class.
            FirebaseManager.logScreenView(metaData.getVideoData().videoTitle, "CorePlayBackDialogFragment");
        }

        // startPlayback can dismiss at once when there is nothing to play; the display check still
        // runs afterwards.
        startPlayback();
        logDisplayCheck();
    }

    /**
     * As the phone live player does: when the video goes to an external display, the display type
     * is sent as a client log.
     */
    private void logDisplayCheck() {
        // Nothing is logged while the fragment is going away, the activity is finishing or no
        // external display has been detected.
        if (isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()
                || !ScreenMonitorManager.getInstance().isExternalDetected()) {
            return;
        }
        String type;
        // HDMI is checked before mirroring, so a device reporting both is logged as HDMI.
        if (ScreenMonitorManager.getInstance().isHdmiConnected()) {
            type = "android：hdmi";
        } else if (ScreenMonitorManager.getInstance().isMirrorConnected()) {
            type = "android：mirror";
        } else {
            type = "android：unknown";
        }
        // The suffix names this class, the check and the player type in the logged text.
        type = type + "&From=CorePlayBackDialogFragment&fun=checkOutDisplay&Player=ExoPlayer";
        // The log is written on a new thread, off the main thread.
        new Thread(new InsertClientErrorLogRunnable(getContext(), null, getString(R.string.message_login_device_type), type)).start();
    }

    /**
     * The argument keys are the ones the callers put: the title, its source, or a download's
     * content id.
     */
    private void readArguments() {
        // Without arguments metaData stays empty, and startPlayback then finds no source, shows a
        // toast and closes.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // A missing flag means full play.
        isPreview = args.getBoolean("isPreview", false);
        if (args.containsKey("NewVideoDataV4")) {
            // Each key is read only when present, so a missing one leaves the field null.
            metaData.setVideoData((NewVideoDataV4) args.getSerializable("NewVideoDataV4"));
        }
        if (args.containsKey("newVideoSource")) {
            metaData.setVideoSource((videoSource) args.getSerializable("newVideoSource"));
        }
        if (metaData.getVideoData() != null) {
            // The online title's id is the content id for bookmarks and logs.
            contentId = metaData.getVideoData().videoId;
        }
        localContentId = args.getString("contentIdOfLocalVideo");
        // A local id overrides videoId, so a download's bookmarks use its own content id.
        if (!TextUtils.isEmpty(localContentId)) {
            contentId = localContentId;
            // DownLoadApi2 is given the application context, not the fragment's.
            DownLoadApi2 downloadApi = DownLoadApi2.Companion.getInstance(requireContext().getApplicationContext());
            // Both lookups can come back null, and startPlayback then takes the online path.
            metaData.setDownload(downloadApi.getDownloadByContentId(localContentId));
            metaData.setLocalVideoData(downloadApi.getLocalVideoData(localContentId));
        }
    }

    /**
     * A completed download plays from its local data; anything else plays the source its caller
     * resolved. The bookmark lookup runs first so the poll can seek to the saved position.
     */
    public void startPlayback() {
        LocalVideoData local = metaData.getLocalVideoData();
        Download download = metaData.getDownload();
        // A download plays offline only when it is completed and its local data was found; one
        // still in progress falls to the online source.
        if (download != null && download.state == Download.STATE_COMPLETED && local != null) {
            seekBarHandle.setMedia(download, local);
            // The local title is loaded with no separate subtitle tracks (null), using its own
            // license URL and token.
            player.loadMediaWithSubtitles(local.getQualityLevel(), local.getWidevineLicenseUrl(), local.getWidevineToken(),
                    local.getVideoUrl(), null, local.getContentId(), local.getVideoTitle());
        } else {
            videoSource source = metaData.getVideoSource();
            // With no source or an empty URL nothing plays: a toast, dismissal and return, so no
            // bookmark is requested and the poll is not attached.
            if (source == null || TextUtils.isEmpty(source.videoUrl)) {
                VodUtility.showToast(getContext(), R.string.live_play_error_no_valid_channel);
                dismissAllowingStateLoss();
                return;
            }
            // A title without video data loads with a null title.
            String title = metaData.getVideoData() != null ? metaData.getVideoData().videoTitle : null;
            player.loadMediaWithSubtitles(source.qualityLevel, source.drmUrl, source.widevineToken,
                    source.videoUrl, source.subtitleTracks, contentId, title);
        }

        // The bookmark is asked only for a full play with a content id and a network; its reply
        // goes to onGetBookMarkSucceeded, and the duration is passed in seconds.
        if (!isPreview && !TextUtils.isEmpty(contentId) && VodUtility.isNetworkAvailable(getContext())) {
            bookMark.requestBookMark(contentId, null, player.getDuration() / 1000);
        }
        // The poll is attached on both paths, also when no bookmark was asked; the retry button
        // runs this method again.
        playHandle.attachPlayer(getActivity(), player, this);
    }

    /**
     * The audio and subtitle row shows for a title with more than one language or with subtitle
     * tracks. Its click builds the title's media source, which opens MediaSelectionFragment; the
     * picks come back as fragment results and switch the player's tracks.
     */
    private void setupMediaSelection(PlayerSettingPanel settingPanel) {
        // A custom factory is needed because the view model takes its repository from Koin; the
        // provider is scoped to this fragment, so the same instance serves every click.
        mediaSourceViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new MediaSourceViewModel(KoinJavaComponent.get(MediaSourceRepository.class));
            }
        }).get(MediaSourceViewModel.class);
        // Each media source the view model builds pauses the player and opens the selection sheet
        // as a child fragment.
        mediaSourceViewModel.getLiveEvents().observe(getViewLifecycleOwner(), mediaSource -> {
            if (player != null) {
                player.pausePlayback();
            }
            MediaSelectionFragment.show(getChildFragmentManager(), mediaSource);
        });
        // The three result listeners are tied to the view's lifecycle, so results after
        // onDestroyView are not delivered.
        getChildFragmentManager().setFragmentResultListener(MediaSelectionFragment.RESULT_KEY_SELECTED_SUBTITLE,
                getViewLifecycleOwner(), (key, result) -> selectSubtitle(result.getInt("subtitle_id")));
        getChildFragmentManager().setFragmentResultListener(MediaSelectionFragment.RESULT_KEY_SELECTED_AUDIO_TRACK,
                getViewLifecycleOwner(), (key, result) -> selectAudioTrack(result.getParcelable("audio_track")));
        // The sheet's dismissal resumes play only when it says so; otherwise the player stays
        // paused from opening the sheet.
        getChildFragmentManager().setFragmentResultListener(MediaSelectionFragment.RESULT_KEY_DISMISS,
                getViewLifecycleOwner(), (key, result) -> {
                    if (result.getBoolean("resume_playback") && player != null) {
                        player.play();
                    }
                });

        // Without a panel the row cannot show, but the listeners above are in place.
        if (settingPanel == null) {
            return;
        }
        LocalVideoData local = metaData.getLocalVideoData();
        videoSource source = metaData.getVideoSource();
        // A download decides by its own multi-language flag alone; an online source shows the row
        // for flag Y, any subtitle track, or more than one audio track. E.g. flag N, one audio
        // track and no subtitles hides it; two audio tracks show it.
        boolean multiLanguage = local != null ? "Y".equalsIgnoreCase(local.isMultiLanguage())
                : source != null && ("Y".equalsIgnoreCase(source.isMultiLanguage)
                || (source.subtitleTracks != null && source.subtitleTracks.length > 0)
                || (source.audioTracks != null && source.audioTracks.length > 1));
        if (multiLanguage) {
            settingPanel.showAudioSubtitleLinearLayout();
        }
    }

    /**
     * Id -1 turns subtitles off; any other id is the position of the subtitle track.
     */
    public void selectSubtitle(int id) {
        // The index is stored in the view model first, even when there is no player to apply it
        // to.
        mediaSourceViewModel.setSubtitleIndex(id);
        ExoPlayer exoPlayer = Media3UiPlayer.getExoPlayer();
        if (exoPlayer == null || player == null) {
            return;
        }
        // The text track type is disabled for a negative id and enabled otherwise; e.g. -1
        // disables it, 2 enables it and applies override 2.
        exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, id < 0).build());
        if (id < 0) {
            // The shown lines are cleared at once, so the last cue does not stay on screen.
            subtitleLines.setValue(Collections.emptyList());
        } else if (player.textOverrides != null && id < player.textOverrides.size()) {
            player.setTrackOverride((TrackSelectionOverride) player.textOverrides.get(id));
        }
    }

    public void selectAudioTrack(AudioTrack audioTrack) {
        if (audioTrack == null || player == null) {
            return;
        }
        // The audio track's id is used as the index into the player's audio overrides; an
        // out-of-range id is stored but not applied.
        mediaSourceViewModel.setAudioIndex(audioTrack.getId());
        if (player.audioOverrides != null && audioTrack.getId() < player.audioOverrides.size()) {
            player.setTrackOverride((TrackSelectionOverride) player.audioOverrides.get(audioTrack.getId()));
        }
    }

    public void resumeContent() {
        // While adPlaying2 is set the content does not restart over the ad.
        if (player != null && !adPlaying2) {
            player.play();
        }
    }

    /**
     * The post-roll plays once, when the source carries one and the title ran to its end.
     * Otherwise afterPostRoll runs at once.
     */
    public void playPostRoll(AfterPostRoll afterPostRoll) {
        // The post-roll needs a source with VAST info whose post-roll flag is Y and whose
        // post-roll URL is non-empty; it is also skipped once wasSwitched is set, for previews and
        // without an activity.
        videoSource source = metaData.getVideoSource();
        VastInfo vastInfo = source != null ? source.getVastInfo() : null;
        if (wasSwitched || isPreview || vastInfo == null || !"Y".equalsIgnoreCase(vastInfo.getPostRoll())
                || TextUtils.isEmpty(vastInfo.getPostVastUrl()) || getActivity() == null) {
            afterPostRoll.onComplete();
            return;
        }
        // Set before the ad starts, so resumeContent and picture-in-picture are blocked while it
        // plays.
        adPlaying2 = true;
        imaTest = new ImaTest();
        imaTest.setAd(getActivity(), adContainer,
                new PostRollAdDelegate(this, afterPostRoll, vastInfo.getVastSeqId(), new AdInfo("post")));
        imaTest.playAd(vastInfo.getPostVastUrl());
    }

    public PictureInPictureParams.Builder getPipParamsBuilder() {
        // No picture-in-picture before Android O, while casting, during an ad or without a player.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || CastConnectionManager.getInstance().isConnected()
                || adPlaying2 || player == null || player.playerView == null || getActivity() == null) {
            return null;
        }
        // The manager is created once, and entering picture-in-picture is asked for only at that
        // creation; later calls reuse the manager's builder.
        if (pipManager == null) {
            pipManager = new PictureInPictureMgr(getActivity(), player.playerView, pipDelegate);
            pipManager.enterPictureInPicture(new Rational(16, 9), info -> {
                // Controls are hidden once the activity reports picture-in-picture mode.
                if (info.isInPictureInPictureMode()) {
                    topPlayerView.hideControls();
                }
            });
        }
        // The params builder comes from the manager created above or on an earlier call.
        return pipManager.getParamsBuilder();
    }

    /**
     * The picture-in-picture play button toggles play, and leaving picture-in-picture closes the
     * player.
     */
    public final PictureInPictureMgr.PictureInPictureDelegate pipDelegate = new PictureInPictureMgr.PictureInPictureDelegate() {
        @Override
        public void onPlayPressed() {
            togglePlay();
        }

        @Override
        public void onPipExited() {
            dismissAllowingStateLoss();
        }
    };

    public void togglePlay() {
        if (player == null) {
            return;
        }
        // Pauses a playing player, plays a paused one.
        if (player.isPlaying()) {
            player.pausePlayback();
        } else {
            player.play();
        }
    }

    public final boolean onKeyDismiss(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key's release is handled; other keys and the press itself return false for
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // A first back press closes an open overlay; the next one closes the player.
            if (topPlayerView != null && topPlayerView.removeOverlay()) {
                return true;
            }
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    // --- View.OnClickListener: the player buttons and the setting panel rows

    @Override
    public void onClick(View v) {
        // Clicks before the player exists, or with no view, are ignored.
        if (player == null || v == null) {
            return;
        }
        // Each view id maps to one action: the settings icon pauses, exo_speed_icon plays,
        // exo_close rewinds and speed_icon goes forward by SEEK_STEP_MS, and the panel rows open
        // their choices.
        int id = v.getId();
        if (id == R.id.exo_settings_icon) {
            player.pausePlayback();
        } else if (id == R.id.exo_speed_icon) {
            player.play();
        } else if (id == R.id.exo_close) {
            seekBy(-SEEK_STEP_MS);
        } else if (id == R.id.speed_icon) {
            seekBy(SEEK_STEP_MS);
        } else if (id == R.id.retry) {
            // Retry clears the error overlay and runs startPlayback again, bookmark request and
            // poll attachment included.
            topPlayerView.removeErrorOverlay();
            startPlayback();
        } else if (id == R.id.audioSubtitleLinearLayout) {
            LocalVideoData local = metaData.getLocalVideoData();
            Download download = metaData.getDownload();
            // Offline only when both local data and a completed download exist; the media source
            // is then built from the local data with a null content id, else from the content id
            // and the online source.
            boolean offline = local != null && download != null && download.state == Download.STATE_COMPLETED;
            mediaSourceViewModel.buildMediaSource(offline ? null : contentId, offline ? local : null,
                    metaData.getVideoSource(), player.hasEac3Joc);
        } else if (id == R.id.speedLinearLayout) {
            topPlayerView.showSpeedOverlay();
        } else if (id == R.id.episodesLinearLayout) {
            // The row works only when the episodes model was created; the list view is shown
            // before it is filled.
            if (episodesModel != null && getView() != null) {
                View episodes = getView().findViewById(R.id.player_episodes);
                episodes.setVisibility(View.VISIBLE);
                episodesModel.show(episodes);
            }
        }
    }

    /**
     * The seek bar handle's time report: a preview that reaches its five minutes stops and the
     * player closes.
     */
    public final void onTimeChanged(int timeMs, boolean bySeek) {
        // E.g. a report at 300000 ms stops the preview, while 299999 does not; pausing first keeps
        // sound from running on during the close, and stopping the handle ends further reports.
        if (isPreview && timeMs >= PREVIEW_LIMIT_MS && player != null) {
            player.pausePlayback();
            seekBarHandle.stop();
            dismissAllowingStateLoss();
        }
    }

    public final void seekBy(int deltaMs) {
        // The target is clamped to the title: at 5000 ms, a 10000 ms rewind lands on 0; at 3595000
        // of 3600000 ms, a 10000 ms forward lands on 3600000. Callers check the player first.
        int target = Math.max(0, Math.min(player.getCurrentPosition() + deltaMs, player.getDuration()));
        player.seekTo(target);
        // The bar is refreshed at once, and the seek is written as a "SEEK" bookmark through
        // onTimeTextChanged.
        seekBarHandle.refreshProgress();
        onTimeTextChanged("SEEK");
    }

    /**
     * Only play, back, close, completion and leaving full screen act here; the page callbacks that
     * do not apply to this player are left empty.
     */
    public final MetaPageTopAreaListener areaListener = new MetaPageTopAreaListener() {
        @Override
        public void onVideoClicked(NewVideoDataV4 video) {
        }

        /**
         * The player's speed and seek buttons report here (PL02 to PL04 with the speed); they go
         * to the action log with the title's id.
         */
        @Override
        public void onTagClicked(String type, String id) {
            // E.g. content id 123 and speed id 1.5 give "contentId=123&speed=1.5".
            VodUtility.sendActionLog(getContext(), type, "contentId=" + contentId + "&speed=" + id);
        }

        @Override
        public void onSeasonSelected(MultiSeasonVideoData season) {
        }

        @Override
        public void onFavoriteClicked() {
        }

        @Override
        public void onMetaLoaded(MetaDataModel metaDataModel) {
        }

        @Override
        public void onMetaUpdated(MetaDataModel metaDataModel) {
        }

        @Override
        public void onPlayClicked() {
            // Play goes through resumeContent, so it is held back while a post-roll plays.
            resumeContent();
        }

        @Override
        public void onTrailerClicked() {
        }

        @Override
        public void onBack() {
            dismissAllowingStateLoss();
        }

        @Override
        public void onClose() {
            dismissAllowingStateLoss();
        }

        @Override
        public void onPlaybackStateChanged(boolean isInitState, boolean isFullScreen) {
        }

        @Override
        public void onPlayerCompletion(boolean isUserConfirm) {
            // Completion closes the player, whether or not the viewer confirmed.
            dismissAllowingStateLoss();
        }

        public void onFullscreenEntered() {
        }

        /** This dialog is the full screen: leaving it closes the player. */
        public void onFullscreenExited() {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Shows the episode row when a list starts loading, hides it when loading finishes, and hides
     * the list on an error.
     */
    public final PlayerEpisodesModelDelegate episodesDelegate = new PlayerEpisodesModelDelegate() {
        /** The title belongs to a series whose episode list can be shown: the row appears. */
        @Override
        public void onLoadStart() {
            // The panel is looked up each time, since the top player view or its panel can be
            // absent.
            PlayerSettingPanel panel = topPlayerView != null ? topPlayerView.getSettingPanel() : null;
            if (panel != null) {
                panel.showEpisodesLinearLayout();
            }
        }

        @Override
        public void onLoadFinish() {
            PlayerSettingPanel panel = topPlayerView != null ? topPlayerView.getSettingPanel() : null;
            if (panel != null) {
                panel.hideEpisodesLinearLayout();
            }
        }

        /** Another episode was picked: it goes through the play flow, which reopens this player. */
        @Override
        public void onVideoDataReceived(NewVideoDataV4 video) {
            if (video != null && getActivity() != null) {
                // The picked episode goes to the play flow with true; this dialog is not closed
                // here.
                PlayerFlow.getInstance().startPlay(getActivity(), video, true);
            }
        }

        @Override
        public void onLoadError() {
            // On an error the list view is hidden, if the view still exists.
            View episodes = getView() != null ? getView().findViewById(R.id.player_episodes) : null;
            if (episodes != null) {
                episodes.setVisibility(View.GONE);
            }
        }
    };

    // --- Media3UiPlayerDelegate

    @Override
    public void onPrepared() {
        // The spinner goes, the surface shows and the seek bar starts before play begins.
        topPlayerView.hideProgress();
        topPlayerView.showPlayerSurfaceDeferred();
        seekBarHandle.start();
        seekBarHandle.refreshProgress();
        // The ratio is updated only for positive sizes, so a zero height cannot divide by zero.
        if (player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
            videoRatio.setValue((float) player.getVideoWidth() / player.getVideoHeight());
        }
        // The info bar shows the free-trial text on previews and the AVOD video text otherwise.
        if (coverPlayerModule != null) {
            coverPlayerModule.updateInfoView(isPreview ? CoverPlayerModule.UpdateViewType.FREE_TEST
                    : CoverPlayerModule.UpdateViewType.VIDEO);
        }
        // Play starts as soon as the source is prepared, also after a retry.
        player.play();
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        // A cue can give several lines; they are kept in cue order, and an empty group yields an
        // empty list, which clears the subtitles.
        List<String> lines = new ArrayList<>();
        for (Cue cue : cueGroup.cues) {
            lines.addAll(CueGroupKtKt.getTextLines(cue));
        }
        subtitleLines.setValue(lines);
    }

    @Override
    public void onError(PlaybackException error) {
        // Errors after the activity went away or began finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        seekBarHandle.stop();
        topPlayerView.hideProgress();
        // The player's error code is formatted into the failure message.
        Toast.makeText(getContext(), String.format(getString(R.string.error_movie_playfail), error.errorCode), Toast.LENGTH_LONG).show();
        // The player stays open under the error overlay instead of closing.
        topPlayerView.showErrorOverlay();
    }

    @Override
    public void onPlaybackEnded() {
        // Ticks and the poll stop before the end is written as a "FINISHED" bookmark at the full
        // duration in seconds.
        seekBarHandle.stop();
        playHandle.pausePolling();
        if (!isPreview && !TextUtils.isEmpty(contentId)) {
            bookMark.insertBookMark(player.getDuration() / 1000, "FINISHED", contentId, false, null);
        }
        // The close waits for the post-roll, or happens at once when none plays.
        playPostRoll(this::dismissAllowingStateLoss);
    }

    @Override
    public void onDrmUnsupported() {
        // A title whose DRM the device cannot play is treated as having no valid source: toast and
        // close.
        VodUtility.showToast(getContext(), R.string.live_play_error_no_valid_channel);
        dismissAllowingStateLoss();
    }

    /** Paused for five minutes: the player closes. */
    @Override
    public void onTimeout() {
        // The close needs no confirmation from the viewer.
        dismissAllowingStateLoss();
    }

    // --- CorePlayBackDelegate: the loading spinner and the big play state follow the player.

    public final CorePlayBackDelegate playbackDelegate = new CorePlayBackDelegate() {
        @Override
        public void setLoading(boolean loading) {
            // Updates are dropped while there is no top player view.
            if (topPlayerView == null) {
                return;
            }
            if (loading) {
                topPlayerView.showProgress();
            } else {
                topPlayerView.hideProgress();
            }
        }

        @Override
        public void onPause() {
            if (topPlayerView != null) {
                // false shows the big button in its paused state, true in its playing state.
                topPlayerView.updateBigPlayState(false);
            }
        }

        @Override
        public void onPlay() {
            if (topPlayerView != null) {
                topPlayerView.updateBigPlayState(true);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // In picture-in-picture the activity pauses while the video is still showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getActivity() != null && getActivity().isInPictureInPictureMode()) {
            return;
        }
        // Any other pause of the fragment pauses play.
        if (player != null) {
            player.pausePlayback();
        }
    }

    // --- PlayHandleDelegate

    @Override
    public String getContentId() {
        // These getters are read by playHandle's poll: the content id, the start position in ms,
        // the overlay view and the purchase rule.
        return contentId;
    }

    @Override
    public int getStartPosition() {
        // 0 until a bookmark arrives, so the poll starts from the beginning.
        return startPosition;
    }

    @Override
    public void setResumePlayback(boolean resume) {
        this.resumePlayback = resume;
    }

    @Override
    public View getOverlayView() {
        // The overlay view handed to the poll is the player's progress bar.
        return topPlayerView.getProgressBar();
    }

    @Override
    public DownloadPlayRecorderModel getPlayEventTracker() {
        return null;
    }

    @Override
    public ViewContentRule getPurchaseRule() {
        return purchaseRule;
    }

    // --- MetaPageTopPlayerViewDelegate

    @Override
    public void onDoubleTap(MotionEvent e) {
        // The left half rewinds and the right half goes forward.
        if (player != null && player.playerView != null) {
            // E.g. on a 1080 px wide player a tap at x 400 is left of 540 and rewinds 10 s; one at
            // x 700 goes forward 10 s.
            seekBy(e.getX() < player.playerView.getWidth() / 2f ? -SEEK_STEP_MS : SEEK_STEP_MS);
        }
    }

    @Override
    public void onControlsShown() {
        // The labels are refreshed when the controls appear, so the shown time is current.
        seekBarHandle.refreshProgress();
    }

    @Override
    public void onControlsHidden() {
    }

    @Override
    public void onSwitchedToPortrait() {
        // This dialog is landscape only: turning to portrait closes it.
        dismissAllowingStateLoss();
    }

    // --- FilmSeekBarListener: "AUTO" every ten seconds of play and "SEEK" after a seek are the
    // bookmark reports.

    @Override
    public void onTimeTextChanged(String timeText) {
        // Previews, titles without content id and calls before the player exists write nothing.
        if (isPreview || TextUtils.isEmpty(contentId) || player == null) {
            return;
        }
        // The position goes in whole seconds, e.g. 125400 ms gives 125.
        int position = player.getCurrentPosition() / 1000;
        NewVideoDataV4 video = metaData.getVideoData();
        // A title with free Y takes the free bookmark path with its play-right type; any other
        // goes through insertBookMark.
        if (video != null && "Y".equalsIgnoreCase(video.free)) {
            insertFreeBookMark(position, timeText, video);
        } else {
            bookMark.insertBookMark(position, timeText, contentId, false, null);
        }
    }

    private void insertFreeBookMark(int position, String timeText, NewVideoDataV4 video) {
        // A title without play right sends an empty content type.
        String contentType = video.videoPlayRight != null ? video.videoPlayRight.playRightType : "";
        bookMark.insertFreeBookMark(position, timeText, contentId, contentType);
    }

    @Override
    public void onSeekStart(int currentPlayTime) {
    }

    @Override
    public void onSeekStop(int currentPlayTime) {
    }

    // --- SMPBookMarkCallback

    @Override
    public void onBookMarkIdReceived(String bookmarkId) {
    }

    /**
     * 480 means the title may no longer be watched on this account: the player closes.
     */
    @Override
    public void onServiceError(ServiceModel serviceModel) {
        // Nothing is done once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The server message is shown only when present; the player closes in either case.
        if (serviceModel.getStatus() != null && !TextUtils.isEmpty(serviceModel.getStatus().getMessage())) {
            VodUtility.showToast(getContext(), serviceModel.getStatus().getMessage());
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onInsertSucceeded() {
    }

    /**
     * The saved position (in seconds) and the purchase rule are handed to the poll, which seeks
     * once playback has started.
     */
    @Override
    public void onGetBookMarkSucceeded(BookMark bookmark) {
        // The bookmark is in seconds and startPosition in ms, e.g. 754 gives 754000.
        startPosition = bookmark.getBookmark() * 1000;
        purchaseRule = bookmark.getViewContentRule();
        // The poll, attached in startPlayback, resumes here with the position and rule in place.
        playHandle.resumePolling();
    }

    @Override
    public void onGetBookMarkFailed(BookMark bookmark) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog gets a full-size empty layout as content, before the fragment's own view is
        // set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        RelativeLayout content = new RelativeLayout(getActivity());
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(content);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The last position is reported before the player goes.
        if (bookMark != null && player != null && !isPreview && !TextUtils.isEmpty(contentId) && player.getCurrentPosition() > 0) {
            bookMark.insertBookMark(player.getCurrentPosition() / 1000, "STOP", contentId, false, null);
        }
        super.onDestroyView();
        // Ticks, the poll and the ad stop before the views and the player are released, the player
        // last.
        seekBarHandle.stop();
        playHandle.pausePolling();
        if (imaTest != null) {
            imaTest.destroyAd();
            imaTest = null;
        }
        if (episodesModel != null) {
            episodesModel.release();
        }
        if (topPlayerView != null) {
            topPlayerView.releaseView();
        }
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pending bookmark calls are cancelled so no reply reaches a closed player; the host is
        // told afterwards.
        super.onDismiss(dialog);
        if (bookMark != null) {
            bookMark.cancelAll();
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
