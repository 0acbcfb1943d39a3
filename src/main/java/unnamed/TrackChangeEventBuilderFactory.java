/*
 * Starts a TrackChangeEvent.Builder for the given int track type.
 */
package unnamed;

import android.media.metrics.TrackChangeEvent;

public abstract class TrackChangeEventBuilderFactory {

    public static TrackChangeEvent.Builder create(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }
}
