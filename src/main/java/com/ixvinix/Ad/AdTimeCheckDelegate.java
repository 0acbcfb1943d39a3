/*
 * Declares one callback that receives a playback position for time checks.
 */
package com.ixvinix.Ad;

public interface AdTimeCheckDelegate {

    void onTimeCheck(int position);

}
