package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

/**
 * Selection and deletion events of a video grid in selection mode (watch history).
 */
public interface AdapterSelDelVideoDelegate {
    void onDeleteVideo(String id);
    void onSelectChanged(baseVideoDisplayData video);
}
