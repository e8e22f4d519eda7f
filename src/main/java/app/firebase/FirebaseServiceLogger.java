/*
 * Builds a log message for the messaging service when invoked, chosen by id: 0 to 2 cover
 * onMessageReceived cases, and any other id gives the onNewToken text.
 */
package app.firebase;

import util.StringUtils;

import com.moengage.firebase.MoEFireBaseMessagingService;

import kotlin.jvm.functions.Function0;

/** Supplies a log message for the messaging service, chosen by {@code id}. */
public final class FirebaseServiceLogger implements Function0 {
    public final int id;
    public final MoEFireBaseMessagingService service;

    public FirebaseServiceLogger(MoEFireBaseMessagingService service, int id) {
        this.id = id;
        this.service = service;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MoEFireBaseMessagingService moEFireBaseMessagingService = this.service;
        // Each branch passes a fresh StringBuilder, the service's a_4 value and a fixed suffix to
        // StringUtils.appendAndBuild and returns the result, so a_4 is read when invoke runs.
        switch (this.id) {
            // Case 0 reports an attempt to show a push, case 1 a payload that is not of the
            // expected kind, and case 2 gives a bare onMessageReceived prefix.
            case 0:
                int i3 = MoEFireBaseMessagingService.b;
                StringBuilder sb = new StringBuilder();
                return StringUtils.appendAndBuild(sb, moEFireBaseMessagingService.a_4, " onMessageReceived() : Will try to show push");
            case 1:
                int i4 = MoEFireBaseMessagingService.b;
                StringBuilder sb2 = new StringBuilder();
                return StringUtils.appendAndBuild(sb2, moEFireBaseMessagingService.a_4, " onMessageReceived() : Not a MoEngage Payload.");
            case 2:
                int i5 = MoEFireBaseMessagingService.b;
                StringBuilder sb3 = new StringBuilder();
                return StringUtils.appendAndBuild(sb3, moEFireBaseMessagingService.a_4, " onMessageReceived() : ");
            default:
                int i6 = MoEFireBaseMessagingService.b;
                StringBuilder sb4 = new StringBuilder();
                return StringUtils.appendAndBuild(sb4, moEFireBaseMessagingService.a_4, " onNewToken() : ");
        }
    }
}
