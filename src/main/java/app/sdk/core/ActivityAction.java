/*
 * Wraps an activity with a selector so one callable can build a log line naming the activity's
 * class, relaunch the app's launcher entry, or finish the activity. invoke() branches on kind: 0
 * and 2 return text, 1 starts the launch intent, and any other value finishes the activity. Both
 * action branches return Unit.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityAction implements Function0 {

    public final int kind;
    public final Activity activity;

    public ActivityAction(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0:
                return "Core_CouponCodeHandler showDialogIfRequired() :  Activity " + this.activity.getClass().getName() + " is excluded from showing coupon dialog";
            case 1:
                Activity activity = this.activity;
                // getLaunchIntentForPackage returns null when the package declares no launcher
                // entry, and every later step checks for null, so in that case nothing is started.
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                if (launchIntent != null) {
                    launchIntent.setPackage(null);
                }
                if (launchIntent != null) {
                    // setFlags replaces the flags the launch intent already carried instead of
                    // adding to them.
                    launchIntent.setFlags(67108864);
                }
                if (launchIntent != null) activity.startActivity(launchIntent);
                return Unit.INSTANCE;
            case 2:
                return "InApp_10.1.0_InAppModuleManager unRegisterActivity() : " + this.activity.getClass().getName();
            default:
                this.activity.finish();
                return Unit.INSTANCE;
        }
    }
}
