/*
 * Returns, on demand, a message naming one action-handling step followed by the string form of the
 * supplied render configuration, chosen by an integer id. Ids 0 through 5 each name a distinct
 * step, and every other id falls through to the callAction() text. Adding a step therefore needs a
 * new case placed before the default branch.
 */
package app.inapp;

import app.wrapper.WhereClause;
import kotlin.jvm.functions.Function0;
import ui.action.RenderConfig;

public final class ActionTypeLog implements Function0 {
    public final int caseId;
    public final WhereClause whereClause;
    /**
     * Used only inside string concatenation, so its toString() decides what appears; a null value
     * is rendered as "null" and never throws.
     */
    public final RenderConfig renderConfig;

    public ActionTypeLog(WhereClause whereClause, RenderConfig renderConfig, int i) {
        this.caseId = i;
        this.whereClause = whereClause;
        this.renderConfig = renderConfig;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                WhereClause clause = this.whereClause;
                // This null check on the clause is the only place in invoke() that can throw.
                clause.getClass();
                return "InApp_10.1.0_ActionHandler navigateAction() : " + this.renderConfig;
            }
            case 1: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler conditionAction() : Condition Action: " + this.renderConfig;
            }
            case 2: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler shareAction() : " + this.renderConfig;
            }
            case 3: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler copyAction() : " + this.renderConfig;
            }
            case 4: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler userInputAction() : User input action: " + this.renderConfig;
            }
            case 5: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler smsAction() : Sms Action: " + this.renderConfig;
            }
            // For example, id 6, 99 or -3 each return the callAction() prefix followed by the
            // configuration's text.
            default: {
                WhereClause clause = this.whereClause;
                clause.getClass();
                return "InApp_10.1.0_ActionHandler callAction() : " + this.renderConfig;
            }
        }
    }
}
