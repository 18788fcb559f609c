/*
 * Runs a daily job that calls MainActivity.scheduleNotifications and, when "bottomgesture" is on,
 * restarts BottomGestureService. scheduleJob registers the job, and onStartJob does all its work
 * before returning.
 */
package com.draritro.oneswipenotesfree.services;

import compat.ForegroundServiceStarter;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.activities.MainActivity;

public class ScheduleNotesJobService extends JobService {
    public static void scheduleJob(Context context){
        if(Build.VERSION.SDK_INT >= 21){
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName component = new ComponentName(context, ScheduleNotesJobService.class);
            // Job id 1 is fixed, so calling scheduleJob again replaces the existing job instead of
            // adding one. 86400000 ms is 24 hours, and setPersisted keeps the job across reboots.
            JobInfo jobInfo = new JobInfo.Builder(1, component)
                    .setPeriodic(86400000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true).build();
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public final boolean onStartJob(JobParameters jobParameters){
        MainActivity.scheduleNotifications();

        if(AppSwipeNote.prefs.getBoolean("bottomgesture", false)){
            Intent gestureIntent = new Intent(AppSwipeNote.context, BottomGestureService.class);
            if(Build.VERSION.SDK_INT >= 26){
                ForegroundServiceStarter.start(AppSwipeNote.context, gestureIntent);
            }
            else {
                AppSwipeNote.context.startService(gestureIntent);
            }
        }
        // Returning false tells the scheduler the work is already finished, so no jobFinished call
        // follows.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters){
        // Returning false asks for no retry of an interrupted run; the periodic schedule still
        // applies.
        return false;
    }
}
