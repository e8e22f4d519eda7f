/*
 * Produces module cache manager log lines that pair a module with one string, picked by caseId
 * when invoke runs. Cases 0 and 1 label the string as the event for primary and secondary event
 * lookups. Case 2 and the default label the same string as a campaign id, for removal and for path
 * lookup.
 */
package app.runner;

import campaign.CampaignModule;

import kotlin.jvm.functions.Function0;

public final class ModuleEventCacheLog implements Function0 {
    public final int caseId;
    public final ModuleCacheManager cacheManager;
    /**
     * Holds whatever string the caller passes: an event name for cases 0 and 1, a campaign id for
     * the other branches.
     */
    public final String eventName;
    public final CampaignModule module;

    public ModuleEventCacheLog(ModuleCacheManager moduleCacheManager, CampaignModule campaignModule, String str, int i) {
        this.caseId = i;
        this.cacheManager = moduleCacheManager;
        this.module = campaignModule;
        this.eventName = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                ModuleCacheManager moduleCacheManager = this.cacheManager;
                moduleCacheManager.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager getCampaignsForPrimaryEvent() : module = " + this.module + ", event = " + this.eventName;
            case 1:
                ModuleCacheManager moduleCacheManager2 = this.cacheManager;
                moduleCacheManager2.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager getCampaignsForSecondaryEvent() : module = " + this.module + ", event = " + this.eventName;
            case 2:
                ModuleCacheManager moduleCacheManager3 = this.cacheManager;
                moduleCacheManager3.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager removeCampaignFromCache() : module = " + this.module + ", campaignId = " + this.eventName;
            // Any id from 3 upward, or any negative id, returns the getCampaignPath line.
            default:
                ModuleCacheManager moduleCacheManager4 = this.cacheManager;
                moduleCacheManager4.getClass();
                return "TriggerEvaluator_2.4.0_ModuleCacheManager getCampaignPath() : module = " + this.module + ", campaignId = " + this.eventName;
        }
    }
}
