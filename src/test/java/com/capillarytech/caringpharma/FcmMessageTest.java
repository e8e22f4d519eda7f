/*
 * Feeds two Firebase messaging intents to the push SDK's listener service under Robolectric and
 * reads the job scheduler after each one. A message whose JSON source is not the SDK's own queues
 * no job. A message marked with the SDK's source queues exactly one job, bound to the SDK's
 * notification job service.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.minevel.aiqua.sdk.QGFcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FcmMessageTest {

    @Test
    public void onlyTheSdksOwnMessageQueuesItsNotification() {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Intent other = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "{\"source\":\"other\"}");
        Robolectric.buildService(QGFcmListenerService.class, other).create().startCommand(0, 1);
        // Checked before the second message is sent, so the later count of one can only come from
        // the message whose source is QG.
        assertEquals(0, scheduler.getAllPendingJobs().size());

        Intent own = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "{\"source\":\"QG\",\"title\":\"Hi\"}");
        Robolectric.buildService(QGFcmListenerService.class, own).create().startCommand(0, 2);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        // The job must target this service class, so a job from some other component would fail
        // the test.
        assertEquals("com.minevel.aiqua.sdk.NotificationJobIntentService", jobs.get(0).getService().getClassName());
    }
}
