/*
 * Produces log text for saving or updating one trigger campaign, picked by kind and built only
 * when invoke runs.
 */
package app.campaign.log;

import storage.LocalRepositoryImpl;
import trigger.TriggerCampaign;

import kotlin.jvm.functions.Function0;

public final class CampaignSaveLogger implements Function0 {
    public final TriggerCampaign campaign;
    public final int kind;
    public final LocalRepositoryImpl source;

    public CampaignSaveLogger(LocalRepositoryImpl cardTemplate, TriggerCampaign triggerCampaign, int i) {
        this.kind = i;
        this.source = cardTemplate;
        this.campaign = triggerCampaign;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 gives the save message and any other value gives the update message. The campaign
        // is appended through string concatenation, so a null campaign prints as "null".
        switch (this.kind) {
            case 0:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl saveCampaignForModule() : " + this.campaign;
            default:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl updateCampaignForModule() : " + this.campaign;
        }
    }
}
