/*
 * Sets the activation Instant on a CustomAudience.Builder and returns that setter's result, so
 * further calls can be chained.
 */
package unnamed;

import android.adservices.customaudience.CustomAudience;

import java.time.Instant;

public final class CustomAudienceActivationTimeSetter {
    public static CustomAudience.Builder setActivationTime(CustomAudience.Builder builder, Instant activationTime) {
        return builder.setActivationTime(activationTime);
    }
}
