/*
 * Sets the start Instant on a DeletionRequest.Builder, returning the setter's result for chaining.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

import java.time.Instant;

public final class DeletionRequestStartSetter {
    public static DeletionRequest.Builder setStart(DeletionRequest.Builder builder, Instant start) {
        return builder.setStart(start);
    }
}
