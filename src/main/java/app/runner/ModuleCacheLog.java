/*
 * Produces the module cache manager's log lines, each naming the campaign module it acts on.
 * invoke chooses the operation by caseId and appends the module's string form. Case 0 covers
 * adding a module, 1 removing pending cache, 2 reading pending campaigns, 3 reading a campaign
 * path, 4 checking path availability and 5 deleting the cache.
 */
package app.runner;

import campaign.CampaignModule;

import kotlin.jvm.functions.Function0;

public final class ModuleCacheLog implements Function0 {
    public final int caseId;
    public final ModuleCacheManager cacheManager;
    public final CampaignModule module;

    public ModuleCacheLog(ModuleCacheManager moduleCacheManager, CampaignModule campaignModule, int i) {
        this.caseId = i;
        this.cacheManager = moduleCacheManager;
        // The module is joined by string concatenation, so a null module shows as "null".
        this.module = campaignModule;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                ModuleCacheManager moduleCacheManager = this.cacheManager;
                // As in the other suppliers, getClass() is called only so that a null manager
                // throws NullPointerException; its result is unused.
                moduleCacheManager.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager addModuleForCampaignEvaluation() : module = " + this.module;
            case 1:
                ModuleCacheManager moduleCacheManager2 = this.cacheManager;
                moduleCacheManager2.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager removePendingCache() : module = " + this.module;
            case 2:
                ModuleCacheManager moduleCacheManager3 = this.cacheManager;
                moduleCacheManager3.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager getPendingCampaigns() : module = " + this.module;
            case 3:
                ModuleCacheManager moduleCacheManager4 = this.cacheManager;
                moduleCacheManager4.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager getCampaignPath() : module = " + this.module;
            case 4:
                ModuleCacheManager moduleCacheManager5 = this.cacheManager;
                moduleCacheManager5.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager isEvaluationPathAvailable() : module = " + this.module;
            case 5:
                ModuleCacheManager moduleCacheManager6 = this.cacheManager;
                moduleCacheManager6.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager deleteCache() : module = " + this.module;
            // Every other id, not only 6, lands here. The "isPathAvailable = true" text is fixed
            // and does not read any availability state.
            default:
                ModuleCacheManager moduleCacheManager7 = this.cacheManager;
                moduleCacheManager7.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager updateEvaluationPathAvailableStatus() : module = " + this.module + ", isPathAvailable = true";
        }
    }
}
