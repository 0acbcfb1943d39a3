/*
 * Holds the frames and the timers for one view. applyBlob parses and validates a blob through
 * BlobParser, records its timeline hash as surfaceId, and in pull mode reschedules the blob
 * refresh. Unless the blob reuses the previous timeline, it then replaces the frames, shows the
 * first one and arms the image timer. ImageSwitchTask, ModeHelper.pause and
 * TelviTroView.resumeTimeline lock this object to change frames, currentIndex or the timers.
 */
package com.dorsafen.nxg.quickmarkview;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

/**
 * Current state of the visualisation.
 * Contains information from the TelviTro Blob and changes with their update.
 */
public final class PlaybackState {
    /**
     * Index into frames of the image on screen; reset to 0 for each new timeline.
     */
    public int currentIndex = 0;
    public final QMMessageListener messageListener;
    public final QMErrorListener errorListener;
    public final SignatureCalculator signatureCalculator;
    public final BlobSaver blobSaver;
    public final TelviTroView view;
    /**
     * Non-null only in pull mode, where it is the ModeHelper that the refresh task fetches
     * through.
     */
    public final RefreshTarget mOwner;
    /**
     * Null until the first blob carrying frames is applied, then replaced whole; a blob that
     * reuses the previous timeline leaves it unchanged.
     */
    public ArrayList frames;
    /**
     * Hash of the last accepted timeline, passed to the next parse as the previous one.
     */
    public String surfaceId;
    public PausableTimer blobTimer; // Pull mode only
    public final PausableTimer imageTimer; // Both mode

    public PlaybackState(QMMessageListener messageListener, QMErrorListener errorListener, SignatureCalculator signatureCalculator, BlobSaver blobSaver, TelviTroView view, ModeHelper owner)
            throws BadParameterException {
        if (signatureCalculator == null) {
            throw new BadParameterException("signatureCalculator cannot be null");
        } else if (errorListener == null) {
            throw new BadParameterException("errorListener cannot be null");
        }
        this.messageListener = messageListener;
        this.errorListener = errorListener;
        this.signatureCalculator = signatureCalculator;
        this.blobSaver = blobSaver;
        this.view = view;
        this.mOwner = owner;
        imageTimer = new PausableTimer("image", messageListener);
        if (( mOwner != null )) {
            blobTimer = new PausableTimer("blob", messageListener);
        }
    }


    /**
     * Filter blob and check validity.
     */
    public final void applyBlob(byte[] blob, boolean skipTimeCheck) throws BlobException
    {
        String timelineId;
        BlobParser parser = null;
        try {
            parser = new BlobParser(blob, skipTimeCheck, surfaceId, signatureCalculator, blobSaver);
            parser.parse();
            // For a blob that reuses the previous timeline, the hash equals the old one, so
            // surfaceId does not change.
            timelineId = surfaceId = parser.timelineHash;
        } catch (BlobException|BadParameterException e) {
            if (messageListener != null) {
                messageListener.onMessage("core.updateBlob - error: " + e.getMessage());
            }
            throw new BlobException(e.getMessage());
        }

        // Schedule task to refresh the blob after Tf (only in pull mode)
        RefreshTarget owner = mOwner;
        if (owner != null) {
            int fetchInterval = parser.fetchInterval;
            // Apply minimum refresh interval : 5s
            if (( fetchInterval < 5000)) {
                fetchInterval = 5000;
            }

            // The hash is fixed now, and the refresh task sends it as the surface ID when
            // bandwidth reduction is on.
            BlobRefreshTask refreshtask = new BlobRefreshTask(owner,this.errorListener,this.messageListener, timelineId);
            if (messageListener != null) {
                messageListener.onMessage("core - " + "updateBlob - schedule timer for next blob in " + fetchInterval + "ms");
            }
            PausableTimer timer = this.blobTimer;
            if (timer.timer != null) {
                timer.timer.cancel();
            }
            // reset
            timer.timer = null;
            timer.timerTask = null;
            // Set the new task
            timer.task = refreshtask;
            timer.remainingMs = fetchInterval;
            timer.timerTask = new CallbackTimerTask(timer.task);
            // and restart
            timer.timer = new Timer(timer.name);
            timer.startTime = new Date();
            timer.timer.schedule(timer.timerTask, timer.remainingMs);
        }

        // The refresh is already rescheduled above; the frames, the index and the screen are all
        // left as they were.
        if (( parser.reusePrevious )) {
            // No need to process the reported blob, we're in reuse_previous mode
            return;
        }

        // Lock critical section
        synchronized (this) {

            // Reset the current index : start from the beginning
            currentIndex = 0;
            frames = parser.frames;
            // This is always true, because parse either adds a frame for each entry or throws, and
            // a blob with no entries that is not a reuse has already been rejected.
            if (frames.size() > 0) {
                // Display the first image
                byte[] image = ((Frame) frames.get(currentIndex)).pngData;
                view.updateImageView(image);

                // Same 1000 ms floor that ImageSwitchTask applies.
                int delay = ((Frame) frames.get(currentIndex)).displayDuration;
                delay = delay < 1000 ? 1000 : delay;
                // Schedule image switch after current image is displayed
                PausableTimer timer = imageTimer;
                // The new task continues the cycle from index 0, and each switch arms the next
                // one.
                ImageSwitchTask task = new ImageSwitchTask(this);

                if (timer.timer != null) {
                    timer.timer.cancel();
                }
                // reset
                timer.timer = null;
                timer.timerTask = null;
                // Set the new task
                timer.task = task;
                timer.remainingMs = delay;
                timer.timerTask = new CallbackTimerTask(timer.task);
                // and restart
                timer.timer = new Timer(timer.name);
                timer.startTime = new Date();
                timer.timer.schedule(timer.timerTask, timer.remainingMs);
                if (messageListener != null) {
                    messageListener.onMessage("core - " + "schedule timer for next image in " + delay + "ms");
                }
            }
        }

    }
}
