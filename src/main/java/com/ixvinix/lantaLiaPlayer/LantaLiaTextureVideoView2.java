/*
 * Plays a single video through the imported MediaPlayer onto this TextureView's surface, and can
 * route play, pause and seek through a MediaSessionCompat. A start method stores the context and
 * titles, builds the session unless playback is local, and reaches openVideo, which waits until
 * both a URI and a Surface exist before preparing asynchronously. Player events pass through the
 * listener fields into currentState and targetState and on to the optional delegates. With a
 * session, start, pauseIfPlaying and setPosition go through transport controls to SessionCallback,
 * which drives the player and publishes states that ControllerCallback turns back into view state.
 * The context must be an Activity.
 */
package com.ixvinix.lantaLiaPlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.TimedText;
import com.ixvinix.utility.VodUtility;

import com.ixvinix.security.RootDetector;

import j2.PlaybackDataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ixvinix.tracks.TrackEntry;

import o2.LantaLiaPlayerDelegate;
import o2.PlaybackCallback2;
import com.ixvinix.delegate.SurfaceTextureDelegate;

public class LantaLiaTextureVideoView2 extends TextureView {

    /**
     * Also used as the tag of each MediaSessionCompat this view creates.
     */
    public static final String TAG = "IniSoftTextureVideoView2";

    /**
     * Player lifecycle values for currentState and targetState. isInPlaybackState treats PREPARED,
     * PLAYING, PAUSED and PLAYBACK_COMPLETED as usable, so start and setPosition still act on a
     * completed video.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Set by the start methods and cast to Activity wherever it is used for window flags, the
     * media controller or isFinishing checks. It stays null until one of them runs, and while it
     * is null openVideo and release skip the window flags.
     */
    public Context context;

    public Uri videoUri = null;
    /**
     * Passed to setDataSource on each open; reopen and setupSource always set it to null.
     */
    public Map headers = null;
    /**
     * Sent to the player by configureDrm on each open. setupSource replaces it only with a
     * non-empty value, so an earlier value survives a later empty one.
     */
    public String customData = null;

    /**
     * State the player is known to be in, written by openVideo, the listeners, release and
     * ControllerCallback.
     */
    public int currentState = STATE_IDLE;
    /**
     * Requested state. The prepared and size-changed callbacks start playback only when it is
     * STATE_PLAYING, and ControllerCallback compares against it to ignore a repeated PLAYING or
     * PAUSED session state.
     */
    public int targetState = STATE_IDLE;

    /**
     * Written to "player.streaming.bandwidth.max" on every openVideo. Once
     * RootDetector.shouldLimitBandwidth() is true, openVideo overwrites this field with 1000000, so a
     * value from setBandwidthMax lasts only until the next open.
     */
    public int bandwidthMax = 4400000;

    /**
     * Pixel size reported by the player. Both stay 0 until the player is prepared or reports a
     * size change, and fitVideo and fillVideo divide by them.
     */
    public int videoWidth;

    public int videoHeight;

    /**
     * Wraps the TextureView's SurfaceTexture; created when the texture becomes available, released
     * and nulled when it is destroyed. openVideo does nothing while it is null.
     */
    public Surface surface = null;

    public MediaPlayer mediaPlayer = null;

    /**
     * Receives loading, playing, paused, stopped, skip and resume-seek notifications from the
     * listeners, the session callbacks and the local start and pause paths.
     */
    public PlaybackCallback2 corePlayBackDelegate = null;

    /**
     * Gets each SurfaceTexture callback after this view has handled it.
     */
    public SurfaceTextureDelegate surfaceTextureDelegate = null;

    /**
     * Receives the player events forwarded by the listener fields: prepared, completion, info,
     * timed text, error, buffering and seek completion.
     */
    public LantaLiaPlayerDelegate lantaLiaPlayerDelegate = null;

    /**
     * Duration cache for getDuration, where -1 means unknown. openVideo resets it, and only a
     * positive value is reused.
     */
    public int cachedDuration;

    /**
     * Stored by the start methods and handed to each SessionCallback the view creates.
     */
    public String title;

    public String subtitle;

    /**
     * Besides choosing direct player calls, it also keeps openVideo from recreating a session
     * after release.
     */
    public boolean localPlayback = false;

    /**
     * False from setPosition until the player's seek-complete callback; read through
     * isSeekComplete.
     */
    public boolean seekComplete = true;

    /**
     * Position waiting to be applied, where 0 means none. setPosition stores it outside playback
     * states and the surface-destroy callback saves the current position in it; onPrepared
     * consumes it, and it is cleared once a seek reaches the player. setVideoSource resets it to
     * 0.
     */
    public int seekPosition;

    /**
     * Written to the HLS whole-segment setting on every open.
     */
    public boolean downloadWholeSegment = false;

    /**
     * 1 after fitVideo, 2 after fillVideo, 3 after stretchVideo.
     */
    public int videoSizeMode = 1;

    /**
     * Notified of the new videoSizeMode by fitVideo and fillVideo.
     */
    public PlaybackDataListener drawCallback;

    /**
     * Rebuilt by loadTracks. Each entry keeps the track's index in getTrackInfo so selectTrack can
     * select it later; the getters return these lists themselves, not copies.
     */
    public List<TrackEntry> audioTracks = new ArrayList<>();

    public List<TrackEntry> timedTextTracks = new ArrayList<>();

    /**
     * Marks both states completed before notifying the player delegate; completed still counts as
     * a playback state.
     */
    public MediaPlayer.OnCompletionListener completionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState  = STATE_PLAYBACK_COMPLETED;

