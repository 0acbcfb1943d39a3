/*
 * Wraps one Media3 ExoPlayer around a PlayerView to play streamed or downloaded video, optionally
 * protected with Widevine. prepare() is reached through loadMedia or loadMediaWithSubtitles. It
 * releases any old player, builds a MediaItem with DRM headers and WebVTT subtitles, and for
 * offline content types swaps in a stored download request; the new player stays paused until
 * play() is called. The player listener drives two small state machines, playbackPhase and
 * seekState: the first READY becomes onPrepared, and a READY after a position jump resumes
 * playback. The ExoPlayer sits in a static field shared by all instances, and the last position
 * survives surface loss through the shared Media3Util.counter.
 */
package com.ixvinix.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.ixvinix.callback.DrawVideoCallBack;
import com.ixvinix.delegate.CorePlayBackDelegate;
import com.ixvinix.delegate.Media3UiPlayerDelegate;
import com.ixvinix.delegate.SurfaceHolderDelegate;
import com.solnonia.VOD_lib.domain.SubTitleTrackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Media3UiPlayer {
    /**
     * Created on the first prepare() and reused by later prepares, so its bitrate estimate carries
     * over between items; its listener writes into bandwidthEstimate.
     */
    public BandwidthMeter bandwidthMeter;
    public final Activity activity;
    public PlayerView playerView;
    /**
     * Static, so every instance reads and writes the same player; release() or prepare() on any
     * instance drops the player another instance may be using.
     */
    public static ExoPlayer exoPlayer;

    /**
     * Both flags are recomputed from the first track list after each prepare; see onTracksChanged.
     */
    public boolean hasDolbyVision = false;
    public boolean hasEac3Joc = false;
    /**
     * Null until the first onTracksChanged. After that it holds one override per audio or text
     * group, each selecting every track in its group, ready to pass to setTrackOverride.
     */
    public List<TrackSelectionOverride> audioOverrides = null;
    public List<TrackSelectionOverride> textOverrides = null;
    /**
     * Latest bitrate estimate in bits per second from the bandwidth meter listener; 0 until the
     * first sample.
     */
    public long bandwidthEstimate = 0;
    public BandwidthMeter.EventListener bandwidthListener;
    /**
     * Holds the pause timer; non-null only between pausePlayback() and the next play() or
     * release().
     */
    public Handler pauseHandler;

    /**
     * 1 is fit, 2 is zoom (fill) and 3 is fixed height, matching the setResizeMode methods; it
     * starts at 1 without touching the view.
     */
    public int resizeMode = 1;
    /**
     * "XH" and "XS", matched case-insensitively, make prepare() look up a stored download and use
     * the Media3Util renderers factory.
     */
    public String contentType = null;
    public String licenseUrl = null;
    public String contentUrl = null;
    /**
     * Content id used to look up the stored download for the offline content types.
     */
    public String downloadId = null;
    public String title = null;
    public CorePlayBackDelegate playbackDelegate = null;

    public SurfaceHolderDelegate surfaceDelegate = null;
    public DrawVideoCallBack drawVideoCallBack = null;
    public Media3UiPlayerDelegate uiDelegate = null;
    /**
     * Cap in bits per second applied by the next prepare(); 0 or a negative value means no cap.
     */
    public int maxVideoBitrate = 0;
    /**
     * Each entry becomes a side-loaded WebVTT subtitle, and only the first is marked as default.
     */
    public SubTitleTrackInfo[] subtitles = null;

    /**
     * Set by the first onTracksChanged after a prepare, so the override lists are built once per
     * item.
     */
    public boolean tracksReady = false;
    /**
     * 0 until the first READY, 1 only while that handler runs, and 2 afterwards; the buffering
     * callbacks report only while it is 2.
     */
    public int playbackPhase = 0;
    /**
     * 0 is idle, 1 follows a seek issued by seekTo, 2 follows any position discontinuity, and 3
     * holds briefly while the next READY resumes play. The value 2 is written with the
     * PHASE_PLAYING constant.
     */
    public int seekState = 0;

    private static final int PHASE_PREPARED = 1;
    private static final int PHASE_PLAYING = 2;

    /**
     * Registered on the PlayerView's SurfaceView in prepare(); it saves the position when the
     * surface goes away and forwards each event to surfaceDelegate.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override // android.view.SurfaceHolder.Callback
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (playerView != null && getExoPlayer() != null) {
                // Counts as playing only once the first READY has set phase 2 and the player
                // reports active playback.
                boolean playing = getPlaybackPhase(Media3UiPlayer.this) == PHASE_PLAYING && getExoPlayer().isPlaying();
                // Compares the new surface size with the decoded video size, e.g. a 1920x1080
                // surface for a 1920x1080 stream.
                boolean sizeMatches = getExoPlayer().getVideoSize().width == width && getExoPlayer().getVideoSize().height == height;

                if (playing && sizeMatches) {
                    // Position saved by surfaceDestroyed, or by a seekTo made while no player
                    // existed; 0 means there is nothing to restore.
                    int i = Media3Util.counter;
                    if (i != 0) {
                        seekTo(i);
                    }
                    // play() checks isPlaying() itself and does nothing while playback is active.
                    play();
                }
                if (getSurfaceDelegate(Media3UiPlayer.this) != null) {
                    getSurfaceDelegate(Media3UiPlayer.this).surfaceChanged(holder, format, width, height);
                }
            }
        }

        @Override // android.view.SurfaceHolder.Callback
        public void surfaceCreated(SurfaceHolder holder) {
            if (getSurfaceDelegate(Media3UiPlayer.this) != null) {
                getSurfaceDelegate(Media3UiPlayer.this).surfaceCreated(holder);
            }
        }

        @Override // android.view.SurfaceHolder.Callback
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Saves the position in milliseconds (0 when there is no player), so the first READY
            // or the next surfaceChanged can seek back to it.
            Media3Util.counter = getCurrentPosition();
            if (getSurfaceDelegate(Media3UiPlayer.this) != null) {
                getSurfaceDelegate(Media3UiPlayer.this).surfaceDestroyed(holder);
            }
        }
    };

    /**
     * Added to each player built in prepare() and removed in release(). It forwards cues, errors
     * and lifecycle steps to the delegates and keeps playbackPhase, seekState and the track lists
     * up to date.
     */
    public final Player.Listener playerListener = new Player.Listener() {
        @Override // androidx.media3.common.Player.Listener
        public void onCues(CueGroup cueGroup) {
            // The subtitle view is hidden in prepare(), so drawing cues is left to the UI
            // delegate.
            Player.Listener.super.onCues(cueGroup);
            if (getUiDelegate(Media3UiPlayer.this) != null) {
                getUiDelegate(Media3UiPlayer.this).onCues(cueGroup);
            }
        }

        @Override // androidx.media3.common.Player.Listener
        public void onEvents(Player player, Player.Events events) {
            Player.Listener.super.onEvents(player, events);
        }

        @Override // androidx.media3.common.Player.Listener
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
        }

        @Override // androidx.media3.common.Player.Listener
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
        }

        @Override // androidx.media3.common.Player.Listener
        public void onPlaybackStateChanged(int playbackState) {
            Player.Listener.super.onPlaybackStateChanged(playbackState);
            // Idle is ignored, buffering reports progress, ready drives the first-prepare and
            // seek-resume steps, and ended notifies the UI delegate.
            if (playbackState != Player.STATE_IDLE) {
                // Stays 0 when there is no player, which suppresses the buffering callbacks, since
                // they need a value above 0.
                int bufferedPercentage = 0;
                if (playbackState != Player.STATE_BUFFERING) {
                    if (playbackState != Player.STATE_READY) {
                        if (playbackState == Player.STATE_ENDED && getUiDelegate(Media3UiPlayer.this) != null) {
                            getUiDelegate(Media3UiPlayer.this).onPlaybackEnded();
                            return;
                        }
                        return;
                    }
                    // On the first READY after a prepare, this restores a saved position, reports
                    // onPrepared, stops the loading indicator and marks the phase as playing.
                    if (getPlaybackPhase(Media3UiPlayer.this) == 0) {
                        setPlaybackPhase(Media3UiPlayer.this, Media3UiPlayer.PHASE_PREPARED);
                        int i = Media3Util.counter;
                        if (i != 0) {
                            // seekTo also sets seekState to 1 and clears the saved counter. The
                            // discontinuity it causes sets seekState to 2, so the next READY
                            // resumes playback.
                            seekTo(i);
                        }
                        if (getUiDelegate(Media3UiPlayer.this) != null) {
                            getUiDelegate(Media3UiPlayer.this).onPrepared();
                        }
                        if (getPlaybackDelegate(Media3UiPlayer.this) != null) {
                            getPlaybackDelegate(Media3UiPlayer.this).setLoading(false);
                        }
                        // FLAG_SECURE keeps the video out of screenshots and non-secure displays,
                        // and FLAG_KEEP_SCREEN_ON stops the display from sleeping even though
                        // playWhenReady is still false.
                        if (getActivity(Media3UiPlayer.this) != null && getActivity(Media3UiPlayer.this).getWindow() != null) {
                            // release() clears both flags.
                            getActivity(Media3UiPlayer.this).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            getActivity(Media3UiPlayer.this).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        // Set only after the callbacks above, so onBufferingEnd and
                        // onBufferingStart stay silent during this first READY.
                        setPlaybackPhase(Media3UiPlayer.this, Media3UiPlayer.PHASE_PLAYING);
                        return;
                    }
                    // Later READY states report the end of a buffering spell with the buffered
                    // percentage, but only when it is above 0. The assignment inside the condition
                    // runs only when the earlier checks pass.
                    if (getUiDelegate(Media3UiPlayer.this) != null && getPlaybackPhase(Media3UiPlayer.this) == Media3UiPlayer.PHASE_PLAYING && getExoPlayer() != null && (bufferedPercentage = getExoPlayer().getBufferedPercentage()) > 0) {
                        getUiDelegate(Media3UiPlayer.this).onBufferingEnd(bufferedPercentage);
                    }
                    // seekState 2 means a position jump happened; the READY that follows ends
                    // loading and reports onPlayStarted before moving to 3.
                    if (getSeekState(Media3UiPlayer.this) == Media3UiPlayer.PHASE_PLAYING) {
                        setSeekState(Media3UiPlayer.this, 3);
                        if (getPlaybackDelegate(Media3UiPlayer.this) != null) {
                            getPlaybackDelegate(Media3UiPlayer.this).setLoading(false);
                        }
                        if (getUiDelegate(Media3UiPlayer.this) != null) {
                            getUiDelegate(Media3UiPlayer.this).onPlayStarted();
                        }
                    }
                    // Reached straight from 2 in the same call: playback resumes after the jump
                    // and seekState returns to 0. State 1 (seek issued, no discontinuity yet)
                    // passes through unchanged.
                    if (getSeekState(Media3UiPlayer.this) == 3) {
                        play();
                        setSeekState(Media3UiPlayer.this, 0);
                        return;
                    }
                    return;
                }
                // While buffering, the start of a stall is reported with the current buffered
                // percentage, but only once the first READY has set phase 2.
                if (getExoPlayer() != null) {
                    bufferedPercentage = getExoPlayer().getBufferedPercentage();
                }
                if (getUiDelegate(Media3UiPlayer.this) != null && getPlaybackPhase(Media3UiPlayer.this) == Media3UiPlayer.PHASE_PLAYING && bufferedPercentage > 0) {
                    getUiDelegate(Media3UiPlayer.this).onBufferingStart(bufferedPercentage);
                    return;
                }
                return;
            }
        }

        @Override // androidx.media3.common.Player.Listener
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            if (getUiDelegate(Media3UiPlayer.this) != null) {
                getUiDelegate(Media3UiPlayer.this).onError(error);
            }
        }

        @Override // androidx.media3.common.Player.Listener
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            // Every discontinuity arms the resume step in the next READY, whether it comes from
            // seekTo, a period transition or another cause.
            setSeekState(Media3UiPlayer.this, PHASE_PLAYING);
        }

        @Override // androidx.media3.common.Player.Listener
        public void onTracksChanged(Tracks tracks) {
            Player.Listener.super.onTracksChanged(tracks);
            // Runs once per prepared item; later track changes, such as those after
            // setTrackOverride, leave the lists as they are.
            if (!isTracksReady(Media3UiPlayer.this)) {
                setTracksReady(Media3UiPlayer.this, true);
                audioOverrides = new ArrayList<>();
                textOverrides = new ArrayList<>();
                Media3UiPlayer.this.hasDolbyVision = false;
                hasEac3Joc = false;

                for (int i = 0; i < tracks.getGroups().size(); i++) {
                    Tracks.Group group = tracks.getGroups().get(i);
                    TrackGroup mediaTrackGroup = group.getMediaTrackGroup();
                    // The first format stands for the whole group, both when classifying it and
                    // when checking its MIME type.
                    int trackType = Media3Util.getTrackType(mediaTrackGroup.getFormat(0));

                    // Type 1 groups are collected as audio overrides and type 3 groups as text
                    // overrides; type 2 is only checked for Dolby Vision.
                    if (1 == trackType || 3 == trackType) {
                        List<Integer> list = new ArrayList<>();
                        // Selects every track index in the group, e.g. a group of three tracks
                        // gives [0, 1, 2], which leaves the choice within the group to the
                        // selector.
                        for (int i2 = 0; i2 < group.length; i2++) {
                            list.add(i2);
                        }
                        TrackSelectionOverride trackSelectionOverride = new TrackSelectionOverride(mediaTrackGroup, list);

                        if (1 == trackType) {
                            audioOverrides.add(trackSelectionOverride);
                            // Marks that at least one audio group carries E-AC-3 JOC, the same
                            // MIME type prepare() sets as the preferred audio.
                            if ("audio/eac3-joc".equalsIgnoreCase(trackSelectionOverride.mediaTrackGroup.getFormat(0).sampleMimeType)) {
                                hasEac3Joc = true;
                            }
                        } else {
                            textOverrides.add(trackSelectionOverride);
                        }
                    } else if (2 == trackType && "video/dolby-vision".equalsIgnoreCase(mediaTrackGroup.getFormat(0).sampleMimeType)) {
                        Media3UiPlayer.this.hasDolbyVision = true;
                    }
                }
            }
        }

        @Override // androidx.media3.common.Player.Listener
        public void onVideoSizeChanged(VideoSize videoSize) {
            Player.Listener.super.onVideoSizeChanged(videoSize);
        }
    };

    /**
     * Created lazily in prepare() for offline content that has no stored download, and dropped in
     * release().
     */
    public DownloadTracker downloadTracker = null;

    /**
     * Returns the item unchanged unless its DRM configuration carries a key set id. In that case
     * it keeps the id but removes the license URI and request headers and turns off the forced
     * default license URI, leaving the stored key set as the only license source.
     */
    public static MediaItem stripDrmKeySetId(MediaItem mediaItem) {
        MediaItem.DrmConfiguration drmConfiguration;
        if (mediaItem.localConfiguration == null || (drmConfiguration = mediaItem.localConfiguration.drmConfiguration) == null || drmConfiguration.getKeySetId() == null) {
            return mediaItem;
        }
        MediaItem.Builder builder = mediaItem.buildUpon();
        builder.setDrmConfiguration(drmConfiguration.buildUpon().setLicenseUri((Uri) null).setLicenseRequestHeaders(Collections.<String, String>emptyMap()).setForceDefaultLicenseUri(false).build());
        return builder.build();
    }

    /**
     * Static accessors that the anonymous listeners use to read and write this instance's fields.
     */
    public static Activity getActivity(Media3UiPlayer player) {
        return player.activity;
    }

    public static CorePlayBackDelegate getPlaybackDelegate(Media3UiPlayer player) {
        return player.playbackDelegate;
    }

    public static int getPlaybackPhase(Media3UiPlayer player) {
        return player.playbackPhase;
    }

    public static boolean isTracksReady(Media3UiPlayer player) {
        return player.tracksReady;
    }

    public static Media3UiPlayerDelegate getUiDelegate(Media3UiPlayer player) {
        return player.uiDelegate;
    }

    public static int getSeekState(Media3UiPlayer player) {
        return player.seekState;
    }

    public static SurfaceHolderDelegate getSurfaceDelegate(Media3UiPlayer player) {
        return player.surfaceDelegate;
    }

    public static void setPlaybackPhase(Media3UiPlayer player, int phase) {
        player.playbackPhase = phase;
    }

    public static void setTracksReady(Media3UiPlayer player, boolean ready) {
        player.tracksReady = ready;
    }

    public static void setSeekState(Media3UiPlayer player, int state) {
        player.seekState = state;
    }

    /**
     * Returns the shared static player, which may be null before prepare() or after release().
     */
    public static ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    /**
     * Rewrites the item to point at a downloaded copy, taking the media id, URI, cache key, MIME
     * type and stream keys from the request. Returns the item unchanged when the request is null.
     */
    public static MediaItem applyDownloadRequest(MediaItem mediaItem, DownloadRequest downloadRequest) {
        if (downloadRequest == null) {
            return mediaItem;
        }
        MediaItem.Builder builder = mediaItem.buildUpon();
        builder.setMediaId(downloadRequest.id).setUri(downloadRequest.uri).setCustomCacheKey(downloadRequest.customCacheKey).setMimeType(downloadRequest.mimeType).setStreamKeys(downloadRequest.streamKeys);

        // The item must have a local configuration (built with a URI), because it is read here
        // without a check.
        MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
        if (drmConfiguration != null) {
            // Keeps the existing DRM settings and adds the offline key set id. When the item had
            // no DRM but the request has a key set id, a new Widevine configuration carries only
            // that id.
            builder.setDrmConfiguration(drmConfiguration.buildUpon().setKeySetId(downloadRequest.keySetId).build());
        } else if (downloadRequest.keySetId != null) {
            builder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setKeySetId(downloadRequest.keySetId).build());
        }
        return builder.build();
    }

    public Media3UiPlayer(Activity activity, PlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    /**
     * Runs only while the activity is alive and not finishing and contentUrl is non-empty;
     * otherwise it does nothing, not even setLoading.
     */
    public final void prepare(String licenseAssertion) {
        Activity act = this.activity;
        if (act != null && !act.isFinishing() && !TextUtils.isEmpty(this.contentUrl)) {
            // Tears down the shared player and resets state first, so an aborted prepare leaves no
            // player behind.
            release();

            if (this.playbackDelegate != null) {
                this.playbackDelegate.setLoading(true);
            }

            Map<String, String> drmHeaders = new HashMap<>();
            // A license assertion turns DRM on. It goes out as a request header, and when no
            // licenseUrl is set a built-in default license URL is used.
            if (!TextUtils.isEmpty(licenseAssertion)) {
                if (TextUtils.isEmpty(this.licenseUrl)) {
                    this.licenseUrl = "https://widevine-license.drmkeyserver.com/widevine";
                }
                drmHeaders.put("acquirelicenseassertion", licenseAssertion);
            }

            Uri contentUri = Uri.parse(this.contentUrl);
            // Inferred from the URI path, e.g. a .mpd URL gives the DASH MIME type and a .m3u8 URL
            // the HLS one. A plain progressive file yields null, which leaves the MIME type unset.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(contentUri));

            MediaItem.Builder mediaBuilder = new MediaItem.Builder()
                    .setUri(contentUri)
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle(this.title).build())
                    .setMimeType(mimeType)
                    .setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder().build());

            if (!TextUtils.isEmpty(licenseAssertion)) {
                // Multi-session lets the player open separate DRM sessions when tracks use
                // different keys.
                mediaBuilder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setLicenseUri(this.licenseUrl)
                        .setMultiSession(true)
                        .setLicenseRequestHeaders(drmHeaders)
                        .build());
            }

            if (this.subtitles != null && this.subtitles.length > 0) {
                List<MediaItem.SubtitleConfiguration> subtitleConfigs = new ArrayList<>();

                for (int i = 0; i < this.subtitles.length; i++) {
                    SubTitleTrackInfo subtitle = this.subtitles[i];
                    MediaItem.SubtitleConfiguration config;

                    // Only the first subtitle gets SELECTION_FLAG_DEFAULT, so only it is picked
                    // automatically; the rest are offered but not chosen.
                    if (i == 0) {
                        config = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.getSubtitleUrl()))
                                .setMimeType("text/vtt")
                                .setLanguage(subtitle.getLanguageCode())
                                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                .build();
                    } else {
                        config = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.getSubtitleUrl()))
                                .setMimeType("text/vtt")
                                .setLanguage(subtitle.getLanguageCode())
                                .build();
                    }
                    subtitleConfigs.add(config);
                }
                mediaBuilder.setSubtitleConfigurations(subtitleConfigs);
            }

            // Reset here as well as in release(), so the listener treats the coming READY and
            // track list as the first ones.
            this.tracksReady = false;
            this.playbackPhase = 0;
            this.seekState = 0;

            MediaItem baseMediaItem = mediaBuilder.build();
            // For the offline types the item is replaced by its downloaded version; otherwise the
            // built item is used as it is.
            MediaItem selectedMediaItem = baseMediaItem;

            List<MediaItem> mediaItemList = new ArrayList<>();
            if ("XH".equalsIgnoreCase(this.contentType) || "XS".equalsIgnoreCase(this.contentType)) {
                // A download stored under downloadId comes first. Otherwise the tracker is asked
                // for a request matching the stream URI, which may also be null and leave the item
                // unchanged.
                Download download = DownLoadApi2.Companion.getInstance(this.activity.getApplicationContext())
                        .getDownloadByContentId(this.downloadId);

                if (download != null) {
                    selectedMediaItem = applyDownloadRequest(selectedMediaItem, download.request);
                } else {
                    if (this.downloadTracker == null) {
                        this.downloadTracker = Media3Util.getDownloadTracker(this.activity);
                    }
                    DownloadRequest trackerRequest = this.downloadTracker.getDownloadRequest(baseMediaItem.localConfiguration.uri);
                    selectedMediaItem = applyDownloadRequest(selectedMediaItem, trackerRequest);
                }

                // Any key set id present now means playback uses stored keys, so the online
                // license settings are dropped.
                if (selectedMediaItem.localConfiguration != null) {
                    MediaItem.DrmConfiguration drmConfig = selectedMediaItem.localConfiguration.drmConfiguration;
                    if (drmConfig != null && drmConfig.getKeySetId() != null) {
                        selectedMediaItem = stripDrmKeySetId(selectedMediaItem);
                    }
                }
            }

            mediaItemList.add(selectedMediaItem);

            // Checks the DRM scheme against the device before any player is built. If it is
            // unsupported, loading ends, onDrmUnsupported is reported and no player exists,
            // because release() already ran.
            if (selectedMediaItem.localConfiguration != null) {
                MediaItem.DrmConfiguration drmConfig = selectedMediaItem.localConfiguration.drmConfiguration;
                if (drmConfig != null && !FrameworkMediaDrm.isCryptoSchemeSupported(drmConfig.scheme)) {
                    if (this.playbackDelegate != null) {
                        this.playbackDelegate.setLoading(false);
                    }
                    if (this.uiDelegate != null) {
                        this.uiDelegate.onDrmUnsupported();
                    }
                    return;
                }
            }

            DefaultMediaSourceFactory mediaSourceFactory = Media3Util.createMediaSourceFactory(this.activity, selectedMediaItem);

            // The meter is built once per instance; later prepares reuse it along with its
            // listener.
            if (this.bandwidthMeter == null) {
                this.bandwidthMeter = new DefaultBandwidthMeter.Builder(this.activity).build();

                if (this.bandwidthListener == null) {
                    this.bandwidthListener = (elapsedMs, bytesTransferred, bitrateEstimate) -> onBandwidthSample(elapsedMs, bytesTransferred, bitrateEstimate);
                } else {
                    this.bandwidthMeter.removeEventListener(this.bandwidthListener);
                }
                // new Handler() binds to the calling thread's Looper, so prepare() must run on a
                // Looper thread, and bandwidth samples arrive on that thread.
                this.bandwidthMeter.addEventListener(new Handler(), this.bandwidthListener);
            }

            // On release, the player waits at most one second for its playback thread.
            ExoPlayer.Builder builder = new ExoPlayer.Builder(this.activity)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setBandwidthMeter(this.bandwidthMeter)
                    .setReleaseTimeoutMs(1000);

            // Streamed content gets the default renderers with decoder fallback, so another
            // decoder is tried when the first fails to initialise; downloaded content uses the
            // Media3Util factory.
            if (!"XH".equalsIgnoreCase(this.contentType) && !"XS".equalsIgnoreCase(this.contentType)) {
                exoPlayer = builder.setRenderersFactory(
                        new DefaultRenderersFactory(this.activity).setEnableDecoderFallback(true))
                        .build();
            } else {
                exoPlayer = builder.setRenderersFactory(
                        Media3Util.createRenderersFactory(this.activity, false))
                        .build();
            }

            exoPlayer.addListener(this.playerListener);

            DefaultTrackSelector.Parameters.Builder paramsBuilder = new DefaultTrackSelector.Parameters.Builder(this.activity);
            if (this.maxVideoBitrate > 0) {
                paramsBuilder.setMaxVideoBitrate(this.maxVideoBitrate);
            }

            // Prefers E-AC-3 JOC audio whenever a matching track exists; this is applied together
            // with the optional bitrate cap.
            paramsBuilder.setPreferredAudioMimeType("audio/eac3-joc");
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this.activity);
            trackSelector.setParameters(paramsBuilder.build());
            // The selector only serves to build the parameters; the player receives the
            // parameters, not the selector itself.
            exoPlayer.setTrackSelectionParameters(trackSelector.getParameters());

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build();

            // Passing true lets the player manage audio focus.
            exoPlayer.setAudioAttributes(audioAttributes, true);
            // The player prepares but stays paused, and playback begins only when play() is
            // called.
            exoPlayer.setPlayWhenReady(false);

            this.playerView.setPlayer(exoPlayer);
            this.playerView.getSubtitleView().setVisibility(View.GONE);

            // The PlayerView must use a SurfaceView surface, or this cast throws
            // ClassCastException.
            SurfaceView surfaceView = (SurfaceView) this.playerView.getVideoSurfaceView();
            surfaceView.getHolder().addCallback(this.surfaceCallback);

            // Only one item is ever queued.
            exoPlayer.setMediaItems(mediaItemList);
            exoPlayer.prepare();
        }
    }

    /**
     * Synchronized with play(), release() and isPlaying() on this instance. It pauses, reports
     * onPause, lets the screen sleep and restarts the timeout.
     */
    public synchronized void pausePlayback() {
        PlayerView playerView = this.playerView;
        // Only pauses while actually playing (see isPlaying); otherwise there is no delegate call
        // and no timer.
        if (playerView == null || exoPlayer == null || !isPlaying()) {
            return;
        }

        exoPlayer.pause();
        if (this.playbackDelegate != null) {
            this.playbackDelegate.onPause();
        }

        if (this.activity != null && this.activity.getWindow() != null) {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (this.pauseHandler != null) {
            // Cancels any earlier timer before a new one starts, so only the latest pause counts.
            this.pauseHandler.removeCallbacksAndMessages(null);
            this.pauseHandler = null;
        }
        // Notify the delegate if playback is still paused after five minutes
        this.pauseHandler = new Handler();
        // Handler binds to the calling thread's Looper, so this method must be called on a Looper
        // thread.
        this.pauseHandler.postDelayed(() -> onPauseTimeout(), 300000L);
    }

    /**
     * Can be called when there is no player, since each step checks for null. The listener is
     * removed before stop() so that stop does not reach the delegates.
     */
    public synchronized void release() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(this.playerListener);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }

        if (this.playerView != null) {
            // Detaches the view so it no longer refers to the released player.
            this.playerView.setPlayer(null);
        }

        if (this.downloadTracker != null) {
            this.downloadTracker = null;
        }

        // Resetting these makes the next prepare's first READY and first track list run the
        // one-time steps again.
        this.tracksReady = false;
        this.playbackPhase = 0;
        this.seekState = 0;

        if (this.activity != null && this.activity.getWindow() != null) {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (this.pauseHandler != null) {
            this.pauseHandler.removeCallbacksAndMessages(null);
            this.pauseHandler = null;
        }
    }

    /**
     * Replaces any earlier override for the same track type, e.g. passing an entry of
     * audioOverrides switches the audio group. Ignored when there is no view or player.
     */
    public void setTrackOverride(TrackSelectionOverride override) {
        if (this.playerView != null && exoPlayer != null) {
            exoPlayer.setTrackSelectionParameters(
                    exoPlayer.getTrackSelectionParameters().buildUpon()
                            .setOverrideForType(override)
                            .build());
        }
    }

    public void setMaxVideoBitrate(int bitrate) {
        this.maxVideoBitrate = bitrate;
    }

    public void setPlaybackDelegate(CorePlayBackDelegate delegate) {
        this.playbackDelegate = delegate;
    }

    public void setDrawVideoCallBack(DrawVideoCallBack callback) {
        this.drawVideoCallBack = callback;
    }

    public void setUiDelegate(Media3UiPlayerDelegate delegate) {
        this.uiDelegate = delegate;
    }

    /**
     * With a player, it marks seekState 1, seeks and clears the saved position. Without one, it
     * stores the position, so the first READY after the next prepare seeks to it.
     */
    public void seekTo(int position) {
        if (this.playerView != null && exoPlayer != null) {
            this.seekState = 1;
            exoPlayer.seekTo((long) position);
            Media3Util.counter = 0;
        } else {
            Media3Util.counter = position;
        }
    }

    public void setPlaybackSpeed(float speed) {
        if (this.playerView != null && exoPlayer != null) {
            exoPlayer.setPlaybackSpeed(speed);
        }
    }

    public void setSurfaceHolderDelegate(SurfaceHolderDelegate callback) {
        this.surfaceDelegate = callback;
    }

    /**
     * Stores the item's settings and prepares at once; loadMedia prepares again with the fields
     * already set, e.g. after release().
     */
    public void loadMediaWithSubtitles(String contentType, String licenseUrl, String licenseAssertion,
                                       String contentUrl, SubTitleTrackInfo[] subtitles,
                                       String downloadId, String title) {
        this.contentType = contentType;
        this.licenseUrl = licenseUrl;
        this.contentUrl = contentUrl;
        this.downloadId = downloadId;
        this.title = title;
        this.subtitles = subtitles;
        prepare(licenseAssertion);
    }

    public void loadMedia(String licenseAssertion) {
        prepare(licenseAssertion);
    }

    /**
     * Acts only while not already playing: it starts playback, reports onPlay, keeps the screen on
     * and cancels the pause timer.
     */
    public synchronized void play() {
        if (this.playerView != null && exoPlayer != null && !isPlaying()) {
            exoPlayer.play();
            if (this.playbackDelegate != null) {
                this.playbackDelegate.onPlay();
            }
            if (this.activity != null && this.activity.getWindow() != null) {
                this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (this.pauseHandler != null) {
                this.pauseHandler.removeCallbacksAndMessages(null);
                this.pauseHandler = null;
            }
        }
    }

    /**
     * Fit and fill report the new mode, 1 or 2, to drawVideoCallBack. Any exception is caught and
     * printed, including the NullPointerException thrown when no callback is set.
     */
    public void setResizeModeFit() {
        if (this.playerView != null && exoPlayer != null) {
            this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            this.resizeMode = 1;
            try {
                this.drawVideoCallBack.onVideoDrawn(1);
            } catch (Exception ex) {
                System.out.println("4.ex datas=$ex");
            }
        }
    }

    public void setResizeModeFill() {
        if (this.playerView != null && exoPlayer != null) {
            this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            this.resizeMode = 2;
            try {
                this.drawVideoCallBack.onVideoDrawn(2);
            } catch (Exception ex) {
                System.out.println("4.ex datas=$ex");
            }

        }
    }

    /**
     * Unlike fit and fill, this mode does not notify drawVideoCallBack.
     */
    public void setResizeModeFixedHeight() {
        if (this.playerView != null && exoPlayer != null) {
            this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            this.resizeMode = 3;
        }
    }

    /**
     * Milliseconds narrowed to int; returns 0 when there is no view or player.
     */
    public int getDuration() {
        if (this.playerView == null || exoPlayer == null) {
            return 0;
        }
        return (int) exoPlayer.getDuration();
    }

    public int getCurrentPosition() {
        if (this.playerView == null || exoPlayer == null) {
            return 0;
        }
        return (int) exoPlayer.getCurrentPosition();

    }

    /**
     * Returns 1.0, normal speed, when there is no view or player.
     */
    public float getPlaybackSpeed() {
        if (this.playerView == null || exoPlayer == null) {
            return 1.0F;
        }
        return exoPlayer.getPlaybackParameters().speed;
    }

    public int getVideoHeight() {
        if (this.playerView == null || exoPlayer == null) {
            return 0;
        }
        return exoPlayer.getVideoSize().height;
    }

    public int getResizeMode() {
        return this.resizeMode;
    }

    public int getVideoWidth() {
        if (this.playerView == null || exoPlayer == null) {
            return 0;
        }
        return exoPlayer.getVideoSize().width;
    }

    /**
     * True only when the player is READY, set to play and actually advancing, so a buffering or
     * suppressed player reads as not playing.
     */
    public synchronized boolean isPlaying() {
        if (this.playerView != null && exoPlayer != null) {
            return exoPlayer.getPlaybackState() == Player.STATE_READY &&
                    exoPlayer.getPlayWhenReady() &&
                    exoPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Only the bitrate estimate is kept; the elapsed time and byte count are dropped.
     */
    public final void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        this.bandwidthEstimate = bitrateEstimate;
    }

    /**
     * Called by the pause timer; the UI delegate is told only if playback has not resumed since.
     */
    public final void onPauseTimeout() {
        if (!isPlaying() && this.uiDelegate != null) {
            this.uiDelegate.onTimeout();
        }
    }
}
