/*
 * Creates a SurfaceSyncGroup named by the given string.
 */
package unnamed;

import android.window.SurfaceSyncGroup;

public abstract class SurfaceSyncGroupFactory {

    public static SurfaceSyncGroup create(String name) {
        return new SurfaceSyncGroup(name);
    }

}
