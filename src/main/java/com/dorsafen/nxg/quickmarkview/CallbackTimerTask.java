package com.dorsafen.nxg.quickmarkview;

import java.util.TimerTask;

/**
 * Timer task that runs a TimerAction when the timer fires.
 */
public final class CallbackTimerTask extends TimerTask
{
    /**
     * Adapts a TimerAction to TimerTask. A null action makes run do nothing.
     */
    public final TimerAction task;

    public CallbackTimerTask(TimerAction task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task != null) {
            task.execute();
        }
    }
}
