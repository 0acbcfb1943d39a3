package com.dorsafen.nxg.quickmarkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

/**
 * View to render blobs obtained from the TelviTro server.
 */
public class TelviTroView extends View implements ImageListener{

    /**
     * Last decoded frame. It stays null until the first frame arrives or when decoding fails, and
     * onDraw then draws nothing.
     */
    private Bitmap mBitmap;
    private Rect mRectangle;
    ModeHelper helper;
    QMMessageListener messageListener;

    /**
     * Get this class version.
     * @return A String containing the version.
     */
    public static String getVersion()
    {
        return "2.1.2";
    }

    public TelviTroView(Context context, AttributeSet attributeSet) throws BadParameterException {
        super(context, attributeSet);
        // Inflating from layout XML always fails, so the view can only be built with one of the
        // code constructors below.
        throw new BadParameterException("Not Implemented: Create the view dynamically");
    }

    public TelviTroView(Context context, AttributeSet attributeSet, int i) throws BadParameterException {
        super(context, attributeSet, i);
        // Same as above: every XML inflation path throws.
        throw new BadParameterException("Not Implemented: Create the view dynamically");
    }

    /**
     * Create a TelviTroView using pull mode and default retry policy.
     */
    public TelviTroView(Context context, String serverUrl, String token, String surfaceId,
                         SignatureCalculator signatureCalculator, BlobSaver blobSaver,
                         QMErrorListener errorListener, QMMessageListener messageListener) throws BadParameterException {
        super(context);
        init();
        this.messageListener = messageListener;
        // Pull mode with default retry bounds of 400 as minRetry and 180000 as maxRetry.
        helper = new ModeHelper(token, surfaceId, serverUrl,
                                400, 180000,
                                signatureCalculator, blobSaver, errorListener, messageListener, this);
    }


    /**
     * Create a TelviTroView using pull mode.
     */
    public TelviTroView(Context context, String serverUrl, String token, String surfaceId, int minRetry,
                         int maxRetry, SignatureCalculator signatureCalculator, BlobSaver blobSaver,
                         QMErrorListener errorListener, QMMessageListener messageListener) throws BadParameterException {
        super(context);
        init();
        this.messageListener = messageListener;
        helper = new ModeHelper(token, surfaceId, serverUrl,
                minRetry, maxRetry,
                signatureCalculator, blobSaver, errorListener, messageListener, this);
    }

    /*
     * Create a TelviTroView using push mode.
     */
    public TelviTroView(Context context, SignatureCalculator signatureCalculator, BlobSaver blobSaver,
                         QMErrorListener errorListener, QMMessageListener messageListener) throws BadParameterException {
        super(context);
        init();
        this.messageListener = messageListener;
        // Push mode has no fetcher, so blobs only come in through updateBlob.
        helper = new ModeHelper(signatureCalculator,
                                blobSaver, errorListener,messageListener,
                                this);
    }

    private void init() {
        mBitmap = null;
        mRectangle = new Rect(0, 0, 0, 0);
    }


    /**
     * Close method stops refresh and release all objects.
     * This method MUST be called before TelviTroView is destroyed.
     */
    public void close()
    {
        // Pausing first cancels both timers and any request in flight. Clearing the frames
        // afterwards makes later pause and resume calls skip the timers, since both check for a
        // non-empty frame list.
        ModeHelper h = helper;
        h.pause();
        if (( h.state.frames != null))
        {
            h.state.frames.clear();
        }
    }

    /**
     * Start polling for blob updates.
     * This call is forbidden in push mode and it will throw a ModeException.
     *
     * @throws ModeException
     */
    public void start() throws ModeException, BlobFetchException {
        ModeHelper h = helper;
        if (!h.pullMode) {
            throw new ModeException("start call forbidden in push mode");
        }
        // A second start while running does nothing. After an error, start fetches again.
        if (h.started && !h.inError) {
            if (messageListener != null) {
                messageListener.onMessage("Helper - ignored call to start(): already started");
            }
            return;
        }
        if (h.inError)
        {
            if (messageListener != null) {
                messageListener.onMessage("Helper - start() after an error - restarting");
            }
        }
        h.restartPending = false;
        h.inError = false;
        // The first request sends no surface ID. started is only set once getBlob reports success,
        // so a failed call can be retried.
        if (!h.fetcher.getBlob(null))
        {
            throw new BlobFetchException("getBlob failed (internal error)");
        }
        h.started = true;
    }

    /**
    * Pauses the timeline - does nothing if already paused
     */
    public void pauseTimeline() {
        ModeHelper h = helper;
        h.pause();
        setVisibility(View.INVISIBLE);
    }

