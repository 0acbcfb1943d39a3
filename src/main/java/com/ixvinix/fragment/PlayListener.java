package com.ixvinix.fragment;

import com.ixvinix.model.LivePlayModel;
import com.solnonia.VOD_lib.domain.ChannelV2;

/**
 * The outcome of a live channel play request, for a page that only needs to know whether playback
 * started, ended or stopped. It is handed to LivePlayModel as its delegate: a playable channel
 * starts, a finished channel ends, and a failed, luxury-only or multi-view-blocked channel stops.
 */
public interface PlayListener extends LivePlayModel.LivePlayDelegate {
    void onPlayStart();

    void onPlayEnd();

    void onStopPlay();

    @Override
    default void onChannelPlay(ChannelV2 channel) {
        onPlayStart();
    }

    @Override
    default void onChannelFinish(ChannelV2 channel) {
        onPlayEnd();
    }

    @Override
    default void onChannelFail() {
        onStopPlay();
    }

    @Override
    default void onChannelForLuxury(ChannelV2 channel) {
        onStopPlay();
    }

    @Override
    default void onPopNoSupportPlayMultiChAlert(ChannelV2 channel) {
        onStopPlay();
    }
}
