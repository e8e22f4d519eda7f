/*
 * Formats a single log line for a campaign being added for evaluation, showing its id, trigger and
 * expiry time. There is no caseId, so invoke always returns this one message.
 */
package app.runner;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

public final class CampaignUpdateLog implements Function0 {
    public final String campaignId;
    public final CampaignHandler handler;
    public final long expiryTime;
    public final JSONObject trigger;

    public CampaignUpdateLog(CampaignHandler campaignEvaluator2, String str, JSONObject jSONObject, long j) {
        this.handler = campaignEvaluator2;
        this.campaignId = str;
        this.trigger = jSONObject;
        this.expiryTime = j;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CampaignHandler campaignEvaluator2 = this.handler;
        campaignEvaluator2.getClass();
        // A null trigger prints as "null"; otherwise JSONObject's toString renders the trigger as
        // JSON text.
        return "TriggerEvaluator_2.4.0_CampaignHandler updateCampaignsForEvaluation() : campaignId = " + this.campaignId + ", trigger = " + this.trigger + ", expiryTime = " + this.expiryTime;
    }
}
