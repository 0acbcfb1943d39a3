/*
 * Returns a new EditorBoundsInfo.Builder; no builder is shared between calls.
 */
package unnamed;

import android.view.inputmethod.EditorBoundsInfo;

public abstract class EditorBoundsInfoBuilderFactory {

    public static EditorBoundsInfo.Builder newBuilder() {
        return new EditorBoundsInfo.Builder();
    }
}
