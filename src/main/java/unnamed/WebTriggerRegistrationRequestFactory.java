/*
 * Starts a WebTriggerRegistrationRequest.Builder from a list of WebTriggerParams and a destination
 * Uri, both forwarded unchanged to the platform constructor.
 */
package unnamed;

import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.List;

public abstract class WebTriggerRegistrationRequestFactory {

  public static WebTriggerRegistrationRequest.Builder create(
      List<WebTriggerParams> inputList, Uri destination) {
    return new WebTriggerRegistrationRequest.Builder(inputList, destination);
  }
}
