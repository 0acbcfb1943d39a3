package com.ixvinix.lantaLiaPlayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixvinix.playback.PlaybackCallbacks;

/**
 * A running playback: while it runs, it asks the screen every minute to record an "AUTO"
 * bookmark of where playback stands. stop pauses it, resume goes on.
 */
public class PlaybackSession {
    private static final int BOOKMARK_INTERVAL_MS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private PlaybackCallbacks callbacks;

    private final Runnable bookmarkTask = new Runnable() {
        @Override
        public void run() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            callbacks.onPlayerAction("AUTO");
            handler.postDelayed(this, BOOKMARK_INTERVAL_MS);
        }
    };

    public void start(Activity activity, PlaybackCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        resume();
    }

    public void resume() {
        if (callbacks == null) {
            return;
        }
        handler.removeCallbacks(bookmarkTask);
        handler.postDelayed(bookmarkTask, BOOKMARK_INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(bookmarkTask);
    }
}
