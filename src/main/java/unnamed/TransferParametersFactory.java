/*
 * Builds ColorSpace.Rgb.TransferParameters from seven coefficients, passing g first, then a
 * through f.
 */
package unnamed;

import android.graphics.ColorSpace;

public abstract class TransferParametersFactory {

    public static ColorSpace.Rgb.TransferParameters create(double g, double a, double b, double c,
            double d, double e, double f) {
        return new ColorSpace.Rgb.TransferParameters(g, a, b, c, d, e, f);
    }
}
