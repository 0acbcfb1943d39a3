package com.ixvinix.delegate;

import androidx.fragment.app.Fragment;

import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;

/**
 * What the tabs of a meta page (episodes, trailers, recommendations, other info) ask of it.
 */
public interface MetaPageTabsDelegate {
    void onActionStart();
    void onShowDolbyInfo();
    void onBundleVideoClick(Fragment fragment, BundleVideo video);
    void onVideoClick(Fragment fragment, NewVideoDataV4 data);
    void onBundleVideoPlay(Fragment fragment, BundleVideo video);
}
