/*
 * Returns a fresh NetworkEvent.Builder for each call, never a shared instance.
 */
package unnamed;

import android.media.metrics.NetworkEvent;

public abstract class NetworkEventBuilderFactory {

    public static NetworkEvent.Builder newBuilder() {
        return new NetworkEvent.Builder();
    }
}
