/*
 * Runs one updateToViewList gateway call at a time on a background thread and reports to a
 * caller-supplied handler. startUpdate stops any earlier thread, records the handler and starts a
 * new one. The thread posts 5000 with the returnStatus, with arg1 set to 1 for action "1" and 2
 * otherwise, or 5001 on a null result or exception. startUpdate, stopUpdate and the thread's final
 * send all lock the model, so a stopped thread cannot post after stopUpdate returns.
 */
package com.ixvinix.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class UpdateToViewListModel {

	private UpdateToViewListThread updateToViewListThread = null;

	private Handler mHandler = null;

	private Context context;

    public UpdateToViewListModel(Context context) {
		this.context = context;
	}

	public synchronized void startUpdate(String contentId, String actionType, String isSeries, Handler handler) {
        stopUpdate();
        mHandler = handler;
        updateToViewListThread = new UpdateToViewListThread(contentId, actionType, isSeries);
        updateToViewListThread.start();
	}

	public synchronized void stopUpdate() {
        if(updateToViewListThread != null) {
        	updateToViewListThread.stop = true;
        }

		// removeCallbacksAndMessages(null) clears every pending message on the caller's handler,
		// not only those from this model.
		if(mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	public class UpdateToViewListThread extends Thread {

        String contentId;
        String actionType;
        String isSeries;
		boolean stop = false;

        public UpdateToViewListThread(String contentId, String actionType, String isSeries) {
            this.contentId = contentId;
            this.actionType = actionType;
            this.isSeries = isSeries;
        }

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = 5001;
			returnStatus result;
			try {
				twmGwDaoImpl gw = twmGwDaoImpl.getInstance();

				String uId = "";
				String ssoSession = "";
				if(context != null) {
					uId = VodUtility.getUid(context);
					ssoSession = VodUtility.getSsoSession(context);
				}

				// uId and ssoSession stay empty when no context was given.
				result = gw.updateToViewList(contentId, uId, actionType, isSeries, ssoSession);

				if(result != null) {
					msg.what = 5000;
					msg.obj = result;
					if(actionType.equalsIgnoreCase("1")){
						msg.arg1 = 1;
					}else {
						msg.arg1 = 2;
					}
					// Set on every non-null result, even when the thread was already stopped and
					// its message is dropped.
					VodUtility.viewListUpdated = true;
					VodUtility.viewListUpdatedForList = true;
					VodUtility.viewListUpdatedForDetail = true;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				msg.obj = e1.getMessage();
			}
			// Locks the same monitor as the synchronized methods, so the stop check and the send
			// cannot interleave with stopUpdate or a handler swap.
			synchronized (UpdateToViewListModel.this) {
				if(!stop && mHandler != null){
					mHandler.sendMessage(msg);
				}
			}
		}
	}
}
