/*
 * Single-method callback interface whose only hook, onStopThread, takes no arguments.
 */
package com.ixvinix.listener;

public interface BufferTaskListener {

    public void onStopThread();
}
