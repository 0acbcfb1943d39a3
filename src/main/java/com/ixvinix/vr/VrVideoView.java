/*
 * Holds only a private selected index, which starts at -1.
 */
package com.ixvinix.vr;

public class VrVideoView {
    private int selectedIndex = -1;
}
