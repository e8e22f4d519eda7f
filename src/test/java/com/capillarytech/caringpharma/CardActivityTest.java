/*
 * Drives the cards channel the way Dart does to check card activity end to end. An impression and
 * a click on the first card and the deletion of the second reach the server as stats and delete
 * requests once the app goes to the background, and the next refresh keeps only the first card.
 * The test then opens links to start new sessions and checks that the stored show count grows
 * while the clicked state is kept, even when Dart passes a copy taken before the click.
 * CardsTest.call and awaitCards supply the channel calls and the wait on the card store.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.cards2.CardRegistry;
import app.security.Preference;
import cards.model.CampaignState;
import cardscore.CardRepository;
import core.model.SdkInstance;
import io.flutter.plugin.common.MethodChannel;
import server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/cards-data.json");
    }

    @Test
    public void anImpressionAndAClickReachTheServerAndADeletedCardIsGoneAfterTheNextSync() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start();
        MainActivity launcher = controller.get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Waits until both cards from start/cards-data.json are in the local store, so fetchCards
        // below lists two.
        CardRepository repository = CardsTest.awaitCards(instance, 2);
        JSONArray cards = new JSONObject((String) CardsTest.call(launcher, "fetchCards", "{\"category\":\"\"}"))
                .getJSONObject("data").getJSONArray("cards");
        // Each card's JSON is kept as Dart would hold it and passed back verbatim in later calls.
        String first = cards.getJSONObject(0).toString();
        String second = cards.getJSONObject(1).toString();

        // A null reply means the call succeeded without a value; an error would come back as an
        // "error ..." string.
        assertEquals(null, CardsTest.call(launcher, "cardShown", "{\"card\":" + first + "}"));
        assertEquals(null, CardsTest.call(launcher, "cardClicked", "{\"card\":" + first + "}"));
        assertEquals(null, CardsTest.call(launcher, "deleteCards", "{\"cards\":[" + second + "]}"));
        // Deleting the second card removes it from the listing at once, before any sync.
        assertEquals(1, new JSONObject((String) CardsTest.call(launcher, "fetchCards", "{\"category\":\"\"}"))
                .getJSONObject("data").getJSONArray("cards").length());

        // Going to the background sends the card stats and the deleted card.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/cards/stats").length() == 1
                && SdkServer.get().kept("v1/cards/delete").length() == 1);
        // The stats body holds one entry, for card_1: shown once, clicked and with a positive
        // first_seen time.
        JSONObject stats = SdkServer.get().kept("v1/cards/stats").getJSONObject(0).getJSONArray("data").getJSONObject(0);
        assertEquals("card_1", stats.getString("card_id"));
        assertEquals(1, stats.getInt("show_count"));
        assertTrue(stats.getBoolean("is_clicked"));
        assertTrue(stats.getLong("first_seen") > 0);

        CardsTest.call(launcher, "refreshCards", null);
        CardsTest.awaitCards(instance, 1);
        // After the refresh the store holds one card, and it is card_1, so the deleted card did
        // not come back.
        assertEquals("card_1", repository.getLocalStore().getAllCards().get(0).getCardId());

        // In a new session the card's impression counts again; shown with Dart's copy from before the click, it stays clicked.
        newSession(instance, "first");
        CardsTest.call(launcher, "cardShown", "{\"card\":" + first + "}");
        // A countdown submitted to the SDK's task handler after cardShown acts as a marker, and
        // the stored state is read once it has run.
        CountDownLatch queued = new CountDownLatch(1);
        instance.getTaskHandler().submitRunnable(queued::countDown);
        assertTrue(queued.await(10, TimeUnit.SECONDS) && stored(repository).isClicked());
        newSession(instance, "second");
        // For the second session the card is fetched again, so Dart's copy carries the current
        // stored state when it is shown.
        String fresh = new JSONObject((String) CardsTest.call(launcher, "fetchCards", "{\"category\":\"\"}"))
                .getJSONObject("data").getJSONArray("cards").getJSONObject(0).toString();
        CardsTest.call(launcher, "cardShown", "{\"card\":" + fresh + "}");
        // The show count is polled until it reaches 2, and the clicked flag must still be set
        // afterwards.
        DeviceRegistrationTest.await(() -> stored(repository).getLocalShowCount() == 2);
        assertTrue(stored(repository).isClicked());
    }

    /** Opens the launcher by links of two new traffic sources: the second one starts a new session. */
    static void newSession(SdkInstance instance, String source) throws Exception {
        // The sources are the given prefix with _a and _b added, so each call uses sources not
        // seen in earlier calls.
        for (String s : new String[] {source + "_a", source + "_b"}) {
            Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/?utm_source=" + s))).setup();
        }
        Preference preference = new Preference(RuntimeEnvironment.getApplication(), instance);
        // Polls the stored user_session preference until it mentions the second source, so callers
        // go on only after the new session has been written.
        DeviceRegistrationTest.await(() -> preference.getString("user_session", "").contains(source + "_b"));
    }

    /**
     * Reads the campaign state of the first stored card; callers use it when the store holds a
     * single card.
     */
    static CampaignState stored(CardRepository repository) {
        return repository.getLocalStore().getAllCards().get(0).getCampaignState();
    }
}
