/*
 * Drives the app's Flutter method channels as Dart would and checks how the native side answers.
 * The call and callOn helpers send one method with a JSON string payload through the engine's Dart
 * messenger and collect the reply into a list. The heard helper replaces a channel's message
 * handler to capture what native code sends towards Dart. The tests use these to opt out of data
 * tracking, to check error and not-implemented replies, and to check that the in-app channel
 * survives a second engine's teardown. The last test checks PayloadParser's mapping of JSON
 * payloads to SDK models with no channel involved.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.PayloadParser;
import app.model.AppStatusData;
import app.model.GeoLocation;
import app.sdk.core.PrivacyStore;
import app.security.Preference;
import analyticsevent.CampaignEvent;
import analyticsevent.ContextType;
import analyticsevent.DataType;
import analyticsevent.EventType;
import analyticsevent.TrackEvent;
import analyticsevent.UserAttribute;
import appstatus.AppStatus;
import core.model.SdkInstance;
import inappplugin.InAppPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import media.MediaCodecAdapterFactory;
import push.PushService;
import push.model.PushPayload;
import store.KeyValueStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlutterChannelTest {

    /**
     * An unterminated prefix ending in a comma: each payload appends its own data member and the
     * final brace, e.g. ACCOUNT + "\"data\":{}}" closes both the data object and the outer object.
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"},";

    /** Calls the method on the core channel as Dart does; the reply as [value], [code, message] or [not implemented]. */
    static List<Object> call(MainActivity launcher, String method, String payload) {
        return callOn(launcher, "com.moengage/core", method, payload);
    }

    /** Calls the method on that channel as Dart does. */
    static List<Object> callOn(MainActivity launcher, String channel, String method, Object payload) {
        // The list is returned as soon as invokeMethod returns, so it holds only a reply delivered
        // during that call; callers read it straight away.
        List<Object> reply = new ArrayList<>();
        new MethodChannel(launcher.flutterEngine.getDartExecutor().getDartMessenger(), channel)
                .invokeMethod(method, payload, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply.add(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // An error adds two entries, code then message, and drops the details, so
                        // an error reply equals Arrays.asList(code, message).
                        reply.addAll(Arrays.asList(errorCode, errorMessage));
                    }

                    @Override
                    public void notImplemented() {
                        // A literal marker string, so a not-implemented reply can be told apart
                        // from a success whose value is null.
                        reply.add("not implemented");
                    }
                });
        return reply;
    }

    /** What Android sends to Dart on that channel from now on, each call as its method and arguments. */
    static List<String> heard(MainActivity launcher, String channel) {
        // Copy-on-write, so the test can iterate or print the list while messages are still being
        // appended.
        List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Replacing the handler means any handler the app registered on this channel no longer
        // receives these messages, and no reply is ever sent back.
        launcher.flutterEngine.getDartExecutor().getDartMessenger().setMessageHandler(channel, (message, reply) -> heard.add(message.toString()));
        return heard;
    }

    @Test
    public void optOutCallOnTheCoreChannelReachesTheSdk() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();

        List<Object> reply = call(launcher, "optOutData", ACCOUNT + "\"data\":{\"type\":\"data\",\"state\":true}}");

        assertEquals(1, reply.size());
        // The opt-out call succeeds with a null value, which the reply list holds as its single
        // entry.
        assertNull(reply.get(0));
        PrivacyStore privacy = new PrivacyStore(new Preference(RuntimeEnvironment.getApplication(), instance));
        // The opt-out is applied asynchronously; this polls up to 100 times, idling the main
        // looper and sleeping 20 ms each round, so it waits about two seconds at most before the
        // final assert.
        for (int i = 0; i < 100 && !privacy.getDataTrackingStatus().isOptedOut(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(privacy.getDataTrackingStatus().isOptedOut());
    }

    @Test
    public void malformedPayloadAndUnknownMethodAreAnswered() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkStartTest.awaitInitialised();

        // The data object lacks appStatus, and the reply carries org.json's missing-key message as
        // the error message.
        assertEquals(Arrays.asList("error", "No value for appStatus"), call(launcher, "setAppStatus", ACCOUNT + "\"data\":{}}"));
        // A payload that is not JSON is answered with the same error code; only the code is
        // checked.
        assertEquals("error", call(launcher, "optOutData", "not json").get(0));
        // The appId must match an initialised instance, and "other" does not.
        assertEquals(Arrays.asList("error", "Instance not found: other"), call(launcher, "initialise", "{\"accountMeta\":{\"appId\":\"other\"}}"));
        // showInApp has no mapping on the core channel, so it is answered as not implemented.
        assertEquals(Arrays.asList("not implemented"), call(launcher, "showInApp", "{}"));
    }

    @Test
    public void theInAppChannelStaysWithTheEngineLeftAttachedWhenAnotherDetaches() throws Exception {
        MainActivity launcher = AppHost.start().get();
        List<String> dart = heard(launcher, "com.moengage/inapp");
        // A second engine, as a background isolate runs one, attaches and goes again.
        FlutterEngine background = new FlutterEngine(launcher);
        // The plugin is attached to the second engine and then destroyed with it; the checks below
        // show that this detach leaves the channel with the launcher's engine.
        background.addPlugin(new InAppPlugin());
        background.destroy();

        InAppPlugin.sendToDart("onInAppShown", new JSONObject().put("data", "c1"));
        ShadowLooper.idleMainLooper();
        // Exactly one message reaches the launcher's engine, so sendToDart still targets it after
        // the other engine has gone.
        assertEquals(1, dart.size());
        // The launcher's inapp channel still answers calls, here with not implemented for a method
        // it does not map.
        assertEquals(Arrays.asList("not implemented"), callOn(launcher, "com.moengage/inapp", "showCards", ACCOUNT + "\"data\":{}}"));
    }

    @Test
    public void payloadsMapToSdkModels() throws Exception {
        // Each block parses one payload shape and checks what the mapping converts: lower-case
        // strings to enum constants, numbers to strings or doubles, an ISO timestamp to epoch
        // milliseconds and a JSON array to a set.
        AppStatusData status = PayloadParser.parseAppStatus(new JSONObject(ACCOUNT + "\"data\":{\"appStatus\":\"update\"}}"));
        assertEquals(MainApplication.APP_ID, status.getAccountMeta().getAppId());
        assertEquals(AppStatus.UPDATE, status.getAppStatus());

        MediaCodecAdapterFactory optOut = PayloadParser.parseOptOut(new JSONObject(ACCOUNT + "\"data\":{\"type\":\"data\",\"state\":false}}"));
        assertEquals(DataType.DATA, optOut.getType());
        assertFalse(optOut.getState());

        KeyValueStore token = PayloadParser.parseToken(new JSONObject(ACCOUNT + "\"data\":{\"token\":\"t1\",\"service\":\"push_kit\"}}"));
        assertEquals("t1", token.getToken());
        assertEquals(PushService.PUSH_KIT, token.getService());

        PushPayload push = PayloadParser.parsePushPayload(new JSONObject(ACCOUNT + "\"data\":{\"payload\":{\"a\":1},\"service\":\"fcm\"}}"));
        // The number 1 comes back as the string "1", so push payload values are turned into
        // strings.
        assertEquals("1", push.getPayload().get("a"));
        assertEquals(PushService.FCM, push.getService());

        UserAttribute location = PayloadParser.parseUserAttribute(new JSONObject(ACCOUNT
                + "\"data\":{\"attributeName\":\"home\",\"type\":\"location\",\"locationAttribute\":{\"latitude\":1.5,\"longitude\":2}}}"));
        assertEquals(ContextType.LOCATION, location.type);
        // The integer longitude 2 is read as the double 2.0.
        assertEquals(new GeoLocation(1.5, 2.0), location.value);

        TrackEvent event = new PayloadParser().parseTrackEvent(new JSONObject(ACCOUNT
                + "\"data\":{\"eventName\":\"opened\",\"isNonInteractive\":true,\"eventAttributes\":{\"dateTimeAttributes\":{\"at\":\"2024-01-02T03:04:05.000Z\"}}}}"));
        assertEquals("opened", event.name);
        assertFalse(event.properties.isInteractive());
        // The Z-suffixed timestamp string is read as UTC and becomes this epoch-millisecond value;
        // isNonInteractive true became isInteractive false above.
        assertEquals(1704164645000L, event.properties.getDateTimeAttributes().get("at").getTime());

        CampaignEvent click = PayloadParser.parseInAppMessage(new JSONObject(ACCOUNT + "\"data\":{\"type\":\"click\","
                + "\"campaignId\":\"c1\",\"campaignName\":\"n\",\"campaignContext\":{\"cid\":\"x\"},\"selfHandled\":{\"payload\":\"p\","
                + "\"dismissInterval\":5,\"displayRules\":{\"screenName\":\"home\",\"contexts\":[\"a\"],\"screenNames\":[]}}}}"));
        assertEquals(EventType.CLICK, click.eventType);
        // The payload has no widgetId, which gives -1.
        assertEquals(-1, click.widgetId);
        assertEquals(5L, click.data.getInAppData().getDismissInterval());
        // The contexts array becomes a set of context tags.
        assertEquals(Collections.singleton("a"), click.data.getInAppData().getDisplayRule().getContextTags());
    }
}
