/*
 * Writes the given int straight into LayoutParams.layoutInDisplayCutoutMode, replacing the
 * previous cutout mode.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowLayoutCutoutModeSetter {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
