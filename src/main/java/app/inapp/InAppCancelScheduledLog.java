/*
 * Produces, on demand, one of two messages about cancelling a delayed task for a scheduled
 * campaign, each ending with that campaign's id.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class InAppCancelScheduledLog implements Function0 {
    public final InAppController controller;

    /**
     * Read through its payload's campaignId only when the message is built, so both the campaign
     * and its payload must be non-null by then.
     */
    public final ScheduledCampaign workConstants;

    public final int caseId;

    public InAppCancelScheduledLog(InAppController inAppController, ScheduledCampaign workConstants, int i) {
        this.caseId = i;
        this.controller = inAppController;
        this.workConstants = workConstants;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Id 0 gives the "will try" text and any other id gives the "successfully cancelled" text,
        // so the id passed in must match the outcome that should be reported.
        switch (this.caseId) {
            case 0: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController cancelScheduledCampaign(): Will try to cancel delayed in-app task for campaignId: " + this.workConstants.payload.campaignId;
            }
            default: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController cancelScheduledCampaign(): Successfully cancelled delayed in-app task for campaignId: " + this.workConstants.payload.campaignId;
            }
        }
    }
}
