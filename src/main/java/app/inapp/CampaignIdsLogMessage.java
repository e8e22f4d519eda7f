/*
 * Builds, on demand, a log message that lists campaign ids for one of two campaign-response batch
 * steps, chosen by the variant given at construction.
 */
package app.inapp;

import java.util.ArrayList;

import app.wrapper.CampaignResponseHandler;

import kotlin.jvm.functions.Function0;

public final class CampaignIdsLogMessage implements Function0 {
    public final int variant;
    public final ArrayList campaignIds;
    public final CampaignResponseHandler handler;

    public CampaignIdsLogMessage(CampaignResponseHandler campaignResponseHandler, ArrayList arrayList, int i) {
        this.variant = i;
        this.handler = campaignResponseHandler;
        this.campaignIds = arrayList;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 picks the control-group batch message and every other value picks the segment
        // re-evaluation one. The list is appended through its toString: ids a and b give [a, b],
        // and a null list prints null.
        switch (this.variant) {
            case 0:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler updateCampaignStateForControlGroupBatch() : Campaign ids: " + this.campaignIds;
            default:
                this.handler.getClass();
                return "InApp_10.1.0_CampaignResponseHandler processSegmentReEvaluationBatch() : Campaign ids: " + this.campaignIds;
        }
    }
}
