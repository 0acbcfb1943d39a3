package adplayer;

import timber.log.Timber;

/**
 * The ad player's shared handling of its controls' calls.
 */
public final class AdCallbacks {

    private AdCallbacks() {
    }

    /** Logs where the control's content stands, position of duration (ms). */
    public static void notifyAdState(AdPlaybackControl control) {
        Timber.tag("AdLog").i("Ad state: %d of %d ms", control.getCurrentPosition(), control.getDuration());
    }
}
