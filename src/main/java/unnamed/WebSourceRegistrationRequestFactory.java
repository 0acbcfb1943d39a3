/*
 * Starts a WebSourceRegistrationRequest.Builder from a list of WebSourceParams and the top-origin
 * Uri; both arguments go unchanged to the platform constructor.
 */
package unnamed;

import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

public abstract class WebSourceRegistrationRequestFactory {

    public static WebSourceRegistrationRequest.Builder create(List<WebSourceParams> inputList,
            Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(inputList, topOriginUri);
    }
}
