/*
 * Wraps the AudioFocusRequest.Builder constructor, passing the requested focus-gain value through
 * unchanged.
 */
package unnamed;

import android.media.AudioFocusRequest;

public abstract class AudioFocusRequestBuilderFactory {

  public static AudioFocusRequest.Builder create(int focusGain) {
    return new AudioFocusRequest.Builder(focusGain);
  }
}
