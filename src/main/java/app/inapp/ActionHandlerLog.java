/*
 * Maps an integer id, fixed at construction, to one of a set of constant message strings. Each
 * string names an action-handling step and sometimes adds a short note about the outcome. The text
 * is produced only when invoke() runs, so an instance holds just its two fields until the message
 * is requested. Every branch first dereferences the stored clause, so a null clause fails when the
 * message is requested rather than when the object is built.
 */
package app.inapp;

import app.wrapper.WhereClause;
import kotlin.jvm.functions.Function0;

/**
 * Implements the raw Function0 type, so invoke() hands back the message typed as Object and a
 * caller needing a String must cast it.
 */
public final class ActionHandlerLog implements Function0 {
    /**
     * Selects the message: ids 0 through 21 each have their own branch, and any other value,
     * including negatives, reaches the default branch.
     */
    public final int caseId;
    /**
     * Never read for content; invoke() only checks it against null.
     */
    public final WhereClause whereClause;

    /**
     * Stores both arguments without validation, so a null clause or an out-of-range id is accepted
     * here and only has an effect once invoke() runs.
     */
    public ActionHandlerLog(WhereClause whereClause, int i) {
        this.caseId = i;
        this.whereClause = whereClause;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                WhereClause clause = this.whereClause;
                // The getClass() result is discarded; the call exists so that a null clause throws
                // NullPointerException here, and it never changes the returned text.
                clause.getClass();
                return "InApp_10.1.0_ActionHandler onActionPerformed() : ";
            }
            // Returns the same text as the default branch, so id 1 and an unknown id such as 22 or
            // -1 give identical output.
            case 1: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler ratingChangeAction() : ";
            }
            case 2: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler navigateAction() : Navigation .";
            }
            case 3: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler navigateAction() : Web View Disabled.";
            }
            case 4: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler conditionAction() : ";
            }
            case 5: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler userInputAction() : ";
            }
            // Returns exactly the text of case 4, so the returned string alone cannot tell ids 4
            // and 6 apart.
            case 6: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler conditionAction() : ";
            }
            case 7: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler shareAction() : Will try to share text";
            }
            case 8: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler setTextAction() : ";
            }
            // Shares its text with case 8, in the same way that ids 4 and 6 do.
            case 9: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler setTextAction() : ";
            }
            case 10: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler trackAction() : ";
            }
            case 11: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler smsAction() : will try to trigger sms intent";
            }
            case 12: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler requestNotificationPermissionAction() : ";
            }
            case 13: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler requestNotificationPermissionAction() : Request Notification handled by client.";
            }
            // This is one of the few branches whose text states a platform condition, but the
            // condition is evaluated by whoever picks id 14, not here.
            case 14: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler requestNotificationPermissionAction() : SDK version is < 33, redirecting to Notification Settings page.";
            }
            // Same text as case 12, so ids 12 and 15 are indistinguishable by output.
            case 15: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler requestNotificationPermissionAction() : ";
            }
            case 16: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler callAction() : Will try to trigger call intent";
            }
            case 17: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler userInputAction() : Did not find widget for id";
            }
            case 18: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler trackEvent() : ";
            }
            case 19: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler customAction() : ";
            }
            case 20: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler navigateToNotificationSettingsAction() : ";
            }
            // Same text as case 20.
            case 21: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler navigateToNotificationSettingsAction() : ";
            }
            // Reached for every id outside 0 to 21. For example, an instance built with id 30
            // returns the ratingChangeAction() text that case 1 also returns.
            default: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler ratingChangeAction() : ";
            }
        }
    }
}
