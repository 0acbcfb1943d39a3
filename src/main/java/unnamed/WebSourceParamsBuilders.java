/*
 * Starts a WebSourceParams.Builder for an ad measurement registration URI, leaving any further
 * setup and the call to build to the caller.
 */
package unnamed;

import android.adservices.measurement.WebSourceParams;
import android.net.Uri;

public abstract class WebSourceParamsBuilders {

  public static WebSourceParams.Builder newWebSourceParamsBuilder(Uri registrationUri) {
    return new WebSourceParams.Builder(registrationUri);
  }
}
