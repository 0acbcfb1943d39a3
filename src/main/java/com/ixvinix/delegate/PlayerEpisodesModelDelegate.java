/*
 * Callbacks for loading episode video data: start, finish, received video, and error.
 */
package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.NewVideoDataV4;

public interface PlayerEpisodesModelDelegate {
    void onLoadStart();
    void onLoadFinish();
    void onVideoDataReceived(NewVideoDataV4 video);
    void onLoadError();
}
