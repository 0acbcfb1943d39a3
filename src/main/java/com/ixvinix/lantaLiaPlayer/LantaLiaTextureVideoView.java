/*
 * Plays a video URI through a third-party MediaPlayer drawn onto this TextureView's surface, sized
 * to keep the video's aspect ratio. Opening needs both a URI and a live surface: the surface
 * arrives through the texture listener, and openVideo builds a new player, sets streaming
 * configuration and starts asynchronous preparation. Two int fields drive behaviour: currentState
 * follows the player (0 idle, 1 preparing, 2 prepared, 3 playing, 5 completed, -1 failed open) and
 * targetState records what callers asked for. start() and seekTo() take effect at once only in a
 * playable state; otherwise they are remembered and applied when preparation completes. Optional
 * delegates receive player and surface callbacks after this view has handled them.
 */
package com.ixvinix.lantaLiaPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;

import com.ixvinix.security.RootDetector;

import java.io.IOException;
import java.util.Map;

import o2.LantaLiaPlayerDelegate;
import com.ixvinix.delegate.SurfaceTextureDelegate;

public class LantaLiaTextureVideoView extends TextureView {
    public String tag = "LantaLiaTextureVideoView";
    /**
     * Set to 0 by the constructor path and releasePlayer, 1 by openVideo, 2 by the prepared
     * listener, 3 by start(), 5 on completion and -1 when opening fails; isInPlaybackState reads
     * it.
     */
    public int currentState = 0;
    /**
     * What callers want rather than what the player is doing: start() sets 3 even before
     * preparation, and the prepared and size-changed listeners start playback when they see 3.
     */
    public int targetState = 0;

    /**
     * Written into the player configuration on each openVideo; openVideo overwrites it with
     * 1000000 when the root check asks for a limit, so that lower value stays for later opens
     * unless setBandwidthMax is called again.
     */
    public int bandwidthMax = 4400000;
    public Surface surface = null;
    public MediaPlayer mediaPlayer = null;
    public Uri videoUri = null;
    /**
     * Pending seek in milliseconds, kept while no playable player exists; 0 means none, so a
     * deferred seek to position 0 is not stored.
     */
    public int seekWhenPrepared;

    public AudioManager audioManager = null;
    public SurfaceTextureDelegate surfaceTextureDelegate = null;
    public LantaLiaPlayerDelegate lantaLiaPlayerDelegate = null;

    public Map headers;

    /**
     * Read by onMeasure; 0 in either dimension means the aspect ratio is unknown and the default
     * measured size is used.
     */
    public int videoWidth;
    public int videoHeight;

