/*
 * Checks that cards synced at app start are exposed to Dart through the cards method channel.
 * getCardsInfo lists the categories, and fetchCards filters by category and returns the card's
 * template content. The class also holds helpers that other card tests reuse: call invokes a
 * channel method with the account JSON and returns the single reply, and awaitCards waits for the
 * local card store to reach a given size.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.cards2.CardRegistry;
import cardscore.CardRepository;
import core.model.SdkInstance;
import io.flutter.plugin.common.MethodChannel;
import server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Opens a JSON object with the app id in accountMeta and leaves it unclosed, so call can
     * append either the data field or just the closing brace.
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/cards-data.json");
    }

    /** Calls the method on the cards channel as Dart does; the reply's value, or the error code. */
    static Object call(MainActivity launcher, String method, String data) {
        // Collects the reply from whichever result callback fires. Errors and not-implemented
        // replies become strings so callers can compare them.
        List<Object> reply = new ArrayList<>();
        new MethodChannel(launcher.flutterEngine.getDartExecutor().getDartMessenger(), "com.moengage/cards")
                .invokeMethod(method, ACCOUNT + (data == null ? "}" : ",\"data\":" + data + "}"), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply.add(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.add("error " + errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        reply.add("not implemented");
                    }
                });
        // Idling the main looper delivers the call to the plugin and its reply back. The assert
        // then requires that exactly one callback has run, so a handler that replies later fails
        // here.
        ShadowLooper.idleMainLooper();
        assertEquals(1, reply.size());
        return reply.get(0);
    }

    static CardRepository awaitCards(SdkInstance instance, int count) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The store's size is polled because cards arrive from a sync that runs apart from the
        // test thread.
        CardRepository repository = CardRegistry.INSTANCE.getCardRepository(context, instance);
        DeviceRegistrationTest.await(() -> repository.getLocalStore().getAllCards().size() == count);
        return repository;
    }

    @Test
    public void cardsSyncedAtStartAreListedByCategoryThroughThePlugin() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        awaitCards(instance, 2);
        // The plugin's sync listener is set at start.
        DeviceRegistrationTest.await(() -> CardRegistry.INSTANCE.getCardStats(instance).getSyncCallback() != null);

        JSONObject info = new JSONObject((String) call(launcher, "getCardsInfo", null));
        assertEquals("[\"offers\",\"news\"]", info.getJSONObject("data").getJSONArray("categories").toString());

        JSONObject offers = new JSONObject((String) call(launcher, "fetchCards", "{\"category\":\"offers\"}"));
        JSONArray cards = offers.getJSONObject("data").getJSONArray("cards");
        assertEquals(1, cards.length());
        // Only card_1 is in offers; its first container's first widget holds the text checked
        // next.
        assertEquals("card_1", cards.getJSONObject(0).getString("card_id"));
        assertEquals("10% off", cards.getJSONObject(0).getJSONObject("template_data").getJSONArray("containers")
                .getJSONObject(0).getJSONArray("widgets").getJSONObject(0).getString("content"));
    }
}
