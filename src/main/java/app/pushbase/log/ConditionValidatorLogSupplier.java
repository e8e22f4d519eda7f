/*
 * Returns constant log messages for display-condition checks, picked by the selector: 0 for an
 * unsupported template, 1 for an invalid payload, 2 for missing display metadata, and any other
 * value for the current-state check. No payload is held, so each selector returns the same text
 * every time it is invoked.
 */
package app.pushbase.log;

import kotlin.jvm.functions.Function0;

import app.inapp.PushToInAppHandler;

public final class ConditionValidatorLogSupplier implements Function0 {
    public final int selector;
    public final PushToInAppHandler this$0;

    public ConditionValidatorLogSupplier(PushToInAppHandler pushToInAppHandler, int n) {
        this.selector = n;
        this.this$0 = pushToInAppHandler;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                // The handler is only null-checked through getClass(), and the message never
                // depends on its state.
                this.this$0.getClass();
                return "PushBase_9.6.0_ConditionValidator isTemplateSupported() : isTemplateSupported? false";
            }
            case 1: {
                this.this$0.getClass();
                return "PushBase_9.6.0_ConditionValidator hasMinimumDisplayCriteriaMet() : Not a valid payload.";
            }
            case 2: {
                this.this$0.getClass();
                return "PushBase_9.6.0_ConditionValidator hasMinimumDisplayCriteriaMet() : required meta to display push is missing";
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_ConditionValidator canShowPushNotificationInCurrentState() : Check if notification can be shown in current state.";
    }
}
