/*
 * Stand-in for YouTubePlayerView of the YouTube Android Player API, which no package registry
 * serves. The player needs the YouTube service of the device, which this stand-in does not have,
 * so initialize reports SERVICE_MISSING to the listener, as the library does on a device without
 * that service.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
