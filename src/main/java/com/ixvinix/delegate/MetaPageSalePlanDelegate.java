package com.ixvinix.delegate;

import androidx.fragment.app.Fragment;

import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo;

/**
 * What the sale plan (price list) of a meta page asks of it: an action starts, a video or bundle
 * video plays here or by its play URL, another video is shown, or the price list opens or closes.
 */
public interface MetaPageSalePlanDelegate {
    void onActionStart();
    void onPlay(Fragment fragment, NewVideoDataV4 data, Boolean isPlay);
    void onOpenPlayUrl(Fragment fragment, NewVideoDataV4 data);
    /** The page reloads with the video after a purchase step, with the flow to take. */
    void onSwitchVideo(NewVideoDataV4 data, Integer flow);
    void onOpenBundlePlayUrl(Fragment fragment, BundleVideo video, VideoPlayRightInfo info);
    void onStartBundlePlay(Fragment fragment, BundleVideo video, VideoPlayRightInfo info);
    /** The price list is showing (true) or not. */
    void onPurchaseStateChanged(Boolean status);
}
