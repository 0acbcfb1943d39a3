/*
 * Overwrites Configuration.colorMode with the given int; no bits are masked or merged.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationColorModeSetter {
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
