package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.ChannelV2;

/**
 * The live channel passed the checks of CastPlayerModel.playLiveVideoFlowByCast and is to play on
 * this device (no cast session took it).
 */
public interface PlayLiveVideoFlowByCastDelegate {
    void onPlayReady(ChannelV2 channel);
}
