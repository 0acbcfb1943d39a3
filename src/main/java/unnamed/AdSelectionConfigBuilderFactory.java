/*
 * Creates a fresh AdSelectionConfig.Builder per call, so callers never share builder state.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;

public abstract class AdSelectionConfigBuilderFactory {

  public static AdSelectionConfig.Builder newBuilder() {
    return new AdSelectionConfig.Builder();
  }
}
