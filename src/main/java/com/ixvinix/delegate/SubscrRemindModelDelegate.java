/*
 * Callback with a single hook for a remind action.
 */
package com.ixvinix.delegate;

public interface SubscrRemindModelDelegate{

    void onRemindAction();
}
