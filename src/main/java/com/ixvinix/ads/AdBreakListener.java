package com.ixvinix.ads;

/** Told the content position (ms) as playback moves, to find the ad break that falls there. */
public interface AdBreakListener {
    void onProgress(int position);
}
