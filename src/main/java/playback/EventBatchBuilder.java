/*
 * Holds ten untyped fields that different methods cast to different types. build assembles an
 * EventRecord from them. Other methods treat transportName as a LocalRepository, encodedPayload as
 * a DebugDataRepository and productId as a PreferenceHolder to clear database tables and read a
 * setting. The seven-argument constructor fills the fields with an event batch, an event store, a
 * handler provider, a StateHolder, a handler and helper objects, and registers a listener on the
 * batch. Each method relies on the fields holding the types it casts to; any other type fails with
 * ClassCastException at the cast.
 */
package playback;

import android.content.Context;

import app.wrapper.PreferenceHolder;
import app.wrapper.WhereClause;
import batching.BatchLogMessage;
import camera.impl.DeviceSnapshot;
import common.SdkException;
import util.StringUtils;
import core.model.SdkInstance;
import db.LocalRepository;
import db.RepositoryErrorMessage;
import db.RepositoryLogMessage;
import debug.data.DebugCrashLogMessage;
import debug.data.DebugDataRepository;
import environment.ServerEnvironment;
import logging.Logger2;
import db.EventBatch;
import logging.EventStore;
import prefs.PreferenceStore;
import state.StateHolder;
import core.time.TimeUtils;
import transport.EventRecord;
import transport.PayloadData;
import utils.FileUtils;

import java.util.HashMap;

import org.json.JSONException;

public final class EventBatchBuilder {
    public Object transportName;
    public Object encodedPayload;
    public Object eventMillis;
    public Object uptimeMillis;
    public Object autoMetadata;
    public Object productCode;
    public Object sourceName;
    public Object extras;
    public Object payload;
    public Object productId;

    public EventBatchBuilder(EventBatch eventBatch, EventStore eventStore, HandlerProvider handlerProvider, int pushArg,
            int checkerArg, int flagsArg, int hookArg) {
        this.transportName = eventBatch;
        this.encodedPayload = eventStore;
        this.eventMillis = handlerProvider;
        this.uptimeMillis = new StateHolder();
        // The callback gets this builder, and the handler created with it on the batch's looper is
        // kept in autoMetadata.
        MemoryCache callback = new MemoryCache(this, 1);
        this.autoMetadata = handlerProvider.createHandler(eventBatch.looper, callback);
        this.productCode = new PushHelper(this, pushArg);
        this.sourceName = new FeatureChecker(this, checkerArg);
        this.extras = new FeatureFlags(this, flagsArg);
        this.payload = new ProviderHook(this, hookArg);
        // The listener is kept in productId and also appended to the batch's listeners.
        BatchListener listener = new BatchListener(this);
        this.productId = listener;
        eventBatch.listeners.add(listener);
    }

