/*
 * Sets a unique user id and tracks an event through the Flutter channel, then calls deleteUser. It
 * checks that Dart gets a success reply and that the server received one customer delete carrying
 * that id. It also checks that the stored data points and the local user id are gone.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeleteUserTest {

    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/server-data.json");
    }

    @Test
    public void deleteUserSendsTheCustomerDeleteClearsLocalDataAndAnswersDart() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);
        // The unique id "user-1" is what the delete request must carry as its identity value.
        FlutterChannelTest.call(launcher, "setUserAttribute", ACCOUNT
                + ",\"data\":{\"attributeName\":\"USER_ATTRIBUTE_UNIQUE_ID\",\"attributeValue\":\"user-1\",\"type\":\"general\"}}");
        FlutterChannelTest.call(launcher, "trackEvent", ACCOUNT + ",\"data\":{\"eventName\":\"Purchase\"}}");
        // The event must be stored locally first, so that clearing it afterwards is observable.
        assertTrue(AnalyticsTest.await(() -> AnalyticsTest.stored(repository, "Purchase")));

        // The reply list is filled asynchronously when the SDK answers Dart.
        List<Object> reply = FlutterChannelTest.call(launcher, "deleteUser", ACCOUNT + "}");

        assertTrue(AnalyticsTest.await(() -> !reply.isEmpty()));
        // The reply is a JSON string whose data reports whether deletion succeeded.
        assertTrue(new JSONObject((String) reply.get(0)).getJSONObject("data").getBoolean("isUserDeletionSuccess"));
        assertEquals(1, SdkServer.get().kept("v1/sdk/customer/delete").length());
        assertEquals("user-1", SdkServer.get().kept("v1/sdk/customer/delete").getJSONObject(0).getString("identity_value"));
        // Local data points are cleared after the delete, checked with a limit of 100.
        assertEquals(0, repository.getDataPoints(100).size());
        assertNull(repository.getLocalRepository().preferences.getUserId());
    }
}
