/*
 * Advances the slideshow by one frame when the image timer fires, then schedules the following
 * switch, so each run of the task arms its successor. The task shares PlaybackState with applyBlob
 * and resumeTimeline and locks it for the whole step.
 */
package com.dorsafen.nxg.quickmarkview;

import java.util.Date;
import java.util.Timer;

/**
 * Task to switch the displayed frame through a notification received by the internal timer.
 */
public final class ImageSwitchTask implements TimerAction {
    public final PlaybackState state;

    public ImageSwitchTask(PlaybackState state) {
        this.state = state;
    }
    @Override
    public final void execute()
    {
        // Takes the same monitor as applyBlob, so a new timeline cannot replace frames or
        // currentIndex partway through a switch.
        synchronized (state) {
            int nextIndex = 0;

            if (state.frames.size() > 0) {
                // Wraps around the list: with 3 frames, index 2 goes to (2+1)%3 = 0.
                nextIndex = (state.currentIndex + 1) % state.frames.size();
                if (nextIndex == state.currentIndex) {
                    // With a single frame the next index equals the current one, so the task stops
                    // here without redrawing or rescheduling, and that image stays on screen.
                    return;
                }
                if (state.messageListener != null) {
                    state.messageListener.onMessage("core - " + "switching to img " + nextIndex + " / " + state.frames.size());
                }
                // Update image view
                state.currentIndex = nextIndex;

                byte[] image = ((Frame) state.frames.get(nextIndex)).pngData;
                state.view.updateImageView(image);

                // Delay until next image
                int delay = ((Frame) state.frames.get(state.currentIndex)).displayDuration;
                // Durations under one second are raised to 1000 ms, so a duration of 0 still waits
                // one second.
                delay = delay < 1000 ? 1000 : delay;

                // Schedule image switch after current image is displayed
                PausableTimer timer = state.imageTimer;
                ImageSwitchTask task = new ImageSwitchTask(state);

                // This usually runs on the old timer's own thread; java.util.Timer lets a task
                // cancel its timer, and the running task finishes normally.
                if (timer.timer != null) {
                    timer.timer.cancel();
                }
                // reset
                timer.timer = null;
                timer.timerTask = null;
                // Set the new task
                timer.task = task;
                // remainingMs and startTime are reset together so that PausableTimer.pause can
                // work out the time left.
                timer.remainingMs = delay;
                timer.timerTask = new CallbackTimerTask(timer.task);
                // and restart
                timer.timer = new Timer(timer.name);
                timer.startTime = new Date();
                timer.timer.schedule(timer.timerTask, timer.remainingMs);

                if (state.messageListener != null) {
                    state.messageListener.onMessage("core - " + "schedule timer for next image in " + delay + "ms");
                }
            }
        }
    }
}