    /**
     * Resume the timeline - does nothing if not paused
     */
    public void resumeTimeline() {
        ModeHelper h = helper;
        PlaybackState state = h.state;
        synchronized (state) {
            // Timers are only resumed when frames exist, matching pause, which only pauses them in
            // that case.
            ArrayList imgList = state.frames;
            if (imgList != null && !imgList.isEmpty()) {
                if (state.blobTimer != null && state.blobTimer.paused) {
                    PausableTimer timer = state.blobTimer;
                    if (messageListener != null) {
                        messageListener.onMessage("resume " + timer.name + " timer - remaining " + timer.remainingMs);
                    }
                    // A cancelled java.util.Timer and an already scheduled TimerTask cannot be
                    // reused, so both are recreated and scheduled for the time left at pause.
                    timer.timerTask = new CallbackTimerTask(timer.task);
                    timer.timer = new Timer(timer.name);
                    timer.startTime = new Date();
                    timer.timer.schedule(timer.timerTask, timer.remainingMs);
                    timer.paused = false;
                }

                if (state.imageTimer.paused) {
                    PausableTimer timer = state.imageTimer;
                    if (messageListener != null) {
                        messageListener.onMessage("resume " + timer.name + " timer - remaining " + timer.remainingMs);
                    }
                    timer.timerTask = new CallbackTimerTask(timer.task);
                    timer.timer = new Timer(timer.name);
                    timer.startTime = new Date();
                    timer.timer.schedule(timer.timerTask, timer.remainingMs);
                    timer.paused = false;

                }
            }
        }
        if (h.pullMode)
        {
            // pause sets this only when it cancelled a request, and the refetch sends the current
            // surface ID.
            if (h.restartPending) {
                if (messageListener != null) {
                    messageListener.onMessage("Helper - resumeTimeline: restarting ");
                }
                h.restartPending = false;
                h.fetcher.getBlob(h.state.surfaceId);
            }
        }
        setVisibility(View.VISIBLE);
    }


    /**
     * Set the bandwidth reduction mode to disabled.
     * The bandwidth reduction mode is enabled by default.
     */
    public void disableBandwidthReduction()
    {
        // Later refresh tasks then send a null surface ID instead of the last timeline hash.
        helper.bandwidthReduction =  false;
    }

    /**
     * Returns the surface identifier associated with the last timeline that was successfully applied.
     * This can be null if no timelines has been received.
     *
     * @return the surface identifier or null.
     */
    public String getSurfaceId()
    {
        // This is the timeline hash of the last applied blob, which reuse-previous blobs also
        // update.
        return helper.state.surfaceId;
    }

    /**
     * Virtual function that handle image rendering on this view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measure(0,0);
        // Use the all area to draw the image
        mRectangle.left = 0;
        mRectangle.top = 0;
        mRectangle.bottom = TelviTroView.this.getHeight();
        mRectangle.right = TelviTroView.this.getWidth();
        // A null bitmap draws nothing. Otherwise the whole bitmap is scaled into mRectangle.
        if (mBitmap != null)
        {
            canvas.drawBitmap(mBitmap,null,mRectangle,null);
        }

    }

    /**
     * Change the authentication token. This call is forbidden in push mode
     * and it will throw a ModeException.
     *
     * This token is only used when the blob is fetched remotely from the TelviTro server.
     */
    public void setToken(String token) throws BadParameterException, ModeException, BlobFetchException {
        helper.updateToken(token);
    }


    /**
     * Pass a new blob to the TelviTroView. This is forbidden in pull mode
     * and it will throw a ModeException.
     *
     * Calling this method will force the TelviTroView to validate the given blob using the signature
     * calculator callback that was provided at creation.
     *
     * @throws BlobException
     * @throws ModeException
     */
    public void updateBlob(byte [] blob, boolean notifyBlobHelper) throws BlobException, ModeException {
        ModeHelper h = helper;
        if (h.pullMode) {
            throw new ModeException("updateBlob call forbidden in pull mode");
        }
        // notifyBlobHelper is passed as skipTimeCheck. True skips the validity-date check and also
        // skips saving the blob.
        h.state.applyBlob(blob, notifyBlobHelper);
    }


    @Override
    public void updateImageView(byte[] imageData) {
        if (messageListener != null) {
            messageListener.onMessage("update view");
        }
        // This may run off the UI thread. decodeByteArray returns null for undecodable data, and
        // postInvalidate is the way to request a redraw from another thread.
        mBitmap = BitmapFactory.decodeByteArray(imageData,0,imageData.length);
        postInvalidate();
    }

}
