package com.ixvinix.delegate;

import androidx.fragment.app.Fragment;

import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo;

/**
 * What MetaPageCastFlowModel decides when no cast session takes the video: play it, its trial or
 * a bundle video here, or refresh the page after casting started.
 */
public interface MetaPageCastFlowDelegate {
    void onStartPlay(Fragment fragment, NewVideoDataV4 data);
    void onStartTrialPlay(Fragment fragment, NewVideoDataV4 data);
    void onRefresh(NewVideoDataV4 data);
    void onStartBundlePlay(Fragment fragment, BundleVideo video, VideoPlayRightInfo info);
}
