/*
 * Lazily creates one shared instance and uses it to schedule a periodic, persisted JobScheduler
 * job that runs WakeJobService. getInstance uses double-checked locking around the creation.
 * startJob needs API 21 and reports the scheduling result only to the log.
 */
package com.dorrizo.fenvavex.immortal;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

public class KeepAliveJobManager {

    private static KeepAliveJobManager sInstance = null;
    private KeepAliveJobManager(){}

    public static KeepAliveJobManager getInstance(){
        if(sInstance == null){
            synchronized(KeepAliveJobManager.class) {
                if (sInstance == null) {
                    sInstance = new KeepAliveJobManager();
                }
            }
        }
        return sInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startJob(Context context) {
        // Job id 1 names this job, so calling startJob again replaces the job already scheduled
        // under that id instead of adding a second one.
        JobInfo.Builder builder = new JobInfo.Builder(1,new ComponentName(context, WakeJobService.class));
        // 60000 * 3 = 180000 ms, a three-minute period.
        builder.setPeriodic(60000 * 3);
        // A persisted job survives device reboots, which requires the app to hold the
        // RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true);
        JobInfo info = builder.build();

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int result = scheduler.schedule(info);
        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so any value of zero or below
        // counts as failure.
        if (result <= 0) {
            Log.e("KeepAliveJobManager", "startjob failure!");

        } else {
            Log.e("KeepAliveJobManager", "startjob success!");
        }
    }

}
