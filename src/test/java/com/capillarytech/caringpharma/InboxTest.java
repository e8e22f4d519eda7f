/*
 * Exercises the inbox through its method channel as the Dart side calls it, and shares helpers
 * with other tests. passPush hands pushes to the core channel, and the push module stores them.
 * call then invokes the inbox channel and blocks until a reply arrives, and messages and unClicked
 * parse the data of that reply. Because the app's statics survive between test methods,
 * startWithEmptyInbox clears the stored messages first. The tests cover listing, counting,
 * clicking and deleting, untitled messages left out of the list, error replies, and dropping the
 * instance cache on de-initialisation.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.runner.CacheFactory;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import core.reporting.ReportsManager;
import core.reporting.SyncTrigger;
import inbox.InboxRepositoryProvider;
import io.flutter.plugin.common.MethodChannel;
import sdk.events.SdkDeInitialisedData;
import server.SdkServer;
import stats.StatsMergeUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /**
     * The account part of every channel argument, left unclosed so callers can append a data
     * member; ACCOUNT + "}" gives an argument with the account alone.
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        // No campaign data is needed: the tests fill the inbox only through passed pushes.
        AppHost.startServer("");
    }

    /** Hands a received push to the core channel as Dart does; the push module stores it for the inbox. */
    static void passPush(MainActivity launcher, JSONObject payload) {
        // The payload is embedded as a JSON object, not as a string, inside data, next to the fcm
        // service name.
        FlutterChannelTest.call(launcher, "passPushPayload", ACCOUNT + ",\"data\":{\"payload\":" + payload + ",\"service\":\"fcm\"}}");
    }

    /** The app's statics outlive a test method here: each test starts with an empty inbox. */
    static SdkInstance startWithEmptyInbox(InboxTest test) throws Exception {
        // Sets the test's launcher field, which call needs to reach the activity's engine.
        test.launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Deletes every row of the MESSAGES table (a null where clause) through the instance's
        // inbox database.
        InboxRepositoryProvider.INSTANCE.getRepository(RuntimeEnvironment.getApplication(), instance).getLocalRepository()
                .getDataAccessor().getDbAdapter().delete("MESSAGES", null);
        return instance;
    }

    /**
     * Builds a minimal normal-notification push that opens MainActivity; the campaign attributes
     * go in as a JSON string, not an object, and the title doubles as the campaign name.
     */
    static JSONObject push(String campaignId, String title) throws Exception {
        return new JSONObject().put("gcm_campaign_id", campaignId).put("gcm_title", title).put("gcm_alert", "Alert " + title)
                .put("gcm_notificationType", "normal notification").put("gcm_activityName", MainActivity.class.getName())
                .put("moe_cid_attr", new JSONObject().put("moe_campaign_name", title).toString());
    }

    private ActivityController<MainActivity> launcher;

    /** Calls the inbox channel as Dart would and waits for the reply; an error reply comes back as "error CODE". */
    Object call(String method, String arguments) throws Exception {
        // Set by whichever callback the channel runs. A null success is stored as the string
        // "null" so the wait below can tell it apart from no reply yet.
        AtomicReference<Object> reply = new AtomicReference<>();
        new MethodChannel(launcher.get().flutterEngine.getDartExecutor().getDartMessenger(), "com.moengage/inbox").invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(result == null ? "null" : result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.set("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                reply.set("not implemented");
            }
        });
        // Blocks until one of the three callbacks has run.
        DeviceRegistrationTest.await(() -> reply.get() != null);
        return reply.get();
    }

    JSONArray messages() throws Exception {
        // The fetch reply is a JSON string with the list at data.messages; an error reply such as
        // "error INBOX_ERROR" would fail to parse here.
        return new JSONObject((String) call("fetchMessages", ACCOUNT + "}")).getJSONObject("data").getJSONArray("messages");
    }

    long unClicked() throws Exception {
        return new JSONObject((String) call("getUnClickedCount", ACCOUNT + "}")).getJSONObject("data").getLong("unClickedCount");
    }

    @Test
    public void theInboxModuleLoadedAtStartDeInitialisesTheInstanceCacheOnSdkDeInitialised() throws Exception {
        launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Asking for the campaign cache fills the repository cache for the app id, so the later
        // check sees an entry actually removed.
        CacheFactory.campaignCache(RuntimeEnvironment.getApplication(), instance);
        assertTrue(CacheFactory.repositoryCache.containsKey(MainApplication.APP_ID));

        // Dispatches the SDK de-initialised event for the instance; the wait below expects the
        // cached entry for the app id to go in response.
        StatsMergeUtils.forInstance(instance).dispatch(new SdkDeInitialisedData(false, false));
        DeviceRegistrationTest.await(() -> !CacheFactory.repositoryCache.containsKey(MainApplication.APP_ID));
    }

    @Test
    public void theInboxChannelListsCountsClicksAndDeletesTheStoredMessages() throws Exception {
        SdkInstance instance = startWithEmptyInbox(this);
        Context context = RuntimeEnvironment.getApplication();
        passPush(launcher.get(), push("c1", "First"));
        passPush(launcher.get(), push("c2", "Second"));

        DeviceRegistrationTest.await(() -> messages().length() == 2);
        JSONArray listed = messages();
        assertEquals(2, listed.length());
        assertEquals(2, unClicked());

        // Entries are picked by campaign id, so the test does not rely on the order of the list;
        // second is whichever entry is not first.
        JSONObject first = listed.getJSONObject(0).getString("campaignId").equals("c1") ? listed.getJSONObject(0) : listed.getJSONObject(1);
        JSONObject second = first == listed.getJSONObject(0) ? listed.getJSONObject(1) : listed.getJSONObject(0);
        // A click is answered with a success carrying no value, seen here as "null".
        assertEquals("null", call("trackMessageClicked", ACCOUNT + ",\"data\":" + first + "}"));
        DeviceRegistrationTest.await(() -> unClicked() == 1);

        // A delete carrying id 999 goes first; the final check that only c1 remains shows that no
        // other row went missing.
        call("deleteMessage", ACCOUNT + ",\"data\":" + new JSONObject(second.toString()).put("id", 999) + "}");
        call("deleteMessage", ACCOUNT + ",\"data\":" + second + "}");
        DeviceRegistrationTest.await(() -> messages().length() == 1);
        // Gives a late delete a moment to land, so an extra removal would show in the next list.
        Thread.sleep(200);
        JSONArray left = messages();
        assertEquals(1, left.length());
        assertEquals("c1", left.getJSONObject(0).getString("campaignId"));
        assertTrue(left.getJSONObject(0).getBoolean("isActive"));

        // The click event is sent with the next data sync (the app's other launchers of this class stay started).
        DeviceRegistrationTest.await(() -> StorageHelper.getRepository(context, instance).getDataPoints(100).toString()
                .contains("NOTIFICATION_CLICKED_MOE"));
        // Forces an event-triggered data flush so the stored click event is sent now rather than
        // on a later sync.
        ReportsManager.INSTANCE.syncData(context, instance, SyncTrigger.EVENT_TRIGGERED_DATA_FLUSH, true);
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v2/sdk/report/" + MainApplication.APP_ID).toString()
                .contains("NOTIFICATION_CLICKED_MOE"));
        String report = SdkServer.get().kept("v2/sdk/report/" + MainApplication.APP_ID).toString();
        // The click attributes may reach the report as an escaped JSON string or as plain JSON, so
        // both spellings are accepted.
        assertTrue(report.contains("\\\"gcm_campaign_id\\\":\\\"c1\\\"") || report.contains("\"gcm_campaign_id\":\"c1\""));
    }

    @Test
    public void aMessageWithoutItsTitleIsLeftOutOfTheList() throws Exception {
        startWithEmptyInbox(this);
        passPush(launcher.get(), push("c1", "First"));
        JSONObject noTitle = push("c3", "Third");
        noTitle.remove("gcm_title");
        passPush(launcher.get(), noTitle);
        // Waits on the count rather than the list, since the untitled message never appears in the
        // list.
        DeviceRegistrationTest.await(() -> unClicked() == 2);

        JSONArray listed = messages();
        assertEquals(1, listed.length());
        assertEquals("c1", listed.getJSONObject(0).getString("campaignId"));
        // The row is still there and still counts as not clicked.
        assertEquals(2, unClicked());
    }

    @Test
    public void anUnknownAppIdIsAnsweredWithAnErrorAndAMethodWithoutMappingWithNotImplemented() throws Exception {
        launcher = AppHost.start();
        SdkStartTest.awaitInitialised();
        // An app id other than the app's own is answered through the error callback with the code
        // INBOX_ERROR.
        assertEquals("error INBOX_ERROR", call("fetchMessages", "{\"accountMeta\":{\"appId\":\"other\"}}"));
        // markAllRead has no mapping on this channel, so the notImplemented callback runs.
        assertEquals("not implemented", call("markAllRead", ACCOUNT + "}"));
        // A click or delete whose message does not parse is logged and changes nothing.
        assertEquals("null", call("deleteMessage", "{}"));
    }

    @Test
    public void aFetchWhosePayloadDoesNotParseIsAnsweredWithAnError() throws Exception {
        launcher = AppHost.start();
        SdkStartTest.awaitInitialised();
        // Input that is not JSON fails before any app id is read, and the error code comes back as
        // the word error.
        assertEquals("error error", call("fetchMessages", "not json"));
    }
}
