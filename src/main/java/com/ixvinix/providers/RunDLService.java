/*
 * Older timer-driven version of the download check, run inside a started Service. A Timer thread
 * runs the check first after 5 seconds and then every 10 seconds, counting downloads in six states
 * and sending a logout or finish event when the app is not running. The service stops itself when
 * checks are not wanted or nothing remains, and onDestroy cancels the timer.
 */
package com.ixvinix.providers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvinix.utility.VodUtility;

import java.util.Timer;
import java.util.TimerTask;

import l3.ActivityStateTracker;

/**
 * 定時於背景檢查下載狀態，無需時自行停止
 */
@Deprecated
public class RunDLService extends Service {
    /**
     * Created in onCreate; TimerTask.run executes on this timer's own background thread, not the
     * main thread.
     */
    public Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        // null means the service cannot be bound; it only runs when started.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.timer = new Timer();
        // 5000 ms delay before the first check, then a fixed-delay repeat every 10000 ms.
        this.timer.schedule(new RunDLCheckTask(), 5000, 10000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further checks; a run already in progress is not interrupted.
        if (timer != null) this.timer.cancel();
    }

    public class RunDLCheckTask extends TimerTask {
        @Override
        public void run() {

            if (VodUtility.shouldCheckDownloads(RunDLService.this)) {
                try {

                    // Any exception here is ignored, so a failed check just waits for the next
                    // tick.
                    ActivityStateTracker asc = ActivityStateTracker.getInstance(RunDLService.this, getContentResolver(), getPackageName());

                    int size = asc.countByState(ActivityStateTracker.STATE_DOWNLOADING)
                            + asc.countByState(ActivityStateTracker.STATE_WAITING)
                            + asc.countByState(ActivityStateTracker.STATE_QUEUED)
                            + asc.countByState(ActivityStateTracker.STATE_PAUSED)
                            + asc.countByState(ActivityStateTracker.STATE_RETRY)
                            + asc.countByState(ActivityStateTracker.STATE_LOGOUT)
                            ;

                    if (size == 0) {
                        // stopSelf leads to onDestroy, which cancels the timer and ends the
                        // periodic checks.
                        finishService(RunDLService.this);
                    } else {
                        if (!asc.isAppRunning()) {
                            if (asc.countByState(ActivityStateTracker.STATE_LOGOUT) > 0)
                                asc.sendServiceEvent("logout", "", "", "", null, "", "");
                            else
                                asc.sendServiceEvent("finish", "", "", "", null, "", "");
                        }
                    }
                } catch (Exception e) {
                    // do nothing
                }
            } else {
                // The service also stops when shouldCheckDownloads says no checks are needed.
                finishService(RunDLService.this);
            }
        }
    }

    /**
     * Static helper so the timer task can stop its outer service.
     */
    public static void finishService(RunDLService service) {
        service.stopSelfNow();
    }

    public final void stopSelfNow() {
        stopSelf();
    }
}
