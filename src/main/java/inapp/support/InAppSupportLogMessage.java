package inapp.support;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Log texts about a test in-app campaign and the campaigns logged with it. Kind 17 is the
 * higher-priority text; any other kind gives the same.
 */
public final class InAppSupportLogMessage implements Function0 {
    public final int kind;
    public final String campaignId;
    public final List<String> campaignIds;

    public InAppSupportLogMessage(int i, String str, List<String> list) {
        this.kind = i;
        this.campaignId = str;
        this.campaignIds = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "InApp_10.1.0_DeliveryLogger trackHigherPriorityCampaign() : test campaign " + this.campaignId
                + " not shown, higher priority campaigns available: " + this.campaignIds;
    }
}
