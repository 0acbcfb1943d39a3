package com.ixvinix.delegate;

import com.ixvinix.manager.LimitPreferitialManager;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideo;

/**
 * The limited-promotion page, as its manager and video adapters see it: pass code results, the
 * promotion's explain (buy) action, and the video clicks.
 */
public interface LimitPreferialDelegate {
    void onPassCodeResult(LimitPreferitialManager.LIMIT_PASSCODE_ACTION passcodeAction);
    void onExplainClick(promotionDetail promotion);
    void onVideoClick(promotionVideo video);
    void onDataLoading();
    void trackChannel();
}
