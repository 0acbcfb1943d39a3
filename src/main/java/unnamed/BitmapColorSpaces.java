/*
 * Sets the color space that BitmapFactory decoding should prefer by writing the value straight
 * into the given options object.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapColorSpaces {

  public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace value) {
    options.inPreferredColorSpace = value;
  }
}
