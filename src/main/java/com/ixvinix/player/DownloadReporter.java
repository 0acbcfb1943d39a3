package com.ixvinix.player;

import android.content.Context;

import com.ixvinix.util.AppUtils;

/** Reports how far a downloaded video was watched offline, as an action log. */
public class DownloadReporter {
    private final Context context;
    private final String videoId;
    private final String downloadId;
    private int position = 0;

    public DownloadReporter(Context context, String videoId, String downloadId) {
        this.context = context.getApplicationContext();
        this.videoId = videoId;
        this.downloadId = downloadId;
    }

    /** The position in seconds. */
    public void updatePosition(int position) {
        this.position = position;
    }

    public void send() {
        AppUtils.logEvent(context, "OfflinePlay",
                "videoId=" + videoId + "&downloadId=" + downloadId + "&position=" + position);
    }
}
