/*
 * Plays video from a URI on a TextureView through a MediaPlayer that this class creates. Setting a
 * URI, with or without headers, and receiving a surface both call openVideo. openVideo goes ahead
 * only once both exist: it writes the streaming settings, creates and wires the player on first
 * use, and starts asynchronous preparation. currentState tracks what the player is doing and
 * targetState what callers asked for. start only records the request until the player is prepared,
 * and the prepared and size-change callbacks then carry it out. When the video size changes, the
 * texture is rescaled through a transform matrix so the picture keeps its aspect ratio, centred in
 * the view.
 */
package com.ixvinix.lantaLiaPlayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;

import com.ixvinix.security.RootDetector;

import java.io.IOException;
import java.util.Map;

import o2.LantaLiaPlayerDelegate;
import com.ixvinix.delegate.SurfaceTextureDelegate;

public class LantaLiaLiveVideoView extends TextureView {
    // all possible internal states
    public int currentState = STATE_IDLE;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Holds the requested state. It survives until openVideo resets a reused player, an error
     * occurs, playback completes or release(true) is called.
     */
    public int targetState = STATE_IDLE;
    public int videoWidth;
    public int videoHeight;
    /**
     * Starts at 4,400,000. openVideo overwrites this field itself with 1,000,000 when
     * RootDetector.shouldLimitBandwidth() is true, so the lower cap stays for later opens unless
     * setBandwidthMax raises it again.
     */
    public int bandwidthMax = 4400 * 1000;
    /**
     * openVideo returns early while uri is null. headers may stay null.
     */
    public Uri uri = null;
    public Map headers = null;
    public LantaLiaPlayerDelegate lantaLiaPlayerDelegate = null;
    /**
     * The only value this class ever assigns is 1.
     */
    public int videoSizeMode = 1;
    public SurfaceTextureDelegate surfaceTextureDelegate = null;

    public Surface surface = null;
    public MediaPlayer mediaPlayer = null;

    public LantaLiaLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaPlayer.MediaRepresentation[] getVideoRepresentations()
    {
        if (mediaPlayer == null)
            return null;

        return mediaPlayer.getVideoRepresentations();
    }

    /**
     * Fits the video inside the view at its own aspect ratio and centres it. For example, a
     * 1920x1080 video in a 1080x1920 view gives a ratio of 0.5625 and 1080*0.5625 = 607, which is
     * less than 1920. The picture is then 1080x607, offset by (0, (1920-607)/2 = 656).
     */
    public void adjustAspectRatio()
    {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        double aspectRatio  = (double) videoHeight / videoWidth;

        int newWidth, newHeight;
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // limited by narrow width; restrict height
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            // limited by short height; restrict width
            newHeight = viewHeight;
            newWidth = (int) (viewHeight / aspectRatio);
        }

        int xOffset = (viewWidth - newWidth) / 2;
        int yOffset = (viewHeight - newHeight) / 2;

        Matrix transformMatrix = new Matrix();
        getTransform(transformMatrix);
        // setScale replaces whatever getTransform copied in, so the result never builds on an
        // earlier transform. The scale factors are fractions of the view size, and the offsets are
        // in pixels.
        transformMatrix.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        transformMatrix.postTranslate(xOffset, yOffset);
        setTransform(transformMatrix);

