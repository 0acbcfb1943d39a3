/*
 * Returns a new, empty CustomAudience.Builder on every call; builders are never shared.
 */
package unnamed;

import android.adservices.customaudience.CustomAudience;

public abstract class CustomAudienceBuilderFactory {

    public static CustomAudience.Builder newBuilder() {
        return new CustomAudience.Builder();
    }
}
