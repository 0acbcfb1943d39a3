package com.ixvinix.delegate;

import android.view.View;

import com.ixvinix.model.DownloadPlayRecorderModel;
import com.solnonia.andromedo.core.model.ViewContentRule;

/**
 * The playback screen that PlayHandleMedia3UiPlayer serves: the content, where to resume, its
 * overlay, the play-time recorder and the purchase rule that decides when the purchase can no
 * longer be returned.
 */
public interface PlayHandleDelegate {
    String getContentId();
    /** The position to resume at, in ms; 0 to start from the beginning. */
    int getStartPosition();
    void setResumePlayback(boolean resume);
    View getOverlayView();
    DownloadPlayRecorderModel getPlayEventTracker();
    ViewContentRule getPurchaseRule();
}
