/*
 * Supplies log text about one campaign path, either the steps of an existence check or a deletion,
 * picked by kind and built only when invoke runs.
 */
package app.campaign.log;

import storage.LocalRepositoryImpl;

import kotlin.jvm.functions.Function0;

public final class CampaignPathLogger implements Function0 {
    public final int kind;
    public final String path;
    public final LocalRepositoryImpl source;

    public CampaignPathLogger(LocalRepositoryImpl cardTemplate, String str, int i) {
        this.kind = i;
        this.source = cardTemplate;
        this.path = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 2 are the queried path, the found result and the not-found result of the
        // existence check, and any other value gives the delete message. For example, kind 1 with
        // path "a/b" ends in "path for a/b exists".
        switch (this.kind) {
            case 0:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl isCampaignPathExist() : " + this.path;
            case 1:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl isCampaignPathExist() : path for " + this.path + " exists";
            case 2:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl isCampaignPathExist() : path for " + this.path + " not exists";
            default:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_LocalRepositoryImpl deleteCampaign() : " + this.path;
        }
    }
}
