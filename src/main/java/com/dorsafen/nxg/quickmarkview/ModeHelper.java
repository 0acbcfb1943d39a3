/*
 * Ties a view's PlaybackState to its delivery mode. The pull constructor builds a BlobFetcher and
 * passes this object as its error listener and helper, so every fetch or parse error goes through
 * onError, which sets inError. The push constructor builds no fetcher and gives the state no
 * owner, so no blob refresh is ever scheduled. pause() stops both timers and cancels any request
 * in flight. updateToken() and TelviTroView.start() clear the started/inError/restartPending flags
 * and fetch again.
 */
package com.dorsafen.nxg.quickmarkview;

import java.util.ArrayList;

/**
 * Used based on the mode : push/pull
 *
 * Pull mode: implements a pull mechanism to fetch blob updates.
 * Push mode: forward blob update from user to core
 */
public final class ModeHelper implements QMErrorListener, HelperMode, RefreshTarget {

    /**
     * Stays null in push mode; every use is guarded by pullMode.
     */
    public BlobFetcher fetcher; // Pull mode only
    public final QMMessageListener messageListener;
    public final QMErrorListener errorListener;
    public final PlaybackState state;
    public final boolean pullMode;
    public boolean started = false;
    /**
     * Read by BlobRefreshTask each time it fires, so a change takes effect at the next refresh.
     */
    public boolean bandwidthReduction = true;
    /**
     * Set only by onError and cleared by start or updateToken, which use it to decide whether to
     * fetch again.
     */
    public boolean inError = false;
    /**
     * Set by pause when it cancelled a request in flight; resumeTimeline then fetches again and
     * clears it.
     */
    public boolean restartPending;

    public ModeHelper(String token, String surfaceId, String serverUrl, int minRetry, int maxRetry,
                      SignatureCalculator signatureCalculator, BlobSaver blobSaver,
                      QMErrorListener errorListener, QMMessageListener messageListener, TelviTroView view) throws BadParameterException {

        if (token == null || token.isEmpty()) {
            throw new BadParameterException("token cannot be null or empty");
        } else if (serverUrl == null || serverUrl.isEmpty()) {
            throw new BadParameterException("url cannot be null or empty");
        } else if (signatureCalculator == null) {
            throw new BadParameterException("signatureCalculator cannot be null");
        } else if (errorListener == null) {
            throw new BadParameterException("errorListener cannot be null");
        }
        this.messageListener = messageListener;
        this.errorListener = errorListener;
        if (messageListener != null) {
            messageListener.onMessage("Helper - " + "Pull Mode");
        }
        pullMode = true;
        fetcher =  new BlobFetcher(serverUrl, token, surfaceId, minRetry, maxRetry, this, messageListener, this);
        // Passing this as the owner makes PlaybackState create the blob timer and schedule
        // refreshes.
        state = new PlaybackState(messageListener,errorListener,signatureCalculator,blobSaver,view,this);
    }

    public ModeHelper(SignatureCalculator signatureCalculator, BlobSaver blobSaver,
                      QMErrorListener errorListener, QMMessageListener messageListener,
                      TelviTroView view) throws BadParameterException {
        if ( signatureCalculator == null) {
            throw new BadParameterException("signatureCalculator cannot be null");
        } else if (errorListener == null) {
            throw new BadParameterException("errorListener cannot be null");
        }
        this.messageListener = messageListener;
        this.errorListener = errorListener;
        if (messageListener != null) {
            messageListener.onMessage("Helper - " + "Push Mode");
        }
        pullMode = false;
        // A null owner leaves blobTimer null, so applyBlob never schedules a refresh in push mode.
        state = new PlaybackState(messageListener,errorListener,signatureCalculator,blobSaver,view,null);
    }

    /**
     * Pause all timers (timeline refresh and image refresh)
     */
    public final void pause() {
        PlaybackState s = state;
        // Uses the same monitor as applyBlob and ImageSwitchTask, so no frame switch or timeline
        // swap can run while the timers are paused.
        synchronized(s) {
            ArrayList frames = s.frames;
            // The timers are paused only once frames exist, because only then has applyBlob set
            // startTime, which PausableTimer.pause reads.
            if (frames != null && !frames.isEmpty()) {
                if (( s.blobTimer != null )) {
                    s.blobTimer.pause();
                }
                s.imageTimer.pause();
            }
        }
        if (pullMode)
        {
            BlobFetcher fetcher = this.fetcher;
            boolean requestCancelled = false;

            if (fetcher.messageListener != null) {
                fetcher.messageListener.onMessage("[NS] cancel request");
            }
            if (fetcher.requestInProgress) {
                if (fetcher.messageListener != null) {
                    fetcher.messageListener.onMessage("[NS] a request is being cancelled");
                }
                // This cancels every call on the client's dispatcher. PullCallback.onFailure sees
                // the call as cancelled and does not report an error.
                fetcher.client.dispatcher().cancelAll();
                fetcher.requestInProgress = false;
                requestCancelled = true;
            }
            // Restart on resume only if a request was cancelled
            this.restartPending = requestCancelled;
        }
    }

    /**
     * Update token
     */
    public final void updateToken(String token) throws ModeException, BadParameterException, BlobFetchException {
        if (!pullMode) {
            throw new ModeException("call to setToken is forbidden in push mode");
        }
        if (token == null || token.isEmpty()) {
            throw new BadParameterException("the token string cannot be null or empty");
        }

        BlobFetcher fetcher = this.fetcher;
        // This second check can never fire, because the check above already rejects an empty
        // token.
        if (token.isEmpty()) {
            throw new BadParameterException("the token string cannot be null or empty");
        }
        // Requests made after this point use the new token; a scheduled refresh picks it up when
        // it fires.
        fetcher.token = token;
        // The fetch runs at once only after a start that later hit an error. Otherwise the next
        // start or refresh uses the new token.
        if (started && inError)
        {
            this.restartPending = false;
            this.inError = false;
            // Null means no surface ID is sent.
            if (!this.fetcher.getBlob(null)) {
                throw new BlobFetchException("getBlob failed");
            }
        }

    }


    @Override
    public final void onError(Error error, String errorReason) {
        // inError is set before forwarding, so a listener that calls setToken or start at once
        // already sees the error state.
        inError = true;
        errorListener.onError(error, errorReason);
    }
}
