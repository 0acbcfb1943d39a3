/*
 * Stand-in for the YouTubePlayer interface of the YouTube Android Player API, which no package
 * registry serves: the player and the listeners its callers implement.
 */
package com.google.android.youtube.player;

/**
 * The player and its listeners, with fewer methods than the library; PlayerStyle and ErrorReason
 * each hold one constant, unlike the library's several.
 */
public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    enum PlayerStyle {
        DEFAULT
    }

    enum ErrorReason {
        UNEXPECTED_SERVICE_DISCONNECTION
    }

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void setShowFullscreenButton(boolean show);

    void cueVideo(String videoId);

    void play();
}
