/*
 * Starts a MediaRoute2Info.Builder from a route id and name, leaving the call to build to the
 * caller.
 */
package unnamed;

import android.media.MediaRoute2Info;

public abstract class MediaRouteInfoBuilders {

  public static MediaRoute2Info.Builder newMediaRouteInfoBuilder(String id, CharSequence name) {
    return new MediaRoute2Info.Builder(id, name);
  }
}
