/*
 * Wraps a java.util.Timer with the delay still owed to its task, so the task can be paused and
 * later rescheduled. Only pause is a method here: PlaybackState, ImageSwitchTask and
 * TelviTroView.resumeTimeline arm the timer by setting task, remainingMs, startTime, timerTask and
 * timer directly. resumeTimeline uses paused to know whether to reschedule and clears it
 * afterwards.
 */
package com.dorsafen.nxg.quickmarkview;

import java.util.Date;
import java.util.Timer;

public final class PausableTimer {
    public final String name;
    public TimerAction task;
    public final QMMessageListener messageListener;
    public Timer timer;
    public CallbackTimerTask timerTask;
    /**
     * Holds the full delay while the timer runs and the time still owed once it is paused.
     */
    public long remainingMs;
    public boolean paused = false;
    /**
     * Must be set before pause is called, since pause reads it without a null check.
     */
    public Date startTime;

    public PausableTimer(String name, QMMessageListener messageListener) {
        this.name = name;
        this.messageListener = messageListener;
    }

    public final void pause()
    {
        // Do not pause it twice
        if (paused) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        // Reset the timer fields
        timer = null;
        timerTask = null;
        Date now = new Date();
        // Example: armed for 5000 ms and paused 2000 ms later, remainingMs becomes 3000.
        long elapsed = now.getTime() - startTime.getTime();
        remainingMs = remainingMs - elapsed;
        // When the timer was overdue the result is clamped to 0, so a resume fires at once.
        remainingMs = remainingMs < 0 ? 0 : remainingMs;
        if (messageListener != null) {
            messageListener.onMessage("pause " + name + " timer - remaining " + remainingMs);
        }
        // Pause is done
        paused = true;
    }
}
