/*
 * Creates a new LineBreakConfig.Builder on every call.
 */
package unnamed;

import android.graphics.text.LineBreakConfig;

public abstract class LineBreakConfigBuilderFactory {

  public static LineBreakConfig.Builder newBuilder() {
    return new LineBreakConfig.Builder();
  }
}
