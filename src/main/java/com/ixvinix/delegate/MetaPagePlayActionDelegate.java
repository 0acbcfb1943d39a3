package com.ixvinix.delegate;

import androidx.fragment.app.Fragment;

import com.solnonia.VOD_lib.domain.NewVideoDataV4;

/**
 * What MetaPagePlayActionModel decides for the play button: an action starts, the video plays,
 * its play URL (YouTube) opens, or it must be bought first.
 */
public interface MetaPagePlayActionDelegate {
    void onActionStart();
    void onPlay(Fragment fragment, NewVideoDataV4 data, Boolean isPlay);
    void onOpenPlayUrl(Fragment fragment, NewVideoDataV4 data);
    void onPurchase(NewVideoDataV4 data, Boolean isPlayTrial);
}
