// Stand-in for the vendor player SDK's codec Util (not served by any registry): the platform's SDK level.
package com.lantalia.mediaplayer.codec;

import android.os.Build;

final class Util {
    static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }
}
