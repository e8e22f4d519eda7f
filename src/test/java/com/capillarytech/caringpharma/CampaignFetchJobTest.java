/*
 * Checks that the job service, when started, reports itself finished with a reschedule request and
 * sends one request to the server's v1/campaigns path. The server starts empty, the app is
 * launched and the SDK is pointed at the server before the service is built.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertTrue;

import com.minevel.aiqua.sdk.JobSchedulerService;
import server.SdkServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CampaignFetchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("");
    }

    @Test
    public void theJobFetchesCampaignsAndAsksToRunAgain() throws Exception {
        AppHost.start();
        AiDealTest.pointAtServer();
        // Created as Android creates the manifest's job service.
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        // onStartJob gets null params. The shadow's flags then show that the job was marked
        // finished and asked to be rescheduled.
        assertTrue(service.onStartJob(null));
        assertTrue(Shadows.shadowOf(service).getIsJobFinished());
        assertTrue(Shadows.shadowOf(service).getIsRescheduleNeeded());
        // The server's kept requests are polled, because the campaign request can arrive after
        // onStartJob returns.
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/campaigns").length() == 1);
    }
}