    public LantaLiaTextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initVideoView();
    }

    public LantaLiaTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initVideoView();
    }

    /**
     * By the time this runs currentState is 2, so the seekTo and start calls below reach the
     * player directly instead of being deferred again.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer player) {
            Log.e(LantaLiaTextureVideoView.this.tag, "mPreparedListener");
            LantaLiaTextureVideoView.this.currentState = 2;
            if (LantaLiaTextureVideoView.this.lantaLiaPlayerDelegate != null) {
                LantaLiaTextureVideoView.this.lantaLiaPlayerDelegate.onPrepared(player);
            }

            // Sizes are copied after the delegate callback, so the delegate still sees the old
            // width and height in these fields.
            LantaLiaTextureVideoView.this.videoWidth = player.getVideoWidth();
            LantaLiaTextureVideoView.this.videoHeight = player.getVideoHeight();
            int seekPosition = LantaLiaTextureVideoView.this.seekWhenPrepared;
            // Applies a seek requested before preparation finished; seekTo then clears
            // seekWhenPrepared.
            if (seekPosition != 0) {
                LantaLiaTextureVideoView.this.seekTo(seekPosition);
            }

            if (LantaLiaTextureVideoView.this.videoWidth != 0 && LantaLiaTextureVideoView.this.videoHeight != 0) {
                if (LantaLiaTextureVideoView.this.targetState == 3) {
                    LantaLiaTextureVideoView.this.start();
                }
            } else if (LantaLiaTextureVideoView.this.targetState == 3) {
                LantaLiaTextureVideoView.this.start();
            }
        }
    };
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            Log.e(LantaLiaTextureVideoView.this.tag, "onCompletion");
            // Both states become 5, so a later size change no longer restarts playback, since that
            // needs targetState 3.
            LantaLiaTextureVideoView.this.currentState = 5;
            LantaLiaTextureVideoView.this.targetState = 5;
            if (LantaLiaTextureVideoView.this.lantaLiaPlayerDelegate != null) {
                LantaLiaTextureVideoView.this.lantaLiaPlayerDelegate.onCompletion(player);
            }

        }
    };
    public MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            LantaLiaTextureVideoView.this.videoWidth = player.getVideoWidth();
            LantaLiaTextureVideoView.this.videoHeight = player.getVideoHeight();
        }
    };
    public TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // Only stores the surface; the player is created when openVideo is called with this
            // surface present.
            LantaLiaTextureVideoView.this.surface = new Surface(texture);
            if (LantaLiaTextureVideoView.this.surfaceTextureDelegate != null) {
                LantaLiaTextureVideoView.this.surfaceTextureDelegate.onSurfaceTextureAvailable(texture, width, height);
            }

        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            Log.e(LantaLiaTextureVideoView.this.tag, "onSurfaceTextureDestroyed");
            // The surface is released before the player, and releasePlayer(true) also clears
            // targetState, so playback will not resume on its own when a new texture arrives.
            if (LantaLiaTextureVideoView.this.surface != null) {
                LantaLiaTextureVideoView.this.surface.release();
                LantaLiaTextureVideoView.this.surface = null;
            }

            LantaLiaTextureVideoView.this.releasePlayer(true);
            if (LantaLiaTextureVideoView.this.surfaceTextureDelegate != null) {
                LantaLiaTextureVideoView.this.surfaceTextureDelegate.onSurfaceTextureDestroyed(texture);
            }

            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            // Playback is restarted here only if a player exists, the caller wanted playing and
            // the new size is non-zero; a pending seek is applied first so playback resumes at
            // that position.
            boolean isValidState = LantaLiaTextureVideoView.this.targetState == 3;
            boolean hasValidSize = width > 0 && height > 0;
            if (LantaLiaTextureVideoView.this.mediaPlayer != null && isValidState && hasValidSize) {
                if (LantaLiaTextureVideoView.this.seekWhenPrepared != 0) {
                    LantaLiaTextureVideoView.this.seekTo(LantaLiaTextureVideoView.this.seekWhenPrepared);
                }

                LantaLiaTextureVideoView.this.start();
            }

            if (LantaLiaTextureVideoView.this.surfaceTextureDelegate != null) {
                LantaLiaTextureVideoView.this.surfaceTextureDelegate.onSurfaceTextureSizeChanged(texture, width, height);
            }

        }

        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            if (LantaLiaTextureVideoView.this.surfaceTextureDelegate != null) {
                LantaLiaTextureVideoView.this.surfaceTextureDelegate.onSurfaceTextureUpdated(texture);
            }

        }
    };

    /**
     * Resets the video size and both states, sets global player configuration and attaches the
     * texture listener, which is what supplies the surface openVideo needs.
     */
    public final void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        // Configuration is obtained through getInstance, so these settings apply to the shared
        // configuration object, not only to this view.
        Configuration config = Configuration.getInstance();
        config.setInt("player.streaming.buffer.duration.max", 60);
        config.setInt("player.streaming.buffer.size.max", 100);
        config.setBool("player.streaming.hlsStartFromFirstStream", true);
        config.setBool("player.enableMediaDrm", false);
        config.setBool("player.streaming.newHlsEngine", true);
        this.setSurfaceTextureListener(this.surfaceTextureListener);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.currentState = 0;
        this.targetState = 0;
    }

    /**
     * Does nothing unless both videoUri and surface are set, so it must run after
     * onSurfaceTextureAvailable to take effect.
     */
    public final void openVideo() {
        if (this.videoUri != null) {
            if (this.surface != null) {
                // Passing false keeps targetState, so a start() requested before opening is
                // honoured once the new player is prepared.
                this.releasePlayer(false);
                if (this.audioManager == null) {
                    this.audioManager = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
                }

                // Requests permanent focus (AUDIOFOCUS_GAIN) on the music stream (STREAM_MUSIC)
                // with no listener, so focus changes are not observed; releasePlayer abandons it.
                this.audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener)null, 3, 1);

                try {
                    Configuration config = Configuration.getInstance();
                    config.setBool("player.enableRootingCheck", false);
                    config.setBool("player.streaming.hlsDownloadWholeSegment", false);
                    // When the root check asks for a limit, the field is lowered to 1000000 before
                    // it is written, overriding any value from setBandwidthMax.
                    if (RootDetector.shouldLimitBandwidth()) {
                        this.bandwidthMax = 1000000;
                    }

                    config.setInt("player.streaming.bandwidth.max", this.bandwidthMax);
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setOnPreparedListener(this.preparedListener);
                    this.mediaPlayer.setOnVideoSizeChangedListener(this.sizeChangedListener);
                    this.mediaPlayer.setOnCompletionListener(this.completionListener);
                    // The application context is passed so the player does not hold this view's
                    // context; headers may be null when set through setVideoUri.
                    this.mediaPlayer.setDataSource(this.getContext().getApplicationContext(), this.videoUri, this.headers);
                    this.mediaPlayer.setSurface(this.surface);
                    this.mediaPlayer.setAudioStreamType(3);
                    this.mediaPlayer.setScreenOnWhilePlaying(true);
                    // Preparation is asynchronous; currentState 1 keeps isInPlaybackState false
                    // until the prepared listener sets 2.
                    this.mediaPlayer.prepareAsync();
                    this.currentState = 1;
                } catch (IllegalArgumentException | IOException ex) {
                    Log.w(this.tag, "Unable to open content: " + this.videoUri, ex);
                    // Both states become -1, so start() and seekTo() only record intent and the
                    // prepared listener never runs for this URI.
                    this.currentState = -1;
                    this.targetState = -1;
                }

            }
        }
    }

    /**
     * Resets and releases the player, sets currentState to 0 and gives up audio focus; targetState
     * is cleared only when asked. With no player it does nothing, including leaving audio focus
     * untouched.
     */
    public void releasePlayer(boolean clearTargetState) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (clearTargetState) {
                this.targetState = 0;
            }

            // Errors while getting the audio service or abandoning focus are ignored, so release
            // always completes.
            try {
                if (this.audioManager == null) {
                    this.audioManager = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
                }

                this.audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener)null);
            } catch (Exception ex) {
                ;
            }

        }
    }

    public final boolean isInPlaybackState() {
        // True only with a player in state 2, 3 or 5; idle, preparing and failed states are
        // excluded so player calls are not made before preparation finishes.
        return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0 && this.currentState != 1;
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(LantaLiaTextureVideoView.class.getName());
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LantaLiaTextureVideoView.class.getName());
    }

    /**
     * Fits the default size to the video aspect ratio by shrinking one side. Example: video
     * 1920x1080 in a 1000x1000 space gives 1920*1000 > 1000*1080, so height becomes 1000*1080/1920
     * = 562 and width stays 1000.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth != 0 && this.videoHeight != 0) {
            if (this.videoWidth * height > width * this.videoHeight) {
                height = width * this.videoHeight / this.videoWidth;
            } else if (this.videoWidth * height < width * this.videoHeight) {
                width = height * this.videoWidth / this.videoHeight;
            }
        }

        this.setMeasuredDimension(width, height);
    }

    public void setVideoUri(Uri uri, boolean openNow) {
        this.setVideoUriWithHeaders(uri, (Map)null, openNow);
    }

    /**
     * Stores the source and clears any pending seek; when openNow is false the player is built
     * only by a later openVideo call.
     */
    public void setVideoUriWithHeaders(Uri uri, Map headers, boolean openNow) {
        this.videoUri = uri;
        this.headers = headers;
        this.seekWhenPrepared = 0;
        if (openNow) {
            this.openVideo();
        }

        // Asks for a new measure and redraw after the source changes.
        this.requestLayout();
        this.invalidate();
    }

    public void setVideoPath(String path, boolean openNow) {
        this.setVideoUri(Uri.parse(path), openNow);
    }

    public int getDuration() {
        // Returns -1 while no playable player exists, so callers can tell an unknown duration from
        // a real one.
        return this.isInPlaybackState() ? this.mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return this.isInPlaybackState() ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        // Outside a playable state the position is only stored, to be applied by the prepared
        // listener or by a later size change.
        if (this.isInPlaybackState()) {
            this.mediaPlayer.seekTo(position);
            this.seekWhenPrepared = 0;
        } else {
            this.seekWhenPrepared = position;
        }

    }

    public void start() {
        // targetState is set to 3 even when the player is not ready, so the prepared listener
        // starts playback once preparation ends.
        if (this.isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
        }

        this.targetState = 3;
    }

    public void setBandwidthMax(int bandwidthMax) {
        this.bandwidthMax = bandwidthMax;
    }

    public void setLantaLiaPlayerDelegate(LantaLiaPlayerDelegate delegate) {
        this.lantaLiaPlayerDelegate = delegate;
    }

    public void setSurfaceTextureDelegate(SurfaceTextureDelegate delegate) {
        this.surfaceTextureDelegate = delegate;
    }
}
