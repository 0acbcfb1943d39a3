/*
 * Starts a Typeface.Builder that loads the named asset through the given AssetManager.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public abstract class TypefaceBuilderAssetFactory {

    public static Typeface.Builder create(AssetManager typeface, String assetName) {
        return new Typeface.Builder(typeface, assetName);
    }
}
