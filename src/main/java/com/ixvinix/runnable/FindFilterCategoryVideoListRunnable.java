/*
 * Loads a filtered category video list in the background and reports it to the handler by message
 * code. The constructor copies the eight filter strings into a FilterParams. run checks for
 * interruption and network, resolves the luxury service flag, dmsId and device type, and queries
 * twmGwDaoImpl. It posts 1111 for "FirstFound", 2222 for "NextFound", and 3333 with no object on
 * any exception.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.FilterParams;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class FindFilterCategoryVideoListRunnable
    implements Runnable
{
    public Context context;
    public Handler handler;
    public String category;
    /**
     * Each instance gets its own FilterParams, filled only by the constructor.
     */
    public FilterParams filterParams = new FilterParams();

    public FindFilterCategoryVideoListRunnable(Context c, Handler h, String category, String filterA, String filterB, String filterC, String filterE, String filterD, String filterF, String filterG, String filterH)
    {
        this.context = c;
        this.handler = h;
        this.category = category;

        this.filterParams.filterA = filterA;
        this.filterParams.filterB = filterB;
        this.filterParams.filterC = filterC;
        this.filterParams.filterE = filterE;
        this.filterParams.filterD = filterD;
        this.filterParams.filterF = filterF;
        this.filterParams.filterG = filterG;
        this.filterParams.filterH = filterH;
    }

    @Override
    public void run() {
        // Interruption is checked only here. A request already under way is not stopped.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // Without a network the method returns without posting anything, so the handler gets no
        // reply.
        if (VodUtility.isNetworkAvailable(this.context)) {
            // dmsId starts empty, and luxuryService is assigned on both paths below before use.
            try { String dmsId="", luxuryService;
                PropertiesData2 propertiesData = TwmApplication.propertiesData;
                if (propertiesData != null)
                    luxuryService = propertiesData.luxuryService;
                else {
                    // With no loaded properties, luxury service is sent as "N".
                    luxuryService = "N";
                }
                dmsId = VodUtility.getPrefString(this.context,"dmsId");
                // A missing dmsId is sent as an empty string rather than null.
                dmsId = TextUtils.isEmpty(dmsId)?"":dmsId;

                String deviceType = "Handset";
                // Device type comes from a boolean resource, so a tablet layout sends "Tablet" and
                // all other layouts send "Handset".
                if (this.context.getResources().getBoolean(R.bool.is_tablet_layout)) {
                    deviceType = "Tablet";
                }
                // Both categories run the same query with the same arguments and differ only in
                // the message code. Any other category posts nothing, and a null category throws
                // inside the try, so 3333 is posted.
                if (this.category.equals("FirstFound")) {
                    videoList v = twmGwDaoImpl.getInstance().findFilterCategoryVideoList(this.filterParams, deviceType, luxuryService, dmsId, true);
                    this.handler.obtainMessage(1111, v).sendToTarget();
                } else if (this.category.equals("NextFound")) {
                    videoList v = twmGwDaoImpl.getInstance().findFilterCategoryVideoList(this.filterParams, deviceType, luxuryService, dmsId, true);
                    this.handler.obtainMessage(2222, v).sendToTarget(); }
            } catch (Exception e) { this.handler.obtainMessage(3333).sendToTarget();
            }
        }
    }
}
