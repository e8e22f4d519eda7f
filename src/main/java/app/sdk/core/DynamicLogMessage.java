/*
 * Builds a log line from two caller-supplied strings, with kind choosing the template. Kind 0
 * reports a workspace id mismatch, kind 1 a campaign id with its notification tag, and any other
 * kind a delivery-funnel event with a reason.
 */
package app.sdk.core;

import kotlin.jvm.functions.Function0;

public final class DynamicLogMessage implements Function0 {

    public final int kind;

    public final String firstValue;
    public final String secondValue;

    public DynamicLogMessage(String f1, String f2, int kind) {
        this.kind = kind;
        this.firstValue = f1;
        this.secondValue = f2;
    }

    @Override
    public final Object invoke() {

        // Both values are concatenated as they are, so a null value prints as the text "null"
        // instead of throwing.
        switch (this.kind) {
            case 0:
                return "Core_CoreInternalHelper "
                        + "initialiseSDKIfNotInitialised(): "
                        + "Workspace id mismatch, configured: "
                        + firstValue
                        + ", provided: "
                        + secondValue;
            case 1:
                return "PushBase_9.6.0_Utils "
                        + "getNotificationTagFromCampaignId() : Campaign Id: "
                        + firstValue
                        + ", Notification Tag : "
                        + secondValue;
            // The default covers every kind other than 0 and 1.
            default:
                return "InApp_10.1.0_TestInAppEventHelper "
                        + "trackDeliveryFunnelEvent(): "
                        + "Track Delivery Funnel Event for CampaignId:"
                        + firstValue
                        + " ,Reason: "
                        + secondValue;
        }
    }
}
