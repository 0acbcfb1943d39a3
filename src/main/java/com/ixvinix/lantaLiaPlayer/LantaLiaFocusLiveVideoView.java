/*
 * Shows video from a MediaPlayer on a TextureView. The player is assigned to the public
 * mediaPlayer field from outside; this class only clears it in release. The view tracks two
 * values: currentState, what the player is doing, and targetState, what callers asked for. start
 * and pause record the request in targetState but act on the player only while isInPlaybackState
 * holds, so the prepared and surface-size callbacks can carry out a start that was requested
 * earlier. The public listener fields each update this state and then forward to the delegate if
 * one is set. Destroying the surface releases both the surface and the player, and clears window
 * flags on the hosting activity.
 */
package com.ixvinix.lantaLiaPlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;

import o2.LantaLiaPlayerDelegate;
import com.ixvinix.delegate.SurfaceTextureDelegate;

public class LantaLiaFocusLiveVideoView extends TextureView {
    public String tag = LantaLiaFocusLiveVideoView.class.getSimpleName();

    // all possible internal states
    public int currentState = STATE_IDLE;

    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not ready. PREPARED, PLAYING, PAUSED
     * and PLAYBACK_COMPLETED all allow calls on the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Holds the state callers requested. start sets it to PLAYING even when the player is not
     * ready, and the prepared and size-change callbacks check it later to start playback.
     */
    public int targetState = STATE_IDLE;
    /**
     * These are 0 until the player is prepared or reports a size. onMeasure keeps its default
     * sizing while either value is 0.
     */
    public int videoWidth;
    public int videoHeight;
    public int bandwidthMax = 4400 * 1000;
    public SurfaceTextureDelegate surfaceTextureDelegate = null;

    public LantaLiaPlayerDelegate lantaLiaPlayerDelegate = null;
    /**
     * Wraps the texture handed to onSurfaceTextureAvailable. It is null before that callback and
     * after the texture is destroyed. Nothing in this class gives it to the player.
     */
    public Surface surface = null;
    /**
     * No code in this class creates the player. Callers assign it here, and release sets it back
     * to null.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * This is looked up lazily in release, the first time there is a player to release.
     */
    public AudioManager audioManager;

    public LantaLiaFocusLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public LantaLiaFocusLiveVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * currentState becomes PREPARED before the delegate is called, so the delegate already sees
     * isInPlaybackState as true. Playback starts here only if start() was requested earlier,
     * whether or not the video size is known. The size is stored for onMeasure.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;

