/*
 * Background thread that picks one video from the series that a content id belongs to and posts it
 * to a caller's handler. The constructor reads user, device, DMS id, 4K support, session, payment
 * type and device type from the context once, so run never touches the context. run asks the
 * gateway for the video data to learn the series id, then loads the series video lists and
 * searches them. It posts exactly one Message when a handler is given: what 5000 with a
 * BundleVideo, or 5001 with a null obj or an exception message.
 */
package com.ixvinix.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.R;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.BundleVideoList;
import com.solnonia.VOD_lib.domain.BundleVideoListData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.iap_lib.IapMgr;

import java.util.ArrayList;

/**
 * 抓取影片所屬系列的影片清單，回傳第一部 playStatus 為 2 的影片，找不到則回傳第一部影片
 */
public class ToLastVideoThead extends Thread {
    private static final String TAG = "ToLastVideoThead";
    /**
     * May be null, in which case the result is computed but never delivered.
     */
    private final Handler handler;
    private final String contentId;
    private String uId = "";
    private String deviceId = "";
    private String dmsId = "";
    private String is4K = "";
    private final String mUxCategoryId;
    private String filterFree;
    private String ssoSession = "";
    private final String extPayment;
    /**
     * Becomes "Tablet" when the isTabletOrMobile boolean resource is true.
     */
    private String devType = "Handset";// Handset or Tablet

    public ToLastVideoThead(Context context, String contentId, Handler handler, String mUxCategoryId, String filterFree) {
        this.contentId = contentId;
        this.handler = handler;
        this.mUxCategoryId = mUxCategoryId;
        this.filterFree = filterFree;

		uId = VodUtility.getUid(context);

		deviceId = VodUtility.getDeviceId(context);

		dmsId = VodUtility.getPrefString(context, "dmsId");
		// A missing preference becomes "" so the gateway receives an empty string rather than
		// null.
		if (TextUtils.isEmpty(dmsId)) {
			dmsId = "";
		}

		// Either "Y" when 4K is supported or "" otherwise.
		is4K = "";
		// is4K
		if (VodUtility.is4KSupported(context)) {
			is4K = "Y";
		}

		ssoSession = VodUtility.getSsoSession(context);
        extPayment = IapMgr.getInstance().resolvePayType();
        if (context.getResources().getBoolean(R.bool.isTabletOrMobile)) devType = "Tablet";
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 5001;
        // Passed as the same flag to both gateway calls.
        String isFirst = "1";

        try {
            twmGwDaoImpl gw = twmGwDaoImpl.getInstance();
            // Both default to "N" when the application properties have not been loaded.
            String luxuryService = "N";
            String valueService = "N";
            if (TwmApplication.propertiesData != null) {
                luxuryService = TwmApplication.propertiesData.luxuryService;
                valueService = TwmApplication.propertiesData.valueService;
            }
            NewVideoDataV4 videoData = gw.getNewVideoDataV4(contentId,
                    isFirst, "", deviceId, devType, "Y", dmsId, is4K, ssoSession, extPayment, VodUtility.newVideoDataParam, VodUtility.newVideoDataExtraParam,luxuryService, valueService);

            //Check SeriesInfo exist
            if (null != videoData && null != videoData.seriesInfo && !TextUtils.isEmpty(videoData.seriesInfo.seriesId)) {
                BundleVideoListData bundleVideoListData = gw.getBundleVideoListData(videoData.seriesInfo.seriesId, uId, devType, mUxCategoryId, ssoSession, filterFree, isFirst, luxuryService, valueService);
                if (null != bundleVideoListData && null != bundleVideoListData.bundleVideoGroupList && null != bundleVideoListData.bundleVideoGroupList.bundleVideoLists) {
                    ArrayList<BundleVideoList> bundleVideoLists1 = bundleVideoListData.bundleVideoGroupList.bundleVideoLists;

                    // The inner break leaves only the video loop, so the obj check below is what
                    // stops the outer loop. For example, lists [[a(1), b(2)], [c(2)]] yield b.
                    for (int idx1 = 0; idx1 < bundleVideoLists1.size(); idx1++) {
                        BundleVideoList bundleVideoList1 = bundleVideoLists1.get(idx1);
                        if (null != bundleVideoList1) {
                            if (null != bundleVideoList1.bundleVideos) {
                                for (int idx2 = 0; idx2 < bundleVideoList1.bundleVideos.size(); ++idx2) {
                                    BundleVideo bundleVideo2 = bundleVideoList1.bundleVideos.get(idx2);
                                    // Comparing from the literal keeps a null playStatus from
                                    // throwing.
                                    if ("2".equalsIgnoreCase(bundleVideo2.playStatus)) {
                                        msg.what = 5000;
                                        msg.obj = bundleVideo2;
                                        break;
                                    }
                                }
                            }
                        }
                        if (null != msg.obj) {
                            break;
                        }
                    }
                    //找不到 playStatus 為 2 的影片，就直接回傳第一部
                    if (msg.what == 5001 && !bundleVideoListData.bundleVideoGroupList.bundleVideoLists.isEmpty()
                            && null != bundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos
                            && !bundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos.isEmpty()) {
                        msg.what = 5000;
                        msg.obj = bundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos.get(0);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // All gateway and parsing failures land here with what still 5001, and the handler
            // receives the message text.
            msg.obj = e.getMessage();
        }

        if (null != handler) {
            handler.sendMessage(msg);
        }
    }
}
