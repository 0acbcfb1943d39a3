/*
 * Sends a throttled tracking report to a remote endpoint, carrying the app ID, the device's
 * advertising ID and optional extra values. Callers get the lazily created singleton and call init
 * to store a weakly held context, the app ID and the debug flag. They then call reportTrackLog,
 * which checks that state and compares the stored last send time with the stored cycle length. It
 * starts a ReportTask only once that wait has passed. The task makes the network call on a
 * background thread through TrackingUtility and records the send time on success. Back on the main
 * thread, it stores any new interval the server returned.
 */
package com.ixvinix.pt.adp.idgraph;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixvinix.pt.adp.idgraph.util.TrackingLog;
import com.ixvinix.pt.adp.idgraph.util.TrackingUtility;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IDGraphTracker {
    /**
     * Set by the first getInstance call and returned from then on, so state stored by init is kept
     * for later callers.
     */
    public static IDGraphTracker instance;
    private String appId;
    /**
     * Held weakly so the tracker does not keep the context alive. reportTrackLog stops early when
     * the reference is unset or cleared.
     */
    private WeakReference<Context> contextRef = null;

    private IDGraphTracker() {
    }

    public static IDGraphTracker getInstance() {
        if (instance == null) {
            TrackingLog.debug("_Tracker", "C:Status1(instance == null)");
            instance = new IDGraphTracker();
        } else {
            TrackingLog.debug("_Tracker", "C:Status2(instance != null)");
        }
        return instance;
    }

    /**
     * Must run before reportTrackLog, which otherwise finds no context and returns. The debug flag
     * is written to the static field on TrackingUtility, so it is shared process-wide and controls
     * whether toasts are shown.
     */
    public void init(Context context, String appId, boolean debug) {
        TrackingLog.debug("_Tracker", "init invoked!!");
        this.contextRef = new WeakReference<>(context);
        this.appId = appId;
        TrackingUtility.debug = debug;
    }

    /**
     * Reports with no extra values. The null list reaches sendTrackingRequest, which then appends
     * no extra parameters.
     */
    public void reportTrackLog() {
        reportTrackLog(null);
    }

    public void reportTrackLog(List<String> list) {
        if (this.contextRef == null || this.contextRef.get() == null) {
            TrackingLog.error("_Tracker", "getContext from reference return null(0)");
            return;
        }
        Context context = this.contextRef.get();
        String str = this.appId;
        if (context == null || str == null) {
            TrackingLog.error("_Tracker", "getContext from reference return null(1)");
            return;
        }
        // An empty app ID stops the report before any time check or network work.
        if ("".equals(str)) {
            TrackingLog.error("_Tracker", "Please input the valid applicationId for tracking.");
            return;
        }
        // Both stored values are 0 when they have never been written.
        long lastTriggerTime = TrackingUtility.getLastTriggerTime(this.contextRef.get());
        long trackingCycleTime = TrackingUtility.getTrackingCycleTime(this.contextRef.get());
        long currentTimeMillis = System.currentTimeMillis();
        TrackingLog.debug("_Tracker", "lastTime " + lastTriggerTime);
        TrackingLog.debug("_Tracker", "currentTimeMillis " + currentTimeMillis);
        TrackingLog.debug("_Tracker", "cycleTime " + trackingCycleTime);
        // A last time of 0 means no successful send yet, so the report goes out at once. Otherwise
        // it waits until last plus cycle. For example, with last 1,000,000, cycle 600,000 and now
        // 1,300,000, the point 1,600,000 is still ahead, so nothing is sent and the debug toast
        // says 300 seconds. With the default cycle of 0 there is effectively no wait.
        if (lastTriggerTime != 0 && lastTriggerTime + trackingCycleTime > currentTimeMillis) {
            TrackingLog.debug("_Tracker", " still need to wait to send tracking log !!");
            if (TrackingUtility.debug) {
                TrackingUtility.showToast(this.contextRef.get(), "You need to wait " + String.valueOf(((lastTriggerTime + trackingCycleTime) - currentTimeMillis) / 1000) + " seconds");
                return;
            }
            return;
        }
        // The list becomes the single element of the task's varargs array, so sendReport reads it
        // as lists[0], which may be null.
        new ReportTask(context).execute(list);
    }

    /**
     * An inner class so it can reach the enclosing tracker for its app ID. It keeps its own weak
     * context reference, which is checked again in each phase.
     */
    public class ReportTask extends AsyncTask<List<String>, Void, Boolean> {
        /**
         * Body of the last reply, written by sendReport on the background thread and parsed later
         * by handleResult.
         */
        private String responseMessage = null;
        private WeakReference<Context> contextRef = null;

        public ReportTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * Returns false without contacting the server when the context is gone or no non-empty
         * advertising ID is available.
         */
        public Boolean sendReport(List<String>... lists) {
            if (this.contextRef == null || this.contextRef.get() == null) {
                return false;
            }
            AdvertisingIdClient.Info advertisingInfo = TrackingUtility.getAdvertisingInfo(this.contextRef.get());
            if (advertisingInfo == null || advertisingInfo.getId() == null || "".equals(advertisingInfo.getId())) {
                return false;
            }
            String id = advertisingInfo.getId();
            boolean isLimitAdTrackingEnabled = advertisingInfo.isLimitAdTrackingEnabled();
            try {
                Map<String, Object> sendTrackingRequest = TrackingUtility.sendTrackingRequest(this.contextRef.get(), IDGraphTracker.getAppId(IDGraphTracker.this), lists[0], id, isLimitAdTrackingEnabled);
                // Only an exact 200 counts as success. Any exception, including a connection
                // failure or timeout thrown from sendTrackingRequest, also yields false.
                int intValue = ((Integer) sendTrackingRequest.get("return_code")).intValue();
                this.responseMessage = (String) sendTrackingRequest.get("return_message");
                if (intValue != 200) {
                    return false;
                }
                // The send time is stored only on success, so a failed attempt does not start a
                // new wait and the next call may retry at once.
                TrackingUtility.setLastTriggerTime(this.contextRef.get(), System.currentTimeMillis());
                return true;
            } catch (Exception e) {
                TrackingLog.error("_Tracker", e.getMessage(), e);
                return false;
            }
        }

        public void handleResult(Boolean result) {
            if (this.contextRef == null || this.contextRef.get() == null) {
                return;
            }

            if (TrackingUtility.debug) {
                TrackingUtility.showToast(this.contextRef.get(),
                        "Tracking " + (result ? "Successful" : "Failed"));
            }

            // On success, the reply body is parsed as JSON and its interval, in minutes, becomes
            // the new cycle in milliseconds. For example, an interval of 30 gives 30 * 60 * 1000 =
            // 1,800,000. If the body has no interval or is not valid JSON, the previous cycle
            // stays in place.
            if (result) {
                if (this.contextRef.get() != null && this.responseMessage != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(this.responseMessage);
                        if (jSONObject.has("interval")) {
                            TrackingUtility.setTrackingCycleTime(this.contextRef.get(),
                                    jSONObject.getLong("interval") * 60 * 1000);
                        } else {
                            TrackingLog.debug("_Tracker", "returnMessage does not contain tracking cycle time.");
                        }
                    } catch (JSONException e) {
                        TrackingLog.error("_Tracker", e.getMessage());
                        TrackingLog.error("_Tracker", "returnMessage: " + this.responseMessage);
                    }
                } else {
                    TrackingLog.error("_Tracker", "getContext from reference return null");
                }
            } else {
                TrackingLog.error("_Tracker", "Report To Server Fail.");
            }

        }

        /**
         * Runs on AsyncTask's background thread, which keeps the blocking advertising ID lookup
         * and the HTTP call off the main thread.
         */
        @Override
        public Boolean doInBackground(List<String>... lists) {
            return sendReport(lists);
        }

        /**
         * Runs on the main thread after doInBackground, where handleResult can show toasts.
         */
        @Override
        public void onPostExecute(Boolean bool) {
            handleResult(bool);
        }
    }

    /**
     * Returns the given tracker's app ID. ReportTask calls it with IDGraphTracker.this.
     */
    public static String getAppId(IDGraphTracker iDGraphTracker) {
        return iDGraphTracker.appId;

    }
}
