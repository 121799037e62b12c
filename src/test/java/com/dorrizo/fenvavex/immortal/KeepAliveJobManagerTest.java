/*
 * Covers two background pieces. startJob schedules a single periodic, persisted job with id 1 for
 * WakeJobService. NotifyService, once started, answers an install broadcast carrying an APK path
 * by starting an ACTION_VIEW intent for that file with the package-archive MIME type.
 */
package com.dorrizo.fenvavex.immortal;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobManagerTest {

    /**
     * Provides the fake APK as a real file, which the rule deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void schedulesThePersistedThreeMinuteWakeJob() {
        Context app = RuntimeEnvironment.getApplication();
        KeepAliveJobManager.getInstance().startJob(app);

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(1, job.getId());
        assertEquals(WakeJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // The code asks for 3 minutes; the platform raises a shorter period to its minimum (15 min).
        assertEquals(Math.max(3 * 60 * 1000, JobInfo.getMinPeriodMillis()), job.getIntervalMillis());
        assertTrue(job.isPersisted());
    }

    @Test
    public void notifyServiceOpensTheInstallerForADownloadedApk() throws Exception {
        // The service is created and started before the broadcast, so it is listening when the
        // broadcast is sent.
        Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
        File apk = folder.newFile("app.apk");
        Context app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.dorrizo.fenvavex.install").putExtra("download_apk_path", apk.getAbsolutePath()));
        // Broadcast delivery runs on the main looper, so the looper is idled before the started
        // activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The installer intent is read from the application's shadow, where the service's start is
        // recorded.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
