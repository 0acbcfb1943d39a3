package com.ixvinix.delegate;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.text.CueGroup;

/**
 * Events of a Media3 UI player (Media3UiPlayer, Media3UiPlayer2) for the screen or holder that
 * shows it. The events a screen may leave alone have empty defaults.
 */
public interface Media3UiPlayerDelegate {
    void onPrepared();
    void onCues(CueGroup cueGroup);
    void onError(PlaybackException error);

    default void onPlaybackEnded() {
    }

    /** Buffering started during playback, with the buffered percentage. */
    default void onBufferingStart(int bufferedPercentage) {
    }

    /** Buffering ended during playback, with the buffered percentage. */
    default void onBufferingEnd(int bufferedPercentage) {
    }

    default void onSeekComplete() {
    }

    default void onPlayStarted() {
    }

    /** Playback stayed paused until the pause timer fired. */
    default void onTimeout() {
    }

    /** The stream's DRM scheme is not supported on this device. */
    default void onDrmUnsupported() {
    }

    default void onBuffering() {
    }

    default void onPlayerIdle() {
    }

    default void onReady() {
    }

    default void onRenderedFirstFrame() {
    }

    default void onPauseRequested() {
    }
}
