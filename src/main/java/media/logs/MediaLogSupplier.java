/*
 * Returns one of two log messages with a caller-supplied detail string appended. Selector 0 gives
 * an asset download or save failure, and any other value gives an in-app shown event trace.
 */
package media.logs;

import kotlin.jvm.functions.Function0;

public final class MediaLogSupplier implements Function0 {
    public final int $r8$classId;
    public final String detail;

    public MediaLogSupplier(String detail, int classId) {
        this.$r8$classId = classId;
        this.detail = detail;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The detail is joined by concatenation, so a null detail appears as the text "null"
        // rather than causing an exception.
        switch (this.$r8$classId) {
            case 0:
                return "CAMPAIGNS_CORE_1.5.0_MediaUtils fetchAndSaveFile(): asset download or saved failed: " + this.detail;
            default:
                return "InApp_10.1.0_TestInAppEventHelper trackInAppShownEvent(): Track InApp Shown Event - " + this.detail;
        }
    }
}
