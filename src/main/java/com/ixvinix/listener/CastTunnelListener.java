package com.ixvinix.listener;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

/**
 * The outcome of a Cast API call arrives as a Play services Status.
 */
public interface CastTunnelListener {

    public void onResult(Status status);

    /**
     *  Method that's called after a message from the receiver is received.
     * @param castDevice
     * @param namespace
     * @param message
     */
    public void onMessageReceived(CastDevice castDevice, String namespace, String message);

}
