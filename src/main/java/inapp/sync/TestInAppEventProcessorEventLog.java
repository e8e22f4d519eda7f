/*
 * Builds a log message only when invoked as a Function0, so callers can defer string building
 * until the message is needed. The type code picks one of four texts, and the event is appended to
 * each of them.
 */
package inapp.sync;

import kotlin.jvm.functions.Function0;

import inapp.attributes.TestInAppEventTrackingData;

/** Supplies a test in-app event processor log message about an event, selected by type. */
public final class TestInAppEventProcessorEventLog implements Function0 {
    public final TestInAppEventManager processor;
    public final TestInAppEventTrackingData event;
    public final int type;

    public TestInAppEventProcessorEventLog(TestInAppEventManager processor, TestInAppEventTrackingData event, int type) {
        this.type = type;
        this.processor = processor;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        // Types 0, 1 and 2 pick their own texts. Every other value, negative ones included, falls
        // to the success text, which ends with a space.
        switch (this.type) {
            case 0:
                // The getClass() result is unused; the call only dereferences processor, so a null
                // processor throws NullPointerException.
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor shouldTrackTestInAppEvent(): Evaluating TestInApp Event : " + this.event;
            case 1:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor storeDataPoint() : Track Test InApp Event -  " + this.event;
            case 2:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor processTestInAppEvent(): Trying to Track Test InApp Event: " + this.event;
            default:
                this.processor.getClass();
                return "InApp_10.1.0_TestInAppEventProcessor processTestInAppEvent(): Test InApp Event Successfully Tracked, " + this.event + ' ';
        }
    }
}
