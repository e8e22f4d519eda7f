/*
 * Builds the campaign-meta fetch log line from a stored sync config. Selector 0 reports the sync
 * interval, and any other selector reports the global delay.
 */
package inapp.logs;

import app.inapp2.InAppMeta;

import kotlin.jvm.functions.Function0;

public final class RepositoryDelayLogSupplier implements Function0 {
    public final int $r8$classId;
    public final InAppRepository repository;
    public final InAppMeta syncConfig;

    public RepositoryDelayLogSupplier(InAppRepository repository, InAppMeta syncConfig, int classId) {
        this.$r8$classId = classId;
        this.repository = repository;
        this.syncConfig = syncConfig;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // The config getter runs only inside invoke(), so the value is read at evaluation
                // time, not at construction. A null repository throws NullPointerException at
                // getClass() before the config is read.
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchInAppCampaignMeta() : Sync Interval " + syncConfig.getSyncInterval();
            default:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchInAppCampaignMeta() : Global Delay " + syncConfig.getGlobalDelay();
        }
    }
}
