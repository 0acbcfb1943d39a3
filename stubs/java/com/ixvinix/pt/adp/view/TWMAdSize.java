/*
 * Stand-in for the TWM ad SDK's ad sizes (com.ixvinix.pt.adp.view); see TWMAd.
 */
package com.ixvinix.pt.adp.view;

/**
 * Banner sizes in dp.
 */
public enum TWMAdSize {
    BANNER_1200X627(1200, 627);

    public final int width;
    public final int height;

    TWMAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
