/*
 * Sets the end Instant on a DeletionRequest.Builder, returning the setter's result for chaining.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

import java.time.Instant;

public final class DeletionRequestEndSetter {
    public static DeletionRequest.Builder setEnd(DeletionRequest.Builder builder, Instant end) {
        return builder.setEnd(end);
    }
}
