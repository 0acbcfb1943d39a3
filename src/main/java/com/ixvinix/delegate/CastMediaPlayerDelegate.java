package com.ixvinix.delegate;

import android.widget.SeekBar;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.ixvinix.chromecast.CastMediaPlayer;

/**
 * The cast screen that CastMediaPlayer drives: its bars, texts and state, and the drags on its
 * seek bar.
 */
public interface CastMediaPlayerDelegate extends SeekBar.OnSeekBarChangeListener {
    ApplicationMetadata getAppMetadata();
    void onPlayerStates(CastMediaPlayer.States states);
    void onMediaStatus(MediaStatus mediaStatus);
    void onMediaInfo(MediaInfo mediaInfo);
    /** The volume bar. */
    SeekBar getProgressBar();
    /** The seek bar. */
    SeekBar getScrubBar();
    void onError(String text);
    void onWarning(String text);
    void onSessionReady();
    void onAdState(boolean visible);
    boolean shouldResume();
}
