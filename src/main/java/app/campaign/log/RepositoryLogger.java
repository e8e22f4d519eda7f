/*
 * Maps a numeric kind to a fixed log prefix naming one of nine repository operations, built only
 * when invoke runs. No payload is carried, so every string ends with ": " and has nothing after
 * it.
 */
package app.campaign.log;

import storage.LocalRepositoryImpl;

import kotlin.jvm.functions.Function0;

public final class RepositoryLogger implements Function0 {
    public final int kind;
    public final LocalRepositoryImpl source;

    public RepositoryLogger(LocalRepositoryImpl cardTemplate, int i) {
        this.kind = i;
        this.source = cardTemplate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 7 each pick one operation. Kind 8 and every value outside 0 to 7, negatives
        // included, fall to the update message, so a new kind needs its own case before default.
        // For example, kind 5 gives the delete-all prefix.
        switch (this.kind) {
            case 0:
                // The getClass call throws NullPointerException if source is null, so a null
                // repository fails at invoke and not at construction.
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl getCampaignPath() : ";
            case 1:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl getActiveCampaignsForModule() : ";
            case 2:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl isCampaignPathExist() : ";
            case 3:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl deleteCampaign() : ";
            case 4:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl updateExpiryTimeForCampaign() : ";
            case 5:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl deleteAllCampaignsForModule() : ";
            case 6:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl getAllCampaignIdsForModule() : ";
            case 7:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl saveCampaignForModule() : ";
            default:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl updateCampaignForModule() : ";
        }
    }
}
