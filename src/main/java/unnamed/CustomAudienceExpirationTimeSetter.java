/*
 * Forwards the expiration Instant to CustomAudience.Builder.setExpirationTime and returns that
 * call's result for further chaining.
 */
package unnamed;

import android.adservices.customaudience.CustomAudience;

import java.time.Instant;

public final class CustomAudienceExpirationTimeSetter {
    public static CustomAudience.Builder setExpirationTime(CustomAudience.Builder builder, Instant expirationTime) {
        return builder.setExpirationTime(expirationTime);
    }
}
