/*
 * Reports video drawing progress to a listener as an int percent.
 */
package com.ixvinix.callback;

public interface DrawVideoCallBack {
    void onVideoDrawn(int percent);
}
