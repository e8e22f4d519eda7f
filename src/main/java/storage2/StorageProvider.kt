package storage2

import android.content.Context
import cache.LimitedCache
import core.AppContext
import app.model.PlatformInfo
import app.functions.ContextUtils
import core.model.ModuleInfo
import java.util.Collections

object StorageProvider {

    @Volatile
    var instance: AppContext? = null

    var database: PlatformInfo? = null

    val lruCache = LimitedCache(5)

    val primaryMap = mutableMapOf<Any, Any>()

    val secondaryMap = mutableMapOf<Any, Any>()

    val syncedSet = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * The object itself, for callers that reach the provider through an instance.
     */
    val defaultInstance: StorageProvider
        get() = this

    /**
     * The host app's meta; the same stored value getOrCreateCache hands out.
     */
    var appMeta: AppContext?
        get() = instance
        set(value) {
            instance = value
        }

    /**
     * Per-app-id entries, keyed by the SDK instance's app id.
     */
    val cache = mutableMapOf<String, Any>()

    /**
     * The info of each module set up at initialisation.
     */
    val moduleInfoList = mutableListOf<ModuleInfo>()

    /**
     * Returns the stored instance when set; otherwise creates one under the class lock and stores
     * it for later calls.
     */
    fun getOrCreateCache(context: Context): AppContext {
        return instance ?: synchronized(StorageProvider::class.java) {
            instance ?: ContextUtils.createAppContext(context).also {
                instance = it
            }
        }
    }

    /**
     * Creates and stores a PlatformInfo when none is stored yet; afterwards the stored one is
     * returned.
     */
    fun getOrCreateDatabase(context: Context): PlatformInfo {
        return database ?: ContextUtils.createPlatformInfo(context).also {
            database = it
        }
    }
}
