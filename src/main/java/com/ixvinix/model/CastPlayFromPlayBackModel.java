/*
 * Keeps one pending title for casting, either a NewVideoDataV4 or a seriesList, together with a
 * preview flag and a reconnect flag. Each setInit method clears the state, stores its item and
 * sets shouldReconnect. playInChromeCast then sends the item to the Cast receiver through
 * CastUtility, records the play with VodUtility.trackVideoPlay and calls reset, so a stored item
 * is used at most once.
 */
package com.ixvinix.model;

import android.content.Context;

import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.utility.CastUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.seriesList;

/**
 * 從PlayBack播放Chromecast
 */
@Deprecated
public class CastPlayFromPlayBackModel {
    /*單例 **********************************************/
    private static CastPlayFromPlayBackModel instance;

    public static CastPlayFromPlayBackModel getInstance() {
        if (instance == null) {
            instance = new CastPlayFromPlayBackModel();
        }
        return instance;
    }

    /*屬性 **********************************************/
    @Deprecated
    private NewVideoDataV4 mVideoData = null;
    /**
     * Every setInit calls reset first, so at most one of mVideoData and mSeriesListData is
     * non-null at a time.
     */
    private seriesList mSeriesListData = null;

    private boolean mIsPlayPreview = false;
    private boolean shouldReconnect = false;

    /*public**********************************************/
    @Deprecated
    public void setInitForDrmOld(NewVideoDataV4 season) {
        // mIsPlayPreview stays false here, so playInChromeCast casts the full video, and only if
        // chromeCastSupported is "Y".
        reset();
        mVideoData = season;
        shouldReconnect = true;
    }

    @Deprecated
    public void setInitForNoDrmOld(NewVideoDataV4 season) {
        reset();
        mVideoData = season;
        mIsPlayPreview = true;
        shouldReconnect = true;
    }

    @Deprecated
    public void setInitForNoDrmOld(seriesList seriesList) {
        reset();
        mSeriesListData = seriesList;
        mIsPlayPreview = true;
        shouldReconnect = true;
    }


    /**
     * reset clears this flag too, so a value set here lasts only until the next setInit, reset or
     * playInChromeCast.
     */
    public void setShouldReconnect(boolean shouldReconnect) {
        this.shouldReconnect = shouldReconnect;
    }

    public boolean shouldReconnect() {
        return shouldReconnect;
    }

    public void reset() {
        mVideoData = null;
        mSeriesListData = null;

        mIsPlayPreview = false;
        shouldReconnect = false;
    }

    @Deprecated
    public void playInChromeCast(Context context) {
        // Without a Cast connection the pending item is discarded rather than kept for later.
        if (!CastConnectionManager.getInstance().isConnected()) {
            reset();
            return;
        }

        String backgroundUrl = null;

        // The background is the second picture when there are at least two, else the first. Three
        // pictures give index 1, one gives index 0, and none leaves backgroundUrl null. Video
        // pictures take precedence over series pictures.
        if (mVideoData != null &&
                mVideoData.videoPics != null &&
                mVideoData.videoPics.length != 0) {
            if (mVideoData.videoPics.length > 1) {
                backgroundUrl = mVideoData.videoPics[1];
            } else {
                backgroundUrl = mVideoData.videoPics[0];
            }
        } else if (mSeriesListData != null &&
                mSeriesListData.getPics() != null &&
                mSeriesListData.getPics().length != 0) {
            if (mSeriesListData.getPics().length > 1) {
                backgroundUrl = mSeriesListData.getPics()[1];
            } else {
                backgroundUrl = mSeriesListData.getPics()[0];
            }
        }
        // The branches are tried in order: a video preview using trailerUrl3, then a series
        // preview, then the full video.
        if (mIsPlayPreview && mVideoData != null) {
            CastUtility.castStream(mVideoData.videoTitle,
                    backgroundUrl,
                    mVideoData.trailerUrl3,
                    mVideoData.videoId);

            VodUtility.trackVideoPlay(context,
                    mVideoData.videoId,
                    "Chromecast",
                    true,
                    "",
                    mVideoData.mainCategoryDesc,
                    mVideoData.issuer,
                    mVideoData.videoTitle,
                    mVideoData.seriesType,
                    mVideoData.videoPlayRight.playRightType);

        } else if (mIsPlayPreview && mSeriesListData != null) {
            // The series preview passes getExtraInfo where the video preview passes videoId. It
            // tracks the play with an empty video id and an empty play-right type.
            CastUtility.castStream(mSeriesListData.getTitle(),
                    backgroundUrl,
                    mSeriesListData.getTrailerUrl(),
                    mSeriesListData.getExtraInfo());

            VodUtility.trackVideoPlay(context,
                    "",
                    "Chromecast",
                    true,
                    "",
                    mSeriesListData.getMainCategoryDesc(),
                    mSeriesListData.getIssuer(),
                    mSeriesListData.getTitle(),
                    mSeriesListData.getSeriesType(),
                    "");

        } else if (mVideoData != null &&
                "Y".equalsIgnoreCase(mVideoData.chromeCastSupported)) {
            CastUtility.castVideo(mVideoData);

            VodUtility.trackVideoPlay(context,
                    mVideoData.videoId,
                    "Chromecast",
                    false,
                    mVideoData.free,
                    mVideoData.mainCategoryDesc,
                    mVideoData.issuer,
                    mVideoData.videoTitle,
                    mVideoData.seriesType,
                    mVideoData.videoPlayRight.playRightType);
        }
        reset();
    }
}
