/*
 * Builds a BlendModeColorFilter that applies the given packed color int with the supplied
 * BlendMode.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class BlendModeColorFilterFactory {

  public static BlendModeColorFilter create(int color, BlendMode mode) {
    return new BlendModeColorFilter(color, mode);
  }
}
