/*
 * Collects playback events for one downloaded item as PlayEvent entries in an in-memory list and
 * uploads them in batches on worker threads. Each add method stamps its event with the current
 * time in epoch seconds and appends it under the list's own monitor. addPauseEvent is the only add
 * method that uploads right away; the other events wait until the next pause or an explicit upload
 * call. Each upload thread takes everything queued at that moment and sends it with the account,
 * device details, a per-instance play token, the content source id and the order id.
 */
package com.ixvinix.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.domain.PlayEvent;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.andromedo.core.model.Account;

import java.util.ArrayList;
import java.util.List;

public class DownloadPlayRecorderModel {
    private static final String TYPE_FF = "FF";
    private static final String TYPE_FR = "FR";
    private static final String TYPE_PAUSE = "PAUSE";
    private static final String TYPE_PLAY = "PLAY";
    private static final String TYPE_RESUME = "RESUME";
    private static final String TYPE_SEEK = "SEEK";
    private static final String TYPE_STOP = "STOP";
    private String mContentSourceId;
    private Context mContext;
    private InsertDownloadPlayRecordThread mInsertDownloadPlayRecordThread;
    private List<PlayEvent> mList;
    private String mOrderId;
    /**
     * Built once per instance as uid, a dash and epoch seconds, so all batches from one instance
     * share it. For example, uid "abc" at 12345678 ms gives "abc-12345".
     */
    private String mPlayToken;
    /**
     * Origin of the next seek, set by setStartSeekPostion and written into each seek event's name.
     */
    private int mSeekStartPostion;

    public class InsertDownloadPlayRecordThread extends Thread {
        boolean stop;

        public InsertDownloadPlayRecordThread() {
            this.stop = false;
        }

        /**
         * Each run uploads at most one batch and does not retry.
         */
        public void run() {
            // Message codes: 5000 = success, 5001 = failure
            Message msg = new Message();
            msg.what = 5001;
            // The pending events are copied and cleared under the list's monitor, so two upload
            // threads never send the same batch and an event added during the request waits for
            // the next upload. The batch is dropped whether the request succeeds or fails.
            PlayEvent[] playEvents;
            synchronized (DownloadPlayRecorderModel.this.mList) {
                playEvents = (PlayEvent[]) DownloadPlayRecorderModel.this.mList.toArray(new PlayEvent[0]);
                DownloadPlayRecorderModel.this.mList.clear();
            }
            try {
                // When the context is null or nothing was taken from the list, the request is
                // skipped, but the list has already been cleared.
                if (!(DownloadPlayRecorderModel.this.mContext == null || playEvents.length <= 0)) {
                    Account account = VodUtility.getAccount(DownloadPlayRecorderModel.this.mContext);
                    // The same tablet rule as the registration flow: "Tablet" when the
                    // is_tablet_layout resource is true, else "Handset".
                    String deviceType = "Handset";
                    if (DownloadPlayRecorderModel.this.mContext.getResources().getBoolean(R.bool.is_tablet_layout)) {
                        deviceType = "Tablet";
                    }
                    String deviceId = VodUtility.getDeviceId(DownloadPlayRecorderModel.this.mContext);
                    String dmsId = VodUtility.getPrefString(DownloadPlayRecorderModel.this.mContext, "dmsId");
                    // A missing or empty dmsId preference is sent as an empty string.
                    if (TextUtils.isEmpty(dmsId)) {
                        dmsId = "";
                    }
                    // Sends the whole batch in one call, along with network type, app version and
                    // uid read at send time.
                    orderCenterDaoImpl.getInstance().insertDownloadPlayRecord(account, deviceType, DownloadPlayRecorderModel.this.mPlayToken, deviceId, dmsId, DownloadPlayRecorderModel.this.mContentSourceId, playEvents, DownloadPlayRecorderModel.this.mContext, VodUtility.getNetworkType(DownloadPlayRecorderModel.this.mContext), VodUtility.getAppVersion(DownloadPlayRecorderModel.this.mContext), DownloadPlayRecorderModel.this.mOrderId, VodUtility.getUid(DownloadPlayRecorderModel.this.mContext));
                    msg.what = 5000;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }
        }
    }

