package com.ixvinix.connection.listener;

/**
 * Receives what SocketService takes in for this device, on the service's threads.
 */
public interface RemoteReceiverListener {

    /**
     * messageType is SocketService.MESSAGE_COMMAND for a command a phone sent (the command in
     * obj), SocketService.MESSAGE_STARTED once the service listens (its port in obj).
     */
    void onMessage(int messageType, Object obj);

    /** code 1 when a network came up, 0 when it was lost. */
    void onNetworkStateChanged(int code);
}
