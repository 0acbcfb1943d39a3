/*
 * Asks the DisplayManager afresh on every call, with nothing cached. The external displays are all
 * but the default one, and mirroring means at least one external display with none named HDMI.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.ixvinix.application.TwmApplication;

/**
 * Whether the screen is shown on another display too: an HDMI display (named so by the system) or
 * a mirrored (wireless or virtual) one.
 */
public class ExternalOutputMonitor {
    private static final ExternalOutputMonitor instance = new ExternalOutputMonitor();

    public static ExternalOutputMonitor getInstance() {
        return instance;
    }

    private Display[] externalDisplays() {
        DisplayManager manager = (DisplayManager) TwmApplication.getInstance().getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = manager.getDisplays();
        // Room for every display but the default; the length check in the loop keeps n inside the
        // array.
        Display[] external = new Display[Math.max(displays.length - 1, 0)];
        int n = 0;
        for (Display display : displays) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY && n < external.length) {
                external[n++] = display;
            }
        }
        return java.util.Arrays.copyOf(external, n);
    }

    public boolean isExternalOutput() {
        return externalDisplays().length > 0;
    }

    public boolean isHdmi() {
        for (Display display : externalDisplays()) {
            // Compared in upper case, so "hdmi" matches too; displays with no name are skipped.
            if (display.getName() != null && display.getName().toUpperCase().contains("HDMI")) {
                return true;
            }
        }
        return false;
    }

    public boolean isMirroring() {
        // One HDMI display plus a wireless one counts as HDMI, not mirroring.
        return isExternalOutput() && !isHdmi();
    }
}
