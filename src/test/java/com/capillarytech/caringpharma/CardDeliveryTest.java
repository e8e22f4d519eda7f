/*
 * Checks that the cardDelivered channel call clears the new-card flag of a card synced at start.
 * The server is loaded with one card whose expire_at is 1000. The test waits for that card in the
 * store, confirms it is still new, calls cardDelivered as Dart would and then waits until the
 * stored card is no longer new.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import cardscore.CardRepository;
import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardDeliveryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("");
        // Loaded before the test, so the card sync at start finds exactly this one card and
        // awaitCards below waits for a count of 1.
        SdkServer.get().load(new JSONObject().put("cards", new JSONArray().put(new JSONObject("{\"id\":\"old_card\","
                + "\"category\":\"offers\",\"display_controls\":{\"expire_at\":1000},\"meta_data\":{\"cid\":\"old_cid\"},"
                + "\"template_data\":{\"type\":\"basic\",\"kvPairs\":{},\"containers\":[]}}"))));
    }

    @Test
    public void aNewCardAlreadyExpiredIsTrackedAsDelivered() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CardRepository repository = CardsTest.awaitCards(instance, 1);
        assertEquals(true, repository.getLocalStore().getAllCards().get(0).isNewCard());

        // cardDelivered takes no data and answers null. The flag change is polled because it can
        // land after the reply.
        assertEquals(null, CardsTest.call(launcher, "cardDelivered", null));
        DeviceRegistrationTest.await(() -> !repository.getLocalStore().getAllCards().get(0).isNewCard());
    }
}
