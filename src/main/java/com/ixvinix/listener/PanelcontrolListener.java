/*
 * Playback control commands a panel can issue: play, pause and stop.
 */
package com.ixvinix.listener;

public interface PanelcontrolListener {
    public void play();

    public void pause();

    public void stop();

}
