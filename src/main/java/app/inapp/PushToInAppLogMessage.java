/*
 * Supplies four fixed log strings for push-to-in-app handling, chosen by variant and returned when
 * invoke runs.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class PushToInAppLogMessage implements Function0 {
    public final int variant;
    public final PushToInAppHandler handler;

    public PushToInAppLogMessage(PushToInAppHandler pushToInAppHandler, int i) {
        this.variant = i;
        this.handler = pushToInAppHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 to 2 map directly, and any other value yields the legacy meta message. The
        // handler is dereferenced in every branch, so a null handler throws NullPointerException
        // even though it never appears in the text.
        switch (this.variant) {
            case 0:
                this.handler.getClass();
                return "InApp_10.1.0_PushToInAppHandler shownInApp() : ";
            case 1:
                this.handler.getClass();
                return "InApp_10.1.0_PushToInAppHandler shownInApp(): Push Payload moe_cid_attr Attribute Not found ";
            case 2:
                this.handler.getClass();
                return "InApp_10.1.0_PushToInAppHandler getTestInAppDataFromPushPayload() : New TestInApp Meta";
            default:
                this.handler.getClass();
                return "InApp_10.1.0_PushToInAppHandler getTestInAppDataFromPushPayload() : Legacy meta";
        }
    }
}
