package com.ixvinix.delegate;

import androidx.fragment.app.Fragment;

import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo;

/**
 * What the delayed auto-play of a meta page starts: a video, its trial, a bundle video or a
 * bundle video's trailer.
 */
public interface MetaPageDelayAutoPlayDelegate {
    void onStartPlay(Fragment fragment, NewVideoDataV4 data, Boolean isPlay);
    void onStartTrialPlay(Fragment fragment, NewVideoDataV4 data);
    void onStartBundlePlay(Fragment fragment, BundleVideo video, VideoPlayRightInfo info);
    void onStartBundleTrailerPlay(Fragment fragment, BundleVideo video, VideoPlayRightInfo info);
}
