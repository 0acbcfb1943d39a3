/*
 * Runs the download check as a scheduled job on API 26 and above. onStartJob starts an AsyncTask
 * that counts downloads in active, waiting, paused, retry or logout states and, when the app is
 * not running, sends a logout or finish service event. The job stays open until the task's
 * onPostExecute calls jobFinished; onStopJob cancels the task.
 */
package com.ixvinix.providers;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvinix.utility.VodUtility;

import l3.ActivityStateTracker;

@TargetApi(26)
public class RunDLJobService extends JobService {
    /**
     * Holds the running task so onStopJob can cancel it; it is replaced on each onStartJob.
     */
    public RunDLTask downloadTask;

    /**
     * Returning true keeps the job open while the task runs; RunDLJobTask calls jobFinished() when
     * the task ends.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        downloadTask = new RunDLJobTask(this, getApplicationContext(), params);
        downloadTask.execute();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job after the system stops it.
        if (downloadTask != null) downloadTask.cancel(true);
        return true;
    }

    /**
     * A non-static inner class, so subclasses need a RunDLJobService instance; the service also
     * supplies getContentResolver and getPackageName inside doInBackground.
     */
    public abstract class RunDLTask extends AsyncTask<Void, Void, Boolean> {
        public final Context context;

        public RunDLTask(Context context) {
            this.context = context;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // FALSE ends the job. TRUE, also returned when an exception is caught, reschedules it.
            if (!VodUtility.shouldCheckDownloads(context)) return Boolean.FALSE;
            try {
                ActivityStateTracker asc = ActivityStateTracker.getInstance(context, getContentResolver(), getPackageName());

                // Sums six state counts; only a total of zero counts as nothing left to track.
                int size = asc.countByState(ActivityStateTracker.STATE_DOWNLOADING)
                        + asc.countByState(ActivityStateTracker.STATE_WAITING)
                        + asc.countByState(ActivityStateTracker.STATE_QUEUED)
                        + asc.countByState(ActivityStateTracker.STATE_PAUSED)
                        + asc.countByState(ActivityStateTracker.STATE_RETRY)
                        + asc.countByState(ActivityStateTracker.STATE_LOGOUT);

                if (size == 0) {
                    return Boolean.FALSE;
                } else {
                    // Events are sent only when the app is not running; any download in logout
                    // state makes it a logout event instead of finish.
                    if (!asc.isAppRunning()) {
                        if (asc.countByState(ActivityStateTracker.STATE_LOGOUT) > 0)
                            asc.sendServiceEvent("logout", "", "", "", null, "", "");
                        else
                            asc.sendServiceEvent("finish", "", "", "", null, "", "");
                    }
                }
            } catch (Exception e) {
                // The exception is only printed, and control falls through to return TRUE, so a
                // failed check is retried.
                e.printStackTrace();
            }

            return Boolean.TRUE;
        }
    }
}
