/*
 * Plays a URI on this SurfaceView through the library MediaPlayer, and starts only once a drawing
 * surface exists. A current state and a target state let requests made too early, such as start or
 * a seek, be replayed when the player reports it is prepared or the surface changes. setVideoUri
 * stores the source and calls openVideo, which does nothing until surfaceCreated has supplied a
 * holder. openVideo then writes shared Configuration values, attaches the internal listeners,
 * applies DRM settings and prepares asynchronously. The internal listeners update the state
 * fields, then forward to the optional caller listeners and the CorePlayBackDelegate; destroying
 * the surface saves the position and releases the player, so the next surface resumes from there.
 */
package com.ixvinix.lantaLiaPlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.TimedText;
import com.ixvinix.playback.CorePlayBackDelegate;
import com.ixvinix.security.RootDetector;
import com.ixvinix.tracks.TrackEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LantaLiaVideoView extends SurfaceView {

    /**
     * Values for currentState and targetState; isInPlaybackState rejects ERROR, IDLE and
     * PREPARING, so player calls go through only in PREPARED, PLAYING, STATE_PLAYBAPKUSED and
     * COMPLETED.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PLAYBAPKUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private Context context = null;
    private Uri uri = null;
    private Map<String, String> headers = null;
    /**
     * Kept across setVideoUriWithDrm calls, because an empty new value leaves the previous one in
     * place; setupDrm passes it as LICACQ_CUSTOM_DATA.
     */
    private String drmCustomData = null;
    /**
     * currentState is what the player is in, targetState is what the caller last asked for; a
     * start() before preparation sets only targetState, and preparedListener then starts playback.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;
    private MediaPlayer.OnCompletionListener onCompletionListener = null;
    private MediaPlayer.OnPreparedListener onPreparedListener = null;
    private MediaPlayer.OnInfoListener onInfoListener = null;
    private MediaPlayer.OnTimedTextListener onTimedTextListener = null;
    private MediaPlayer.OnErrorListener onErrorListener = null;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = null;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = null;
    private CorePlayBackDelegate playbackDelegate = null;
    private boolean canPause = false;
    private boolean canSeekBack = false;
    private boolean canSeekForward = false;
    /**
     * Written to player.streaming.bandwidth.max on every openVideo; openVideo lowers it to 1000000
     * when RootDetector.shouldLimitBandwidth is true, and the lowered value stays for later opens.
     */
    private int bandwidthMax = 4399999;
    /**
     * Pending seek target: set by setPosition before the player is ready, or saved on surface
     * destruction; zero means none, and both setVideoUri and a performed seek reset it to zero.
     */
    private int seekPosition;
    private boolean downloadWholeSegment = false;
    /**
     * When true, the surface buffer is fixed to the video's pixel size on prepare and on every
     * size change.
     */
    private boolean fixedSize = true;

    /**
     * Zero until the player reports a size; onMeasure uses plain default sizing while either one
     * is zero.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Filled by collectTrackInfo; each entry's index is its position in the player's full track
     * array, which selectTrack passes back.
     */
    private List<TrackEntry> audioTracks = new ArrayList<TrackEntry>();
    private List<TrackEntry> timedTextTracks = new ArrayList<TrackEntry>();

    /**
     * -1 means not cached; getDuration caches only a positive value, and openVideo clears it for
     * each new source.
     */
    private int cachedDuration;
    private int bufferPercentage;

    public LantaLiaVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    /**
     * The delegate is stored before initialize runs; it can also be set or replaced later through
     * setCorePlayBackDelegate.
     */
    public LantaLiaVideoView(Context context, CorePlayBackDelegate corePlayBackDelegate) {
        super(context);
        this.context = context;
        this.playbackDelegate = corePlayBackDelegate;
        initialize();
    }

    public LantaLiaVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initialize();
    }

    public int getmVideoHeight() {
        return videoHeight;
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    public void setSetFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    public void setCorePlayBackDelegate(CorePlayBackDelegate corePlayBackDelegate) {
        this.playbackDelegate = corePlayBackDelegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST specs and the video size
        // only for UNSPECIFIED, so width and height start as the space on offer.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Before the player reports a size, there is no aspect ratio to keep, so the full space is
        // taken.
        if (videoWidth == 0 || videoHeight == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // Compares aspect ratios by cross-multiplying: for a 1920x1080 video in 1000x1000,
        // 1920*1000 > 1080*1000, so height becomes 1080*1000/1920 = 562 by integer division; a
        // narrower video shrinks the width instead, and equal ratios keep both.
        if (videoWidth * height > videoHeight * width) {
            height = videoHeight * width / videoWidth;
        } else if (videoWidth * height < videoHeight * width) {
            width = videoWidth * height / videoHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        // Accessibility services see this class's name instead of the plain SurfaceView name.
        accessibilityEvent.setClassName(LantaLiaVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(LantaLiaVideoView.class.getName());
    }

    private void initialize() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        // The callback drives openVideo: nothing is opened until surfaceCreated supplies a holder.
        getHolder().addCallback(surfaceCallback);

        Configuration configuration = Configuration.getInstance();

        if (!configuration.getBool("player.useSoftwareRenderer", false)) {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        if (configuration.getBool("player.useRGBASoftwareRenderer", false)) {
            getHolder().setFormat(PixelFormat.RGBA_8888);
        }

        // These values go to the shared instance from Configuration.getInstance before this view
        // creates any player.
        configuration.setInt("player.streaming.buffer.duration.max", 60);
        configuration.setInt("player.streaming.buffer.size.max", 100);
        configuration.setBool("player.streaming.hlsStartFromFirstStream", true);
        configuration.setBool("player.enableMediaDrm", false);

        // Focus is needed so that onKeyDown receives the media keys.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Parses the path as a URI and opens it with no extra headers.
     */
    public void setVideoPath(String drmData, boolean downloadWholeSegment, String videoPath) {
        Uri uri = Uri.parse(videoPath);
        setVideoUriWithDrm(drmData, downloadWholeSegment, uri);
    }

    /**
     * A null or empty drmData keeps any custom data from an earlier call; headers are always null
     * on this path.
     */
    public void setVideoUriWithDrm(String drmData, boolean downloadWholeSegment, Uri uri) {
        if (!TextUtils.isEmpty(drmData)) {
            this.drmCustomData = drmData;
        }
        this.downloadWholeSegment = downloadWholeSegment;
        setVideoUri(uri, null);
    }

    /**
     * Clears any pending seek so a new source starts from the beginning; it opens at once if the
     * surface exists, otherwise surfaceCreated opens it later, and requestLayout lets onMeasure
     * apply the new aspect ratio.
     */
    public void setVideoUri(Uri videoUri, Map<String, String> headers) {
        this.uri = videoUri;
        this.headers = headers;
        this.seekPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing without a player; unlike release, it leaves the window's FLAG_SECURE set.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Returns until both a URI and a holder exist; it is called from setVideoUri and
     * surfaceCreated, and whichever comes second does the work.
     */
    private void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }
        if (playbackDelegate != null) {
            playbackDelegate.setLoading(true);
        }
        // An existing player is reset and reused, keeping its listeners and display, so it is not
        // recreated.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
        try {
            // These settings are written before setDataSource so they are in place for this
            // source.
            Configuration.getInstance().setBool("player.enableRootingCheck", false);
            if (this.downloadWholeSegment) {
                Configuration.getInstance().setBool("player.streaming.hlsDownloadWholeSegment", true);
            } else {
                Configuration.getInstance().setBool("player.streaming.hlsDownloadWholeSegment", false);
            }

            if (RootDetector.shouldLimitBandwidth()) {
                bandwidthMax = 1000000;
            }
            Configuration.getInstance().setInt("player.streaming.bandwidth.max", bandwidthMax);

            // Listeners and the display are attached only when a new player is created.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnTimedTextListener(timedTextListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
            }

            cachedDuration = -1;

            // DRM settings are applied before setDataSource and prepareAsync.
            setupDrm();

            bufferPercentage = 0;

            // prepareAsync returns at once; preparedListener finishes setup later, and the
            // PREPARING state keeps isInPlaybackState false until then.
            mediaPlayer.setDataSource(context, uri, headers);
            mediaPlayer.prepareAsync();

            currentState = STATE_PREPARING;
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays; the cast
            // needs an Activity context, otherwise it throws ClassCastException.
            if (context != null && !((Activity) context).isFinishing()) {
                ((Activity) context).
                        getWindow().
                        addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

        } catch (IOException ioexception) {
            // Both failure paths mark the view as errored and go through the internal
            // errorListener with the fixed codes 1 and 0, so callers get the same onError callback
            // as for errors the player reports.
            ioexception.printStackTrace();
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, 1, 0);
            return;
        } catch (IllegalArgumentException illegalargumentexception) {
            illegalargumentexception.printStackTrace();
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, 1, 0);
            return;
        }
    }

    private void setupDrm() {
        if (mediaPlayer == null) {
            return;
        }
        // Header lines are separated and ended by CRLF, and are passed to the player under
        // LICACQ_HTTP_HEADER for every source.
        String s = "Content-Type: text/xml; charset=utf-8\r\nSOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n";
        mediaPlayer.setDrmConfig("LICACQ_HTTP_HEADER", s);
        if (!TextUtils.isEmpty(drmCustomData)) {
            mediaPlayer.setDrmConfig("LICACQ_CUSTOM_DATA", drmCustomData);
        }

    }

    /**
     * Synchronized with selectTrack; if getTrackInfo throws or returns null, it returns before
     * clearing, so the previous lists stay.
     */
    public synchronized void collectTrackInfo() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer.TrackInfo atrackinfo[] = null;
        try {
            atrackinfo = mediaPlayer.getTrackInfo();
        } catch (IllegalStateException illegalstateexception) {
            illegalstateexception.printStackTrace();
        }
        if (atrackinfo == null) {
            return;
        }
        // Both lists are rebuilt from scratch in place, so references from getAudioTracks and
        // getTimedTextTracks see the new entries.
        audioTracks.clear();
        timedTextTracks.clear();
        for (int i = 0; i < atrackinfo.length; i++) {
            MediaPlayer.TrackInfo trackinfo = atrackinfo[i];
            // track type 2: audio
            if (trackinfo.getTrackType() == 2) {
                TrackEntry trackentry = new TrackEntry();
                trackentry.trackInfo = trackinfo;
                trackentry.index = i;
                audioTracks.add(trackentry);
                continue;
            }
            // track type 3: timed text
            if (trackinfo.getTrackType() == 3) {
                TrackEntry trackentry1 = new TrackEntry();
                trackentry1.trackInfo = trackinfo;
                trackentry1.index = i;
                timedTextTracks.add(trackentry1);
            }
        }
    }

    /**
     * Reads the size back from the player instead of using the callback's width and height, then
     * lets onMeasure use it on the next layout.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
            videoWidth = mediaplayer.getVideoWidth();
            videoHeight = mediaplayer.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0 && fixedSize) {
                getHolder().setFixedSize(videoWidth, videoHeight);
            }

        }
    };

    /**
     * Marks both states COMPLETED, then forwards the view's mediaPlayer field, not the callback
     * argument, to the caller's listener.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaplayer) {
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
        }
    };

    /**
     * Once the player is PREPARED, start, pause, seek and duration calls go through; the three
     * capability flags are only set here.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mediaplayer) {
            currentState = STATE_PREPARED;
            canPause = canSeekBack = canSeekForward = true;
            videoWidth = mediaplayer.getVideoWidth();
            videoHeight = mediaplayer.getVideoHeight();
            // A nonzero seekPosition means a resume: tracks are refreshed, the delegate is told,
            // and setPosition seeks now that the state is PREPARED, which clears seekPosition;
            // otherwise tracks are collected only when a caller onPrepared listener is set.
            int i = seekPosition;
            if (i != 0) {
                collectTrackInfo();
                if (playbackDelegate != null) {
                    playbackDelegate.onPreparedForResume();
                }
                setPosition(i);
            } else if (onPreparedListener != null) {
                collectTrackInfo();
                onPreparedListener.onPrepared(mediaPlayer);
            }
            // Both branches start playback only if start() was requested earlier; a known size
            // also fixes the buffer size when fixedSize is on.
            if (videoWidth == 0 || videoHeight == 0) {
                if (targetState == STATE_PLAYING) {
                    start();
                }
            } else {
                if (fixedSize) {
                    getHolder().setFixedSize(videoWidth, videoHeight);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
            if (playbackDelegate != null) {
                playbackDelegate.setLoading(false);
            }
        }
    };

    /**
     * Without a caller listener, every info event is reported as handled.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mediaplayer, int i, int j) {
            if (onInfoListener != null) {
                return onInfoListener.onInfo(mediaPlayer, i, j);
            }
            return true;
        }
    };

    private MediaPlayer.OnTimedTextListener timedTextListener = new MediaPlayer.OnTimedTextListener() {
        public void onTimedText(MediaPlayer mediaplayer, TimedText timedtext) {
            if (onTimedTextListener != null) {
                onTimedTextListener.onTimedText(mediaplayer, timedtext);
            }
        }
    };

    /**
     * Setting both states to ERROR stops start and pause from reaching the player until openVideo
     * runs again; this always reports the error as handled.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mediaplayer, int i, int j) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null && onErrorListener.onError(mediaPlayer, i, j)) {
                return true;
            }
            getWindowToken();
            return true;
        }
    };

    /**
     * The stored percentage is what getBufferPercentage returns.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
            bufferPercentage = i;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mediaplayer, i);
            }
        }
    };

    /**
     * Clears the loading indicator that setPosition turned on for the seek.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mediaplayer) {
            if (playbackDelegate != null) {
                playbackDelegate.setLoading(false);
            }
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mediaplayer);
            }
        }
    };

    /**
     * Playback starts here only when start() was requested and the surface size j by k equals the
     * video size, as after setFixedSize; a pending seek is applied first.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
            boolean isValidState1 = targetState == STATE_PLAYING;
            boolean hasValidSize1 = videoWidth == j && videoHeight == k;
            if (mediaPlayer != null && isValidState1 && hasValidSize1) {
                if (seekPosition != 0) {
                    setPosition(seekPosition);
                }
                start();
            }

            if (playbackDelegate != null) {
                playbackDelegate.onSurfaceChanged();
            }
        }

        // Storing the holder first lets openVideo pass its null check.
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            surfaceHolder = surfaceholder;
            openVideo();
            if (playbackDelegate != null) {
                playbackDelegate.onSurfaceChanged();
            }
        }

        // The position is saved before release, so the next surfaceCreated reopens and
        // preparedListener seeks back to it; release(true) also clears the target state.
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            if (mediaPlayer != null) {
                seekPosition = mediaPlayer.getCurrentPosition();
            }
            surfaceHolder = null;
            release(true);
        }
    };

    /**
     * With flag false, targetState is kept; the next openVideo finds no player, does not reset it,
     * so a pending PLAYING target starts playback after preparation.
     */
    public void release(boolean flag) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (flag) {
                targetState = STATE_IDLE;
            }
        }
        // FLAG_SECURE is cleared even when there was no player; this needs an Activity context
        // like openVideo.
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).
                    getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Back, volume, menu and call keys always pass to the superclass, so the system keeps
        // handling them.
        boolean isKeyCodeSupported =
                i != KeyEvent.KEYCODE_BACK &&
                        i != KeyEvent.KEYCODE_VOLUME_UP &&
                        i != KeyEvent.KEYCODE_VOLUME_DOWN &&
                        i != KeyEvent.KEYCODE_VOLUME_MUTE &&
                        i != KeyEvent.KEYCODE_MENU &&
                        i != KeyEvent.KEYCODE_CALL &&
                        i != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && isKeyCodeSupported) {
            // Headset hook and play-pause toggle between playing and paused.
            if (i == KeyEvent.KEYCODE_HEADSETHOOK ||
                    i == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (i == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) {
                    start();
                }
                return true;
            } else if (i == KeyEvent.KEYCODE_MEDIA_STOP ||
                    i == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                }
                return true;
            }
        }
        return super.onKeyDown(i, keyevent);
    }

    /**
     * targetState is set even when not ready, so an early call takes effect in preparedListener or
     * surfaceChanged.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * The player is paused only if it is playing, but targetState always changes, which cancels an
     * earlier start request.
     */
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PLAYBAPKUSED;
        }
        targetState = STATE_PLAYBAPKUSED;
    }

    /**
     * Caches only positive results, so a zero or negative duration is asked for again on each
     * call; live streams use getLiveDuration; outside a playback state it clears the cache and
     * returns -1.
     */
    public int getDuration() {
        if (isInPlaybackState() && mediaPlayer != null) {
            if (cachedDuration > 0) {
                return cachedDuration;
            }
            if (isLive()) {
                cachedDuration = mediaPlayer.getLiveDuration();
            } else {
                cachedDuration = mediaPlayer.getDuration();
            }
            return cachedDuration;
        }
        cachedDuration = -1;
        return cachedDuration;
    }

    /**
     * Returns 0 outside a playback state or if the player throws; live streams report
     * getLivePosition.
     */
    public int getPosition() {
        try {
            if (isInPlaybackState() && mediaPlayer != null) {
                if (isLive()) {
                    if (mediaPlayer != null) {
                        return mediaPlayer.getLivePosition();
                    }
                } else {
                    if (mediaPlayer != null) {
                        return mediaPlayer.getCurrentPosition();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * When ready, it seeks now and shows loading until seekCompleteListener; otherwise it stores
     * the target, so setPosition(30000) while PREPARING stores 30000 and onPrepared seeks there.
     */
    public void setPosition(int i) {
        if (isInPlaybackState() && mediaPlayer != null) {
            mediaPlayer.seekTo(i);
            this.seekPosition = 0;
            if (playbackDelegate != null) {
                playbackDelegate.setLoading(true);
            }
        } else {
            this.seekPosition = i;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Returns the last reported percentage, which openVideo resets to 0 for each source; without a
     * player it returns 0.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    public boolean isLive() {
        if (mediaPlayer != null) {
            return mediaPlayer.isLive();
        }
        return false;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING;
    }

    /**
     * The caller listeners are read when each callback fires, so they can be set before or after a
     * source is opened.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener oncompletionlistener) {
        onCompletionListener = oncompletionlistener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onpreparedlistener) {
        onPreparedListener = onpreparedlistener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener oninfolistener) {
        onInfoListener = oninfolistener;
    }

    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener ontimedtextlistener) {
        onTimedTextListener = ontimedtextlistener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onerrorlistener) {
        onErrorListener = onerrorlistener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onbufferingupdatelistener) {
        onBufferingUpdateListener = onbufferingupdatelistener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onseekcompletelistener) {
        onSeekCompleteListener = onseekcompletelistener;
    }

    public int getBandwidthMax() {
        return bandwidthMax;
    }

    /**
     * The new value takes effect at the next openVideo, and can still be lowered there by
     * RootDetector.
     */
    public void setBandwidthMax(int i) {
        bandwidthMax = i;
    }

    public int getSpeed() {
        if (mediaPlayer != null) {
            return mediaPlayer.getSpeed();
        }
        return 100; // return default speed
    }

    public void setSpeed(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(i);
        }
    }

    /**
     * Applies only to the current player; a player created later does not get this value.
     */
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * Returns null when there is no player.
     */
    public MediaPlayer.MediaRepresentation[] getVideoRepresentations() {
        if (mediaPlayer == null) {
            return null;
        } else {
            return mediaPlayer.getVideoRepresentations();
        }
    }

    /**
     * A null array is ignored; on rejection, the exception message is shown as a long Toast, but
     * only while the Activity is not finishing.
     */
    public void setEnabledRepresentations(int[] ai) {
        if (mediaPlayer != null && ai != null) {
            try {
                mediaPlayer.setEnabledVideoRepresentations(ai);
            } catch (IllegalStateException illegalstateexception) {
                illegalstateexception.printStackTrace();
                if (!((Activity) context).isFinishing()) {
                    Toast.makeText(context, (new StringBuilder())
                            .append("setEnabledRepresentations()==>")
                            .append(illegalstateexception.getMessage())
                            .toString(), Toast.LENGTH_LONG).show();
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                illegalargumentexception.printStackTrace();
                if (!((Activity) context).isFinishing()) {
                    Toast.makeText(context, (new StringBuilder())
                            .append("setEnabledRepresentations()==>")
                            .append(illegalargumentexception.getMessage())
                            .toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so collectTrackInfo changes it in place.
     */
    public List<TrackEntry> getAudioTracks() {
        return audioTracks;
    }

    public List<TrackEntry> getTimedTextTracks() {
        return timedTextTracks;
    }

    /**
     * Synchronized with collectTrackInfo; checks the entry's index against the current track
     * array, so an index at or past its length returns false without calling selectTrack.
     */
    public synchronized boolean selectTrack(TrackEntry trackentry) {
        if (mediaPlayer == null || trackentry == null) {
            return false;
        }
        try {
            MediaPlayer.TrackInfo atrackinfo[] = mediaPlayer.getTrackInfo();
            if (atrackinfo == null || trackentry.index >= atrackinfo.length) {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        mediaPlayer.selectTrack(trackentry.index);
        return true;
    }

    /**
     * Needs a player and a URI with a non-empty path; a null s becomes an empty string, the type
     * is always text/vtt, and any failure is logged and ignored.
     */
    public void addTimedTextSource(Uri uri, String s) {
        if (mediaPlayer != null && uri != null && uri.getPath().length() > 0) {
            try {
                if (s == null) {
                    s = "";
                }
                mediaPlayer.addTimedTextSource(context.getApplicationContext(), uri, "text/vtt", s);
            } catch (IllegalArgumentException illegalargumentexception) {
                illegalargumentexception.printStackTrace();
                return;
            } catch (IllegalStateException illegalstateexception) {
                illegalstateexception.printStackTrace();
                return;
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
                return;
            }
        }
    }
}
