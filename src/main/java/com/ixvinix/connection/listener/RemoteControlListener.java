package com.ixvinix.connection.listener;

/**
 * Receives what the remote device's socket sends, on the socket's reader thread.
 */
public interface RemoteControlListener {

    /** messageType is RemoteService.MESSAGE_REPLY for a command the device sent back. */
    void onMessage(int messageType, Object obj);

    void onDisconnected();
}
