/*
 * Creates a ColorSpace.Rgb from a name, primaries, white point, OETF and EOTF functions and a
 * min–max range, all forwarded unchanged.
 */
package unnamed;

import android.graphics.ColorSpace;

import java.util.function.DoubleUnaryOperator;

public abstract class RgbColorSpaceFactory {

    public static ColorSpace.Rgb create(String name, float[] primaries, float[] whitePoint,
            DoubleUnaryOperator oetf, DoubleUnaryOperator eotf, float min, float max) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max);
    }
}
