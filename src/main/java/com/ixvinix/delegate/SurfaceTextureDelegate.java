/*
 * Callbacks for a SurfaceTexture becoming available, changing size, updating and being destroyed;
 * the available and size-change calls also pass two ints.
 */
package com.ixvinix.delegate;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureDelegate {
    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,int i,int j);
    void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);
    void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,int i,int j);
    void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture);
}
