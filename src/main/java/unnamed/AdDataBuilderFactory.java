/*
 * Returns a new, unconfigured AdData.Builder on every call; nothing is cached.
 */
package unnamed;

import android.adservices.common.AdData;

public abstract class AdDataBuilderFactory {

    public static AdData.Builder newBuilder() {
        return new AdData.Builder();
    }
}
