/*
 * Builds log text for listing and deleting the campaigns of a module, choosing the wording by
 * kind. The string, with the module appended, is only built when invoke is called.
 */
package app.campaign.log;

import storage.LocalRepositoryImpl;
import campaign.CampaignModule;

import kotlin.jvm.functions.Function0;

public final class CampaignListLogger implements Function0 {
    public final CampaignModule campaign;
    public final int kind;
    public final LocalRepositoryImpl source;

    public CampaignListLogger(LocalRepositoryImpl cardTemplate, CampaignModule campaignModule, int i) {
        this.kind = i;
        this.source = cardTemplate;
        this.campaign = campaignModule;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 gives the active-campaigns message, and every other value, negatives included,
        // gives the delete-all message.
        switch (this.kind) {
            case 0:
                // The getClass result is discarded, but the call throws NullPointerException when
                // source is null.
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl getActiveCampaignsForModule() : " + this.campaign;
            default:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl deleteAllCampaignsForModule() : " + this.campaign;
        }
    }
}
