package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.event.MlbTeamList;

/**
 * Class 為查詢MLB球隊清單API呼叫
 * <p/>
 * <code>
 * 		TWM_mlbTeamListRunnable runnable = new TWM_mlbTeamListRunnable(handler, context);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>MlbTeamList</code> 作相對應處理。
 */
public class TWM_mlbTeamListRunnable extends BaseServiceRunnable {

    public TWM_mlbTeamListRunnable(Handler handler, Context context) {

        super(handler, context, 51);
    }

    @Override
    public void run() {
        // Only the session is needed. The list, null included, is stored before it is posted to
        // the handler.
        MlbTeamList response = serviceApi.mlbTeamList(context, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
