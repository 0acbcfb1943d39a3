/*
 * Callback receiving the PNG bytes of each frame to display.
 */
package com.dorsafen.nxg.quickmarkview;

public interface ImageListener {
    void updateImageView(byte[] imageData);
}
