package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.ux.domain.UxVideoPanel;

/**
 * Clicks in a combination list (banners, videos, panels, channels) that its host page handles in
 * place of the list's own handling.
 */
public interface CombinationAdapterDelegate {
    void openUrl(String url);
    /** A channel that needs its wordings shown first (a luxury channel). */
    void onWordingClick(ChannelV2 channel);
    void onVideoClick(baseVideoDisplayData data);
    void onPanelClick(UxVideoPanel panel);
}
