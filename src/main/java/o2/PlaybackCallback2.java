package o2;

/** What the media-session vendor-player view tells its screen about the play state. */
public interface PlaybackCallback2 {
    void showLoading(boolean loading);

    void onPlaying();

    void onPaused();

    void onStopped();

    void onSkippedToNext();

    /** A seek asked through the media session; true to play on after it. */
    void onResumeSeek(boolean resume);
}
