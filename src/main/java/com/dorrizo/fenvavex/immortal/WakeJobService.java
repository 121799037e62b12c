/*
 * JobService that, on each scheduled run, logs and then sends a broadcast with the action
 * com.fenvavex.immortal. It does all its work in onStartJob and reports the job finished at once.
 */
package com.dorrizo.fenvavex.immortal;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class WakeJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("KeepAliveJobService","onStartJob");
        // The broadcast is sent synchronously inside onStartJob, which is why the method can
        // return false: no work is still running when it returns.
        sendBroadcast(new Intent("com.fenvavex.immortal"));
        // 如需实现循环调度，在此处启动一个子线程进行操作，操作完毕手动调用 jobFinished

        // 如果任务在别的线程进行，返回true,否则返回false
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("KeepAliveJobService","onStopJob");
        // Returning false asks the scheduler not to reschedule a run that was stopped early.
        return false;
    }
}
