package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.BundleVideoListData;

/**
 * Result of a bundle video list request of FindBundleVideoList4Mgr, on the main thread; null when
 * the request failed.
 */
public interface FindBundleVideoListDelegate {
    void onBundleVideoListLoaded(BundleVideoListData data);
}
