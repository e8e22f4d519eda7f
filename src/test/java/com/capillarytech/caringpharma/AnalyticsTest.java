/*
 * Makes the SDK's tracking, privacy and user calls the way the app's Flutter code makes them,
 * through FlutterChannelTest.call on the launcher. It then reads the results back from the
 * instance's CoreRepository, PrivacyStore or SDK status. The work these calls start finishes
 * later, so each check polls with await, which idles the main looper between tries. stored finds
 * an event by its quoted name in a stored data point's event text. The last test checks unique id
 * validation without starting the app.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.functions.PlatformFactory;
import app.sdk.core.CoreRepository;
import app.sdk.core.PrivacyStore;
import app.sdk.core.StorageHelper;
import app.security.Preference;
import app.tasks2.SdkUtils;
import core.model.SdkInstance;
import entity.DataPointEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Each call's argument begins with this accountMeta. Callers close it with "}" for calls
     * without data, or add a data member and close with "}}".
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    /** Waits, the main looper running, until the condition holds or five seconds passed. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The loop makes up to 250 tries of 20 ms each and stops as soon as the condition holds.
        // The final read decides the result, so a condition met on the last try still counts.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    static boolean stored(CoreRepository repository, String eventName) {
        // Only the first 100 stored data points are searched.
        for (DataPointEntity dataPoint : repository.getDataPoints(100)) {
            // Matching the quoted name keeps one name from matching inside another: "\"e1\"" does
            // not occur in event text holding "\"e10\"".
            if (dataPoint.getEvent().contains("\"" + eventName + "\"")) return true;
        }
        return false;
    }

    @Test
    public void trackEventCallStoresTheEventAndBlankNamesAreRefused() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);

        List<Object> reply = FlutterChannelTest.call(launcher, "trackEvent", ACCOUNT
                + ",\"data\":{\"eventName\":\"Purchase\",\"eventAttributes\":{\"generalAttributes\":{\"item\":\"tea\"}}}}");

        // A successful trackEvent replies with a single null result.
        assertEquals(Arrays.asList((Object) null), reply);
        assertTrue(await(() -> stored(repository, "Purchase")));
        // A name of only a space counts as empty, so the call replies with an error code and
        // message instead of a result.
        assertEquals(Arrays.asList("error", "Event name cannot be null or empty"),
                FlutterChannelTest.call(launcher, "trackEvent", ACCOUNT + ",\"data\":{\"eventName\":\" \"}}"));
    }

    @Test
    public void storedEventsAreBatchedAtTheEventCountLimit() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);
        // The limit comes from the instance's remote config, not from a fixed value.
        int limit = instance.getRemoteConfig().getDataTrackingConfig().getEventCountLimit();

        // This tracks one event fewer than the limit: with a limit of 5 it tracks e1 to e4, and
        // all stay as separate data points.
        for (int i = 1; i < limit; i++) {
            FlutterChannelTest.call(launcher, "trackEvent", ACCOUNT + ",\"data\":{\"eventName\":\"e" + i + "\"}}");
        }
        assertTrue(await(() -> stored(repository, "e" + (limit - 1))));
        assertEquals(limit - 1, repository.getDataPoints(100).size());
        // This event brings the count to the limit, which starts the sync checked below.
        FlutterChannelTest.call(launcher, "trackEvent", ACCOUNT + ",\"data\":{\"eventName\":\"e" + limit + "\"}}");

        // The sync moves the stored events into a batch, made in the foreground.
        assertTrue(await(() -> repository.getDataPoints(100).isEmpty()));
        // Only the first batch is read; it must record the foreground app state.
        assertTrue(repository.getBatchEntities(1).get(0).getBatchData().contains("\"appState\":\"foreground\""));
    }

    @Test
    public void disabledSdkTracksNothingUntilEnabledAgain() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);

        FlutterChannelTest.call(launcher, "disableSdk", ACCOUNT + "}");
        // Disabling happens asynchronously, so the test waits for the stored status before
        // tracking.
        assertTrue(await(() -> SdkUtils.getSdkStatus(instance).isDisabled()));
        FlutterChannelTest.call(launcher, "trackEvent", ACCOUNT + ",\"data\":{\"eventName\":\"WhileDisabled\"}}");
        FlutterChannelTest.call(launcher, "enableSdk", ACCOUNT + "}");
        assertTrue(await(() -> !SdkUtils.getSdkStatus(instance).isDisabled()));
        FlutterChannelTest.call(launcher, "trackEvent", ACCOUNT + ",\"data\":{\"eventName\":\"WhileEnabled\"}}");

        assertTrue(await(() -> stored(repository, "WhileEnabled")));
        // The check runs after WhileEnabled is stored, which is later than WhileDisabled was
        // tracked, so WhileDisabled's absence is settled by then.
        assertFalse(stored(repository, "WhileDisabled"));
    }

    @Test
    public void dataTrackingCallsSwitchTheStoredStatus() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        PrivacyStore privacy = new PrivacyStore(new Preference(RuntimeEnvironment.getApplication(), instance));

        FlutterChannelTest.call(launcher, "disableDataTracking", ACCOUNT + "}");
        assertTrue(await(() -> privacy.getDataTrackingStatus().isOptedOut()));
        FlutterChannelTest.call(launcher, "enableDataTracking", ACCOUNT + "}");
        assertTrue(await(() -> !privacy.getDataTrackingStatus().isOptedOut()));
    }

    @Test
    public void deleteUserCallIsAnsweredWithTheOutcome() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkStartTest.awaitInitialised();

        // The reply list is filled only once deletion finishes, so the test waits until it is
        // non-empty.
        List<Object> reply = FlutterChannelTest.call(launcher, "deleteUser", ACCOUNT + "}");

        assertTrue(await(() -> !reply.isEmpty()));
        // The reply is a JSON string echoing the account meta, with a success flag under data.
        JSONObject json = new JSONObject((String) reply.get(0));
        assertEquals(MainApplication.APP_ID, json.getJSONObject("accountMeta").getString("appId"));
        assertTrue(json.getJSONObject("data").has("isUserDeletionSuccess"));
    }

    @Test
    public void userAttributeCallsCacheTheUniqueIdAndAttributesButNotBlankNames() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);

        FlutterChannelTest.call(launcher, "setUserAttribute", ACCOUNT
                + ",\"data\":{\"attributeName\":\"USER_ATTRIBUTE_UNIQUE_ID\",\"attributeValue\":\"user-1\",\"type\":\"general\"}}");
        FlutterChannelTest.call(launcher, "setUserAttribute", ACCOUNT
                + ",\"data\":{\"attributeName\":\"\",\"attributeValue\":\"x\",\"type\":\"general\"}}");
        FlutterChannelTest.call(launcher, "setUserAttribute", ACCOUNT
                + ",\"data\":{\"attributeName\":\"city\",\"attributeValue\":\"Pune\",\"type\":\"general\"}}");

        assertTrue(await(() -> repository.getAttributeByName("city") != null));
        // The unique id attribute is kept as the user id in preferences, and is also stored as a
        // user attribute event.
        assertEquals("user-1", repository.getLocalRepository().preferences.getUserId());
        assertTrue(stored(repository, "EVENT_ACTION_USER_ATTRIBUTE"));
        // An attribute with an empty name is not cached.
        assertNull(repository.getAttributeByName(""));

        FlutterChannelTest.call(launcher, "setUserAttribute", ACCOUNT
                + ",\"data\":{\"attributeName\":\"USER_ATTRIBUTE_UNIQUE_ID\",\"attributeValue\":\"user-2\",\"type\":\"general\"}}");
        // A second unique id replaces the first in preferences.
        assertTrue(await(() -> "user-2".equals(repository.getLocalRepository().preferences.getUserId())));
    }

    @Test
    public void uniqueIdMatchingABlockedPatternIsNotValid() {
        PlatformFactory check = new PlatformFactory(0);
        Set<String> blocked = Collections.singleton("guest-.*");
        // "guest-42" matches the blocked pattern and "user-42" does not; the blank id is refused
        // even though it matches no pattern.
        assertFalse(check.isValidUniqueId("guest-42", blocked));
        assertTrue(check.isValidUniqueId("user-42", blocked));
        assertFalse(check.isValidUniqueId(" ", blocked));
    }
}