        videoSizeMode = 1;
    }

    /**
     * The size is stored before the delegate runs, so the delegate can read videoWidth and
     * videoHeight. Playback starts here only if start() was requested earlier, whether or not the
     * size is known.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (null != lantaLiaPlayerDelegate) {
                lantaLiaPlayerDelegate.onPrepared(mp);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                if (targetState == STATE_PLAYING) {
                    start();
                }
            } else if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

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
     * Returns the delegate's answer when a delegate is set, and true otherwise.
     */
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
            if (null != lantaLiaPlayerDelegate) {
                return lantaLiaPlayerDelegate.onInfo(mp, arg1, arg2);
            }

            return true;
        }
    };

    /**
     * Both states become ERROR, which blocks any later start. openVideo also calls this listener
     * directly, with codes 1 and 0, when opening fails. The listener returns true whether or not
     * the delegate handles the error.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            if (null != lantaLiaPlayerDelegate) {
                if (lantaLiaPlayerDelegate.onError(mp, framework_err, impl_err))
                    return true;
            }

            getWindowToken();
            return true;
        }
    };

    public SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Calling openVideo here means a URI set before the surface existed is opened as soon
            // as the surface arrives.
            LantaLiaLiveVideoView.this.surface = new Surface(surface);
            openVideo();

            if (null != surfaceTextureDelegate) surfaceTextureDelegate.onSurfaceTextureAvailable(surface, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = (width > 0 && height > 0);

            // A start happens only when a player exists, start was requested and both sizes are
            // positive. start() still checks that the player is ready.
            if (mediaPlayer != null && isValidState && hasValidSize) {
                start();
            }

            if (null != surfaceTextureDelegate) surfaceTextureDelegate.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The Surface is released, then the player. Because mediaPlayer becomes null, the next
            // openVideo creates a new player bound to the next surface.
            if (null != LantaLiaLiveVideoView.this.surface) {
                LantaLiaLiveVideoView.this.surface.release();
                LantaLiaLiveVideoView.this.surface = null;
            }
            release(true);

            if (null != surfaceTextureDelegate) surfaceTextureDelegate.onSurfaceTextureDestroyed(surface);

            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (null != surfaceTextureDelegate) surfaceTextureDelegate.onSurfaceTextureUpdated(surface);
        }
    };

    public MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // The texture transform is recomputed as soon as the player reports new
                    // dimensions.
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    adjustAspectRatio();
                }
            };

    /**
     * Both constructors run this. It writes the buffer and HLS settings to the Configuration
     * instance, registers the surface listener, takes focus and resets both states to IDLE.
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

    /**
     * Does nothing until both a URI and a surface exist, so it is safe to call from either setter
     * or the surface callback.
     */
    public final void openVideo() {
        if (uri == null || surface == null) {
            return;
        }

        // Resetting a reused player also clears targetState, so a start() requested before a new
        // URI is set is dropped.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }

        try {
            Configuration config = Configuration.getInstance();
            config.setBool("player.enableRootingCheck", false);
            config.setBool("player.streaming.hlsDownloadWholeSegment", true);

            // This rewrites the bandwidthMax field itself rather than a local value, so the cap of
            // 1,000,000 persists.
            if (RootDetector.shouldLimitBandwidth()) {
                bandwidthMax = 1000 * 1000;
            }

            config.setInt("player.streaming.bandwidth.max", bandwidthMax);

            // The listeners, the surface and screen-on are set only when the player is created. A
            // reused player keeps the surface it was created with.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
                mediaPlayer.setSurface(surface);
                mediaPlayer.setScreenOnWhilePlaying(true);
            }

            mediaPlayer.setDataSource(getContext(), uri, headers);
            // Preparation is asynchronous. currentState stays PREPARING until the prepared
            // listener runs.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException ex) {
            ex.printStackTrace();
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    public int getVideoSizeMode() {
        return videoSizeMode;
    }

    /**
     * The string is parsed into a Uri and opened with no headers.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoUriWithHeaders(uri, null);
    }

    /**
     * Stores the URI and headers, then calls openVideo, which does nothing until a surface exists.
     * It then requests a new layout and redraw.
     */
    public void setVideoUriWithHeaders(Uri videoUri, Map headers) {
        uri = videoUri;
        this.headers = headers;

        openVideo();
        requestLayout();
        invalidate();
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
     * the prepared or size-change callbacks act on it.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Calls pause on any ready player, even one that is not playing. targetState becomes PAUSED
     * either way, which cancels a pending start.
     */
    public void pause() {
        if (isInPlaybackState()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Does nothing without a player. Otherwise the player is reset, released and nulled, and
     * currentState returns to IDLE. Passing false keeps targetState.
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
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(LantaLiaLiveVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LantaLiaLiveVideoView.class.getName());
    }

    public void setLantaLiaPlayerDelegate(LantaLiaPlayerDelegate lantaLiaPlayerDelegate) {
        this.lantaLiaPlayerDelegate = lantaLiaPlayerDelegate;
    }

    public void setSurfaceTextureDelegate(SurfaceTextureDelegate surfaceTextureDelegate)
    {
        this.surfaceTextureDelegate = surfaceTextureDelegate;
    }
}
