package com.ixvinix.playback;

import com.lantalia.mediaplayer.MediaPlayer;
import com.solnonia.content.model.ProgramList;

/** What the player, its controls and its session tell the playback screen. */
public interface PlaybackCallbacks {
    void onPrepared();

    void onCompletion(MediaPlayer player);

    /** The checks before playback passed: the screen starts its content. */
    void onPlaybackRequested();

    /** Playback cannot go on; the message says why. */
    void onFatalError(String message);

    void onProgramListLoaded(ProgramList programList);

    void onResumeRequested();

    void onPausePlayback();

    void onPlaybackStopped();

    void onSeekStarted();

    void onSeekEnded();

    /** A user or session action ("PLAY", "PAUSE", "AUTO", ...) to record as a bookmark. */
    void onPlayerAction(String action);

    void onDetachPlayer();
}
