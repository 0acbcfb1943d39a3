/*
 * Returns a new TrustedBiddingData.Builder; each call gives a separate builder.
 */
package unnamed;

import android.adservices.customaudience.TrustedBiddingData;

public abstract class TrustedBiddingDataBuilderFactory {

    public static TrustedBiddingData.Builder newBuilder() {
        return new TrustedBiddingData.Builder();
    }
}
