/*
 * Runs a scheduled job that asks CampaignManager to start fetching campaigns. The job is reported
 * finished with a reschedule request as soon as the fetch has been started. When starting the
 * fetch throws, the failure is logged and the job is reported as not running.
 */
package com.minevel.aiqua.sdk;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.minevel.logging.ErrorLogger;

import java.net.MalformedURLException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    public JobSchedulerService() {}

    @Override
    public boolean onStartJob(final JobParameters params) {
        // start fetching campaigns
        try {
            Logger.log(LogLevel.DEBUG, "JobSchedulerService", "starting intent for fetching campaigns");
            CampaignManager
                    .getInstance(getApplication())
                    .startFetch(true);
            // jobFinished is called right away with reschedule set to true, so the scheduler
            // treats this run as done and plans another, without waiting for the fetch itself to
            // complete.
            jobFinished(params, true);
            return true;
        } catch (MalformedURLException e) {
            // bad url (configuration)
            ErrorLogger.log("User service url is invalid");
        } catch (Exception e) {
            // general exception
            Logger.log(LogLevel.DEBUG, "JobSchedulerService", "Exception in starting intent for fetching inapp and notification : %s", e);
        }
        // Reached only after an exception, telling the system that no work is still running for
        // this job.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Returning false asks the system not to reschedule a job it had to stop.
        return false;
    }
}
