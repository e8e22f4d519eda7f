/*
 * Builds one of two log lines that append test in-app campaign data, picked by the variant given
 * at construction.
 */
package app.inapp;

import inapp.attributes.TestInAppCampaignData;

import kotlin.jvm.functions.Function0;

public final class TestInAppLogMessage implements Function0 {
    public final int variant;
    public final PushToInAppHandler handler;
    public final TestInAppCampaignData testInApp;

    public TestInAppLogMessage(PushToInAppHandler pushToInAppHandler, TestInAppCampaignData testInAppCampaignData, int i) {
        this.variant = i;
        this.handler = pushToInAppHandler;
        this.testInApp = testInAppCampaignData;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 uses the shownInApp prefix and any other value uses the showTestInApp one. The
        // data is appended through toString, so null prints as null, but a null handler throws
        // before that.
        switch (this.variant) {
            case 0:
                this.handler.getClass();
                return "InApp_10.1.0_PushToInAppHandler shownInApp() : " + this.testInApp;
            default:
                this.handler.getClass();
                return "InApp_10.1.0_PushToInAppHandler showTestInApp(): Trying to Show TestInApp : " + this.testInApp;
        }
    }
}
