/*
 * Supplies log text lazily for a CardSyncManager: each instance pairs the manager with an index,
 * and invoke() returns the message that index selects. Some messages read the manager's fields, so
 * the text shows the state at the moment invoke() runs, not when the instance was built.
 */
package app.cards2;


import kotlin.jvm.functions.Function0;

public final class SyncManagerMessage implements Function0 {
    public final int index;
    public final CardSyncManager id;

    public SyncManagerMessage(CardSyncManager cardSyncManager, int i) {
        this.index = i;
        this.id = cardSyncManager;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        CardSyncManager cardSyncManager = this.id;
        // Indexes 0 to 9 each pick a message; any other value gives the triggerPendingSync count
        // text. Every branch calls getClass() first, so a null manager throws NullPointerException
        // before any field is read.
        switch (i) {
            case 0:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager triggerPendingSync(): ";
            case 1:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager fetchCardsFromServer() : Account or SDK Disabled.";
            case 2:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager fetchCardsFromServer() : ";
            case 3:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager syncCards(): Sync already in progress, adding to pendingImmediateSyncs";
            case 4:
                cardSyncManager.getClass();
                // Reads pendingImmediateSyncs at call time, so two invocations of one instance can
                // report different sizes, for example 0 and then 2 after two syncs queue.
                return "CardsCore_3.4.0_CardSyncManager syncCards(): pendingImmediateSyncs: "
                        + cardSyncManager.pendingImmediateSyncs.size();
            case 5:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager syncCards(): user identifiers unchanged, cancelling sync, triggering pending immediate sync if any";
            case 6:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager syncCards(): triggering cards sync";
            case 7:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager fetchUserIdentitiesAndSyncCards():";
            case 8:
                cardSyncManager.getClass();
                // Concatenation turns userIdentities into its string form, and a null value shows
                // as "null" instead of throwing.
                return "CardsCore_3.4.0_CardSyncManager fetchUserIdentitiesAndSyncCards(): user identity: "
                        + cardSyncManager.userIdentities;
            case 9:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager fetchUserIdentitiesAndSyncCards(): previouslySyncedUID: "
                        + cardSyncManager.previouslySyncedUid;
            default:
                cardSyncManager.getClass();
                return "CardsCore_3.4.0_CardSyncManager triggerPendingSync(): pendingImmediateSyncs: "
                        + cardSyncManager.pendingImmediateSyncs.size();
        }
    }
}
