package com.dorsafen.nxg.quickmarkview;

/** A frame is an image of the timeline (in PNG) and its display duration. */
public final class Frame {
    public final byte[] pngData;
    /**
     * Used as milliseconds. Scheduling raises values below 1000 to 1000.
     */
    public final int displayDuration;

    public Frame(byte[] pngData, int displayDuration) {
        this.pngData = pngData;
        this.displayDuration = displayDuration;
    }
}
