/*
 * Produces, when invoked, a message about terminating or starting a test in-app session for the
 * given test metadata. Ids 0 and 1 embed the whole metadata object, while any other id embeds only
 * its campaign id.
 */
package app.inapp;

import inapp.attributes.TestInAppMeta;
import kotlin.jvm.functions.Function0;

public final class TestSessionStartLog implements Function0 {
    public final InAppController controller;

    public final TestInAppMeta testInAppMeta;

    public final int caseId;

    public TestSessionStartLog(InAppController inAppController, TestInAppMeta testInAppMeta, int i) {
        this.caseId = i;
        this.controller = inAppController;
        this.testInAppMeta = testInAppMeta;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                InAppController instance = this.controller;
                instance.getClass();
                // The metadata is concatenated through toString(), so a null value yields "null"
                // here without an exception.
                return "InApp_10.1.0_InAppController terminateAndStartNewSessionIfRequired(): Terminating Existing Session and Starting New TestInApp Session : " + this.testInAppMeta;
            }
            case 1: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController startNewSession(): Starting New TestInApp Session " + this.testInAppMeta;
            }
            default: {
                InAppController instance = this.controller;
                instance.getClass();
                // Calls getCampaignId() on the metadata, so unlike ids 0 and 1 this branch throws
                // when the metadata is null.
                return "InApp_10.1.0_InAppController startNewSession() : Test InApp Session Started for : " + this.testInAppMeta.getCampaignId();
            }
        }
    }
}
