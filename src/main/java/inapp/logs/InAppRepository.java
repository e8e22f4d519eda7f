package inapp.logs;

import android.content.Context;

import app.midavik.DeviceLevelFrequencyData;
import app.remoteconfig.RemoteConfig;
import app.wrapper.WhereClause;
import core.model.DataClearRequestTriggerPoint;
import core.model.SdkInstance;
import core.time.TimeUtils;
import java.util.List;
import inapp.attributes.TestInAppMeta;
import records.BatchEntity;
import records.EventEntity;
import ui.style.StatEntity;

/**
 * Front of the in-app storage of one SDK instance. Reads and writes go to the local repository;
 * nothing is stored while the in-app module is disabled.
 */
public final class InAppRepository {
    private static final String TABLE_NAME = "INAPP_V3";

    public final Context context;
    public final SdkInstance sdkInstance;
    public final InAppLocalRepository localRepository;

    public InAppRepository(Context context, SdkInstance sdkInstance) {
        this.context = context;
        this.sdkInstance = sdkInstance;
        this.localRepository = new InAppLocalRepository(context, sdkInstance);
    }

    /** True when the SDK and the in-app module are enabled in the remote config. */
    public boolean isModuleEnabled() {
        RemoteConfig remoteConfig = sdkInstance.getRemoteConfig();
        return remoteConfig.isAppEnabled() && remoteConfig.getFeatureStatus().isInAppEnabled();
    }

    public boolean isEnabled() {
        return isModuleEnabled();
    }

    /** Stored after a meta sync went through; seconds. */
    public void updateLastSyncTime() {
        localRepository.storeLastSyncTime(TimeUtils.INSTANCE.currentSeconds());
    }

    public long getLastSyncTime() {
        return localRepository.getLastSyncTime();
    }

    /** Drops the campaigns whose deletion time has passed. */
    public void deleteExpiredData() {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository deleteExpiredData() : ");
            localRepository.dataAccessor.getDbAdapter().delete(TABLE_NAME, new WhereClause("deletion_time < ?",
                    new String[]{String.valueOf(TimeUtils.INSTANCE.currentSeconds())}));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository deleteExpiredData() : ");
        }
    }

    public void storeDeviceData(DeviceLevelFrequencyData deviceData) {
        try {
            if (!isModuleEnabled()) {
                return;
            }
            localRepository.storeDeviceData(deviceData);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository storeDeviceData() : ");
        }
    }

    /** Delivery stats waiting for upload; -1 when nothing was stored. */
    public long storeStats(StatEntity stat) {
        return localRepository.storeStats(stat);
    }

    public long insertEvent(EventEntity event) {
        return localRepository.insertEvent(event);
    }

    public long insertBatch(BatchEntity batch) {
        return localRepository.insertBatch(batch);
    }

    public long deleteEvents(List<EventEntity> events) {
        return localRepository.deleteEvents(events);
    }

    public long deleteBatch(BatchEntity batch) {
        return localRepository.deleteBatch(batch);
    }

    public TestInAppMeta getTestInAppMeta() {
        return localRepository.getTestInAppMeta();
    }

    /** Keeps the test in-app session, as JSON, until it ends. */
    public void write(String testInAppMeta) {
        localRepository.storeTestInAppMeta(testInAppMeta);
    }

    /**
     * Drops everything the in-app module keeps on the device for the instance: campaigns, stats,
     * test in-app events, batches and session, sync and shown times, frequency data.
     */
    public void deleteData(DataClearRequestTriggerPoint dataClearRequestTriggerPoint) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null,
                    () -> "InAppRepository deleteData() : " + dataClearRequestTriggerPoint);
            localRepository.deleteAllData();
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository deleteData() : ");
        }
    }

    /** Same as deleteData; the context is the one the data was stored with. */
    public void clearData(Context context, DataClearRequestTriggerPoint dataClearRequestTriggerPoint) {
        sdkInstance.getLogger().log(5, null, () -> null, new RepositoryLogSupplier(this, 19));
        deleteData(dataClearRequestTriggerPoint);
    }

    /** Forgets the stored campaigns and sync time, so the next app open syncs the meta again. */
    public void reset() {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository reset() : ");
            localRepository.dataAccessor.getDbAdapter().delete(TABLE_NAME, null);
            localRepository.dataAccessor.getPreference().removeKey(InAppLocalRepository.LAST_SYNC_TIME);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository reset() : ");
        }
    }
}
