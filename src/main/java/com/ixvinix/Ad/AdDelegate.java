/*
 * Declares play, pause, stop and release controls, duration and position queries, and error,
 * finish and optional start callbacks.
 */
package com.ixvinix.Ad;

public interface AdDelegate {

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void onAdError();

    void onAdFinished();

    void release();

    void stop();

    default void onAdStart(){
    }

}
