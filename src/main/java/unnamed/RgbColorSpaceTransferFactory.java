/*
 * Creates a ColorSpace.Rgb from a name, primaries, white point and parametric TransferParameters.
 */
package unnamed;

import android.graphics.ColorSpace;

public abstract class RgbColorSpaceTransferFactory {

    public static ColorSpace.Rgb create(String name, float[] primaries, float[] whitePoint, ColorSpace.Rgb.TransferParameters function) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, function);
    }
}
