/*
 * Creates a fresh PlaybackErrorEvent.Builder every time it is called.
 */
package unnamed;

import android.media.metrics.PlaybackErrorEvent;

public abstract class PlaybackErrorEventBuilderFactory {

  public static PlaybackErrorEvent.Builder newBuilder() {
    return new PlaybackErrorEvent.Builder();
  }
}
