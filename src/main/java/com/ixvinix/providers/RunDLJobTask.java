package com.ixvinix.providers;

import android.app.job.JobParameters;
import android.content.Context;

public class RunDLJobTask extends RunDLJobService.RunDLTask {
    private final RunDLJobService service;
    private final JobParameters parameters;

    public RunDLJobTask(RunDLJobService service, Context context, JobParameters parameters) {
        // Qualified super call is required because RunDLTask is an inner class of RunDLJobService.
        service.super(context);
        this.service = service;
        this.parameters = parameters;
    }

    @Override
    public void onPostExecute(Boolean needsReschedule) {
        super.onPostExecute(needsReschedule);
        // The job always finishes; a TRUE result asks for it to be rescheduled.
        service.jobFinished(parameters, needsReschedule);
    }
}
