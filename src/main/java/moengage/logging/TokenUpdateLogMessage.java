/*
 * Builds a diagnostic string lazily, or in one case runs a callback, as a Function0 whose kind
 * selects one of five branches. Kinds 0 to 3 call getClass() on the owner, which throws if it is
 * null, then concatenate the old value, new value and flag. Each of those branches casts the
 * values to the types it expects. Any other kind builds a SyncCompleteData from the
 * CardSyncManager's account meta, the sync type and the flag, hands it to the SyncCallback owner,
 * and returns Unit.
 */
package moengage.logging;

import cards.model.SyncCompleteData;
import cards.model.enums.CardSyncType;
import app.cards2.CardSyncManager;
import app.functions.ContextUtils;
import app.inbox2.CampaignDao;
import inapp.component.ComponentHolder;
import app.storage.model.EncryptionState;
import app.storage.model.PrefState;
import app.core2.SyncCallback;
import bradeza.BradeZaController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TokenUpdateLogMessage implements Function0 {
    public final int kind;
    public final Object newValue;
    public final Object oldValue;
    public final Object owner;
    public final boolean updating;

    public TokenUpdateLogMessage(Object obj, Object obj2, Object obj3, boolean z, int i) {
        this.kind = i;
        this.owner = obj;
        this.oldValue = obj2;
        this.newValue = obj3;
        this.updating = z;
    }

    /**
     * This overload takes the two strings first and the owner last, the reverse of the other
     * constructor. Both fill the same fields, so swapped arguments change which value prints as
     * old and which as new.
     */
    public TokenUpdateLogMessage(String str, String str2, boolean z, int i, Object obj) {
        this.kind = i;
        this.oldValue = str;
        this.newValue = str2;
        this.updating = z;
        this.owner = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((NotificationData) this.owner).getClass();
                // For example, oldValue "a", newValue "b" and updating true end with "oldId: = a
                // token = b--updating[true/false]: true". A null String prints as "null".
                return "FCM_8.3.0_FcmController processToken() oldId: = " + ((String) this.oldValue) + " token = " + ((String) this.newValue) + "--updating[true/false]: " + this.updating;
            case 1:
                ((BradeZaController) this.owner).getClass();
                // Here oldValue is printed as the current token and newValue as the saved token.
                return "BradeZa_6.4.0_BradeZaController processPushToken() : Token Update Required: " + this.updating + " \n Current Token: " + ((String) this.oldValue) + " \n Saved Token: " + ((String) this.newValue);
            case 2:
                ((CampaignDao) this.owner).getClass();
                // This branch needs oldValue to be an EncryptionState and newValue a PrefState. A
                // String in either field throws ClassCastException.
                return "Core_EncryptionHandler setUpStorage(): Storage encryption: saved storageEncryptionState : " + ((EncryptionState) this.oldValue) + ", sharedPrefEncryptionVersion = " + ((PrefState) this.newValue) + ", shouldEncryptStorage: " + this.updating;
            case 3:
                ((ComponentHolder) this.owner).getClass();
                return "InApp_10.1.0_InAppFileManager downloadAndSaveFiles() : isDownloadSuccess: ," + this.updating + "  file: " + ((String) this.oldValue) + ", fileUrl: " + ((String) this.newValue);
            default:
                // In this branch oldValue must hold a CardSyncManager and newValue a CardSyncType,
                // not strings, and the owner must be a SyncCallback.
                SyncCompleteData syncCompleteData = new SyncCompleteData(ContextUtils.INSTANCE.getAccountMeta(((CardSyncManager) this.oldValue).sdkInstance), (CardSyncType) this.newValue, this.updating);
                ((SyncCallback) this.owner).onSyncComplete(syncCompleteData);
                return Unit.INSTANCE;
        }
    }
}
