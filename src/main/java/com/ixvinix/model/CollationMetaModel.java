/*
 * Loads series metadata for one content id on a worker thread and hands it to a
 * CollationMetaDelegate on the Handler's thread. Each instance owns its context, delegate, current
 * content id and the last loaded SeriesType2Info. startUpdate stores the id and replaces any
 * running worker. stopUpdate and onDestroy flag the worker and drop queued results. When the user
 * is a sub-account and the content's gradeCode is "R", the handler opens SubAccountActivity
 * instead of showing the series.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.activity.SubAccountActivity;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.CollationMetaDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.SeriesType2Info;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class CollationMetaModel {
    private Context mContext = null;
    private CollationMetaDelegate mDelegate = null;
    private FindSeriesType2ContentThread mFindSeriesType2ContentThread = null;
    private String mContentId = null;
    private SeriesType2Info mSeriesList = null;
    /**
     * A 5000 message carries the SeriesType2Info. Any other message goes to onError, carrying the
     * exception message or null when the gateway returned nothing.
     */
    private Handler mFindMyVideoSeriesList2Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // handle only while the activity is still running
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }

            if (msg.what == 5000) {
                mSeriesList = (SeriesType2Info) msg.obj;

                //判断子账号
                final SubAccountUtility.Companion companion = SubAccountUtility.Companion;
                final boolean isSubUser = companion.isSubAccount();
                // Reads gradeCode from the series content, so a loaded result must include
                // seriesType2Content.
                if (isSubUser && "R".equalsIgnoreCase(mSeriesList.seriesType2Content.gradeCode)) {
                    // Only a Twm activity opens the lock screen. For any other context, an "R"
                    // series for a sub-account produces no callback at all.
                    if (mContext instanceof Twm) {
                        Intent intent = new Intent(mContext, SubAccountActivity.class);

                        Bundle bundle = new Bundle();
                        // Passes the lock action under the sub-account action key so
                        // SubAccountActivity knows which flow to run, and its result returns with
                        // request code 1007.
                        bundle.putString(companion.actionExtraKey(), companion.lockAction());

                        intent.putExtras(bundle);
                        ((Activity) mContext).startActivityForResult(intent, 1007);
                    }
                } else if (mDelegate != null && mSeriesList != null) {
                    //显示影集
                    mDelegate.onSeriesLoaded(mSeriesList);
                    // Delegate calls run in a fixed order: series, then videos, then purchase info
                    // with its UI wordings.
                    mDelegate.onVideosLoaded(mSeriesList.videos);
                    mDelegate.onPurchaseInfoLoaded(mSeriesList.purchaseInfos, mSeriesList.uiWordings);
                }
            } else if (mDelegate != null) {
                mDelegate.onError(msg.obj);
            }

            super.handleMessage(msg);
        }
    };

    public CollationMetaModel(Context context, CollationMetaDelegate delegate) {
        mContext = context;
        mDelegate = delegate;
    }

    /**
     * Owners should call this when the screen goes away so no late result reaches a finished
     * Activity.
     */
    public void onDestroy() {
        stopUpdate();
    }

    public void startUpdate(String contentId) {
        // Stores the id before the thread starts because the worker reads mContentId when it runs.
        mContentId = contentId;
        startFindSeriesType2Content();
    }

    public void stopUpdate() {
        stopFindSeriesType2Content();
    }

    private void startFindSeriesType2Content() {
        // Stopping first keeps a single active worker, and any earlier answer still queued is
        // dropped.
        stopFindSeriesType2Content();
        mFindSeriesType2ContentThread = new FindSeriesType2ContentThread();
        mFindSeriesType2ContentThread.start();
    }

    private void stopFindSeriesType2Content() {
        if (mFindSeriesType2ContentThread != null) {
            mFindSeriesType2ContentThread.stop = true;
        }
        mFindMyVideoSeriesList2Handler.removeCallbacksAndMessages(null);
    }

    /**
     * The stop flag is read once, just before posting, so a cancelled request still runs to
     * completion.
     */
    public class FindSeriesType2ContentThread extends Thread{
        boolean stop = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (mContext == null) {
                    return;
                }

                // Falls back to "N" when the application properties have not been loaded.
                String luxuryServices = (TwmApplication.propertiesData != null) ? TwmApplication.propertiesData.luxuryService : "N";
                String userToken = VodUtility.getUid(mContext);
                String dmsId = VodUtility.getPrefString(mContext, "dmsId");
                String ipAddress = VodUtility.getToken(mContext);
                // A missing dmsId is sent as an empty string rather than null.
                dmsId = TextUtils.isEmpty(dmsId) ? "" : dmsId;
                boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
                String deviceType = (isTablet) ? "Tablet" : "Handset";

                // All values passed here come from stored preferences and resources read on this
                // worker thread.
                SeriesType2Info result = twmGwDaoImpl.getInstance().findSeriesType2Content(mContentId, userToken, deviceType, luxuryServices, dmsId, ipAddress);

                if (result != null) {
                    msg.what = 5000;
                    msg.obj = result;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Only the message text is kept, so onError receives a String or null.
                msg.obj = e.getMessage();
            }

            if (!stop) {
                mFindMyVideoSeriesList2Handler.sendMessage(msg);
            }
        }
    }
}
