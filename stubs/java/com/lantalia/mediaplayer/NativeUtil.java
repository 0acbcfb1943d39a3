// Stand-in for the vendor player SDK's NativeUtil (not served by any registry): loads a native library file from the app's own library folder; the vendor's libraries are not shipped, so loading them fails with UnsatisfiedLinkError.
package com.lantalia.mediaplayer;

import android.content.Context;

import java.io.File;

public final class NativeUtil {
    private NativeUtil() {
    }

    /** libFileName is the file name, as System.mapLibraryName gives it. */
    public static void loadNativeLibFromPackage(Context context, String libFileName) {
        System.load(new File(context.getApplicationInfo().nativeLibraryDir, libFileName).getAbsolutePath());
    }
}
