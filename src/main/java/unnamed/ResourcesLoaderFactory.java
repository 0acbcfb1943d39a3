/*
 * Creates a new, empty ResourcesLoader on each call.
 */
package unnamed;

import android.content.res.loader.ResourcesLoader;

public abstract class ResourcesLoaderFactory {

    public static ResourcesLoader create() {
        return new ResourcesLoader();
    }
}
