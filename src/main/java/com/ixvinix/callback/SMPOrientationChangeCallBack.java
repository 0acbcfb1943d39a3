/*
 * Notifies a listener when the orientation switches to portrait or landscape.
 */
package com.ixvinix.callback;

public interface SMPOrientationChangeCallBack {
    void onOrientationPortrait();
    void onOrientationLandscape();
}
