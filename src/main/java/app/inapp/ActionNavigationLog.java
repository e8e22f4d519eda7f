/*
 * Builds, only when invoked, a message about a navigate or dismiss step that embeds the render
 * configuration and the payload's campaign id. Id 0 selects the navigateAction() text, and any
 * other id selects the dismissAction() text.
 */
package app.inapp;

import app.wrapper.WhereClause;
import kotlin.jvm.functions.Function0;
import ui.action.RenderConfig;
import ui.style.CampaignPayload;

public final class ActionNavigationLog implements Function0 {
    public final int caseId;
    public final WhereClause whereClause;
    public final RenderConfig renderConfig;
    public final CampaignPayload payload;

    public ActionNavigationLog(WhereClause whereClause, RenderConfig renderConfig, CampaignPayload campaignPayload, int i) {
        this.caseId = i;
        this.whereClause = whereClause;
        this.renderConfig = renderConfig;
        this.payload = campaignPayload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The id only picks the leading step name; both branches append the same two values in the
        // same order.
        switch (this.caseId) {
            case 0: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                // renderConfig is converted through its toString(), so a null config prints
                // "null", whereas a null payload throws because its campaignId field is read.
                return "InApp_10.1.0_ActionHandler navigateAction() : " + this.renderConfig + ", Campaign Id: " + this.payload.campaignId;
            }
            default: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler dismissAction() : " + this.renderConfig + ", Campaign Id: " + this.payload.campaignId;
            }
        }
    }
}
