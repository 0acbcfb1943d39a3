/*
 * Creates a RouteDiscoveryPreference.Builder from a list of preferred feature strings and an
 * active-scan flag.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

import java.util.List;

public abstract class RouteDiscoveryPreferenceBuilderFactory {

  public static RouteDiscoveryPreference.Builder create(
      List<String> preferredFeatures, boolean activeScan) {
    return new RouteDiscoveryPreference.Builder(preferredFeatures, activeScan);
  }
}
