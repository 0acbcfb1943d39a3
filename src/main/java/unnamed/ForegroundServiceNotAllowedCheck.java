/*
 * Reports whether the object is a ForegroundServiceStartNotAllowedException; null always yields
 * false.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundServiceNotAllowedCheck {

    public static boolean isInstance(Object obj) {
        return obj instanceof ForegroundServiceStartNotAllowedException;
    }

}
