package com.ixvinix.playback;

import android.widget.ProgressBar;

import com.ixvinix.lantaLiaPlayer.LantaLiaVideoView;
import com.ixvinix.player.DownloadReporter;
import com.solnonia.andromedo.core.data.PlayInfo;

/** What the player session reads from the playback screen about the content it plays. */
public interface ContentCallbacks {
    LantaLiaVideoView getPlayerView();

    /** Where playback resumes, in milliseconds. */
    int getResumePosition();

    PlayInfo getPlayInfo();

    String getBookmarkToken();

    ProgressBar getProgressBar();

    DownloadReporter getDownloadTracker();

    boolean isLiveContent();

    void setVideoReady(boolean isReady);
}
