/*
 * Starts the app with storage encryption turned on by a system property and waits for two cards
 * from the served data. It checks that the device registers, that the stored encryption state
 * reads as encrypted, and that the plugin lists both cards. It also checks that the encrypted
 * database exists while the plain store holds none, and that disabling encryption afterwards
 * deletes the encrypted database.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.events.PrefsProvider;
import app.inbox2.CampaignDao;
import app.init.SdkConfiguration;
import app.storage.model.EncryptionState;
import app.storage.model.PrefState;
import cardscore.CardLocalStore;
import core.model.InstanceMeta;
import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/cards-data.json");
        // Set before any test starts the app, so the encrypted setting is read at start.
        System.setProperty(MainApplication.STORAGE_ENCRYPTION_SETTING, "true");
    }

    /**
     * A fresh instance for the same app id with a default configuration, used to reach the
     * unencrypted store.
     */
    private static SdkInstance plainInstance() {
        return new SdkInstance(new InstanceMeta(MainApplication.APP_ID, false), new SdkConfiguration(MainApplication.APP_ID));
    }

    @Test
    public void encryptionSettingKeepsTheCardsInTheEncryptedDatabaseAndSwitchingOffDropsIt() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();
        // The property must reach the instance's storage config, or the rest of the test checks
        // nothing.
        assertTrue(instance.getInitConfig().getStorageSecurityConfig().getStorageEncryptionConfig().isEncryptionEnabled());

        // Waits until both served cards are stored.
        CardsTest.awaitCards(instance, 2);
        // The fields encrypted before the switch stay readable: the device is registered.
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v2/sdk/device/" + MainApplication.APP_ID).length() == 1);
        // The app's stored encryption state reads as encrypted.
        assertEquals(EncryptionState.ENCRYPTED, PrefsProvider.INSTANCE.getEncryptionStateProvider().getValue().getEncryptionState(context, MainApplication.APP_ID));
        // The plugin lists the cards read from the encrypted database; the plain one holds none.
        JSONObject cards = new JSONObject((String) CardsTest.call(launcher, "fetchCards", "{\"category\":\"\"}"));
        assertEquals(2, cards.getJSONObject("data").getJSONArray("cards").length());
        assertTrue(context.getDatabasePath("MOEInteractions_Encrypted").exists());
        // The plain store has no cards, so the two listed came from the encrypted database.
        assertEquals(0, new CardLocalStore(context, plainInstance()).getAllCards().size());

        // The next start with the setting off: the encrypted database is dropped.
        SdkInstance plain = plainInstance();
        // Disabling from the encrypted v2 state stands in for the next start with the setting off.
        new CampaignDao(context, plain, 2).disableEncryption(context, plain, PrefState.ENCRYPTED_V2);
        assertFalse(context.getDatabasePath("MOEInteractions_Encrypted").exists());
    }
}
