/*
 * Writes the given ColorSpace into the options' outColorSpace field, replacing any previous value.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapOptionsColorSpaceSetter {
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace cs) {
        options.outColorSpace = cs;
    }
}
