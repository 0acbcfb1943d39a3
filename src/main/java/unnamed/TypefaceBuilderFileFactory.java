/*
 * Starts a Typeface.Builder that reads its font data from the given File.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.File;

public abstract class TypefaceBuilderFileFactory {

    public static Typeface.Builder create(File file) {
        return new Typeface.Builder(file);
    }
}
