/*
 * Builds log text around a list for campaign-handler and in-app messages, chosen by caseId. The
 * exception is the default branch, which returns the classifier of the list's first element
 * instead of a string.
 */
package app.runner;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class ListLog implements Function0 {
    public final int caseId;
    public final ArrayList items;

    public ListLog(int i, ArrayList arrayList) {
        this.caseId = i;
        this.items = arrayList;
    }

    // The owner argument is accepted but not stored.
    public ListLog(Object owner, ArrayList arrayList, int i) {
        this.caseId = i;
        this.items = arrayList;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                // The list prints through ArrayList's toString, for example "[a, b]"; a null list
                // prints as "null".
                return "TriggerEvaluator_2.4.0_CampaignHandler removeNonActiveCampaign() : " + this.items;
            case 1:
                return "TriggerEvaluator_2.4.0_CampaignHandler removeNonActiveCampaign() : non-active campaigns " + this.items;
            case 2:
                return "InApp_10.1.0_Evaluator getAllEligibleCampaignsFromList() : Eligible campaign: " + this.items;
            case 3:
                return "InApp_10.1.0_ViewEngineUtils onClick() : Will try to execute actionType: " + this.items;
            default:
                // The first item must be a KType here: an empty list throws
                // IndexOutOfBoundsException, and any other element type throws ClassCastException.
                return ((KType) this.items.get(0)).getClassifier();
        }
    }
}
