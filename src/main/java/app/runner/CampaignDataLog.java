/*
 * Supplies log text about one campaign path for the campaign handler. invoke builds the string
 * chosen by caseId only when a logger calls it. Case 0 reports that the path's campaign data is
 * being deleted. Every other id, such as the 1 that CampaignTask passes for each loaded path,
 * reports the path being processed.
 */
package app.runner;

import campaign.CampaignPathInfo;

import util.StringUtils;
import kotlin.jvm.functions.Function0;

public final class CampaignDataLog implements Function0 {
    public final int caseId;
    public final CampaignPathInfo campaignPath;
    public final CampaignHandler handler;

    public CampaignDataLog(CampaignHandler campaignEvaluator2, CampaignPathInfo campaignPathInfo, int i) {
        this.caseId = i;
        this.handler = campaignEvaluator2;
        this.campaignPath = campaignPathInfo;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                StringBuilder sb = new StringBuilder("TriggerEvaluator_2.4.0_CampaignHandler deleteCampaignPath() : ");
                // The discarded getClass() call makes a null handler throw NullPointerException
                // when the message is built.
                this.handler.getClass();
                // The prefix builder, the campaign id and the suffix are handed to
                // StringUtils.buildString, and its result is returned as the message.
                return StringUtils.buildString(sb, this.campaignPath.campaignId, " deleting data's");
            default:
                CampaignHandler campaignEvaluator2 = this.handler;
                campaignEvaluator2.getClass();
                return "TriggerEvaluator_2.4.0_CampaignHandler onSdkInitialised() : processing " + this.campaignPath;
        }
    }
}
