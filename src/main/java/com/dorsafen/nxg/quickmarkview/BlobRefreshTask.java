package com.dorsafen.nxg.quickmarkview;

/**
 * Task to refresh the blob through a notification received by the internal timer.
 */
public final class BlobRefreshTask implements TimerAction {
    /**
     * Must be a ModeHelper, because execute casts it.
     */
    public final RefreshTarget target;
    public final QMErrorListener errorListener;
    public final QMMessageListener messageListener;
    public final String surfaceId;

    public BlobRefreshTask(RefreshTarget target, QMErrorListener errorListener, QMMessageListener messageListener, String surfaceId) {
        this.target = target;
        this.errorListener = errorListener;
        this.messageListener = messageListener;
        this.surfaceId = surfaceId;
    }

    @Override
    public final void execute()
    {
        if (target != null) {
            // Fetch the next version of the blob
            boolean success;
            String propagateSurfaceId = surfaceId;
            ModeHelper helper = (ModeHelper) target;

            // With bandwidth reduction the last timeline hash is sent. Otherwise no surface ID is
            // sent.
            if (helper.bandwidthReduction)
            {
                // Leave surfaceId unchanged
            }
            else
            {
                // Without bandwidth reduction no surface ID is sent
                propagateSurfaceId = null;
            }
            success = helper.fetcher.getBlob(propagateSurfaceId);
            if (!success) {
                if (messageListener != null) {
                    messageListener.onMessage("core - " +"getNewBlobCb failed: blob won't be refreshed anymore");
                }
                // This goes straight to the supplied listener, so ModeHelper.inError is not set on
                // this path, and no new refresh is scheduled here.
                errorListener.onError(Error.networkError, "failed to get blob");
            }
        }
    }
}
