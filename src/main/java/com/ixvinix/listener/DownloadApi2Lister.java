/*
 * Callback contract for reporting download work back to a listener: source readiness, percentage
 * progress, local-file readiness, errors with the failing Download and its exception, list loading
 * and removal.
 */
package com.ixvinix.listener;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;

import com.ixvinix.player.data.LocalVideoData;
import com.solnonia.VOD_lib.domain.videoSource;

import java.util.ArrayList;

public interface DownloadApi2Lister {

    public void onVideoSourceReady(videoSource videoSource);

    public void onVideoProgress(videoSource videoSource, Long percent);

    public void onLocalVideoReady(LocalVideoData videoSource);

    public void onDownloadError(Download download, Exception finalException);

    /**
     * downloadList is a raw ArrayList, so this signature does not fix its element type.
     */
    public void onDownloadListLoaded(ArrayList downloadList);

    public void onDownloadRemoved(DownloadManager downloadManager, Download download);

}
