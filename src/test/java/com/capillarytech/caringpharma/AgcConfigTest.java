/*
 * Checks that AgcRegistrar, built on the test application once the app has started, lists no
 * services. It also checks that the SdkConfiguration built from the app's resources carries the
 * app id, data centre, push, cards, log, sync, opt-out and storage values the app sets.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import agconnect.registrar.AgcRegistrar;
import app.init.SdkConfiguration;
import app.settings.model.SourceType;
import datacenter.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgcConfigTest {

    @Test
    public void registrarBuildsTheSdkConfigurationFromTheResources() {
        // The app is started first so that the application and its startup provider exist as they
        // would at launch.
        AppHost.start();
        AgcRegistrar registrar = new AgcRegistrar(RuntimeEnvironment.getApplication(), 0);
        // No registrar service is listed in the app's meta-data.
        assertTrue(registrar.getServices().isEmpty());

        SdkConfiguration config = registrar.buildOptions();

        assertEquals(MainApplication.APP_ID, config.getAppId());
        assertEquals(DataCenter.DATA_CENTER_1, config.getInitState());
        assertEquals(SourceType.FILE, config.getSourceType());
        assertEquals(20L, config.getPush().getTokenRetryInterval());
        // Drawables and the colour keep their literal ids.
        assertEquals(0x7f08006f, config.getPush().getMeta().getSmallIcon());
        assertEquals(0x7f060043, config.getPush().getMeta().getNotificationColor());
        assertEquals(0x7f08006d, config.getCardConfig().getCardPlaceHolderImage());
        assertEquals("MMM dd, hh:mm a", config.getCardConfig().getCardsDateFormat());
        assertEquals(3, config.getLog().getLevel());
        assertEquals(900L, config.getDataSync().getPeriodicSyncInterval());
        // The app's own package is among the packages whitelisted for screen name tracking.
        assertTrue(config.getTrackingOptOut().getScreenNameTrackingConfig().getWhitelistedPackages()
                .contains("com.capillarytech.caringpharma"));
        // Storage encryption stays off.
        assertFalse(config.getStorageSecurityConfig().getStorageEncryptionConfig().isEncryptionEnabled());
    }
}
