/*
 * Casts the argument to ForegroundServiceStartNotAllowedException; another type throws
 * ClassCastException, while null passes through.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundServiceNotAllowedCast {

    public static ForegroundServiceStartNotAllowedException cast(Object obj) {
        return (ForegroundServiceStartNotAllowedException)(obj);
    }
}
