/*
 * Checks storage encryption on instances built directly, without the app host. With encryption on,
 * a preference value is kept in the encrypted preferences file in a changed form yet reads back
 * unchanged, and an event round-trips through the repository. A campaign payload is encrypted for
 * storage only when the instance enables encryption and is returned as it was otherwise.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import app.init.SdkConfiguration;
import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import app.security.Preference;
import config.StorageEncryptionConfig;
import config.StorageSecurityConfig;
import core.model.InstanceMeta;
import core.model.SdkInstance;
import entity.DataPointEntity;
import health.HealthUtils;
import security.StorageEncryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void encryptedStorageKeepsNoPlainTextAndReadsBackWhatWasStored() {
        Context context = RuntimeEnvironment.getApplication();
        SdkConfiguration config = new SdkConfiguration("encrypted-app");
        config.setStorageSecurityConfig(new StorageSecurityConfig(new StorageEncryptionConfig(true)));
        SdkInstance sdkInstance = new SdkInstance(new InstanceMeta("encrypted-app", false), config);

        String identities = "{\"email\":\"user@example.com\"}";
        new Preference(context, sdkInstance).putString("user_identities", identities);
        // Reads the raw value from the encrypted preferences file, bypassing Preference, to see
        // what is actually kept.
        String stored = context.getSharedPreferences("pref_moe_encrypted", Context.MODE_PRIVATE)
                .getString("user_identities", null);
        assertNotNull(stored);
        assertNotEquals(identities, stored);
        // A new Preference reads the value back, so it survives without any object being kept
        // between the write and the read.
        assertEquals(identities, new Preference(context, sdkInstance).getString("user_identities", null));

        CoreRepository repository = StorageHelper.getRepository(context, sdkInstance);
        // The repository for the same encrypted instance must hand the event text back exactly as
        // it was given.
        repository.addEvent(new DataPointEntity(-1L, 1000L, "{\"name\":\"purchase\"}"));
        assertEquals("{\"name\":\"purchase\"}", repository.getDataPoints(10).get(0).getEvent());
    }

    @Test
    public void campaignPayloadIsEncryptedForStorageOnlyWhenEncryptionIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        String payload = "{\"cid\":\"campaign-1\"}";
        SdkConfiguration config = new SdkConfiguration("cards-app");
        config.setStorageSecurityConfig(new StorageSecurityConfig(new StorageEncryptionConfig(true)));
        SdkInstance encrypted = new SdkInstance(new InstanceMeta("cards-app", false), config);

        String stored = HealthUtils.INSTANCE.encryptAndSaveRecord(context, payload, encrypted);
        assertNotEquals(payload, stored);
        // Decrypting with the same instance restores the original payload.
        assertEquals(payload, StorageEncryption.INSTANCE.decrypt(context, stored, encrypted));

        SdkInstance plain = new SdkInstance(new InstanceMeta("plain-app", false), new SdkConfiguration("plain-app"));
        // An instance whose configuration sets no storage security gets the payload back
        // unchanged.
        assertEquals(payload, HealthUtils.INSTANCE.encryptAndSaveRecord(context, payload, plain));
    }
}
