/*
 * Background thread that loads VOD menu and video-list data for a category screen and posts the
 * result to a Handler. The type field selects one of five branches. Each branch gathers request
 * parameters (DRM flag, device kind, dmsId and, in some branches, workspace JSON and device id),
 * calls the twmGwDaoImpl singleton and sends a message whose what code tells the handler which
 * result arrived. First-page branches send 4 on success and 24 on a null result or exception. The
 * "_next" branches send 5 even with a null list and send nothing when the call throws.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixvinix.R;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.menuData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class myVodMonthRunnable extends Thread {
    public Context context;
    public Handler handler;
    public String type;
    public String category;
    public String groupId;
    public String subType;
    public String sortOrder;
    /**
     * Starts empty so the video-list calls get a non-null filter when setFilter is never called.
     */
    public String filter = "";
    public String pageNo;

    public myVodMonthRunnable(Context context, Handler handler, String type, String category, String groupId, String subType, String sortOrder, String pageNo) {
        this.context = context;
        this.handler = handler;
        this.type = type;
        this.category = category;
        this.groupId = groupId;
        this.subType = subType;
        this.sortOrder = sortOrder;
        this.pageNo = pageNo;
    }

    /**
     * Leaves subType, sortOrder and pageNo null. The "month" branch reads only category and
     * groupId, but the other branches would pass these nulls on to the DAO.
     */
    public myVodMonthRunnable(Context context, Handler handler, String type, String category, String groupId) {
        this.context = context;
        this.handler = handler;
        this.type = type;
        this.category = category;
        this.groupId = groupId;
    }

    /**
     * Call before start(); run reads this field when it builds the request.
     */
    public void setFilter(String filter){
        this.filter = filter;
    }

    @Override
    public void run() {
        // When offline, no message is sent at all, so the handler gets neither a result nor an
        // error.
        if (!VodUtility.isNetworkAvailable(context)) return;

        // A type matching none of the five strings also ends the thread without sending any
        // message.
        if (type.equals("month")) {
            try {
                menuData tmp = twmGwDaoImpl.getInstance().getMenuData(category, groupId, "0");
                // The menu result goes out as what 21; any exception sends 24 with no object.
                handler.obtainMessage(21, tmp).sendToTarget();
            } catch (Exception exception) {
                handler.obtainMessage(24).sendToTarget();
            }
        } else if (type.equals("month_type")) {
            try {
                // Stays "N" unless the application's properties data has been loaded, in which
                // case its checkDrm value is used.
                String checkDrm = "N";
                if (TwmApplication.propertiesData != null) {
                    checkDrm = TwmApplication.propertiesData.checkDrm;
                }
                String workspaceJson = SubAccountUtility.Companion.getWorkspaceJson();
                // The device id and the dmsId preference are read through the application
                // instance, not the thread's context.
                String distinctId =  VodUtility.getDeviceId(TwmApplication.getInstance());

                String dmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                // Turns a null or empty preference into "" so the DAO always receives a non-null
                // dmsId.
                if(TextUtils.isEmpty(dmsId)){
                    dmsId = "";
                }

                String device = "Handset";
                // The isTablet boolean resource picks "Tablet"; otherwise the device stays
                // "Handset".
                if (TwmApplication.getAppResources().getBoolean(R.bool.isTablet)) {
                    device = "Tablet";
                }
                
                videoList tmp = null;
                // These five recommendation categories, matched case-insensitively, go to
                // getRecommendVideoList, which takes workspaceJson before device. Every other
                // category uses getVideoList with a different argument order. For example,
                // "nowhotrecommend" takes the first path.
                if (category.equalsIgnoreCase("FavoriteRecommend")
                        || category.equalsIgnoreCase("LastViewRecommend")
                        || category.equalsIgnoreCase("NowHotRecommend")
                        || category.equalsIgnoreCase("ViewedRecommend")
						|| category.equalsIgnoreCase("LargeScreenRecommend")) {
                    tmp = twmGwDaoImpl.getInstance().getRecommendVideoList(category, groupId, sortOrder, pageNo, workspaceJson, device, filter, checkDrm, dmsId, distinctId, true);
                } else {
                    tmp = twmGwDaoImpl.getInstance().getVideoList(category, groupId, sortOrder, pageNo, device, filter, checkDrm, dmsId, true, workspaceJson, distinctId);
                }

                // Treats a null list as failure so the handler never receives what 4 with a null
                // object.
                if (tmp == null) {
                    handler.obtainMessage(24).sendToTarget();
                    return;
                }
                handler.obtainMessage(4, tmp).sendToTarget();
            } catch (Exception exception) {
                handler.obtainMessage(24).sendToTarget();
            }
        } else if (type.equals("month_type_next")) {
            try {
                String checkDrm = "N";
                if (TwmApplication.propertiesData != null) {
                    checkDrm = TwmApplication.propertiesData.checkDrm;
                }

                String workspaceJson = SubAccountUtility.Companion.getWorkspaceJson();
                String distinctId = VodUtility.getDeviceId(TwmApplication.getInstance());

                String dmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                if(TextUtils.isEmpty(dmsId)){
                    dmsId = "";
                }

                String device = "Handset";
                if (TwmApplication.getAppResources().getBoolean(R.bool.isTablet)) {
                    device = "Tablet";
                }
                
                videoList tmp = null;
                if (category.equalsIgnoreCase("FavoriteRecommend")
                        || category.equalsIgnoreCase("LastViewRecommend")
                        || category.equalsIgnoreCase("NowHotRecommend")
                        || category.equalsIgnoreCase("ViewedRecommend")
						|| category.equalsIgnoreCase("LargeScreenRecommend")) {
                    tmp = twmGwDaoImpl.getInstance().getRecommendVideoList(category, groupId, sortOrder, pageNo, workspaceJson, device, filter, checkDrm, dmsId, distinctId, true);
                } else {
                    tmp = twmGwDaoImpl.getInstance().getVideoList(category, groupId, sortOrder, pageNo, device, filter, checkDrm, dmsId, true, workspaceJson, distinctId);
                }

                // Sends 5 even when tmp is null, so the handler for 5 must accept a null object.
                handler.obtainMessage(5, tmp).sendToTarget();
            } catch (Exception exception) {
                // next-page load errors are ignored
            }
        } else if (type.equals("month_sub_type")) {
            try {
                String checkDrm = "N";
                if (TwmApplication.propertiesData != null) {
                    checkDrm = TwmApplication.propertiesData.checkDrm;
                }
                String device = "Handset";
                // This branch reads the tablet flag through the thread's own context, and it sends
                // no workspace JSON or device id.
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    device = "Tablet";
                }
                String dmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                if(TextUtils.isEmpty(dmsId)){
                    dmsId = "";
                }
                videoList tmp = null;
                // Unlike the recommend path, the sub-type call also passes subType, taken from the
                // long constructor.
                tmp = twmGwDaoImpl.getInstance().getSubTypeVideoList(category, groupId, subType, sortOrder, pageNo, device, filter, checkDrm, dmsId, true);
                if (tmp == null) {
                    handler.obtainMessage(24).sendToTarget();
                    return;
                }
                handler.obtainMessage(4, tmp).sendToTarget();
            } catch (Exception exception) {
                handler.obtainMessage(24).sendToTarget();
            }
        } else if (type.equals("month_sub_type_next")) {
            try {
                String checkDrm = "N";
                if (TwmApplication.propertiesData != null) {
                    checkDrm = TwmApplication.propertiesData.checkDrm;
                }
                String dmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                if(TextUtils.isEmpty(dmsId)){
                    dmsId = "";
                }
                String device = "Handset";
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    device = "Tablet";
                }
                videoList tmp = null;
                tmp = twmGwDaoImpl.getInstance().getSubTypeVideoList(category, groupId, subType, sortOrder, pageNo, device, filter, checkDrm, dmsId, true);

                // As in the other next-page branch, a null list is still posted as what 5.
                handler.obtainMessage(5, tmp).sendToTarget();
            } catch (Exception exception) {
                // next-page load errors are ignored
            }
        }

    }
}
