/*
 * Runs one member-account call on a worker thread, chosen by type, and posts the outcome to the
 * given Handler. Each convenience constructor fixes the type and fills the fields that call reads.
 * MODIFY_PROFILE uses name and detail, CHANGE_PASSWORD uses key as the password, and
 * DELIVERY_USER_EMAIL uses key as the email plus idText. The reply Message carries the type in
 * what, the status in arg1 and the call's return value in obj.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class MemPersonalMsgRunnable implements Runnable {

    public MemPersonalMsgRunnable(Context context, Handler handler, String name, String detail) {
        this(MODIFY_PROFILE, context, handler);
        this.name = name;
        this.detail = detail;
    }

    public MemPersonalMsgRunnable(Context context, Handler handler, String userPassword) {
        this(CHANGE_PASSWORD, context, handler);
        this.key = userPassword;
    }

    public MemPersonalMsgRunnable(Context context, Handler handler) {
        this(GET_PROFILE, context, handler);
    }

    public Context context;
    public Handler handler;
    public int type;
    public String key;
    public String name;
    public String detail;
    public String idText;

    /**
     * @param type 請使用 GET_PROFILE、MODIFY_PROFILE、CHANGE_PASSWORD 或 DELIVERY_USER_EMAIL
     */
    public MemPersonalMsgRunnable(int type, Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.type = type;
    }

    /**
     * The int parameter here is not the operation type: it is stored as text in idText, while the
     * operation is always DELIVERY_USER_EMAIL.
     */
    public MemPersonalMsgRunnable(Context context, Handler handler, String email, int type) {
        this(DELIVERY_USER_EMAIL, context, handler);
        this.key = email;
        this.idText = String.valueOf(type);
    }

    @Override
    public void run() {
        Message msg = handler.obtainMessage();
        // Status stays 4 only when a call throws; once the switch completes, even for a type
        // matching no case, it becomes 7.
        int taskState = 4;
        Object data = null;
        try {
            switch (type) {
                case GET_PROFILE:
                    String token3 = VodUtility.getToken(context);
                    data = twmGwDaoImpl.getInstance().getProfile(VodUtility.getUid(context), token3);
                    break;
                case MODIFY_PROFILE:
                    String token = VodUtility.getToken(context);
                    data = twmGwDaoImpl.getInstance().modifyProfile(VodUtility.getUid(context), token, name, detail);
                    break;
                case CHANGE_PASSWORD:
                    String token2 = VodUtility.getToken(context);
                    data = twmGwDaoImpl.getInstance().changePassword(VodUtility.getUid(context), token2, key);
                    break;
                case DELIVERY_USER_EMAIL:
                    String token1 = VodUtility.getToken(context);
                    // This call's return value is not kept, so this operation reports a null obj
                    // even on success.
                    twmGwDaoImpl.getInstance().deliverUserEmail(VodUtility.getUid(context), key, idText, token1);
                    break;
            }
            taskState = 7;
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        msg.obj = data;
        msg.arg1 = taskState;
        // what echoes the type so one handler can serve several of these runnables.
        msg.what = type;
        msg.sendToTarget();
    }

    public static final int GET_PROFILE = 3;
    public static final int MODIFY_PROFILE = 1;
    public static final int CHANGE_PASSWORD = 2;
    public static final int DELIVERY_USER_EMAIL = 6;
}
