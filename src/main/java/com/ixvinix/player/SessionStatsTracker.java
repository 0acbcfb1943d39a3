package com.ixvinix.player;

import com.ixvinix.manager.FirebaseManager;

/** How many cast sessions ended, and how many with an error, since the screen started; logged at each end. */
public class SessionStatsTracker {
    private static final SessionStatsTracker instance = new SessionStatsTracker();

    private int ended = 0;
    private int failed = 0;

    public static SessionStatsTracker getInstance() {
        return instance;
    }

    public void refresh() {
        ended = 0;
        failed = 0;
    }

    public void onSessionEnded(int error) {
        ended++;
        if (error != 0) {
            failed++;
        }
        FirebaseManager.logActionEvent("Cast", "SessionCount", "ended=" + ended + "&failed=" + failed);
    }
}
