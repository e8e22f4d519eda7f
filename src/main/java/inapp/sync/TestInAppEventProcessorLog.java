/*
 * Builds a fixed log message only when invoked as a Function0. The type code chooses the text, and
 * unlike the event variant, nothing from an event or from processor state is included.
 */
package inapp.sync;

import kotlin.jvm.functions.Function0;

/** Supplies a test in-app event processor log message selected by type. */
public final class TestInAppEventProcessorLog implements Function0 {
    public final TestInAppEventManager processor;
    public final int type;

    public TestInAppEventProcessorLog(TestInAppEventManager processor, int type) {
        this.type = type;
        this.processor = processor;
    }

    @Override
    public final Object invoke() {
        // Codes 0 to 6 each map to one message. Codes 2 to 6 all describe processTestInAppEvent()
        // returning early or caching the event, and any other code yields the bare
        // trackTestInAppEvent() prefix.
        switch (this.type) {
            case 0:
                // Dereferences processor only; with a null processor, invocation throws
                // NullPointerException instead of returning text.
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor trackTestInAppEvent() : Track test InApp event if required";
            case 1:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor processPendingTestInAppEvents() : Processing Pending Test InApp Events";
            case 2:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor processTestInAppEvent(): Test InApp Session Not found, returning";
            case 3:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor processTestInAppEvent(): Session Termination in Progress, Adding Event to Cache";
            case 4:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor processTestInAppEvent(): TestInAppCampaign Meta Not found, adding it to cache";
            case 5:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor processTestInAppEvent(): TestInAppEvent cannot be tracked for campaign type";
            case 6:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor processTestInAppEvent(): TestInApp Session is Expired, Returning. ";
            // Reached for 7, for negative values and for any other unmapped code; the text ends
            // right after the method prefix.
            default:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor trackTestInAppEvent(): ";
        }
    }
}
