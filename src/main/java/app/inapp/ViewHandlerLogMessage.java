/*
 * Supplies ViewHandler's fixed log texts through Function0, so the logger builds nothing until it
 * calls invoke(). The constructor stores the handler and a kind. invoke() null-checks the handler
 * and returns one constant for each kind from 0 to 17, and every other value maps to the
 * removeAllAutoDismissRunnable() text.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class ViewHandlerLogMessage implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final ViewHandler handler;

    public ViewHandlerLogMessage(ViewHandler inAppMessageRequest, int messageKind) {
        this.messageKind = messageKind;
        this.handler = inAppMessageRequest;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Some kinds return identical text: 4 and 5 give the bare removeViewFromHierarchy()
        // prefix, and 8 and 10 give the bare clearAutoDismissCacheForActivity() prefix. Those
        // lines cannot be told apart by their text.
        switch (this.messageKind) {
            case 0:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler dismissOnConfigurationChange() : ";
            case 1:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler dismissInApp() : view can't be null";
            case 2:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler dismissInApp() : ";
            case 3:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler buildInApp() : ";
            case 4:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler removeViewFromHierarchy() : ";
            case 5:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler removeViewFromHierarchy() : ";
            case 6:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler showInApp() : Will attach in-app to SDK activity.";
            case 7:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler canShowInApp() : Cannot show in-app, view dimensions exceed device dimensions.";
            // Kinds 8, 9, 10, 16 and the default concern auto-dismiss bookkeeping. Kind 9 marks an
            // in-app that was closed before its auto dismiss fired.
            case 8:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler clearAutoDismissCacheForActivity() : ";
            case 9:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler getAutoDismissRunnableForCampaign() : InApp was closed  before being dismissed.";
            case 10:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler clearAutoDismissCacheForActivity() : ";
            // Kinds 11 to 13 belong to addInAppToViewHierarchy(). Kinds 11 and 12 each name a
            // specific failure, and 13 is the bare prefix.
            case 11:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler addInAppToViewHierarchy() : HTML InApp Creation failed.";
            case 12:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler addInAppToViewHierarchy() : Cannot add InApp to view hierarchy";
            case 13:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler addInAppToViewHierarchy() : ";
            // Kinds 14, 15 and 17, together with 4 and 5, all carry the removeViewFromHierarchy()
            // label. Kind 15 reports a null primary container for a native in-app.
            case 14:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler removeViewFromHierarchy() : adding primary container style";
            case 15:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler removeViewFromHierarchy() : primary container for native InApp can't be null";
            case 16:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler getAutoDismissRunnableForCampaign() : ";
            case 17:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler removeViewFromHierarchy() : will remove view";
            default:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler removeAllAutoDismissRunnable() : ";
        }
    }
}
