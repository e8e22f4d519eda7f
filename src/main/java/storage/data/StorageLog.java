/*
 * Builds storage-clearing log messages by appending one of five fixed suffixes to the text held in
 * the batch builder's extras field, chosen by id.
 */
package storage.data;

import util.StringUtils;

import playback.EventBatchBuilder;

import kotlin.jvm.functions.Function0;

public final class StorageLog implements Function0 {
    public final int id;
    /**
     * extras is read on each invoke, so a change made to it after construction shows up in later
     * messages.
     */
    public final EventBatchBuilder eventBatchBuilder;

    public StorageLog(EventBatchBuilder eventBatchBuilder, int id) {
        this.id = id;
        this.eventBatchBuilder = eventBatchBuilder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        EventBatchBuilder eventBatchBuilder = this.eventBatchBuilder;
        switch (id) {
            case 0:
                // extras is cast to String, so a non-String value throws ClassCastException when
                // the message is built. A null passes the cast and is handed to StringUtils.concat
                // unchanged.
                return StringUtils.concat(new StringBuilder(), (String) eventBatchBuilder.extras, " clearCachedData() : ");
            case 1:
                return StringUtils.concat(new StringBuilder(), (String) eventBatchBuilder.extras, " clearTrackedData(): ");
            case 2:
                return StringUtils.concat(new StringBuilder(), (String) eventBatchBuilder.extras, " clearData() : Clearing data");
            // Ids 3 and 4 both concern removeExpiredData: id 3 adds a descriptive phrase, and any
            // other id, for example 4 or -1, gets the bare prefix.
            case 3:
                return StringUtils.concat(new StringBuilder(), (String) eventBatchBuilder.extras, " removeExpiredData() : Deleting expired data");
            default:
                return StringUtils.concat(new StringBuilder(), (String) eventBatchBuilder.extras, " removeExpiredData() : ");
        }
    }
}
