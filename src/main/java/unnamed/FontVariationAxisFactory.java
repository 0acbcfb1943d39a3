/*
 * Builds a FontVariationAxis from the given tag string and float value.
 */
package unnamed;

import android.graphics.fonts.FontVariationAxis;

public abstract class FontVariationAxisFactory {

  public static FontVariationAxis create(String tag, float fontWeight) {
    return new FontVariationAxis(tag, fontWeight);
  }
}
