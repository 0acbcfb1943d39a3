package com.ixvinix.player;

import android.os.SystemClock;

import com.ixvinix.manager.FirebaseManager;

/** How long each cast session lasted, from the screen's start (or the last end) to its ending, logged when it ends. */
public class PlaybackStatsTracker {
    private static final PlaybackStatsTracker instance = new PlaybackStatsTracker();

    private long startedAt = SystemClock.elapsedRealtime();
    private long endingAt = 0;

    public static PlaybackStatsTracker getInstance() {
        return instance;
    }

    public void refresh() {
        startedAt = SystemClock.elapsedRealtime();
        endingAt = 0;
    }

    public void onSessionEnding() {
        endingAt = SystemClock.elapsedRealtime();
    }

    public void onSessionEnded(int error) {
        long end = endingAt > 0 ? endingAt : SystemClock.elapsedRealtime();
        FirebaseManager.logActionEvent("Cast", "SessionEnded",
                "seconds=" + (end - startedAt) / 1000 + "&error=" + error);
        refresh();
    }
}
