/*
 * Variant 0 formats a log line with the payload list's string form. Any other variant returns the
 * classifier of the list's first element.
 */
package app.inapp;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class SelfHandledLogger implements Function0 {
    public final int variant;
    public final List items;

    public SelfHandledLogger(int i, List list) {
        this.variant = i;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return "InApp_10.1.0_Utils onSelfHandledCampaignsAvailable() : Payload: " + this.items;
            case 1:
                // Requires a non-empty list whose first element is a KType. Otherwise get or the
                // cast throws.
                return ((KType) this.items.get(0)).getClassifier();
            default:
                return ((KType) this.items.get(0)).getClassifier();
        }
    }
}
