/*
 * Creates a Typeface.Builder that reads font data from an already open file descriptor.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.FileDescriptor;

public abstract class TypefaceBuilders {

  public static Typeface.Builder newTypefaceBuilder(FileDescriptor fd) {
    return new Typeface.Builder(fd);
  }
}
