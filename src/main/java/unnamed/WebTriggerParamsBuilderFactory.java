/*
 * Starts a WebTriggerParams.Builder for the given registration Uri, passed to the constructor
 * unchanged.
 */
package unnamed;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public abstract class WebTriggerParamsBuilderFactory {

    public static WebTriggerParams.Builder create(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }
}
