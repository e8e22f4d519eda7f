package ipc;

import app.inapp.ComponentRegistry;
import app.inapp.InAppStateManager;
import app.messaging.action.InAppPosition;
import core.model.SdkInstance;
import inapp.attributes.CurrentState;
import inapp.attributes.TestInAppEventTrackingData;
import inapp.attributes.TestInAppMeta;
import inapp.logs.InAppCache;

/**
 * Passes the controller's test in-app events to the instance's test event manager. Events
 * without a running test session are dropped there.
 */
public final class EncoderAdapter {

    private EncoderAdapter() {
    }

    public static void trackTestInAppEvent(SdkInstance sdkInstance, TestInAppEventTrackingData data) {
        ComponentRegistry.INSTANCE.getStorageHandler(sdkInstance).onTestInAppEventTriggered(data);
    }

    /** A nudge was asked for at the position; tracked as SHOW_NUDGE_TRIGGERED for the current screen. */
    public static void addPosition(SdkInstance sdkInstance, InAppPosition position) {
        sdkInstance.getLogger().log(5, null, () -> null, () -> "EncoderAdapter addPosition() : " + position);
        trackTestInAppEvent(sdkInstance, new TestInAppEventTrackingData("SHOW_NUDGE_TRIGGERED", currentState(sdkInstance)));
    }

    /** A campaign was shown; when it is the test session's campaign, its screen is kept as the test screen. */
    public static void update(SdkInstance sdkInstance, String campaignId) {
        InAppCache cache = ComponentRegistry.INSTANCE.getInAppCache(sdkInstance);
        TestInAppMeta testCampaign = cache.testCampaign;
        if (testCampaign == null || !campaignId.equals(testCampaign.getCampaignId())) {
            return;
        }
        cache.testScreen = InAppStateManager.INSTANCE.getCurrentActivityName();
    }

    private static CurrentState currentState(SdkInstance sdkInstance) {
        String screenName = InAppStateManager.INSTANCE.getCurrentActivityName();
        return new CurrentState(
                screenName == null ? "" : screenName,
                ComponentRegistry.INSTANCE.getInAppCache(sdkInstance).inAppContext);
    }
}
