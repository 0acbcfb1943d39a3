/*
 * Holds the data a player screen needs for one title: an online or multi-scene video source, the
 * current and next video metadata, series data, and local and download records for offline
 * playback. It also keeps a preview flag and a category id. Callers fill it through setters and
 * read it back. The only derived value is isDownloadFilm.
 */
package com.ixvinix.model;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.media3.exoplayer.offline.Download;

import com.ixvinix.player.data.LocalVideoData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.seriesList;
import com.solnonia.VOD_lib.domain.videoSource;

public class SMPDataModel {

    private videoSource videoSrc;
    private videoSource[] multiSceneVideoSrc;
    private NewVideoDataV4 newVideoDataV4;
    private NewVideoDataV4 nextNewVideoDataV4;
    private LocalVideoData localVideoData;
    /**
     * Starts at 0 until setFilmType is called.
     */
    private int filmType = 0;
    @SuppressLint("UnsafeOptInUsageError")
    private Download download;
    private seriesList seriesData;
    private boolean IsPlayPreview;
    /**
     * Starts as an empty string, not null.
     */
    private String uxCategoryId = "";
    /**
     *  已棄用
     * */
    @Deprecated
    public enum DRM_STATUS {
        /**已下載 DRM*/
        DRM_DOWNLOAD,
        /**線上 DRM*/
        DRM_ONLINE,
        /**線上 Without DRM*/
        NO_DRM_ONLINE
    }

    /**
     *  已棄用
     * */
    private DRM_STATUS drmStatus;

    @SuppressLint("UnsafeOptInUsageError")
    public SMPDataModel() {}

    /**
     * The bundle is ignored, so this builds the same empty model as the no-argument constructor.
     */
    public SMPDataModel(Bundle bundle) {}

    public void setVideoSource(videoSource videoSrc) {
        this.videoSrc = videoSrc;
    }

	/**
	 * The array reference is stored as given, with no copy.
	 */
	public void setMultiSceneVideoSource(videoSource[] videoSrcs) {
		this.multiSceneVideoSrc = videoSrcs;
	}

    public void setLocalVideoData(LocalVideoData localVideoData) {
        this.localVideoData = localVideoData;
    }

    @Deprecated
    public void setDrmStatus(DRM_STATUS status) {
        this.drmStatus = status;
    }

	public void setNewVideoDataV4(NewVideoDataV4 newVideoDataV4) {
		this.newVideoDataV4 = newVideoDataV4;
	}

    public void setNextNewVideoDataV4(NewVideoDataV4 newVideoDataV4) {
        this.nextNewVideoDataV4 = newVideoDataV4;
    }
    
    @SuppressLint("UnsafeOptInUsageError")
    public void setDownload(Download download) {
        this.download = download;
    }

    public void setFilmType(int filmType) {
        this.filmType = filmType;
    }
    
	public void setSeriesList(seriesList videoSeries) {
		this.seriesData = videoSeries;
	}
    
    public videoSource getVideoSource() {
        return videoSrc;
    }

	public videoSource[] getMultiSceneVideoSource() {
		return multiSceneVideoSrc;
	}

    public LocalVideoData getLocalVideoData() {
        return localVideoData;
    }

    @Deprecated
    public DRM_STATUS getDrmStatus() {
        return drmStatus;
    }

	public NewVideoDataV4 getNewVideoDataV4() {
		return newVideoDataV4;
	}

    public NewVideoDataV4 getNextNewVideoDataV4() {
        return nextNewVideoDataV4;
    }

    @SuppressLint("UnsafeOptInUsageError")
    public Download getDownload() {
        return download;
    }

    public int getFilmType() {
        return filmType;
    }

    /**
     * True only when a download is set, that download has reached STATE_COMPLETED, and local video
     * data is present. A finished download without local data still counts as not downloaded.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public boolean isDownloadFilm() {
        return download != null && download.state == Download.STATE_COMPLETED && localVideoData != null;
    }
    
    public seriesList getSeriesList() {
		return seriesData;
	}

    /**
     * False until setPlayPreview is called.
     */
    public boolean isPlayPreview() {
        return IsPlayPreview;
    }

    public void setPlayPreview(boolean playPreview) {
        IsPlayPreview = playPreview;
    }

    public String getUxCategoryId() {
        return uxCategoryId;
    }

    public void setUxCategoryId(String uxCategoryId) {
        this.uxCategoryId = uxCategoryId;
    }
    
}
