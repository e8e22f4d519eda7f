/*
 * Supplies a fixed log prefix for a CampaignEvaluator's observer callbacks through
 * Function0.invoke(), chosen by the index given at construction. Indices 0 to 3 map to onAction,
 * two onStateChange spellings that differ only by a space before the colon, and
 * onSdkDeInitialised. Every other index, negative ones included, yields the onSdkInitialised
 * prefix.
 */
package app.inapp.support;

import kotlin.jvm.functions.Function0;

public final class InAppObserverMessageSupplier implements Function0 {
    // Selects which log message invoke() returns
    public final int index;
    public final CampaignEvaluator owner;

    public InAppObserverMessageSupplier(CampaignEvaluator owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        final String prefix;
        final CampaignEvaluator owner = this.owner;
        // Each branch first calls owner.getClass(), so a null owner throws NullPointerException
        // whatever the index.
        switch (index) {
            case 0:
                owner.getClass();
                prefix = "InApp_10.1.0_InAppStateObserver onAction() : ";
                break;

            case 1:
                owner.getClass();
                prefix = "InApp_10.1.0_InAppStateObserver onStateChange(): ";
                break;

            case 2:
                owner.getClass();
                prefix = "InApp_10.1.0_InAppStateObserver onStateChange() : ";
                break;

            case 3:
                owner.getClass();
                prefix = "InApp_10.1.0_InAppStateObserver onSdkDeInitialised(): ";
                break;

            default:
                owner.getClass();
                prefix = "InApp_10.1.0_InAppStateObserver onSdkInitialised(): ";
                break;
        }
        return prefix;
    }
}
