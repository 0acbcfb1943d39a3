/*
 * Casts the argument to MediaParser.InputReader, throwing ClassCastException on any other type.
 */
package unnamed;

import android.media.MediaParser;

public final class InputReaderCast {
    public static MediaParser.InputReader cast(Object obj) {
        return (MediaParser.InputReader) obj;
    }
}
