/*
 * Creates a fresh PlaybackStateEvent.Builder every time it is called.
 */
package unnamed;

import android.media.metrics.PlaybackStateEvent;

public abstract class PlaybackStateEventBuilderFactory {

    public static PlaybackStateEvent.Builder newBuilder() {
        return new PlaybackStateEvent.Builder();
    }
}
