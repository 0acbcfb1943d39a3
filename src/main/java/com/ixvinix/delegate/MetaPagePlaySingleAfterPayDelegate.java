package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.NewVideoDataV4;

/**
 * The video reloaded after a single purchase, with its new play right.
 */
public interface MetaPagePlaySingleAfterPayDelegate {
    void onPlayRightUpdated(NewVideoDataV4 data);
}
