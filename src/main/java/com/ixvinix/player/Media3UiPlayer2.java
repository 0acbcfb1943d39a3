/*
 * Wraps a Media3 ExoPlayer shown in a PlayerView. startPlayback (or open) releases any previous
 * player, builds a new one for a single URL with cache, DRM and bitrate settings, attaches it to
 * the view and prepares it without starting playback. The player listener turns state changes into
 * delegate callbacks for prepared, buffering, seek complete, ended, errors and cues, and turns the
 * first track report into per-type override lists. The surface listener replaces the TextureView's
 * listener, forwarding each event to the earlier listener and to the surface delegate, and
 * releases the player when the surface is destroyed. The player is reached only through
 * playerView.getPlayer(), so the control and query methods do nothing, or return 0 or false, once
 * the view has no player.
 */
package com.ixvinix.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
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
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.google.common.collect.ImmutableList;
import com.ixvinix.delegate.Media3UiPlayerDelegate;
import com.ixvinix.delegate.SurfaceTextureDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class Media3UiPlayer2 {

    public final Activity activity;
    public PlayerView playerView;
    public final Media3UiPlayerDelegate delegate;
    public final SurfaceTextureDelegate surfaceDelegate;

    /**
     * Per-type selection overrides, each covering every track index of one group; the raw List
     * types hold TrackSelectionOverride items.
     */
    public List audioOverrides = null;
    public List textOverrides = null;
    public List videoOverrides = null;

    /**
     * Created on the first startPlayback that finds it null and reused by every later player, so
     * the listener is attached at that point only; samples are delivered on the main looper.
     */
    public BandwidthMeter bandwidthMeter;
    public BandwidthMeter.EventListener bandwidthListener;
    /**
     * Latest bitrate estimate from onBandwidthSample, in bits per second; 0 until the first sample
     * arrives.
     */
    public long lastBitrate = 0;

    // 1 = fit, 2 = zoom
    public int resizeMode = 1;
    /**
     * Read only when startPlayback builds the next player, in bits per second; 0 or a negative
     * value leaves the selector's default limit in place.
     */
    public int maxVideoBitrate = 0;

    public boolean tracksInitialized = false;

    /**
     * 0 until the first STATE_READY after startPlayback, 1 only while onPrepared runs, 2
     * afterwards; release and startPlayback reset it to 0.
     */
    public int startupStage = 0;

    /**
     * Seek tracking: 0 when idle, set to 2 by a position discontinuity, then moved to 3 at the
     * next READY after startup, which reports onSeekComplete and calls play before returning to 0.
     */
    public int playbackPhase = 0;

    /**
     * Last non-zero level set through setVolume; each new player starts at this level, with 0 or
     * below replaced by 1.0, and release resets it to 1.0.
     */
    public float volume = 1f;

    /**
     * Passed to setAudioAttributes only when startPlayback builds the next player, so changing it
     * does not affect a player already running.
     */
    public boolean handleAudioFocus = true;

    /**
     * Listener the TextureView had before ours, captured in startPlayback so its events keep
     * arriving; it is never our own listener, which would forward events to itself.
     */
    private TextureView.SurfaceTextureListener playerSurfaceListener;

    public Media3UiPlayer2(Activity activity, PlayerView playerView, Media3UiPlayerDelegate delegate, SurfaceTextureDelegate surfaceDelegate) {
        this.activity = activity;
        this.playerView = playerView;
        this.delegate = delegate;
        this.surfaceDelegate = surfaceDelegate;
    }

    /**
     * Each callback runs the earlier listener first and the surface delegate last, with this
     * class's own handling in between.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            if (playerSurfaceListener != null) {
                playerSurfaceListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
            }
            if (surfaceDelegate != null) {
                surfaceDelegate.onSurfaceTextureAvailable(surfaceTexture, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            if (playerSurfaceListener != null) {
                playerSurfaceListener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
            }

            Player player = (playerView != null) ? playerView.getPlayer() : null;

            // play is requested only after startup has finished, while the player reports playing,
            // and only for a non-empty size such as 1920x1080, never for 0x0.
            boolean shouldAutoPlay =
                    playerView != null &&
                            player != null &&
                            startupStage == 2 &&
                            player.isPlaying();

            if (shouldAutoPlay && width > 0 && height > 0) {
                play();
            }

            if (surfaceDelegate != null) {
                surfaceDelegate.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
            if (playerSurfaceListener != null) {
                playerSurfaceListener.onSurfaceTextureDestroyed(surfaceTexture);
            }
            // The player is released together with the texture, so playback cannot continue on a
            // recreated surface without a new startPlayback; the delegate learns of the
            // destruction only after both.
            surfaceTexture.release();
            release();
            if (surfaceDelegate != null) {
                surfaceDelegate.onSurfaceTextureDestroyed(surfaceTexture);
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
            if (playerSurfaceListener != null) {
                playerSurfaceListener.onSurfaceTextureUpdated(surfaceTexture);
            }
            if (surfaceDelegate != null) {
                surfaceDelegate.onSurfaceTextureUpdated(surfaceTexture);
            }
        }
    };

    /**
     * Added to each player built by startPlayback and removed in release before stop, so a
     * released player sends no more callbacks through it.
     */
    public final Player.Listener playerListener = new Player.Listener() {

        @Override
        public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
            Player.Listener.super.onEvents(player, events);
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            Player.Listener.super.onVideoSizeChanged(videoSize);
        }

        @Override
        public void onCues(@NonNull CueGroup cues) {
            Player.Listener.super.onCues(cues);
            if (delegate != null) delegate.onCues(cues);
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);

            // Set for every discontinuity reason, not only user seeks, so the next STATE_READY
            // also calls play.
            playbackPhase = 2;
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Player.Listener.super.onPlaybackStateChanged(playbackState);

            if (playbackState == Player.STATE_IDLE) {
                // nothing to do while idle
            } else if (playbackState == Player.STATE_BUFFERING) {
                // Reported only after startup and only when some data is already buffered, so the
                // initial load never triggers onBufferingStart; the percent falls back to 0
                // without a player.
                int percent = (playerView != null && playerView.getPlayer() != null) ? playerView.getPlayer().getBufferedPercentage() : 0;
                if (delegate != null && startupStage == 2 && percent > 0) delegate.onBufferingStart(percent);

            } else if (playbackState == Player.STATE_READY) {

                // First READY after startPlayback. While onPrepared runs the stage is 1, so the
                // checks against 2 in the buffering and surface code still treat this window as
                // startup; the keep-screen-on flag is set here although playback has not started
                // yet.
                if (startupStage == 0) {

                    startupStage = 1;

                    if (delegate != null) delegate.onPrepared();

                    if (activity != null && activity.getWindow() != null) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                    startupStage = 2;

                } else {
                    // Later READY states close a buffering period, using the same rule as
                    // onBufferingStart: only after startup and with a buffered percent above 0.
                    if (delegate != null && startupStage == 2) {
                        int percent = (playerView != null && playerView.getPlayer() != null) ? playerView.getPlayer().getBufferedPercentage() : 0;
                        if (percent > 0) delegate.onBufferingEnd(percent);
                    }

                    // One READY both reports the seek and resumes playback: 2 becomes 3,
                    // onSeekComplete runs, and the next check plays and returns to 0, so a seek
                    // made while paused ends with the player playing.
                    if (playbackPhase == 2) {
                        playbackPhase = 3;

                        if (delegate != null) delegate.onSeekComplete();
                    }

                    if (playbackPhase == 3) {
                        play();
                        playbackPhase = 0;
                    }
                }

            } else if (playbackState == Player.STATE_ENDED) {
                // Ending leaves the startup stage and the keep-screen-on flag unchanged; only
                // pause or release clear the flag.
                if (delegate != null) delegate.onPlaybackEnded();
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            if (delegate != null) delegate.onError(error);
        }

        @Override
        public void onTracksChanged(@NonNull Tracks tracks) {
            Player.Listener.super.onTracksChanged(tracks);

            // Only the first track report after each startPlayback is captured; later reports
            // leave the override lists unchanged. Until then, and after release, the lists are
            // null.
            if (!tracksInitialized) {
                tracksInitialized = true;
            } else {
                return;
            }

            audioOverrides = new ArrayList<>();
            textOverrides = new ArrayList<>();
            videoOverrides = new ArrayList<>();

            ImmutableList<Tracks.Group> groups = tracks.getGroups();

            for (int i = 0; i < groups.size(); i++) {
                Tracks.Group group = groups.get(i);
                TrackGroup trackGroup = group.getMediaTrackGroup();

                // A group's type is judged by its first format alone; groups of other types, such
                // as metadata or images, get no override.
                Format format = trackGroup.getFormat(0);
                int type = Media3Util.getTrackType(format);

                if (C.TRACK_TYPE_AUDIO == type || C.TRACK_TYPE_TEXT == type || C.TRACK_TYPE_VIDEO == type) {

                    // Every index of the group goes in, for example a group of 3 renditions gives
                    // [0, 1, 2], so applying the override restricts selection to that group while
                    // leaving the choice among its tracks open.
                    List<Integer> trackIndexes = new ArrayList<>();
                    for (int j = 0; j < group.length; j++) {
                        trackIndexes.add(j);
                    }

                    TrackSelectionOverride override = new TrackSelectionOverride(trackGroup, trackIndexes);

                    if (C.TRACK_TYPE_AUDIO == type) {
                        audioOverrides.add(override);
                    } else if (C.TRACK_TYPE_TEXT == type) {
                        textOverrides.add(override);
                    } else if (C.TRACK_TYPE_VIDEO == type) {
                        videoOverrides.add(override);
                    }
                }
            }
        }
    };

    /**
     * Called on the main looper for each bandwidth sample; only the estimate is kept, while
     * elapsed time and byte count are dropped.
     */
    public final void onBandwidthSample(int elapsedMs, long totalBytes, long lastBitrateEstimate) {
        lastBitrate = lastBitrateEstimate;
    }

    public void setHandleAudioFocus(boolean handleAudioFocus) {
        this.handleAudioFocus = handleAudioFocus;
    }

    /**
     * Returns early without a view, with a finishing or missing activity, or with an empty URL,
     * and in those cases the old player keeps running. Otherwise the order matters: release clears
     * the old player and state, the flags are reset, the new player is attached to the view, and
     * only then are the media set and prepare started. The headers reach only the DRM license
     * requests, while media data comes through the cache factory.
     */
    public final void startPlayback(@NonNull String url, @Nullable String title, @Nullable Map customHeaders) {
        if (playerView == null) {
            Timber.tag("Media3UiPlayer2").w("openVideo() aborted: playerView == null");
            return;
        }

        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }

        release();

        DataSource.Factory dataSourceFactory = Media3Util.createDefaultCacheDataSourceFactory(activity);

        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(Media3Util.createUpstreamDataSourceFactory(activity, customHeaders));

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(activity)
                .setDataSourceFactory(dataSourceFactory)
                .setDrmSessionManagerProvider(drmSessionManagerProvider);

        // The content type is guessed from the URI, for example a path ending in .m3u8 maps to HLS
        // and its adaptive MIME type; a progressive file has no adaptive type, so its MIME type is
        // left null for detection during loading.
        Uri mediaUri = Uri.parse(url);
        int mediaType = Util.inferContentType(mediaUri);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(mediaType);

        // An empty clipping configuration leaves the whole item playable from start to end.
        MediaItem.ClippingConfiguration.Builder clippingConfigBuilder = new MediaItem.ClippingConfiguration.Builder();
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();

        mediaItemBuilder.setUri(mediaUri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                .setMimeType(mimeType)
                .setClippingConfiguration(clippingConfigBuilder.build());

        tracksInitialized = false;

        startupStage = 0;

        playbackPhase = 0;

        List<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(mediaItemBuilder.build());

        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter.Builder(activity).build();

            if (bandwidthListener == null) {
                bandwidthListener = (elapsedMs, bytes, bitrateEstimate) -> {
                    onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
                };
            } else {
                bandwidthMeter.removeEventListener(bandwidthListener);
            }

            bandwidthMeter.addEventListener(new Handler(Looper.getMainLooper()), bandwidthListener);
        }

        // Decoder fallback lets the renderer try another decoder when the first one fails to
        // initialize; release waits at most 1000 ms for the player to stop.
        Player player = new ExoPlayer.Builder(activity)
                .setMediaSourceFactory(mediaSourceFactory)
                .setBandwidthMeter(bandwidthMeter)
                .setReleaseTimeoutMs(1000)
                .setRenderersFactory(new DefaultRenderersFactory(activity).setEnableDecoderFallback(true))
                .build();

        player.addListener(playerListener);

        // The selector only turns the built parameters into TrackSelectionParameters, which are
        // then applied to the player.
        DefaultTrackSelector.Parameters.Builder trackSelectorParametersBuilder = new DefaultTrackSelector.Parameters.Builder(activity);

        if(maxVideoBitrate>0) {

            trackSelectorParametersBuilder.setMaxVideoBitrate(maxVideoBitrate);
        }

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity);
        trackSelector.setParameters(trackSelectorParametersBuilder.build());
        player.setTrackSelectionParameters(trackSelector.getParameters());

        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build(), handleAudioFocus);

        // Playback never starts automatically; the caller calls play, usually after onPrepared.
        player.setPlayWhenReady(false);
        playerView.setPlayer(player);

        // A stored level of 0 or below would start the new player silent, so it is replaced by
        // full volume.
        player.setVolume(volume > 0 ? volume : 1.0f);

        // Subtitles are hidden in the view itself, while cues still reach the delegate through
        // onCues.
        playerView.getSubtitleView().setVisibility(View.GONE);

        // The cast requires the PlayerView to render into a TextureView; with any other surface
        // type, or none at all, this line throws.
        TextureView textureView = (TextureView) playerView.getVideoSurfaceView();
        TextureView.SurfaceTextureListener existingListener = textureView.getSurfaceTextureListener();
        // Comparing against our own listener keeps a second startPlayback from recording this
        // class as the earlier listener.
        playerSurfaceListener = (existingListener != surfaceTextureListener) ? existingListener : null;
        textureView.setSurfaceTextureListener(surfaceTextureListener);

        player.setMediaItems(mediaItems);
        player.prepare();
    }

    /**
     * The focus and layout requests run even when startPlayback returned early for a finishing
     * activity or an empty URL; only a missing view skips them.
     */
    public void open(@NonNull String url, @Nullable String title, @Nullable Map headers) {
        startPlayback(url, title, headers);
        if (playerView == null) return;
        playerView.requestFocus();
        playerView.requestLayout();
        playerView.invalidate();
    }

    /**
     * Keeps the screen on while playing; pause and release clear the flag.
     */
    public void play() {
        if (playerView == null || playerView.getPlayer() == null) return;

        // 避免重复 play
        if (playerView.getPlayer().isPlaying()) return;

        playerView.getPlayer().play();

        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Clears the keep-screen-on flag that play or onPrepared set, so the screen may sleep while
     * paused.
     */
    public void pause() {
        if (playerView == null || playerView.getPlayer() == null) return;

        playerView.getPlayer().pause();

        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void mute() {
        setVolume(0.0f);
    }

    /**
     * Clamps to 0..1, for example 1.5 becomes 1.0. Only non-zero levels are stored, so after
     * setVolume(0.6) and mute(), restoreVolume brings back 0.6. Without a player, this does
     * nothing and the stored level is unchanged.
     */
    public void setVolume(float volume) {
        if (playerView == null || playerView.getPlayer() == null) return;

        float clampedVolume = Math.max(0.0f, Math.min(1.0f, volume));

        playerView.getPlayer().setVolume(clampedVolume);

        if (clampedVolume > 0.0f) {
            this.volume = clampedVolume;
        }
    }

    /**
     * Because setVolume stores only non-zero levels and release resets the level to 1.0, this
     * brings back the last audible level, or full volume; without a player it does nothing.
     */
    public void restoreVolume() {
        float restore = (this.volume > 0.0f) ? this.volume : 1.0f;
        setVolume(restore);
    }

    /**
     * Takes effect only on the next startPlayback, because the limit is applied when the player is
     * built.
     */
    public void setMaxVideoBitrate(int bitsPerSecond) {
        maxVideoBitrate = bitsPerSecond;
    }

    /**
     * Does nothing except log without a view or player, so a second call changes nothing. If
     * pause, stop or release throw, the error is logged and the finally block still detaches the
     * player from the view and clears the state, override lists, earlier surface listener and
     * screen flag.
     */
    public void release() {
        if (playerView == null) {
            Timber.tag("Media3UiPlayer2").d("release() skipped: playerView == null");
            return;
        }

        Player player = playerView.getPlayer();
        if (player == null) {
            Timber.tag("Media3UiPlayer2").d("release() skipped: player == null");
            return;
        }

        try {
            player.removeListener(playerListener);

            if (player.isPlaying()) {
                player.pause();
            }

            player.stop();

            player.release();

        } catch (Exception e) {
            Timber.tag("Media3UiPlayer2").e(e, "Error during player.release()");
        } finally {
            try {
                playerView.setPlayer(null);
            } catch (Exception e) {
                Timber.tag("Media3UiPlayer2").e(e, "Error clearing playerView reference");
            }

            tracksInitialized = false;
            startupStage = 0;
            playbackPhase = 0;
            audioOverrides = null;
            videoOverrides = null;
            textOverrides = null;
            playerSurfaceListener = null;

            // Resetting to full volume means the next player starts at 1.0 whatever mute or
            // setVolume did before.
            volume = 1.0f;

            if (activity != null && activity.getWindow() != null) {
                try {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (Exception e) {
                    Timber.tag("Media3UiPlayer2").e(e, "Error clearing window flags");
                }
            }
        }
    }

    /**
     * Returns 0 without a player and also while the player has not yet reported a video size.
     */
    public int getVideoWidth() {
        if (playerView != null && playerView.getPlayer() != null) {
            VideoSize vs = playerView.getPlayer().getVideoSize();
            return vs.width;
        } else {
            return 0;
        }
    }

    public int getVideoHeight() {
        if (playerView != null && playerView.getPlayer() != null) {
            VideoSize vs = playerView.getPlayer().getVideoSize();
            return vs.height;
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        if (playerView != null && playerView.getPlayer() != null) {
            return playerView.getPlayer().isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Needs an attached player; when there is none, neither the view nor the stored mode changes.
     */
    public void setResizeFit() {
        if (playerView == null) return;
        if (playerView.getPlayer() == null) return;

        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        resizeMode = 1;
    }

    public void setResizeZoom() {
        if (playerView == null) return;
        if (playerView.getPlayer() == null) return;

        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        resizeMode = 2;
    }

    /**
     * Returns the last mode set through setResizeFit or setResizeZoom, 1 by default; release does
     * not reset it.
     */
    public int getResizeMode() {
        return resizeMode;
    }
}
