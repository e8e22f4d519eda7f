/*
 * Returns, on invoke(), a fixed message prefix for addAttribute. Kinds 0 and 1 and every other
 * value give the identical text, so kind has no effect on the result. Each branch calls getClass()
 * on attributes, which throws when attributes is null.
 */
package inapp.attributes;

import kotlin.jvm.functions.Function0;

public final class InAppAttributesLog implements Function0 {
    public final int kind;
    public final TestInAppAttributes attributes;

    public InAppAttributesLog(TestInAppAttributes typedHandler, int i) {
        this.kind = i;
        this.attributes = typedHandler;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.attributes.getClass();
                return "InApp_10.1.0_TestInAppAttributes addAttribute() : ";
            case 1:
                this.attributes.getClass();
                return "InApp_10.1.0_TestInAppAttributes addAttribute() : ";
            default:
                this.attributes.getClass();
                return "InApp_10.1.0_TestInAppAttributes addAttribute() : ";
        }
    }
}
