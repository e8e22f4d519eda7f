/*
 * Builds log text for configuration-change handling on demand, one of five messages picked by
 * variant. Only variant 0 reads outside state: it appends the campaign meta held by the shared
 * InAppConfigHolder singleton.
 */
package app.inapp;

import app.inapp.logs.InAppConfigHolder;

import kotlin.jvm.functions.Function0;

public final class ConfigurationChangeLogMessage implements Function0 {
    public final int variant;
    public final ConfigurationChangeHandler handler;

    public ConfigurationChangeLogMessage(ConfigurationChangeHandler configurationChangeHandler, int i) {
        this.variant = i;
        this.handler = configurationChangeHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 to 3 select specific messages, and any other value picks the
        // updateActivityData reset message. Each branch dereferences handler, so a null handler
        // throws NullPointerException even though its value is never printed.
        switch (this.variant) {
            case 0:
                this.handler.getClass();
                // Reads the general in-app's config when invoke runs, not at creation, so it shows
                // the value current at logging time.
                return "InApp_10.1.0_ConfigurationChangeHandler showInAppOnConfigurationChange() : Will try to show in-app, " + InAppConfigHolder.INSTANCE.getCampaignMeta();
            case 1:
                this.handler.getClass();
                return "InApp_10.1.0_ConfigurationChangeHandler clearNudgeInAppConfigCache():";
            case 2:
                this.handler.getClass();
                return "InApp_10.1.0_ConfigurationChangeHandler clearGeneralInAppFromConfigCache(): Removing General InApp From Config Cache";
            case 3:
                this.handler.getClass();
                return "InApp_10.1.0_ConfigurationChangeHandler handleInAppsOnOrientationChange() : Orientation of Activity is changed";
            default:
                this.handler.getClass();
                return "InApp_10.1.0_ConfigurationChangeHandler updateActivityData() : exception encountered, resetting data";
        }
    }
}
