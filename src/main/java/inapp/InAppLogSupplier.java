/*
 * Implements Function0 so that a log message is produced only when invoke() runs; the int given to
 * the constructor picks one of five fixed strings about the in-app helper.
 */
package inapp;

import inapphelper.InAppHelper;
import kotlin.jvm.functions.Function0;

public final class InAppLogSupplier implements Function0 {
    public final int i;
    public final InAppHelper helper;

    public InAppLogSupplier(InAppHelper inAppMessageBridge, int i) {
        this.i = i;
        this.helper = inAppMessageBridge;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selectors 0 to 3 have their own cases; any other value, negative ones included, falls to
        // the default getSelfHandledInApp() message.
        switch (this.i) {
            case 0:
                // getClass() only dereferences helper, so a null helper throws
                // NullPointerException here instead of returning the message; the other cases do
                // the same.
                this.helper.getClass();
                return "InApp_10.1.0_MoEInAppHelper showInApp() : Instance not initialised, cannot process further";
            case 1:
                this.helper.getClass();
                return "InApp_10.1.0_MoEInAppHelper getSelfHandledInApps() : Instance not found";
            case 2:
                this.helper.getClass();
                return "InApp_10.1.0_MoEInAppHelper getSelfHandledInApps() : ";
            case 3:
                this.helper.getClass();
                return "InApp_10.1.0_MoEInAppHelper getSelfHandledInApp() : Instance not found";
            default:
                this.helper.getClass();
                return "InApp_10.1.0_MoEInAppHelper getSelfHandledInApp() : ";
        }
    }
}
