package com.ixvinix.delegate;

import android.view.SurfaceHolder;

/**
 * Told of the surface events of a Media3UiPlayer's view, as a SurfaceHolder.Callback is.
 */
public interface SurfaceHolderDelegate extends SurfaceHolder.Callback {
}
