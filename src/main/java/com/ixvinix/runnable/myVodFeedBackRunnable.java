/*
 * Runs one member-info or message request on a background thread, selected by action, and posts
 * the result to the caller's Handler. Nothing is attempted when VodUtility reports no network.
 * Success replies carry the service result as obj under a per-action code; failures post 24 with a
 * status string, "0" for reads and "-9" for insert_msg, except record_next, which posts nothing on
 * failure. Constructors fill the fields and run() reads them only once it starts, so they must be
 * set before start().
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.MemberInfo;
import com.solnonia.VOD_lib.domain.msgCategoryList;
import com.solnonia.VOD_lib.domain.msgContentList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class myVodFeedBackRunnable extends Thread {
    public Context context;
    public Handler handler;
    public String action;

    public String memberId, accountId, categoryId, subject, sender,
            receiver, title, content, body, reply, attachment;
    public int msgType;

    public myVodFeedBackRunnable(Context context, Handler handler, String action) {
        this.context = context;
        this.action = action;
        this.handler = handler;
    }

    /**
     * The content parameter is stored in memberId and receiver in accountId; this is the form the
     * user_info and record actions read.
     */
    public myVodFeedBackRunnable(Context context, Handler handler,
                                 String action, String content, String receiver) {
        this.context = context;
        this.action = action;
        this.handler = handler;
        this.memberId = content;
        this.accountId = receiver;
    }

    /**
     * Form for insert_msg; accountId stays null here.
     */
    public myVodFeedBackRunnable(Context context, Handler handler,
                                 String action, String memberId, String categoryId, String subject,
                                 int msgType, String content, String sender, String receiver,
                                 String title, String body, String reply, String attachment) {
        this.context = context;
        this.action = action;
        this.handler = handler;
        this.memberId = memberId;
        this.categoryId = categoryId;
        this.subject = subject;
        this.msgType = msgType;
        this.content = content;
        this.sender = sender;
        this.receiver = receiver;
        this.title = title;
        this.body = body;
        this.reply = reply;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        // Checked once; with no network the method returns without posting, and an unrecognised
        // action also posts nothing.
        boolean canRun = VodUtility.isNetworkAvailable(context);

        if (canRun) {
            if (action.equals("user_info")) {
                MemberInfo _spag = null;
                try {
                    _spag = twmGwDaoImpl.getInstance().getMemberInfo(memberId,
                            accountId, "Y");
                    handler.obtainMessage(21, _spag).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24, "0").sendToTarget();
                }
            } else if (action.equals("main")) {
                msgCategoryList _spag = null;
                try {
                    // Fetches categories with an empty argument; reply code 1.
                    _spag = twmGwDaoImpl.getInstance().getMsgCategoryList("");
                    handler.obtainMessage(1, _spag).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24, "0").sendToTarget();
                }
            } else if (action.equals("record")) {
                msgContentList _spag = null;
                try {
                    // The local named hmac receives getAppDmsName's result and uuid receives
                    // getHmacSha256's, and both are sent in that order after accountId and the
                    // fixed value "20".
                    String hmac = VodUtility.getAppDmsName(context);
                    String uuid = VodUtility.getHmacSha256(context);
                    _spag = twmGwDaoImpl.getInstance().getMsgContentList(accountId,
                            "20", hmac, uuid, "Y");
                    handler.obtainMessage(18, _spag).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24, "0").sendToTarget();
                }
            } else if (action.equals("record_next")) {
                msgContentList _spag = null;
                try {
                    String hmac = VodUtility.getAppDmsName(context);
                    String uuid = VodUtility.getHmacSha256(context);
                    _spag = twmGwDaoImpl.getInstance().getMsgContentList(accountId,
                            "20", hmac, uuid, "Y");
                    // Same request as record but replies with 5, and the empty catch means a
                    // failure sends nothing.
                    handler.obtainMessage(5, _spag).sendToTarget();
                } catch (Exception e) {
                }
            } else if (action.equals("insert_msg")) {
                returnStatus returnStatus = null;
                try {
                    // Only title, body, reply and attachment pass through encodeText; categoryId,
                    // subject, content, sender and receiver are sent as stored.
                    String _title = VodUtility.encodeText(title);
                    String _body = VodUtility.encodeText(body);
                    String _reply = VodUtility.encodeText(reply);
                    String _attachment = VodUtility.encodeText(attachment);
                    String hmac = VodUtility.getAppDmsName(context);
                    String uuid = VodUtility.getHmacSha256(context);
                    returnStatus = twmGwDaoImpl.getInstance().insertMsg(
                            categoryId, subject, msgType, content, sender,
                            receiver, _title, _body, _reply, _attachment, hmac,
                            uuid, "Y");
                    handler.obtainMessage(11, returnStatus).sendToTarget();
                } catch (Exception e) {
                    // "-9" separates an insert failure from the "0" used by the read actions.
                    handler.obtainMessage(24, "-9").sendToTarget();
                }

            }

        }
    }
}
