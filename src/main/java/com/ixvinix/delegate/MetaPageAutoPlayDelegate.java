package com.ixvinix.delegate;

import androidx.fragment.app.Fragment;

import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo;

/**
 * What MetaPageAutoPlayModel starts when a meta page opens: a video or a bundle video.
 */
public interface MetaPageAutoPlayDelegate {
    void onStartPlay(Fragment fragment, NewVideoDataV4 data, Boolean isPlay);
    void onStartBundlePlay(Fragment fragment, BundleVideo video, VideoPlayRightInfo info);
}
