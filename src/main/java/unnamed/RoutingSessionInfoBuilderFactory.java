/*
 * Starts a RoutingSessionInfo.Builder from a session id and a provider id string.
 */
package unnamed;

import android.media.RoutingSessionInfo;

public abstract class RoutingSessionInfoBuilderFactory {

    public static RoutingSessionInfo.Builder create(String sessionId, String providerId) {
        return new RoutingSessionInfo.Builder(sessionId, providerId);
    }
}
