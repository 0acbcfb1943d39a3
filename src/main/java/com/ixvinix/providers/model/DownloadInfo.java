/*
 * An immutable value holding the six columns that DownloadDatabase.findById selects, with its
 * constructor taking them in that same order. Any field other than contentId may be null wherever
 * the column is NULL. Being Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.ixvinix.providers.model;

import java.io.Serializable;

/** A downloaded title as the older player reads it from DownloadDatabase. */
public class DownloadInfo implements Serializable {
    private final String contentId;
    private final String videoId;
    private final String downloadId;
    private final String filePath;
    private final String status;
    private final String nextEpisodeId;

    /**
     * The parameter order matches the column order of findById's SELECT, so a change to either
     * must follow the other.
     */
    public DownloadInfo(String contentId, String videoId, String downloadId, String filePath, String status,
            String nextEpisodeId) {
        this.contentId = contentId;
        this.videoId = videoId;
        this.downloadId = downloadId;
        this.filePath = filePath;
        this.status = status;
        this.nextEpisodeId = nextEpisodeId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getStatus() {
        return status;
    }

    public String getNextEpisodeId() {
        return nextEpisodeId;
    }
}
