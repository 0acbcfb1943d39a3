/*
 * Runs one promotion lookup on a worker thread and posts the outcome to a Handler. A caller builds
 * it with a Context and fills the query through setQuery, setVideoQuery or setLoginQuery. The
 * caller may also pick a LimitPreferQueryType, then runs it. The handler must be set before run,
 * because run obtains its Message first. The single reply Message carries the status in arg1, 1
 * for promotion or 2 for video lookups in arg2, and the returned data or null in obj.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class LimitPreferentialRunnable implements Runnable {
    public final Context context;
    public Handler handler;
    public String queryId;
    /**
     * Read only by the LOGIN_VIDEO query, together with loginParam.
     */
    public boolean flag;
    public String loginParam;
    /**
     * subType and category are read only by the VIDEO query.
     */
    public String subType;
    public String category;
    /**
     * Defaults to PROMOTION, so a runnable set up with setQuery alone queries promotions without a
     * user id.
     */
    public LimitPreferQueryType queryType = LimitPreferQueryType.PROMOTION;

    public LimitPreferentialRunnable(Context context) {
        this.context = context;
    }

    public void setQuery(String iD, Handler handler) {
        this.queryId = iD;
        this.handler = handler;
    }

    public void setVideoQuery(String iD, String type, String cat, Handler handler) {
        setQuery(iD, handler);
        subType = type;
        category = cat;
    }

    public void setLoginQuery(boolean idLogin, String iD, String param, Handler handler) {
        setQuery(iD, handler);
        flag = idLogin;
        loginParam = param;
    }

    public void setQueryType(LimitPreferQueryType type) {
        queryType = type;
    }

    @Override
    public void run() {
        Message message = this.handler.obtainMessage();
        // Status starts at 7 and drops to 4 when the switch reaches default or any call throws,
        // including the NullPointerException from switching on a null queryType.
        int nStatus = 7;
        int taskId = 1;
        Object data = null;
        try {
            switch (queryType) {
                case PROMOTION:
                    String token1 = VodUtility.getToken(context);
                    data = twmGwDaoImpl.getInstance().queryPromotion(queryId, "", "", token1);
                    break;
                case LOGIN_PROMOTION:
                    String token2 = VodUtility.getToken(context);
                    data = twmGwDaoImpl.getInstance().queryPromotion(queryId, VodUtility.getUid(context), "", token2);
                    break;
                case VIDEO:
                    // Video lookups report task 2 in arg2 so the handler can tell their result
                    // from a promotion result.
                    taskId = 2;
                    String token3 = VodUtility.getToken(context);
                    // Device type follows the IS_TABLET boolean resource: true gives "Tablet",
                    // false gives "Handset".
                    boolean checkSourceIsTablet2 = context.getResources().getBoolean(R.bool.IS_TABLET);
                    String deviceType = checkSourceIsTablet2 ? "Tablet" : "Handset";

                    data = twmGwDaoImpl.getInstance().queryVideoPromotion("", queryId, deviceType, this.subType, category, "9", token3);
                    break;
                case LOGIN_VIDEO:
                    taskId = 2;
                    String token4 = VodUtility.getToken(context);
                    boolean checkSourceIsTablet = context.getResources().getBoolean(R.bool.IS_TABLET);
                    String deviceType2 = checkSourceIsTablet ? "Tablet" : "Handset";

                    data = twmGwDaoImpl.getInstance().queryLoginVideoPromotion(VodUtility.getUid(context), queryId, deviceType2, loginParam, flag, token4);
                    break;
                default:
                    nStatus = 4;
                    break;
            }
        } catch (Exception e) {
            data = null;
            nStatus = 4;
        }
        message.arg1 = nStatus;
        message.arg2 = taskId;
        message.obj = data;
        message.sendToTarget();
    }
}
