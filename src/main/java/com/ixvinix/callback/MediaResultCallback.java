/*
 * Receives the outcome of a remote media request. On success it calls notifyFinished, and failures
 * are ignored.
 */
package com.ixvinix.callback;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;

public class MediaResultCallback extends ResultCallbacks<RemoteMediaClient.MediaChannelResult>
{
    public MediaResultCallback(String s)
    {
    }

    public void notifyFinished() {

    }

    /**
     * Called when the Api completes successfully.
     */
    @Override
    public void onSuccess(RemoteMediaClient.MediaChannelResult mediaChannelResult) {
        mediaChannelResult.getStatus().isSuccess();
        // notifyFinished does nothing here; overriding it is how a subclass reacts to success.
        notifyFinished();
    }


    @Override
    public void onFailure(Status status) {

    }
}