    /**
     * Must be called before addSeekEvent, because the seek event reads the stored position rather
     * than taking it as an argument.
     */
    public void setStartSeekPostion(int postion) {
        this.mSeekStartPostion = postion;
    }

    public DownloadPlayRecorderModel(Context context, String contentSourceId, String orderId) {
        this.mContext = null;
        this.mPlayToken = null;
        this.mList = new ArrayList();
        this.mContentSourceId = null;
        this.mOrderId = null;
        this.mSeekStartPostion = 0;
        this.mInsertDownloadPlayRecordThread = null;
        this.mContext = context;
        // The play token is fixed at construction, so a new instance is needed for a new token.
        this.mPlayToken = VodUtility.getUid(this.mContext) + "-" + String.valueOf(System.currentTimeMillis() / 1000);
        this.mContentSourceId = contentSourceId;
        this.mOrderId = orderId;
    }

    /**
     * The event name holds the seconds value passed in, and the event status holds the
     * epoch-second time the event was recorded.
     */
    public void addPlayVideoEvent(int playDurationSec) {
        PlayEvent event = new PlayEvent();
        event.setEventId(TYPE_PLAY);
        event.setEventName(String.valueOf(playDurationSec));
        event.setEventStatus(String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (this.mList) {
            this.mList.add(event);
        }
    }

    /**
     * Uploading right after adding means the pause and every earlier queued event go out in the
     * same batch.
     */
    public void addPauseEvent(int pauseSec) {
        PlayEvent event = new PlayEvent();
        event.setEventId(TYPE_PAUSE);
        event.setEventName(String.valueOf(pauseSec));
        event.setEventStatus(String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (this.mList) {
            this.mList.add(event);
        }
        upload();
    }

    public void addResumeEvent(int resumeSec) {
        PlayEvent event = new PlayEvent();
        event.setEventId(TYPE_RESUME);
        event.setEventName(String.valueOf(resumeSec));
        event.setEventStatus(String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (this.mList) {
            this.mList.add(event);
        }
    }

    public void addFastForwardEvent(int startSec) {
        PlayEvent event = new PlayEvent();
        event.setEventId(TYPE_FF);
        event.setEventName(String.valueOf(startSec));
        event.setEventStatus(String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (this.mList) {
            this.mList.add(event);
        }
    }

    public void addFastRewindEvent(int startSec) {
        PlayEvent event = new PlayEvent();
        event.setEventId(TYPE_FR);
        event.setEventName(String.valueOf(startSec));
        event.setEventStatus(String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (this.mList) {
            this.mList.add(event);
        }
    }

    public void addStopEvent(int stopSec) {
        PlayEvent event = new PlayEvent();
        event.setEventId(TYPE_STOP);
        event.setEventName(String.valueOf(stopSec));
        event.setEventStatus(String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (this.mList) {
            this.mList.add(event);
        }
    }

    /**
     * The stored start position goes in eventName and the target in eventTime. For example,
     * setStartSeekPostion(120) and then addSeekEvent(300) give name "120" and time "300".
     */
    public void addSeekEvent(int startSec) {
        PlayEvent event = new PlayEvent();
        event.setEventId(TYPE_SEEK);
        event.setEventName(String.valueOf(this.mSeekStartPostion));
        event.setEventTime(String.valueOf(startSec));
        event.setEventStatus(String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (this.mList) {
            this.mList.add(event);
        }
    }

    /**
     * The instance monitor makes concurrent upload calls start their threads one at a time; each
     * thread still takes whatever is queued when it runs.
     */
    public synchronized void upload() {
        startInsertDownloadPlayRecord();
    }

    /**
     * No thread is started when nothing is queued.
     */
    private void startInsertDownloadPlayRecord() {
        stopInsertDownloadPlayRecord();
        if (this.mList.size() > 0) {
            this.mInsertDownloadPlayRecordThread = new InsertDownloadPlayRecordThread();
            this.mInsertDownloadPlayRecordThread.start();
        }
    }

    /**
     * Only sets the flag on the previous thread, without waiting for it, so an earlier upload and
     * a new one can run at the same time, each with its own batch.
     */
    private void stopInsertDownloadPlayRecord() {
        if (this.mInsertDownloadPlayRecordThread != null) {
            this.mInsertDownloadPlayRecordThread.stop = true;
        }
    }
}
