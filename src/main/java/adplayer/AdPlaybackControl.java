package adplayer;

/**
 * What the ad player asks of the content player around an ad break: play and pause the content,
 * show and hide the ad cover, report the ad, and where the content stands (ms).
 */
public interface AdPlaybackControl {

    void onAdFinished();

    void start();

    void pause();

    void reportAd();

    void hideAdCover();

    void showAdCover();

    int getCurrentPosition();

    int getDuration();

    /** Tells of where the content stands; AdCallbacks.notifyAdState does it for any control. */
    void notifyAdState();
}
