package inapp.testinapp;

import kotlin.jvm.functions.Function0;

/**
 * Log text when an attribute could not be added to test in-app attributes. attributes becomes a
 * string only when invoke runs.
 */
public final class AttributeErrorMessage implements Function0 {
    public final Object attributes;
    public final int kind;

    public AttributeErrorMessage(Object obj, int i) {
        this.attributes = obj;
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "InApp_10.1.0_TestInAppAttributes addAttribute() : failed to add attribute to " + this.attributes;
    }
}
