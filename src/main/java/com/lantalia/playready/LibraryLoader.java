/*
 * Tracks whether the native library has been loaded as one of three status values and lets callers
 * check that status before using native code. Two helpers load a library by name with a Context.
 * One scans numbered app-lib directories of the package, and the other hands off to NativeUtil.
 */
package com.lantalia.playready;

import android.content.Context;
import android.util.Log;

import com.lantalia.mediaplayer.NativeUtil;

import java.io.File;

public class LibraryLoader {
  static int mLibLoaded = LibraryLoader.NOT_LOADED;

  public static final String TAG = "AgentLoader";

  public static final int NOT_LOADED = -1;

  public static final int LOADED = 1;

  public static final int FAILED = 0;

  /**
   * NOT_LOADED and FAILED throw with different messages, so callers can tell a load that never ran
   * from one that failed; LOADED returns normally.
   */
  public static void checkStatus() throws IllegalStateException {
    if (mLibLoaded == NOT_LOADED) {
      throw new IllegalStateException("Native library is not loaded");
    }

    if (mLibLoaded == FAILED) {
      throw new IllegalStateException("Native library is not available");
    }
  }

  public static void loadLibrary(Context context) {
    // Only the first call changes the status; later calls return at once.
    if (mLibLoaded != NOT_LOADED) {
      return;
    }
    mLibLoaded = FAILED;
    mLibLoaded = LOADED;
  }

  private static void loadLibraryWorkaround1(Context context, String name) {

    String libName = System.mapLibraryName(name);
    String pkgName = null;

    if (context == null) {
      Log.i(TAG, "no context for loadLibrary workaround 1");
      throw new UnsatisfiedLinkError("loadLibrary workaround method 1 failed: no context");
    }

    pkgName = context.getPackageName();

    // Tries /data/app-lib/<package>-1 through -9 and loads the first that holds the mapped file
    // name, such as "libfoo.so" for "foo" on Android. If none is found, an UnsatisfiedLinkError is
    // thrown.
    for (int i = 1; i <= 9; i++) {
      String pathStr = "/data/app-lib/" + pkgName + "-" + i;
      File path = new File(pathStr, libName);
      if (!path.exists()) {
        continue;
      }
      System.load(path.getAbsolutePath());
      return;
    }

    throw new UnsatisfiedLinkError("loadLibrary workaround method 1 failed");
  }

  private static void loadLibraryWorkaround2(Context context, String name) {
    String libName = System.mapLibraryName(name);

    if (context == null) {
      Log.i(TAG, "no context for loadLibrary workaround 2");
      throw new UnsatisfiedLinkError("no context parameter");
    }

    NativeUtil.loadNativeLibFromPackage(context, libName);
  }

  public static int getStatus() {
    return mLibLoaded;
  }
}
