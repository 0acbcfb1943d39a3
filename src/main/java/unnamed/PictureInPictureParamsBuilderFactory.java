/*
 * Returns a new PictureInPictureParams.Builder; builders aren't reused across calls.
 */
package unnamed;

import android.app.PictureInPictureParams;

public abstract class PictureInPictureParamsBuilderFactory {

  public static PictureInPictureParams.Builder newBuilder() {
    return new PictureInPictureParams.Builder();
  }
}
