/*
 * Supplies a fixed log prefix for an inbox helper operation, built only when invoke runs. Kind 0
 * names message-click tracking, kind 1 message deletion, and any other kind the unclicked-count
 * query.
 */
package app.inbox;

import kotlin.jvm.functions.Function0;

public final class InboxHelperLogSupplier implements Function0 {
    public final int kind;
    public final InAppController controller;

    public InboxHelperLogSupplier(int kind, InAppController inAppController) {
        this.kind = kind;
        this.controller = inAppController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                InAppController inAppController = this.controller;
                // getClass does nothing but fail with NullPointerException if controller is null.
                // The returned text never depends on the controller.
                inAppController.getClass();
                return "InboxCore_4.4.0_MoEInboxHelper trackMessageClicked() : ";
            case 1:
                InAppController inAppController2 = this.controller;
                inAppController2.getClass();
                return "InboxCore_4.4.0_MoEInboxHelper deleteMessage() : ";
            default:
                InAppController inAppController3 = this.controller;
                inAppController3.getClass();
                return "InboxCore_4.4.0_MoEInboxHelper getUnClickedMessagesCount() : ";
        }
    }
}
