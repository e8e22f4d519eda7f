/*
 * Builds a test in-app helper log message lazily when invoked as a Function0. The type code
 * chooses among seventeen texts grouped by helper step: syncData, createAndSaveBatches,
 * writeEventsToStorage, batchAndSyncData and syncAndTerminateSession. Only code 4 reads live state
 * from the helper; the others are fixed strings.
 */
package inapp.sync;

import kotlin.jvm.functions.Function0;

/** Supplies a test in-app helper log message selected by type. */
public final class TestInAppHelperLog implements Function0 {
    public final InAppSyncHandler helper;
    public final int type;

    public TestInAppHelperLog(InAppSyncHandler helper, int type) {
        this.type = type;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        // Codes are not ordered by step; for example, syncData uses 1, 2, 14, 15 and the default.
        // A new message needs its own case, since every code from 16 up, and any negative code,
        // returns the batch failure text.
        switch (this.type) {
            case 0:
                // The getClass() result is unused; the call only forces a null check on helper,
                // throwing NullPointerException when helper is null.
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper batchAndSyncData(): Batch and Sync Test InApp Data";
            case 1:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper syncData() : Account or SDK Disabled.";
            case 2:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper syncData() : ";
            case 3:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper createAndSaveBatches() : Create batches for TestInApp Data";
            case 4:
                // Reads getLastCampaignPath() at invocation, so the logged path is the value when
                // the message is built, not when this supplier was created. Unlike the other
                // texts, this one carries no InApp_10.1.0_TestInAppHelper prefix.
                return "createAndSaveBatches() : Updated Last Synced Campaign Path: " + this.helper.getLastCampaignPath();
            case 5:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper createAndSaveBatches() : Error writing batch";
            case 6:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper createAndSaveBatches() : Error deleting data points";
            case 7:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper createAndSaveBatches() : ";
            case 8:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper writeEventsToStorage() : TestInApp Session Termination in Progress,Returning";
            case 9:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper writeEventsToStorage() : Writing Events to Storage";
            case 10:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper writeEventsToStorage(): ";
            case 11:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper batchAndSyncData(): ";
            case 12:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper syncAndTerminateSession(): Sync And Terminate TestInApp Session";
            case 13:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper syncAndTerminateSession(): ";
            case 14:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper syncData() : Sync TestInApp Data";
            case 15:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper syncData() : Nothing found to send.";
            default:
                this.helper.getClass();
                return "InApp_10.1.0_TestInAppHelper syncData() : Batch Syncing Failed, returning";
        }
    }
}
