/*
 * Casts the argument to OnBackInvokedCallback; other types throw ClassCastException.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class OnBackInvokedCallbackCast {
    public static OnBackInvokedCallback cast(Object obj) {
        return (OnBackInvokedCallback)(obj);
    }
}
