/*
 * Returns a new JoinCustomAudienceRequest.Builder; each call gives an independent builder with
 * nothing set.
 */
package unnamed;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public abstract class JoinCustomAudienceRequestBuilderFactory {

    public static JoinCustomAudienceRequest.Builder newBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }
}
