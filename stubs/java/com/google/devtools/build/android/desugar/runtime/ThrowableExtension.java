/*
 * Stand-in for ThrowableExtension of the desugar runtime (Android's desugaring of try-with-
 * resources), which is not published. On this platform Throwable has the methods it backports.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