            if (null != lantaLiaPlayerDelegate) {
                lantaLiaPlayerDelegate.onPrepared(mp);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (videoWidth != 0 && videoHeight != 0) {
                if (targetState == STATE_PLAYING) {
                    start();
                }
            } else if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    /**
     * Both states become PLAYBACK_COMPLETED, so targetState is no longer PLAYING and a later
     * surface size change does not restart playback.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;

            if (null != lantaLiaPlayerDelegate) {
                lantaLiaPlayerDelegate.onCompletion(mp);
            }
        }
    };

    /**
     * Returns true whatever the delegate does with the event.
     */
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
            if (null != lantaLiaPlayerDelegate) {
                lantaLiaPlayerDelegate.onInfo(mp, arg1, arg2);
            }

            return true;
        }
    };

    /**
     * Setting both states to ERROR makes isInPlaybackState false and drops any pending start. The
     * listener always returns true.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            if (null != lantaLiaPlayerDelegate) {
                lantaLiaPlayerDelegate.onError(mediaPlayer, framework_err, impl_err);
            }

            return true;
        }
    };

    /**
     * Only the stored size changes here. onMeasure uses the new values at the next layout pass.
     */
    public MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
    {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
        {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
        }
    };

    /**
     * The streaming buffer, HLS and MediaDrm settings go into the object that
     * Configuration.getInstance() returns. The method then registers the surface listener, takes
     * focus and resets both states to IDLE.
     */
    public final void init() {
        videoWidth = 0;
        videoHeight = 0;
        Configuration config = Configuration.getInstance();
        config.setInt("player.streaming.buffer.duration.max", 60);
        config.setInt("player.streaming.buffer.size.max", 100);
        config.setBool("player.streaming.hlsStartFromFirstStream", true);
        config.setBool("player.enableMediaDrm", false);
        config.setBool("player.streaming.newHlsEngine", true);
        setSurfaceTextureListener(surfaceTextureListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    public SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LantaLiaFocusLiveVideoView.this.surface = new Surface(surface);

            if (null != surfaceTextureDelegate) surfaceTextureDelegate.onSurfaceTextureAvailable(surface, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // A start happens only when a player exists, start was requested and both sizes are
            // positive. start() itself still checks that the player is ready.
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = (width > 0 && height > 0);

            if (mediaPlayer != null && isValidState && hasValidSize) {
                start();
            }

            if (null != surfaceTextureDelegate) surfaceTextureDelegate.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The wrapping Surface is released before the player. release(true) also clears
            // targetState, so a new texture does not resume playback on its own.
            if (null != LantaLiaFocusLiveVideoView.this.surface) {
                LantaLiaFocusLiveVideoView.this.surface.release();
                LantaLiaFocusLiveVideoView.this.surface = null;
            }

            release(true);

            if (null != surfaceTextureDelegate) surfaceTextureDelegate.onSurfaceTextureDestroyed(surface);

            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (null != surfaceTextureDelegate) surfaceTextureDelegate.onSurfaceTextureUpdated(surface);
        }
    };

    /**
     * Returns null while no player is set; otherwise the player's list is returned as it is.
     */
    public MediaPlayer.MediaRepresentation[] getVideoRepresentations()
    {
        if (mediaPlayer == null)
            return null;

        return mediaPlayer.getVideoRepresentations();
    }

    /**
     * Does nothing when there is no player or the array is null. Exceptions are printed and
     * swallowed, so the caller gets no signal that the call failed.
     */
    public void setEnabledRepresentations(int[] videoBandwidthArray)
    {
        if (mediaPlayer != null && videoBandwidthArray != null) {
            try {
                mediaPlayer.setEnabledVideoRepresentations(videoBandwidthArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBandwidthMax(int max) {
        bandwidthMax = max;
    }

    public final boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING);
    }

    /**
     * With a ready player, playback starts at once. Otherwise only targetState is recorded, and
     * the prepared listener acts on it later.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * The player is paused only if it is actually playing, so a prepared player that never started
     * stays in PREPARED. targetState becomes PAUSED either way, which cancels a pending start.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * When a player exists, it is reset, released and cleared, and audio focus is abandoned with a
     * null listener. Passing false keeps targetState. The window flags are cleared even when there
     * is no player, and the context is cast to Activity, so the view must sit in an Activity.
     */
    public void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }

            if (audioManager == null) {
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            }

            audioManager.abandonAudioFocus(null);
        }

        if (getContext() != null && !((Activity)getContext()).isFinishing()) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Returns -1 while the player is not ready. getCurrentPosition returns 0 in the same case.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(LantaLiaFocusLiveVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LantaLiaFocusLiveVideoView.class.getName());
    }

    /**
     * Starts from the default size and shrinks one side to keep the video's aspect ratio. For
     * example, a 1920x1080 video in a 1000x1000 space gives 1920*1000 > 1000*1080, so height =
     * 1000*1080/1920 = 562 after integer division.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth != 0 && videoHeight != 0) {
            // Cross-multiplying compares the two aspect ratios without dividing.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setLantaLiaPlayerDelegate(LantaLiaPlayerDelegate lantaLiaPlayerDelegate) {
        this.lantaLiaPlayerDelegate = lantaLiaPlayerDelegate;
    }

    public void setSurfaceTextureDelegate(SurfaceTextureDelegate surfaceTextureDelegate)
    {
        this.surfaceTextureDelegate = surfaceTextureDelegate;
    }
}