    public void putMetadata(String key, String value) {
        // The map must already be set: a null map is reported as an unset property rather than
        // created here. An existing key is overwritten.
        HashMap map = (HashMap) this.autoMetadata;
        if (map == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        map.put(key, value);
    }

    public EventRecord build() {
        // Gathers the name of every missing required field into one message. If transportName and
        // encodedPayload are both null, the message reads "Missing required properties:
        // transportName encodedPayload".
        String str = "";
        if (this.transportName == null) {
            str = " transportName";
        }
        if (this.encodedPayload == null) {
            str = str.concat(" encodedPayload");
        }
        if (this.eventMillis == null) {
            str = StringUtils.concat(str, " eventMillis");
        }
        if (this.uptimeMillis == null) {
            str = StringUtils.concat(str, " uptimeMillis");
        }
        if (this.autoMetadata == null) {
            str = StringUtils.concat(str, " autoMetadata");
        }
        // productId, productCode, sourceName, extras and payload may be null; they are passed to
        // the record as they are.
        if (str.isEmpty()) {
            return new EventRecord((String) this.transportName, (Integer) this.productId, (PayloadData) this.encodedPayload,
                    (Long) this.eventMillis, (Long) this.uptimeMillis, (HashMap) this.autoMetadata,
                    (Integer) this.productCode, (String) this.sourceName, (byte[]) this.extras, (byte[]) this.payload);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    public int countBatches() {
        return ((LocalRepository) this.transportName).countBatches();
    }

    public int deleteBatchById(long batchId) {
        LocalRepository repository = (LocalRepository) this.transportName;
        SdkInstance sdkInstance = repository.sdkInstance;
        int deleted;
        // Returns the count from dbAdapter.delete, or -1 when logging or deleting throws. The
        // throwable is logged, not rethrown.
        try {
            Logger2.log(sdkInstance.getLogger(), 0, null, null, new BatchLogMessage(repository, batchId, 1), 7);
            deleted = repository.dbAdapter.delete("BATCH_DATA",
                    new WhereClause(1, "_id = ?", new String[]{String.valueOf(batchId)}));
        } catch (Throwable throwable) {
            Logger2.log(sdkInstance.getLogger(), 1, throwable, null, new RepositoryErrorMessage(repository, 3), 4);
            deleted = -1;
        }
        return deleted;
    }

    public void deleteAllBatches() {
        ((LocalRepository) this.transportName).dbAdapter.delete("BATCH_DATA", null);
    }

    public void deleteAllDataPoints() {
        ((LocalRepository) this.transportName).dbAdapter.delete("DATAPOINTS", null);
    }

    public void deleteUserAttributes() {
        LocalRepository repository = (LocalRepository) this.transportName;
        // Keeps the row whose attribute_name is APP_UUID and deletes every other user attribute.
        WhereClause whereClause = new WhereClause(1, "attribute_name != ?", new String[]{"APP_UUID"});
        repository.dbAdapter.delete("USERATTRIBUTES", whereClause);
    }

    public void deleteAttributeCache() {
        ((LocalRepository) this.transportName).dbAdapter.delete("ATTRIBUTE_CACHE", null);
    }

    public DeviceSnapshot getSdkInstance() throws SdkException, JSONException {
        // autoMetadata is read as the Context and sourceName as the SdkInstance for the snapshot.
        return FileUtils.createDeviceSnapshot((Context) this.autoMetadata, (SdkInstance) this.sourceName);
    }

    public ServerEnvironment getCoreEnvironment() {
        String string = ((PreferenceStore) ((PreferenceHolder) this.productId).preferenceStore).preferences
                .getString("core_moengage_environment", null);
        // A missing preference gives null. A stored name that matches no ServerEnvironment
        // constant makes valueOf throw IllegalArgumentException.
        return string != null ? ServerEnvironment.valueOf(string) : null;
    }

    public void deleteExpiredDeviceAttributes() {
        LocalRepository repository = (LocalRepository) this.transportName;
        long currentTimeMillis = System.currentTimeMillis();
        SdkInstance sdkInstance = repository.sdkInstance;
        Logger2.log(sdkInstance.getLogger(), 0, null, null, new RepositoryLogMessage(repository, 0), 7);
        // The cutoff is now minus the TTL in milliseconds: a TTL of 3600 seconds at now 10,000,000
        // gives 6,400,000. Only older rows with sync_status 1 are deleted, and with no catch here
        // a failing delete reaches the caller.
        long threshold = currentTimeMillis - 1000 * sdkInstance.getRemoteConfig().dataConfig.deviceAttributeTtlSeconds;
        WhereClause whereClause = new WhereClause(1, "tracked_time < ? AND sync_status = ?",
                new String[]{String.valueOf(threshold), "1"});
        repository.dbAdapter.delete("CUSTOM_DEVICE_ATTRIBUTES", whereClause);
    }

    public void deleteSyncedCrashes() {
        DebugDataRepository debugDataRepository = (DebugDataRepository) this.encodedPayload;
        debugDataRepository.getClass();
        // Rows whose synced_time is at or before now minus the retention are deleted. At now
        // 50,000 with retention 20,000 the cutoff is 30,000. Failures are logged and swallowed.
        long now = TimeUtils.currentTimeMillis();
        SdkInstance sdkInstance = debugDataRepository.sdkInstance;
        try {
            Logger2.log(sdkInstance.getLogger(), 0, null, null, new DebugCrashLogMessage(debugDataRepository, 0), 7);
            debugDataRepository.dataAccessor.dbAdapter.delete("SYNCED_CRASHES", new WhereClause(1, "synced_time <= ? ",
                    new String[]{String.valueOf(now - sdkInstance.getRemoteConfig().crashConfig.syncedRetentionMillis)}));
        } catch (Throwable throwable) {
            Logger2.log(sdkInstance.getLogger(), 1, throwable, null, new DebugCrashLogMessage(debugDataRepository, 10), 4);
        }
    }

    /**
     * Leaves every field null, so build throws until the five required fields are set.
     */
    public EventBatchBuilder() {
    }
}
