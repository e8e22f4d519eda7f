// Stand-in for the FCM push module's controller (the module is not in the app): the instance it works for and its token processing.
package moengage.logging;

import android.content.Context;
import core.model.SdkInstance;

public class NotificationData {

    public final SdkInstance sdkInstance;

    public NotificationData(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }

    public void processToken(Context context, String token, String source) {
    }
}
