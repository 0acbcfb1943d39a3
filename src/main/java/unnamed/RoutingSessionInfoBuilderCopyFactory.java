/*
 * Returns a RoutingSessionInfo.Builder whose starting values come from an existing
 * RoutingSessionInfo.
 */
package unnamed;

import android.media.RoutingSessionInfo;

public abstract class RoutingSessionInfoBuilderCopyFactory {

    public static RoutingSessionInfo.Builder create(RoutingSessionInfo originalSessionInfo) {
        return new RoutingSessionInfo.Builder(originalSessionInfo);
    }
}
