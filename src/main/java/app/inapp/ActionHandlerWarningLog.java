/*
 * Builds, only when invoked, a warning message for an action-handling step that rejected its
 * input. A constant text is chosen by an integer id, and the campaign id from the supplied payload
 * is appended to it. Nothing is computed at construction. On invoke(), the clause is null-checked
 * first and then the payload's campaignId is read and concatenated, so both objects must be
 * non-null by that time.
 */
package app.inapp;

import app.wrapper.WhereClause;
import kotlin.jvm.functions.Function0;
import ui.style.CampaignPayload;

public final class ActionHandlerWarningLog implements Function0 {
    public final int caseId;
    public final WhereClause whereClause;
    /**
     * Only its campaignId is read, once per invoke(). A null payload throws NullPointerException
     * at that point, while a null campaignId is rendered as the text "null" by string
     * concatenation.
     */
    public final CampaignPayload payload;

    public ActionHandlerWarningLog(WhereClause whereClause, CampaignPayload campaignPayload, int i) {
        this.caseId = i;
        this.whereClause = whereClause;
        this.payload = campaignPayload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 9 have their own texts. Every other id, such as 10 or -1, gives the
        // navigateToNotificationSettingsAction() text.
        switch (this.caseId) {
            case 0: {
                WhereClause clause = this.whereClause;
                // The discarded getClass() call throws if the clause is null, and it runs before
                // the payload is touched.
                clause.getClass();
                // For example, with campaignId "abc", id 0 returns the ratingChangeAction() prefix
                // ending in "Not a RatingChangeAction, abc".
                return "InApp_10.1.0_ActionHandler ratingChangeAction() : Not a RatingChangeAction, " + this.payload.campaignId;
            }
            case 1: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler customAction() : Not a custom Action, " + this.payload.campaignId;
            }
            case 2: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler navigateAction() : Not a navigation action, " + this.payload.campaignId;
            }
            case 3: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler conditionAction() : Not a valid condition action, " + this.payload.campaignId;
            }
            case 4: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                // Ids 3, 4 and 5 all report on conditionAction() but give different rejection
                // reasons, so the id picks the reason, not just the step.
                return "InApp_10.1.0_ActionHandler conditionAction() : Did not find view with id, " + this.payload.campaignId;
            }
            case 5: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler conditionAction() : Given view is not a rating widget, " + this.payload.campaignId;
            }
            case 6: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler userInputAction() : Not a valid user input action, " + this.payload.campaignId;
            }
            case 7: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler setTextAction() : Not a SetTextAction, " + this.payload.campaignId;
            }
            case 8: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler requestNotificationPermissionAction() : Not a RequestNotificationAction, " + this.payload.campaignId;
            }
            case 9: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                // Unlike case 6, this text says the step is aborting because the view is not a
                // rating view, even though it names the same userInputAction() step.
                return "InApp_10.1.0_ActionHandler userInputAction() : given view is not rating, aborting, " + this.payload.campaignId;
            }
            default: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler navigateToNotificationSettingsAction() : Not a NavigateToSettingsAction, " + this.payload.campaignId;
            }
        }
    }
}
