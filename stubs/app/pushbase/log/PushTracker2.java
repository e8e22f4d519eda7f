// Stand-in for the push base module's click tracker (the module is not in the app): one per instance, tracks a push payload.
package app.pushbase.log;

import android.content.Context;
import android.os.Bundle;
import core.model.SdkInstance;

public class PushTracker2 {

    public static PushTracker2 getInstance(Context context, SdkInstance sdkInstance) {
        return new PushTracker2();
    }

    public void track(Bundle payload) {
    }
}
