/*
 * Returns a ContentInfo.Builder whose starting values come from an existing ContentInfo instance.
 */
package unnamed;

import android.view.ContentInfo;

public abstract class ContentInfoBuilderCopyFactory {

    public static ContentInfo.Builder create(ContentInfo originalContentInfo) {
        return new ContentInfo.Builder(originalContentInfo);
    }
}
