/*
 * Single callback reporting a new time value together with a live flag.
 */
package com.ixvinix.delegate;

public interface TimeChangeDelegate {
    void onTimeChanged(int time,boolean isLive);
}
