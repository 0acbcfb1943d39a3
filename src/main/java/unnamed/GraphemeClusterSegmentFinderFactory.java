/*
 * Creates a GraphemeClusterSegmentFinder for the given text and TextPaint, both passed unchanged
 * to the constructor.
 */
package unnamed;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public abstract class GraphemeClusterSegmentFinderFactory {

  public static GraphemeClusterSegmentFinder create(CharSequence text, TextPaint paint) {
    return new GraphemeClusterSegmentFinder(text, paint);
  }
}
