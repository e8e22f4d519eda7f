/*
 * Lazily builds and caches one in-app component of each of seven kinds per SDK instance, each kind
 * in its own ThreadSafeHolder keyed by the instance id. A getter asks its holder for the entry
 * under that id, runs the constructor lambda only when none is stored, and casts the stored value
 * back to its type, so repeated calls for one instance share one object. clearInstance drops the
 * id from every holder, and the next getter call then builds a fresh component.
 */
package app.inapp

import android.content.Context
import app.functions.ContextUtils
import app.media.ThreadSafeHolder
import core.model.SdkInstance
import inapp.logs.InAppCache
import inapp.logs.InAppRepository
import inapp.sync.InAppSyncHandler
import inapp.sync.TestInAppEventManager

internal object ComponentRegistry {

    val taskHandlers = ThreadSafeHolder(15)

    val controllers = ThreadSafeHolder(15)

    val localRepositories = ThreadSafeHolder(15)

    val inAppCaches = ThreadSafeHolder(15)

    val syncHandlers = ThreadSafeHolder(15)

    val storageHandlers = ThreadSafeHolder(15)

    val triggeredHandlers = ThreadSafeHolder(15)

    /**
     * Every getter keys its holder by sdkInstance.instanceMeta.instanceId, so each cast holds only while a
     * holder stores a single type under that key.
     */
    fun getInAppCache(sdkInstance: SdkInstance): InAppCache = inAppCaches.getOrCreate(sdkInstance.instanceMeta.instanceId) {
        InAppCache(sdkInstance)
    } as InAppCache

    fun getController(sdkInstance: SdkInstance): InAppController = controllers.getOrCreate(sdkInstance.instanceMeta.instanceId) {
        InAppController(sdkInstance)
    } as InAppController

    fun getTaskHandler(sdkInstance: SdkInstance): CampaignTracker =
        taskHandlers.getOrCreate(sdkInstance.instanceMeta.instanceId) {
            CampaignTracker(
                sdkInstance
            )
        } as CampaignTracker

    fun getStorageHandler(sdkInstance: SdkInstance): TestInAppEventManager =
        storageHandlers.getOrCreate(sdkInstance.instanceMeta.instanceId) {
            TestInAppEventManager(sdkInstance)
        } as TestInAppEventManager

    fun getLocalRepository(context: Context, sdkInstance: SdkInstance): InAppRepository {
        // The repository is built with the application context from ContextUtils, so the cached
        // entry does not keep the caller's context, for example an activity.
        val applicationContext = ContextUtils.getApplicationContext(context)
        return localRepositories.getOrCreate(sdkInstance.instanceMeta.instanceId) {
            InAppRepository(applicationContext, sdkInstance)
        } as InAppRepository
    }

    fun getSyncHandler(sdkInstance: SdkInstance): InAppSyncHandler =
        syncHandlers.getOrCreate(sdkInstance.instanceMeta.instanceId) {
            InAppSyncHandler(sdkInstance)
        } as InAppSyncHandler

    fun getTriggeredHandler(context: Context, sdkInstance: SdkInstance): TriggeredInAppHandler =
        triggeredHandlers.getOrCreate(sdkInstance.instanceMeta.instanceId) {
            // Unlike the repository, this handler receives the caller's context as passed, and the
            // first caller's context stays with the cached entry until clearInstance.
            TriggeredInAppHandler(context, sdkInstance)
        } as TriggeredInAppHandler

    fun clearInstance(instanceId: String) {
        taskHandlers.removeInstance(instanceId)
        controllers.removeInstance(instanceId)
        localRepositories.removeInstance(instanceId)
        inAppCaches.removeInstance(instanceId)
        syncHandlers.removeInstance(instanceId)
        storageHandlers.removeInstance(instanceId)
        triggeredHandlers.removeInstance(instanceId)
    }
}
