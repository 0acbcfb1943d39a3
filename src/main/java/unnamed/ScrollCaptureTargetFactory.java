/*
 * Creates a ScrollCaptureTarget from the containing view, its scroll bounds, its position in the
 * window and the capture callback, all passed through unchanged.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;

public abstract class ScrollCaptureTargetFactory {

    public static ScrollCaptureTarget create(View containingView, Rect scrollBounds,
            Point positionInWindow, ScrollCaptureCallback callback) {
        return new ScrollCaptureTarget(containingView, scrollBounds, positionInWindow, callback);
    }
}
