package storage

import android.content.Context
import core.model.SdkInstance
import encryptedstorage.SecurePreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out preference stores: one per SDK instance, kept until the instance's entry is removed
 * (after a storage encryption change), and the SDK-wide one.
 */
object PrefsEditorFactory {

    val instanceCache = PreferenceStoreCache()

    fun getPreferenceStore(context: Context, sdkInstance: SdkInstance): SecurePreferences =
        instanceCache.getOrCreate(sdkInstance.instanceMeta.instanceId) {
            SharedPreferencesStore(context.applicationContext, sdkInstance)
        }

    /**
     * The SDK-wide store, with keys made per app id through keys.KeyUtils.
     */
    fun provideSecurePrefs(context: Context): SecurePreferences =
        SharedPreferencesStore(context.applicationContext, null)
}

class PreferenceStoreCache {

    private val stores = ConcurrentHashMap<String, SecurePreferences>()

    fun getOrCreate(instanceId: String, create: () -> SecurePreferences): SecurePreferences =
        stores.getOrPut(instanceId, create)

    fun removeInstance(instanceId: String) {
        stores.remove(instanceId)
    }
}
