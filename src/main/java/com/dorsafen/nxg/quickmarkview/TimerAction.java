package com.dorsafen.nxg.quickmarkview;

/**
 * Interface for timer action. Can be executed after the interval of the associated timer is expired.
 */
public interface TimerAction {
    /**
     * Runs on the Timer thread of the PausableTimer that scheduled it.
     */
    void execute();
}
