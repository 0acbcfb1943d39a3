// Stand-in for the OSMP player SDK's ad-insertion engine (not served by any registry): the player and
// the handler that the app's SignURL task opens its signed address with.
package com.telvinex.OSMPPlayerImpl;

import android.os.Handler;
import android.os.Looper;

public class AdMdialogEngine {
    final VOCommonPlayerImpl mPlayer;
    final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdMdialogEngine(VOCommonPlayerImpl player) {
        mPlayer = player;
    }
}
