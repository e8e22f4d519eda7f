/*
 * Builds log text for meta sync handling when invoke runs, choosing among twelve messages by the
 * variant given at construction. Three variants read the manager's live state at that moment: the
 * size of pendingImmediateSyncs, and the userIdentity and uid fields. Those numbers therefore
 * reflect the time of logging, not the time of creation.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class MetaSyncLogMessage implements Function0 {
    public final int variant;
    public final MetaSyncManager manager;

    public MetaSyncLogMessage(MetaSyncManager metaSyncManager, int i) {
        this.variant = i;
        this.manager = metaSyncManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 to 10 map to their own messages, and any other value gives the bare
        // triggerPendingSync prefix.
        switch (this.variant) {
            case 0:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager syncMeta(): Sync already in progress, adding to pendingImmediateSyncs";
            case 1:
                // The size is read directly, so a null manager or a null pendingImmediateSyncs
                // throws NullPointerException here.
                return "InApp_10.1.0_MetaSyncManager syncMeta(): pendingImmediateSyncs: " + this.manager.pendingImmediateSyncs.size();
            case 2:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager syncMeta() : will try syncing meta";
            case 3:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager resetMetaSyncStatus() : Reset InApp Meta sync status";
            case 4:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager fetchUserIdentitiesAndSyncMeta():";
            case 5:
                MetaSyncManager metaSyncManager = this.manager;
                metaSyncManager.getClass();
                // userIdentity and uid are joined by concatenation, so null values print as null.
                return "InApp_10.1.0_MetaSyncManager fetchUserIdentitiesAndSyncMeta(): user identity: " + metaSyncManager.userIdentity + ", uid: " + metaSyncManager.uid;
            case 6:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager syncMeta(): Updating last sync time for Segment ReEvaluation sync type";
            case 7:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager syncMeta() : Meta Sync API Failed";
            case 8:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager syncMeta() : Account or SDK Disabled.";
            case 9:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager syncMeta() : ";
            case 10:
                MetaSyncManager metaSyncManager2 = this.manager;
                metaSyncManager2.getClass();
                // This reads the same size as variant 1, but under the triggerPendingSync prefix.
                return "InApp_10.1.0_MetaSyncManager triggerPendingSync(): pendingImmediateSyncs: " + metaSyncManager2.pendingImmediateSyncs.size();
            default:
                this.manager.getClass();
                return "InApp_10.1.0_MetaSyncManager triggerPendingSync(): ";
        }
    }
}
