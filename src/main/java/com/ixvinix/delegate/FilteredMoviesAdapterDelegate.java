package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

/**
 * Click and long press on a video of a filtered movie grid.
 */
public interface FilteredMoviesAdapterDelegate {
    void onVideoClick(baseVideoDisplayData video);
    void onVideoLongClick(baseVideoDisplayData video);
}
