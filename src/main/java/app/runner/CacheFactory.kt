package app.runner

import android.content.Context
import core.model.SdkInstance
import storage.CampaignSession
import storage.LocalRepositoryImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * The trigger evaluator's per-instance objects, keyed by the instance's app id: the in-memory
 * campaign caches and the stored campaign paths.
 */
object CacheFactory {

    @JvmField
    val repositoryCache: MutableMap<String, ModuleCacheManager> = ConcurrentHashMap()

    private val sessionCache: MutableMap<String, CampaignSession> = ConcurrentHashMap()

    /**
     * The instance's in-memory campaigns, as a test in-app session reads their paths.
     */
    @JvmStatic
    fun campaignCache(context: Context, sdkInstance: SdkInstance): ModuleCacheManager =
        repositoryCache.getOrPut(sdkInstance.instanceMeta.instanceId) { ModuleCacheManager(sdkInstance) }

    @JvmStatic
    fun getCampaignSession(context: Context, sdkInstance: SdkInstance): CampaignSession =
        sessionCache.getOrPut(sdkInstance.instanceMeta.instanceId) {
            CampaignSession(LocalRepositoryImpl(context.applicationContext ?: context, sdkInstance))
        }
}
