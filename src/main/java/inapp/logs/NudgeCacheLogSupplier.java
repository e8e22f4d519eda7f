/*
 * Produces the log line for adding a last shown nudge to the global cache or removing one from it,
 * built from an activity name and a campaign meta captured at construction.
 */
package inapp.logs;

import app.inapp.campaign.CampaignMeta;

import kotlin.jvm.functions.Function0;

public final class NudgeCacheLogSupplier implements Function0 {
    public final int $r8$classId;
    public final String activityName;
    public final CampaignMeta nudge;

    public NudgeCacheLogSupplier(String activityName, CampaignMeta nudge, int classId) {
        this.$r8$classId = classId;
        this.activityName = activityName;
        this.nudge = nudge;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 yields the add message and any other value yields the remove message. The
        // nudge is joined by string concatenation, so its toString() output appears in the text,
        // and a null activity name or nudge prints as "null".
        switch (this.$r8$classId) {
            case 0:
                return "InApp_10.1.0_InAppGlobalCache addLastShownNudge() : Added Last Shown Nudge to cache, Activity: " + activityName + " , Nudge: " + nudge;
            default:
                return "InApp_10.1.0_InAppGlobalCache removeLastShownNudge() : Removed Last Shown Nudge from cache, Activity: " + activityName + " , Nudge: " + nudge;
        }
    }
}
