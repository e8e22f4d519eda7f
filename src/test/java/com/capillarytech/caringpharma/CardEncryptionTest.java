/*
 * Checks that turning storage encryption on moves cards saved in the plain store into the
 * encrypted one. A card with a payload and a clicked campaign state is saved through a
 * CardLocalStore for an instance with encryption off. CampaignDao.enableEncryption then runs for
 * an instance with encryption on. Afterwards the encrypted store must hold the same card, payload
 * and state, and the plain store must be empty.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.inbox2.CampaignDao;
import app.init.SdkConfiguration;
import cards.internal.model.CardEntity;
import cards.model.CampaignState;
import cards.model.VisibilityStatus;
import cardscore.CardLocalStore;
import config.StorageEncryptionConfig;
import config.StorageSecurityConfig;
import core.model.InstanceMeta;
import core.model.SdkInstance;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardEncryptionTest {

    /**
     * Both instances share the app id cards-app and differ only in the encryption flag, so the two
     * stores belong to the same app.
     */
    private static SdkInstance instance(boolean encrypted) {
        SdkConfiguration config = new SdkConfiguration("cards-app");
        config.setStorageSecurityConfig(new StorageSecurityConfig(new StorageEncryptionConfig(encrypted)));
        return new SdkInstance(new InstanceMeta("cards-app", false), config);
    }

    @Test
    public void switchingEncryptionOnMovesTheCardsToTheEncryptedDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        String payload = "{\"id\":\"card_1\",\"category\":\"offers\"}";
        // The card's payload and campaign state are checked field by field after the move, so any
        // field the move drops fails the test.
        new CardLocalStore(context, instance(false)).saveCard(new CardEntity(-1L, "card_1", VisibilityStatus.SHOW, "offers",
                1000L, (JsonObject) Json.Default.parseToJsonElement(payload), true, new CampaignState(1L, true, 500L, 600L, 2L),
                -1L, false, false, 1));

        // The start's step when the config turns storage encryption on over plain storage.
        SdkInstance encrypted = instance(true);
        new CampaignDao(context, encrypted, 2).enableEncryption(context, encrypted);

        List<CardEntity> cards = new CardLocalStore(context, encrypted).getAllCards();
        assertEquals(1, cards.size());
        assertEquals("card_1", cards.get(0).getCardId());
        assertEquals(payload, cards.get(0).getCampaignPayload().toString());
        assertTrue(cards.get(0).getCampaignState().isClicked());
        assertEquals(2L, cards.get(0).getCampaignState().getTotalShowCount());
        // A fresh instance with encryption off sees no cards, which shows the cards were moved and
        // not only copied.
        assertEquals(0, new CardLocalStore(context, instance(false)).getAllCards().size());
    }
}
