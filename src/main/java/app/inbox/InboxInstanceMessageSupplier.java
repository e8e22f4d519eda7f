/*
 * Supplies a log message saying the inbox instance for appId is not initialised, built only on
 * invoke. Kind 0 names fetching all messages, and any other kind the unclicked-count query.
 */
package app.inbox;

import kotlin.jvm.functions.Function0;

public final class InboxInstanceMessageSupplier implements Function0 {
    public final int kind;
    public final InAppController controller;
    public final String appId;

    public InboxInstanceMessageSupplier(InAppController inAppController, String str, int kind) {
        this.kind = kind;
        this.controller = inAppController;
        this.appId = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                InAppController inAppController = this.controller;
                // getClass only forces a NullPointerException for a null controller. appId is
                // appended as it is, so null prints as "null".
                inAppController.getClass();
                return "InboxCore_4.4.0_MoEInboxHelper fetchAllMessages(): Instance not initialised " + this.appId;
            default:
                InAppController inAppController2 = this.controller;
                inAppController2.getClass();
                return "InboxCore_4.4.0_MoEInboxHelper getUnClickedMessagesCount(): Instance not initialised " + this.appId;
        }
    }
}
