/*
 * Builds, when invoked, a configuration-change log line that ends with a dismiss flag, picking one
 * of two prefixes by variant.
 */
package app.inapp;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class DismissConfigLogMessage implements Function0 {
    public final int variant;
    public final ConfigurationChangeHandler handler;
    public final boolean shouldDismiss;

    public DismissConfigLogMessage(ConfigurationChangeHandler configurationChangeHandler, boolean z, int i) {
        this.variant = i;
        this.handler = configurationChangeHandler;
        this.shouldDismiss = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 uses the onConfigurationChanged prefix and any other value uses the nudge
        // dismiss prefix. The builder is created before handler is dereferenced, so a null handler
        // still throws before the flag is appended.
        switch (this.variant) {
            case 0:
                StringBuilder sb = new StringBuilder("InApp_10.1.0_ConfigurationChangeHandler onConfigurationChanged() : ");
                this.handler.getClass();
                return StringUtils.appendWithBoolean(sb, this.shouldDismiss, ' ');
            default:
                StringBuilder sb2 = new StringBuilder("InApp_10.1.0_ConfigurationChangeHandler dismissAndReRenderNudgeCampaignsIfRequired() : Dismissing Nudge InApp campaigns & Clearing Cache, shouldDismissInApp: ");
                this.handler.getClass();
                return StringUtils.appendWithBoolean(sb2, this.shouldDismiss, ' ');
        }
    }
}
