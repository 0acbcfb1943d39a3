/*
 * Loads a native library by trying up to three strategies in order: System.loadLibrary, probing
 * per-package install directories, then loading through NativeUtil. It stops at the first strategy
 * that succeeds. Each failure becomes the cause of the next one, so the final UnsatisfiedLinkError
 * carries the history of every attempt.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.util.Log;

import java.io.File;

class PlayerLibraryLoader {
    private static final String TAG = "PlayerLibraryLoader";

    /**
     * Probes the directories /data/app-lib/<package>-1 through -9 for the mapped file name (on
     * Android, "foo" maps to "libfoo.so") and loads the first one that exists.
     */
    private static void loadLibraryWorkaround1(Context context, String lib) {
        if (context == null) {
            Log.i(TAG, "no context for loadLibrary workaround 1");
            throw new UnsatisfiedLinkError("loadLibrary workaround method 1 failed: no context");
        }
        String mappedLib = System.mapLibraryName(lib);

        final String prefixPath = new String("/data/app-lib/");
        String pkgName = context.getPackageName();

        for (int n = 1; n <= 9; n++) {
            String path = prefixPath + pkgName + "-" + Integer.toString(n);

            File testFile = new File(path, mappedLib);
            if (testFile.exists()) {
                System.load(testFile.getAbsolutePath());
                return;
            }
        }

        throw new UnsatisfiedLinkError("loadLibrary workaround method 1 failed");
    }

    private static void loadLibraryWorkaround2(Context context, String lib) {
        if (context == null) {
            Log.i(TAG, "no context for loadLibrary workaround 2");
            throw new UnsatisfiedLinkError("no context parameter");
        }

        String mappedLib = System.mapLibraryName(lib);
        NativeUtil.loadNativeLibFromPackage(context, mappedLib);
    }

    /**
     * Attempt 0 is the plain load and attempts 1 and 2 are the workarounds; lastError is cleared
     * on success, so nothing is thrown once any attempt works.
     */
    public static void loadLibrary(Context context, String lib) {
        Throwable lastError = null;
        int maxTryCount = 3;
        for (int n = 0; n < maxTryCount; n++) {
            try {
                if (n >= 1) {
                    Log.i(TAG, "trying workaround " + Integer.toString(n));
                }
                if (n == 0) {
                    System.loadLibrary(lib);
                } else if (n == 1) {
                    loadLibraryWorkaround1(context, lib);
                } else {
                    loadLibraryWorkaround2(context, lib);
                }
                lastError = null;
                break;
            } catch (Throwable e) {
                Log.i(TAG, "loadLibrary " + ((n >= 1) ? ("workaround " + Integer.toString(n) + " ")
                        : "") + "failed");
                e.printStackTrace();

                // The cause is set only when none exists, since initCause throws
                // IllegalStateException if a cause has already been set; this links attempt 2's
                // error to attempt 1's, and attempt 1's to attempt 0's.
                if (e.getCause() == null) {
                    if (lastError != null) {
                        e.initCause(lastError);
                    }
                }
                lastError = e;
            }
        }

        if (lastError != null) {
            lastError.printStackTrace();
            // Other throwables are wrapped, so callers only ever see UnsatisfiedLinkError.
            if (lastError instanceof UnsatisfiedLinkError) {
                throw (UnsatisfiedLinkError) lastError;
            } else {
                throw new UnsatisfiedLinkError("UnsatisfiedLinkError caused by "
                        + lastError.toString());
            }
        }
    }

    /**
     * Every throwable is swallowed, so the caller cannot tell whether the library loaded.
     */
    public static void loadLibraryWithoutError(String lib) {
        try {
            System.loadLibrary(lib);
        } catch (Throwable e) {
        }
    }

    public PlayerLibraryLoader() {
    }
}
