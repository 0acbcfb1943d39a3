/*
 * Builds a ReportImpressionRequest pairing the long ad selection id with the given
 * AdSelectionConfig, both passed unchanged.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public abstract class ReportImpressionRequestFactory {

    public static ReportImpressionRequest create(long adSelectionId, AdSelectionConfig config) {
        return new ReportImpressionRequest(adSelectionId, config);
    }
}
