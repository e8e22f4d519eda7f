/*
 * Returns a fixed log message when invoked, chosen by id: 0 gives the passPushPayload text, and
 * any other id gives the passPushToken text about an uninitialised instance.
 */
package app.firebase;

import kotlin.jvm.functions.Function0;

/** Supplies a log message for the Firebase helper, chosen by {@code id}. */
public final class FirebasePayloadLogger implements Function0 {
    public final int id;
    public final BigPictureNotificationBuilder helper;

    public FirebasePayloadLogger(BigPictureNotificationBuilder helper, int id) {
        this.id = id;
        this.helper = helper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 is matched exactly, so negative or larger ids all fall to the default message.
        int i2 = this.id;
        switch (i2) {
            case 0:
                return "FCM_8.3.0_MoEFireBaseHelper passPushPayload() : ";
            default:
                return "FCM_8.3.0_MoEFireBaseHelper passPushToken() : Instance not initialised, cannot process further";
        }
    }
}
