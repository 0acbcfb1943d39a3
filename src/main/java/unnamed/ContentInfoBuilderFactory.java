/*
 * Returns a ContentInfo.Builder for the given ClipData and int source value, both passed
 * unchanged.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public abstract class ContentInfoBuilderFactory {

    public static ContentInfo.Builder create(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