                    if (getPlayerDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getPlayerDelegateOf(LantaLiaTextureVideoView2.this).onCompletion(getMediaPlayerOf(LantaLiaTextureVideoView2.this));
                    }
                }
            };

    /**
     * Chains to the three-argument constructor with a defStyle of 0.
     */
    public LantaLiaTextureVideoView2(Context context, AttributeSet attrs) {
        this(context, attrs,0);

        initDefaults();
    }

    /**
     * Runs initDefaults so the surface listener is registered before the texture can become
     * available.
     */
    public LantaLiaTextureVideoView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDefaults();
    }

    /**
     * Static accessors used by the inner classes and anonymous listeners; each reads or writes the
     * instance field directly, with no checks.
     */
    public static Context getContextOf(LantaLiaTextureVideoView2 instance) {
        return instance.context;
    }

    public static LantaLiaPlayerDelegate getPlayerDelegateOf(LantaLiaTextureVideoView2 instance) {
        return instance.lantaLiaPlayerDelegate;
    }

    public static PlaybackCallback2 getCorePlayBackDelegateOf(LantaLiaTextureVideoView2 instance) {
        return instance.corePlayBackDelegate;
    }

    public static MediaPlayer getMediaPlayerOf(LantaLiaTextureVideoView2 instance) {
        return instance.mediaPlayer;
    }

    public static void setMediaPlayerOf(LantaLiaTextureVideoView2 instance, MediaPlayer value) {
        instance.mediaPlayer = value;
    }

    public static MediaSessionCompat getMediaSessionOf(LantaLiaTextureVideoView2 instance) {
        return instance.mediaSession;
    }

    public static int getSeekPositionOf(LantaLiaTextureVideoView2 instance) {
        return instance.seekPosition;
    }

    public static Surface getSurfaceOf(LantaLiaTextureVideoView2 instance) {
        return instance.surface;
    }

    public static int getTargetStateOf(LantaLiaTextureVideoView2 instance) {
        return instance.targetState;
    }

    public static SurfaceTextureDelegate getSurfaceDelegateOf(
            LantaLiaTextureVideoView2 instance) {
        return instance.surfaceTextureDelegate;
    }

    public static void setCurrentStateOf(LantaLiaTextureVideoView2 instance, int value) {
        instance.currentState = value;
    }

    public static void setSeekCompleteOf(LantaLiaTextureVideoView2 instance, boolean value) {
        instance.seekComplete = value;
    }

    public static void setSeekPositionOf(LantaLiaTextureVideoView2 instance, int value) {
        instance.seekPosition = value;
    }

    public static void setSurfaceOf(LantaLiaTextureVideoView2 instance, Surface value) {
        instance.surface = value;
    }

    public static void setTargetStateOf(LantaLiaTextureVideoView2 instance, int value) {
        instance.targetState = value;
    }

    /**
     * Lets the surface listener open the video without going through setVideoSource, so a stored
     * seekPosition survives the reopen.
     */
    public static void openVideoOf(LantaLiaTextureVideoView2 instance) {
        instance.openVideo();
    }

    /**
     * Receives the session playback states published by SessionCallback.updatePlaybackState and
     * turns them into view state, window flags and PlaybackCallback2 calls. Each session-creating
     * method registers it on the session's controller.
     */
    public class ControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public void onPlaybackStateChanged(
                PlaybackStateCompat state) {

            // Events that arrive after the Activity is gone or finishing are dropped.
            if (getContextOf(LantaLiaTextureVideoView2.this) == null) {
                return;
            }

            if (((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {
                return;
            }

            if (state != null) {
                // Stopped and skip-to-next arrive after SessionCallback has already released the
                // player, so the view returns to idle in both states.
                if (state.getState() == PlaybackStateCompat.STATE_STOPPED) {
                    setCurrentStateOf(LantaLiaTextureVideoView2.this, STATE_IDLE);
                    setTargetStateOf(LantaLiaTextureVideoView2.this, STATE_IDLE);

                    if (getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this).onStopped();
                    }
                } else if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    // targetState holds the last session state applied, so a second PLAYING state
                    // is ignored. The delegate call and targetState update happen even outside
                    // playback states; only currentState and the keep-screen-on flag wait for a
                    // usable player.
                    if (getTargetStateOf(LantaLiaTextureVideoView2.this) != STATE_PLAYING) {
                        if (isInPlaybackState()) {
                            setCurrentStateOf(LantaLiaTextureVideoView2.this, STATE_PLAYING);

                            if (getContextOf(LantaLiaTextureVideoView2.this) != null) {
                                if (!((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {
                                    ((Activity) getContextOf(LantaLiaTextureVideoView2.this)).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }
                            }
                        }

                        if (getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                            getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this).onPlaying();
                        }

                        setTargetStateOf(LantaLiaTextureVideoView2.this, STATE_PLAYING);
                    }
                } else if (state.getState() == PlaybackStateCompat.STATE_PAUSED) {
                    // Mirrors the PLAYING branch, but clears the keep-screen-on flag so the
                    // display may sleep while paused.
                    if (getTargetStateOf(LantaLiaTextureVideoView2.this) != STATE_PAUSED) {
                        if (isInPlaybackState()) {
                            setCurrentStateOf(LantaLiaTextureVideoView2.this, STATE_PAUSED);

                            if (getContextOf(LantaLiaTextureVideoView2.this) != null) {
                                if (!((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {
                                    ((Activity) getContextOf(LantaLiaTextureVideoView2.this)).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }
                            }
                        }

                        if (getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                            getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this).onPaused();
                        }

                        setTargetStateOf(LantaLiaTextureVideoView2.this, STATE_PAUSED);
                    }
                } else if (state.getState() == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
                    // The player was released by onSkipToNext before this state was published, so
                    // the view goes idle and the core delegate decides what comes next.
                    setCurrentStateOf(LantaLiaTextureVideoView2.this, STATE_IDLE);
                    setTargetStateOf(LantaLiaTextureVideoView2.this, STATE_IDLE);

                    if (getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this).onSkippedToNext();
                    }
                }
            }
        }
    }

    /**
     * Runs when prepareAsync finishes. A nonzero seekPosition means a resume: tracks load, the
     * core delegate hears onResumeSeek(true), the seek goes through setPosition, and in that path
     * the player delegate's onPrepared is not called. Otherwise tracks load and onPrepared fires
     * only when a player delegate is set.
     */
    public MediaPlayer.OnPreparedListener preparedListener =
            new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currentState = STATE_PREPARED;

                    videoWidth  = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();

                    // Example: the texture was destroyed at position 42000, and
                    // onSurfaceTextureAvailable reopened without clearing seekPosition, so here
                    // seekToPosition is 42000 and playback resumes there.
                    int seekToPosition = getSeekPositionOf(LantaLiaTextureVideoView2.this);
                    if (seekToPosition != 0) {
                        loadTracks();

                        if (getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                            getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this).onResumeSeek(true);
                        }

                        // currentState is already STATE_PREPARED, so setPosition seeks now instead
                        // of storing the position again.
                        setPosition(seekToPosition);
                    } else {
                        if (getPlayerDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                            loadTracks();

                            getPlayerDelegateOf(LantaLiaTextureVideoView2.this).onPrepared(getMediaPlayerOf(LantaLiaTextureVideoView2.this));
                        }
                    }

                    // Either branch starts playback only when targetState is STATE_PLAYING.
                    if ((videoWidth != 0) && (videoHeight != 0)) {
                        if (getTargetStateOf(LantaLiaTextureVideoView2.this) == STATE_PLAYING) {
                            start();
                        }
                    } else {
                        // We don't know the video size yet, but should start anyway.
                        // The video size might be reported to us later.
                        if (getTargetStateOf(LantaLiaTextureVideoView2.this) == STATE_PLAYING) {
                            start();
                        }
                    }

                    // Hides the loading indicator that openVideo showed.
                    if (getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this).showLoading(false);
                    }
                }
            };

    /**
     * Returns the player delegate's answer, or true when no delegate is set.
     */
    public MediaPlayer.OnInfoListener infoListener =
            new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (getPlayerDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        return getPlayerDelegateOf(
                                LantaLiaTextureVideoView2.this
                        ).onInfo(
                                getMediaPlayerOf(
                                        LantaLiaTextureVideoView2.this
                                ),
                                what,
                                extra
                        );
                    }

                    return true;
                }
            };

    public MediaPlayer.OnTimedTextListener timedTextListener =
            new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mp, TimedText text) {
                    if (getPlayerDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getPlayerDelegateOf(LantaLiaTextureVideoView2.this).onTimedText(mp, text);
                    }
                }
            };

    /**
     * Puts both states into STATE_ERROR, which makes isInPlaybackState false, then offers the
     * error to the player delegate. It returns true whether or not the delegate handles it.
     * openVideo also calls it directly with codes 1 and 0 when opening throws.
     */
    public MediaPlayer.OnErrorListener errorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                    currentState = STATE_ERROR;
                    targetState  = STATE_ERROR;

                    if (getPlayerDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        if (getPlayerDelegateOf(LantaLiaTextureVideoView2.this).onError(getMediaPlayerOf(LantaLiaTextureVideoView2.this), framework_err, impl_err)) {
                            return true;
                        }
                    }

                    getWindowToken();

                    return true;
                }
            };

    public MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (getPlayerDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getPlayerDelegateOf(LantaLiaTextureVideoView2.this).onBufferingUpdate(mp, percent);
                    }
                }
            };

    /**
     * Ends a seek started by setPosition or SessionCallback.seekTo: marks it complete, hides the
     * loading indicator they showed, then tells the player delegate.
     */
    public MediaPlayer.OnSeekCompleteListener seekCompleteListener =
            new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    setSeekCompleteOf(LantaLiaTextureVideoView2.this, true);

                    if (getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this).showLoading(false);
                    }

                    if (getPlayerDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getPlayerDelegateOf(LantaLiaTextureVideoView2.this).onSeekComplete(mp);
                    }
                }
            };

    /**
     * Reads the size from the player rather than from the arguments, then refits. This resets
     * videoSizeMode to 1 even after fillVideo or stretchVideo.
     */
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener =
            new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = mp.getVideoWidth();

                    videoHeight = mp.getVideoHeight();

                    fitVideo();
                }
            };

    /**
     * Ties the player's lifetime to the texture. A new texture gets a Surface and opens the video;
     * destruction saves the position and releases everything. Each callback is forwarded to
     * surfaceTextureDelegate after the view's own handling.
     */
    public TextureView.SurfaceTextureListener surfaceTextureListener =
            new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
                    // surface must be set before openVideoOf, since openVideo returns early while
                    // it is null.
                    setSurfaceOf(LantaLiaTextureVideoView2.this, new Surface(surfaceTexture));

                    openVideoOf(LantaLiaTextureVideoView2.this);

                    if (getSurfaceDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getSurfaceDelegateOf(LantaLiaTextureVideoView2.this).onSurfaceTextureAvailable(surfaceTexture, w, h);
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // Saved before release nulls the player; the next open resumes from it in
                    // onPrepared.
                    if (getMediaPlayerOf(LantaLiaTextureVideoView2.this) != null) {
                        setSeekPositionOf(LantaLiaTextureVideoView2.this, getMediaPlayerOf(LantaLiaTextureVideoView2.this).getCurrentPosition());
                    }

                    if (getSurfaceOf(LantaLiaTextureVideoView2.this) != null) {
                        getSurfaceOf(LantaLiaTextureVideoView2.this).release();

                        setSurfaceOf(LantaLiaTextureVideoView2.this, null);
                    }

                    // release(true) releases the player in any state, including while it is still
                    // preparing.
                    release(true);

                    if (getSurfaceDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getSurfaceDelegateOf(LantaLiaTextureVideoView2.this).onSurfaceTextureDestroyed(surfaceTexture);
                    }

                    // Returning true lets TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
                    // Playback restarts only when start was requested and the texture now matches
                    // the video exactly. Example: a 1280x720 video with the texture resized to
                    // 1280x720 seeks to any stored position and starts; a resize to 1920x1080 only
                    // forwards the event.
                    boolean isValidState      = (getTargetStateOf(LantaLiaTextureVideoView2.this) == STATE_PLAYING);
                    boolean hasValidSize      = (videoWidth             == w) &&
                            (videoHeight            == h);

                    if ((getMediaPlayerOf(LantaLiaTextureVideoView2.this) != null) && (isValidState) && (hasValidSize)) {
                        if (getSeekPositionOf(LantaLiaTextureVideoView2.this) != 0) {
                            setPosition(getSeekPositionOf(LantaLiaTextureVideoView2.this));
                        }

                        start();
                    }

                    if (getSurfaceDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getSurfaceDelegateOf(LantaLiaTextureVideoView2.this).onSurfaceTextureSizeChanged(surfaceTexture, w, h);
                    }
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                    if (getSurfaceDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                        getSurfaceDelegateOf(LantaLiaTextureVideoView2.this).onSurfaceTextureUpdated(surfaceTexture);
                    }
                }
            };

    /**
     * Non-null from a session start, or openVideo's recreation, until release nulls it.
     */
    public MediaSessionCompat mediaSession = null;

    /**
     * Set when release drops a session, so the next openVideo recreates one unless playback is
     * local or a session already exists.
     */
    private boolean sessionReleased = false;

    /**
     * Receives transport-control commands from the session and acts on the player only in playback
     * states. Each handler that gets past its guards republishes a playback state and metadata,
     * which ControllerCallback then follows.
     */
    public class SessionCallback extends MediaSessionCompat.Callback {

        public final String mediaId;

        public final String title;

        public SessionCallback(
                String mediaId,
                String title) {
            this.mediaId = mediaId;

            this.title = title;
        }

        /**
         * Drops the command when the Activity is gone or finishing, or when the session has no
         * controller or playback state yet. Otherwise it seeks only in a playback state, clears
         * seekPosition and shows loading, then republishes the session's current state with the
         * requested position, even when no seek was made.
         */
        public final void seekTo(int seekTo) {

            if (getContextOf(LantaLiaTextureVideoView2.this) == null) {
                return;
            }

            if (((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {
                return;
            }

            if (getMediaSessionOf(LantaLiaTextureVideoView2.this) == null) {
                return;
            }

            if (getMediaSessionOf(LantaLiaTextureVideoView2.this).getController() == null) {
                return;
            }

            if (getMediaSessionOf(LantaLiaTextureVideoView2.this).getController().getPlaybackState() == null) {
                return;
            }

            if (isInPlaybackState()) {
                getMediaPlayerOf(LantaLiaTextureVideoView2.this).seekTo(seekTo);

                setSeekPositionOf(LantaLiaTextureVideoView2.this, 0);

                if (getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this) != null) {
                    getCorePlayBackDelegateOf(LantaLiaTextureVideoView2.this).showLoading(true);
                }
            }

            int currentPlaybackState =
                    getMediaSessionOf(LantaLiaTextureVideoView2.this).getController().getPlaybackState().getState();

            updatePlaybackState(
                    currentPlaybackState,
                    seekTo
            );
        }

        /**
         * Builds the state with every action bit set, since -1L has all bits on, and a speed of
         * getSpeed() / 100, so the default 100 becomes 1.0f and 150 becomes 1.5f. The metadata
         * carries the title and getDuration(), which is -1 outside playback states. mediaSession
         * must be non-null here.
         */
        public final void updatePlaybackState(int playbackState, long asSeekTo) {
            PlaybackStateCompat.Builder stateBuilder =
                    new PlaybackStateCompat.Builder().setActions(-1L).setActiveQueueItemId(mediaId != null ? Long.parseLong(mediaId) : -1L).setState(
                            playbackState,
                            asSeekTo,
                            (float) (getSpeed() / 100.0));

            getMediaSessionOf(LantaLiaTextureVideoView2.this).setPlaybackState(stateBuilder.build());

            MediaMetadataCompat metadata =
                    new MediaMetadataCompat.Builder().putString(
                            MediaMetadataCompat.METADATA_KEY_TITLE,
                            title
                    ).putLong(
                            MediaMetadataCompat.METADATA_KEY_DURATION,
                            getDuration()
                    ).build();

            getMediaSessionOf(LantaLiaTextureVideoView2.this).setMetadata(
                    metadata
            );
        }

        /**
         * Moves ahead by 10000, capped at 2000 before the end. Example: position 30000 and
         * duration 35000 give 40000, which reaches the end, so the target becomes 33000.
         */
        @Override
        public void onFastForward() {
            if (getContextOf(LantaLiaTextureVideoView2.this) != null) {

                if (!((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {

                    // getDuration returns -1 outside playback states, which turns the target below
                    // into -2001. seekTo then skips the player seek and only republishes the
                    // state.
                    int durationInMiliseconds = getDuration();

                    int seekTo = getPosition() + 10000;

                    if (seekTo >= durationInMiliseconds) {
                        seekTo = durationInMiliseconds - 2000;
                    }

                    seekTo(seekTo);
                }
            }
        }

        /**
         * Pauses the player only when it is actually playing, but publishes STATE_PAUSED with the
         * current position in every case; ControllerCallback turns that into the view's paused
         * state.
         */
        @Override
        public void onPause() {
            if (getContextOf(LantaLiaTextureVideoView2.this) != null) {

                if (!((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {
                    int currentPlaybackState = PlaybackStateCompat.STATE_PAUSED;

                    if (isInPlaybackState()) {
                        if (getMediaPlayerOf(LantaLiaTextureVideoView2.this).isPlaying()) {
                            getMediaPlayerOf(LantaLiaTextureVideoView2.this).pause();
                        }
                    }

                    updatePlaybackState(
                            currentPlaybackState,
                            (long) getPosition()
                    );
                }
            }
        }

        /**
         * Starts the player in any playback state, including after completion, and publishes
         * STATE_PLAYING. ControllerCallback then sets currentState, targetState and the
         * keep-screen-on flag.
         */
        @Override
        public void onPlay() {
            if (getContextOf(LantaLiaTextureVideoView2.this) != null) {

                if (!((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {
                    int currentPlaybackState = PlaybackStateCompat.STATE_PLAYING;

                    if (isInPlaybackState()) {
                        getMediaPlayerOf(LantaLiaTextureVideoView2.this).start();
                    }

                    updatePlaybackState(
                            currentPlaybackState,
                            (long) getPosition()
                    );
                }
            }
        }

        /**
         * Example: position 4000 gives -6000, which is clamped to 0 so the seek goes to the start.
         */
        @Override
        public void onRewind() {

            if (getContextOf(LantaLiaTextureVideoView2.this) != null) {

                if (!((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {

                    int seekTo = getPosition() - 10000;

                    if (seekTo < 0) {
                        seekTo = 0;
                    }

                    seekTo(seekTo);
                }
            }
        }

        /**
         * Session seek requests arrive here, including those sent by setPosition through the
         * transport controls; the long is narrowed to int before seeking.
         */
        @Override
        public void onSeekTo(long seekTo) {
            seekTo((int) seekTo);
        }

        /**
         * Stops, releases and nulls the player, then publishes STATE_SKIPPING_TO_NEXT at position
         * 0. ControllerCallback resets both states to idle and forwards onSkippedToNext. The
         * session and window flags are left as they are.
         */
        @Override
        public void onSkipToNext() {
            if (getContextOf(LantaLiaTextureVideoView2.this) != null) {
                if (!((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {
                    int currentPlaybackState = PlaybackStateCompat.STATE_SKIPPING_TO_NEXT;

                    if (getMediaPlayerOf(LantaLiaTextureVideoView2.this) != null) {
                        getMediaPlayerOf(LantaLiaTextureVideoView2.this).stop();

                        getMediaPlayerOf(LantaLiaTextureVideoView2.this).release();

                        setMediaPlayerOf(LantaLiaTextureVideoView2.this, null);
                    }

                    updatePlaybackState(
                            currentPlaybackState,
                            0
                    );
                }
            }
        }

        @Override
        public void onSkipToPrevious() {

        }

        /**
         * Same teardown as skip-to-next, but it publishes STATE_STOPPED, which ControllerCallback
         * reports as onStopped.
         */
        @Override
        public void onStop() {
            if (getContextOf(LantaLiaTextureVideoView2.this) != null) {
                if (!((Activity) getContextOf(LantaLiaTextureVideoView2.this)).isFinishing()) {
                    int currentPlaybackState = PlaybackStateCompat.STATE_STOPPED;

                    if (getMediaPlayerOf(LantaLiaTextureVideoView2.this) != null) {
                        getMediaPlayerOf(LantaLiaTextureVideoView2.this).stop();

                        getMediaPlayerOf(LantaLiaTextureVideoView2.this).release();

                        setMediaPlayerOf(LantaLiaTextureVideoView2.this, null);
                    }

                    updatePlaybackState(
                            currentPlaybackState,
                            0
                    );
                }
            }
        }
    }

    /**
     * Looks up the controller that the session-creating methods registered on the Activity. It
     * returns null when none is set, and then start, pauseIfPlaying and setPosition do nothing for
     * non-local playback.
     */
    @Nullable
    private MediaControllerCompat.TransportControls getMediaController() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(((Activity) getContextOf(this)));

        if (controller != null) {
            return controller.getTransportControls();
        }

        return null;
    }

    /**
     * Builds a session the same way startWithSession does, for openVideo to use after release has
     * dropped the previous one, and clears sessionReleased so this happens once per release.
     */
    private void createMediaSession() {
        mediaSession = new MediaSessionCompat(context, TAG);
        mediaSession.setActive(true);
        MediaControllerCompat.setMediaController(((Activity) this.context), mediaSession.getController());
        mediaSession.setCallback(new SessionCallback(title, subtitle));
        mediaSession.getController().registerCallback(new ControllerCallback());
        sessionReleased = false;
    }

    /**
     * Writes fixed buffering and HLS settings into the Configuration instance, which openVideo
     * adds to on each open. It also registers the surface listener that drives opening and
     * release.
     */
    public final void initDefaults() {
        videoWidth   = 0;
        videoHeight  = 0;

        Configuration conf = Configuration.getInstance();

        conf.setInt("player.streaming.buffer.duration.max", 60);
        conf.setInt("player.streaming.buffer.size.max", 100);
        conf.setBool("player.streaming.hlsStartFromFirstStream", true);
        conf.setBool("player.enableMediaDrm", false);
        conf.setBool("player.streaming.newHlsEngine", true);
        setSurfaceTextureListener(surfaceTextureListener);
        setFocusableInTouchMode(false);
        currentState = STATE_IDLE;
        targetState  = STATE_IDLE;
    }

    /**
     * Rebuilds the audio and timed-text lists from getTrackInfo; called from onPrepared. When the
     * call throws IllegalStateException or returns null, the method returns before clearing, so
     * the previous lists stay.
     */
    public synchronized void loadTracks() {
        if (mediaPlayer == null) {
            return;
        }

        MediaPlayer.TrackInfo[] tracks;

        try {
            tracks = mediaPlayer.getTrackInfo();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            tracks = null;
        }

        if (tracks == null) {
            return;
        }
        audioTracks.clear();
        timedTextTracks.clear();

        // Track type 2 is audio, 3 is timed text
        for (int index = 0; index < tracks.length; index++) {
            MediaPlayer.TrackInfo track = tracks[index];

            if (track.getTrackType() == 2) {
                TrackEntry tmp = new TrackEntry();
                tmp.trackInfo       = track;
                tmp.index           = index;
                audioTracks.add(tmp);
            } else if (track.getTrackType() == 3) {
                TrackEntry tmp = new TrackEntry();
                tmp.trackInfo       = track;
                tmp.index           = index;
                timedTextTracks.add(tmp);
            }
        }
    }

    /**
     * Returns false when there is no player or track, when the stored index is beyond the current
     * track list, when the track is already selected, or when querying throws. The selectTrack
     * call itself sits outside the try, so its exceptions reach the caller.
     */
    public synchronized boolean selectTrack(TrackEntry track) {
        if (mediaPlayer == null || track == null) {
            return false;
        }

        MediaPlayer.TrackInfo[] tracks = null;

        try {
            tracks = mediaPlayer.getTrackInfo();

            if (tracks == null) {
                return false;
            }

            if (track.index >= tracks.length) {
                return false;
            }

            if (tracks[track.index].isSelected()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        mediaPlayer.selectTrack(track.index);
        return true;
    }

    /**
     * Local playback creates no media session, so start, pauseIfPlaying and setPosition drive the
     * player directly.
     */
    public void startLocal(
            Context context,
            String customData,
            String localFileUri,
            String title,
            String subtitle) {

        this.context    = context;

        this.title      = title;

        this.subtitle   = subtitle;

        localPlayback   = true;

        setupSource(customData,
                false, Uri.parse(localFileUri));
    }

    /**
     * Creates and activates a session and registers its controller on the Activity so
     * getMediaController can find it. It then attaches SessionCallback and ControllerCallback and
     * opens the source. If the texture is not available yet, openVideo returns early and
     * onSurfaceTextureAvailable opens it later.
     */
    public void startWithSession(
            Context context,
            String customData,
            boolean downloadWholeSegment,
            String from_path,
            String title,
            String subtitle) {

        this.context    = context;

        this.title      = title;

        this.subtitle   = subtitle;

        localPlayback   = false;

        mediaSession    = new MediaSessionCompat(context, TAG);

        mediaSession.setActive(true);

        MediaControllerCompat.setMediaController(
                ((Activity) this.context),
                mediaSession.getController()
        );
        MediaSessionCompat.Callback callback =
                new SessionCallback(
                        title,
                        subtitle);

        mediaSession.setCallback(callback);

        mediaSession.getController().registerCallback(new ControllerCallback());

        setupSource(
                customData,
                downloadWholeSegment, Uri.parse(from_path));
    }

    /**
     * Behaves like startWithSession when localPlayback is false and like startLocal when it is
     * true, except that downloadWholeSegment is used in both cases.
     */
    public void startWithOptionalSession(
            Context context,
            String customData,
            boolean downloadWholeSegment,
            String from_path,
            String title,
            String subtitle,
            boolean localPlayback) {

        this.context    = context;

        this.title      = title;

        this.subtitle   = subtitle;

        this.localPlayback = localPlayback;

        if (localPlayback == false) {
            mediaSession    = new MediaSessionCompat(context, TAG);

            mediaSession.setActive(true);

            MediaControllerCompat.setMediaController(
                    ((Activity) this.context),
                    mediaSession.getController()
            );
            MediaSessionCompat.Callback callback =
                    new SessionCallback(
                            title,
                            subtitle);

            mediaSession.setCallback(callback);

            mediaSession.getController().registerCallback(new ControllerCallback());
        }

        setupSource(
                customData,
                downloadWholeSegment, Uri.parse(from_path));
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a player present. It guards
     * the player calls in start, pauseIfPlaying, setPosition, getDuration and getPosition, and in
     * SessionCallback's seek, play and pause.
     */
    public boolean isInPlaybackState() {
        return ((mediaPlayer != null) && (currentState != STATE_ERROR) && (currentState != STATE_IDLE) && (currentState != STATE_PREPARING));
    }

    public boolean isPlaying() {
        return ((isInPlaybackState()) && mediaPlayer.isPlaying());
    }

    public boolean isSeekComplete() {
        return seekComplete;
    }

    /**
     * Opens the same URI again from the start: headers become null and setVideoSource clears
     * seekPosition.
     */
    public void reopen() {
        setVideoSource(videoUri, null);
    }

    /**
     * Clearing seekPosition keeps a position saved for the previous source from being applied to
     * this one. Without a surface, openVideo returns early and runs again when the texture
     * arrives.
     */
    public void setVideoSource(Uri uri, Map headers) {
        videoUri = uri;

        this.headers = headers;

        seekPosition = 0;

        openVideo();

        requestLayout();

        invalidate();
    }

    /**
     * Common path of the start methods; downloadWholeSegment is stored for openVideo to write into
     * the configuration.
     */
    public void setupSource(
            String customData,
            boolean downloadWholeSegment,
            Uri uri) {

        if (!TextUtils.isEmpty(customData))
            this.customData = customData;

        this.downloadWholeSegment = downloadWholeSegment;

        setVideoSource(uri, null);
    }

    /**
     * Sets a fixed header block and, when customData is non-empty, the custom data on the player.
     * openVideo calls it after setSurface and before setDataSource, so the values are in place
     * before the source is loaded.
     */
    public final void configureDrm() {
        if (mediaPlayer == null) {
            return;
        }

        String headerData =
                "Content-Type: text/xml; charset=utf-8\r\n" +
                        "SOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n";

        mediaPlayer.setDrmConfig("LICACQ_HTTP_HEADER", headerData);

        if (!TextUtils.isEmpty(customData))
            mediaPlayer.setDrmConfig("LICACQ_CUSTOM_DATA", customData);
    }

    /**
     * An existing player is reset and reused. Listeners are attached only when a new player is
     * created, such as after release has nulled the old one; the surface is attached on every open.
     */
    public final void openVideo() {
        // Nothing happens until both the URI and the surface exist; whichever of setVideoSource
        // and onSurfaceTextureAvailable comes second does the open.
        if ((videoUri == null) || (surface == null)) {
            return;
        }

        if (sessionReleased && !localPlayback && mediaSession == null) {
            createMediaSession();
        }

        if (corePlayBackDelegate != null) {
            corePlayBackDelegate.showLoading(true);
        }

        // An existing player is reset, and both states drop to idle before the new source is set.
        if (mediaPlayer != null) {
            mediaPlayer.reset();

            currentState = STATE_IDLE;

            targetState = STATE_IDLE;
        }

        try {
            Configuration conf = Configuration.getInstance();

            conf.setBool("player.enableRootingCheck", false);

            if (downloadWholeSegment) {
                conf.setBool("player.streaming.hlsDownloadWholeSegment", true);
            } else {
                conf.setBool("player.streaming.hlsDownloadWholeSegment", false);
            }

            if (RootDetector.shouldLimitBandwidth()) {
                bandwidthMax = 1000000;
            }

            // Written on every open, so a setBandwidthMax call takes effect at the next open.
            conf.setInt("player.streaming.bandwidth.max", bandwidthMax);

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnTimedTextListener(timedTextListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setScreenOnWhilePlaying(true);
            }

            mediaPlayer.setSurface(surface);

            // Forces getDuration to query the new source instead of returning the old length.
            cachedDuration = -1;

            configureDrm();

            mediaPlayer.setDataSource(getContext().getApplicationContext(), videoUri, headers);
            // Preparation is asynchronous; preparedListener continues from here.
            mediaPlayer.prepareAsync();

            currentState = STATE_PREPARING;

            if (context != null) {
                // FLAG_SECURE and FLAG_KEEP_SCREEN_ON are cleared again in release.
                if (((Activity) context).getWindow() != null) {
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            // The states are set to error before the listener runs, so the player delegate sees a
            // view that is no longer in a playback state.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    /**
     * Reports this class's name to accessibility services in place of TextureView's, in both the
     * event and the node info.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(LantaLiaTextureVideoView2.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LantaLiaTextureVideoView2.class.getName());
    }

    /**
     * Ignored without a player or when the URI path is empty. A null mimeType is passed as an
     * empty string after the fixed "text/vtt" argument, and exceptions are printed and swallowed.
     */
    public void addTimedTextSource(Uri uri, String mimeType) {
        if (mediaPlayer == null) {
            return;
        }
        if ((uri == null) || uri.getPath().length() <= 0) {
            return;
        }

        try {
            if (mimeType == null) {
                mimeType = "";
            }
            mediaPlayer.addTimedTextSource(context.getApplicationContext(), uri, "text/vtt", mimeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Letterboxes the video inside the view while keeping its aspect ratio. TextureView stretches
     * the frame over the whole view, so the matrix scales each axis by the fitted size over the
     * view size and then centres the result. Example: a 1080x1920 view and a 1920x1080 video give
     * ratio 0.5625, fitted height 607 and width 1080, scale (1, 0.316) and shift (0, 656).
     */
    public void fitVideo() {
        double width = this.getWidth(), height = this.getHeight();

        double src_ratio = (double) videoHeight / (double) videoWidth;

        double g_width;

        double g_height = (int) (width * src_ratio);

        // The else branch handles a video too tall for the view: a 1920x1080 view with a 1080x1920
        // video gives ratio 1.778, full height 1080, width 607 and a horizontal shift of 656.
        if (height > g_height) {
            g_width = width;
        } else {
            g_width = (int) (height / src_ratio);

            g_height = height;
        }

        double ShiftX = ((width - g_width) / 2.0);

        double ShiftY = ((height - g_height) / 2.0);

        Matrix matrix = new Matrix();

        this.getTransform(matrix);

        // setScale replaces the matrix read by getTransform and pivots at the origin, which is why
        // the centring translate has to follow it.
        matrix.setScale((float) (g_width / width), (float) (g_height / height));

        matrix.postTranslate((int) ShiftX, (int) ShiftY);

        this.setTransform(matrix);

        videoSizeMode = 1;
        // Exceptions from the draw callback are printed, so the new transform stays applied.
        try{
            drawCallback.onSizeModeChanged(videoSizeMode);
        }
        catch (Exception ex)
        {
            System.out.println("4.ex datas="+ex);
        }
    }


    // Stretches the video over the whole view
    public void stretchVideo() {
        // Resets the scale to 1, so the frame fills the whole view as TextureView draws it by
        // default; drawCallback is not notified here.
        Matrix matrix = new Matrix();

        getTransform(matrix);

        matrix.setScale(1.f, 1.f, 0.f, 0.f);

        setTransform(matrix);

        videoSizeMode = 3;
    }

    // Scales the video to fill the view, cropping what does not fit
    public void fillVideo() {
        // Applies the larger of the two axis ratios to both axes around the view centre. Example:
        // a 1080x1920 view and a 1920x1080 video give scale_x 0.5625 and scale_y 1.778, so the
        // matrix scales x by 3.16 and y by 1, giving 3413 by 1920 and cropping the sides.
        int width = this.getWidth();
        int height = this.getHeight();

        float scale_x = width * 1.f / videoWidth;
        float scale_y = height * 1.f / videoHeight;

        float max_scale = Math.max(scale_x, scale_y);
        int px = width / 2;
        int py = height / 2;

        Matrix matrix = new Matrix();

        getTransform(matrix);

        matrix.setScale(max_scale / scale_x, max_scale / scale_y, px, py);

        this.setTransform(matrix);

        videoSizeMode = 2;
        try{
            drawCallback.onSizeModeChanged(videoSizeMode);
        }
        catch (Exception ex)
        {
            System.out.println("4.ex datas="+ex);
        }
    }

    /**
     * Acts only in a playback state. Local playback starts the player and updates state, delegate
     * and keep-screen-on here; otherwise play goes through the transport controls, and
     * SessionCallback and ControllerCallback make the same changes.
     */
    public void start() {

        if (isInPlaybackState()) {
            if (localPlayback) {
                mediaPlayer.start();

                currentState = STATE_PLAYING;

                targetState = STATE_PLAYING;

                if (corePlayBackDelegate != null) {
                    corePlayBackDelegate.onPlaying();
                }

                if (context != null) {
                    if (((Activity) context).getWindow() != null) {
                        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            } else {
                MediaControllerCompat.TransportControls controller = getMediaController();

                if (controller != null) {
                    controller.play();
                }
            }
        }
    }

    /**
     * Acts only while the player is really playing. Local playback pauses directly and clears
     * keep-screen-on here; otherwise pause goes through the transport controls to
     * SessionCallback.onPause.
     */
    public void pauseIfPlaying() {
        if ((isInPlaybackState()) && mediaPlayer.isPlaying()) {
            if (localPlayback) {
                mediaPlayer.pause();

                currentState = STATE_PAUSED;

                targetState = STATE_PAUSED;

                if (corePlayBackDelegate != null) {
                    corePlayBackDelegate.onPaused();
                }

                if (context != null) {
                    if (((Activity) context).getWindow() != null) {
                        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            } else {
                MediaControllerCompat.TransportControls controller = getMediaController();

                if (controller != null) {
                    controller.pause();
                }
            }
        }
    }

    /**
     * Does nothing when there is no player, so a session or window flags set without a player
     * remain. Otherwise it releases the session and marks it for recreation, stops the player if
     * it was in a playback state, releases and nulls it, and clears the window flags openVideo
     * set. Passing false for clearTargetState keeps the requested state for a later reopen.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaSession != null) {
            mediaSession.release();

            mediaSession = null;

            sessionReleased = true;
        }

        if (mediaPlayer != null) {
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();

            mediaPlayer = null;

            currentState = STATE_IDLE;

            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }

        if (context != null) {
            if (((Activity) context).getWindow() != null) {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * False without a player; getDuration and getPosition use it to choose the live calls.
     */
    public boolean isLiveStream() {
        if (mediaPlayer != null) {
            return mediaPlayer.isLive();
        }
        return false;
    }

    /**
     * Outside playback states it returns -1 and clears the cache. Only positive results are
     * cached, so a 0 from the player is queried again next time. Live streams use the player's
     * live duration, and an exception leaves the cache unchanged, which is -1 right after an open.
     */
    public int getDuration() {
        if (!isInPlaybackState()) {
            cachedDuration = -1;

            return cachedDuration;
        } else if (cachedDuration > 0) {
            return cachedDuration;
        }

        try {
            if (isLiveStream()) {
                cachedDuration = mediaPlayer.getLiveDuration();
            } else {
                cachedDuration = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachedDuration;
    }

    /**
     * Returns the live position for live streams and the current position otherwise; 0 outside
     * playback states or when the player throws.
     */
    public int getPosition() {
        try {
            if (isInPlaybackState()) {
                if (isLiveStream()) {
                    if (mediaPlayer != null) {
                        return mediaPlayer.getLivePosition();
                    }
                } else {
                    if (mediaPlayer != null) {
                        return mediaPlayer.getCurrentPosition();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * In a playback state it marks the seek pending and seeks directly for local playback, or
     * through the transport controls, which reach SessionCallback.seekTo. Outside playback states
     * the position is only stored, and onPrepared applies it.
     */
    public void setPosition(int seekTo) {
        if (isInPlaybackState()) {
            seekComplete = false;

            if (localPlayback) {
                mediaPlayer.seekTo(seekTo);

                seekPosition = 0;

                if (corePlayBackDelegate != null) {
                    corePlayBackDelegate.showLoading(true);
                }
            } else {
                MediaControllerCompat.TransportControls controller = getMediaController();

                if (controller != null) {
                    controller.seekTo((long) seekTo);
                }
            }
        } else {
            seekPosition = seekTo;
        }
    }

    /**
     * 100 without a player; updatePlaybackState divides it by 100 to get the session speed.
     */
    public int getSpeed() {
        if (mediaPlayer != null) {
            return mediaPlayer.getSpeed();
        }

        return 100;
    }

    public void setSpeed(int speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public List<TrackEntry> getAudioTracks() {
        return audioTracks;
    }

    public List<TrackEntry> getTimedTextTracks() {
        return timedTextTracks;
    }

    public void setBandwidthMax(int value) {
        bandwidthMax = value;
    }

    /**
     * Null without a player.
     */
    public MediaPlayer.MediaRepresentation[] getVideoRepresentations() {
        if (mediaPlayer == null) {
            return null;
        }

        return mediaPlayer.getVideoRepresentations();
    }

    /**
     * Ignored without a player or a list. IllegalStateException and IllegalArgumentException from
     * the player are printed and shown through VodUtility.showDebugMessage instead of being
     * thrown.
     */
    public void setEnabledRepresentations(int[] enabledList) {
        if (mediaPlayer == null) {
            return;
        }

        if (enabledList == null) {
            return;
        }

        try {
            mediaPlayer.setEnabledVideoRepresentations(enabledList);
        } catch(IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            VodUtility.showDebugMessage(context, "setEnabledRepresentations()==>"+e.getMessage());
        }
    }

    public void setCorePlayBackDelegate(PlaybackCallback2 corePlayBackDelegate) {
        this.corePlayBackDelegate = corePlayBackDelegate;
    }

    public void setDrawVideoCallBack(PlaybackDataListener callback)
    {
        drawCallback=callback;
    }

    public void setLantaLiaPlayerDelegate(LantaLiaPlayerDelegate lantaLiaPlayerDelegate) {
        this.lantaLiaPlayerDelegate = lantaLiaPlayerDelegate;
    }

    public void setSurfaceTextureDelegate(SurfaceTextureDelegate surfaceTextureDelegate) {
        this.surfaceTextureDelegate = surfaceTextureDelegate;
    }

    public int getVideoSizeMode() {
        return videoSizeMode;
    }

}
