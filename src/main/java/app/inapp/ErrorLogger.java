/*
 * Yields, on invoke, either a log line for an error passed to a self-handled campaign callback
 * (variants 0 and 1) or, for any other variant, a Boolean check on the throwable.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class ErrorLogger implements Function0 {
    public final int variant;
    public final Throwable error;

    public ErrorLogger(int i, Throwable th) {
        this.variant = i;
        this.error = th;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return "InApp_10.1.0_Utils notifySelfHandledCampaignError() : Notifying error to callback: " + this.error.getMessage();
            case 1:
                return "InApp_10.1.0_Utils notifySelfHandledCampaignsError() : Notifying error to callback: " + this.error.getMessage();
            default:
                // Returns true for every throwable except NoClassDefFoundError and its subclasses.
                // The result is boxed and returned as Object.
                return !(this.error instanceof NoClassDefFoundError);
        }
    }
}
