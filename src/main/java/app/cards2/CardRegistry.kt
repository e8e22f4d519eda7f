package app.cards2

import android.content.Context
import cardscore.CardRepository
import cardscore.CardStats
import factories.SimpleFactory
import app.media.ThreadSafeHolder
import providers.ContextInstanceFactory
import providers.ContextInstanceFactory as InstanceFactory
import core.model.SdkInstance

/**
 * Central registry for card-related instances, one per app id.
 */
object CardRegistry {

    // Card state cache: appId → CardStats
    @JvmField
    val statsCache = ThreadSafeHolder(15)

    // CardManager cache: appId → CardManager
    @JvmField
    val managerCache = ThreadSafeHolder(15)

    // CardRepository cache: appId → CardRepository
    @JvmField
    val repositoryCache = ThreadSafeHolder(15)

    /**
     * Get or create CardStats for the given SDK instance.
     *
     * @param sdkInstance SDK instance
     * @return CardStats instance for card state management (SDK-scoped)
     */
    fun getCardStats(sdkInstance: SdkInstance): CardStats {
        // One CardStats per app id, so instances sharing an app id share tracked, pending and
        // synced ids.
        return statsCache.getOrCreate(
            sdkInstance.instanceMeta.instanceId,
            SimpleFactory(21)
        ) as CardStats
    }

    /**
     * Get or create CardManager for the given SDK instance.
     *
     * @param sdkInstance SDK instance
     * @return CardManager instance for coordinating card operations (SDK-scoped)
     */
    fun getCardManager(sdkInstance: SdkInstance): CardManager {
        // Keyed by app id, so the manager keeps the sdkInstance from the first call for that id.
        return managerCache.getOrCreate(
            sdkInstance.instanceMeta.instanceId,
            InstanceFactory(sdkInstance, 23)
        ) as CardManager
    }

    /**
     * Get or create CardRepository for the given SDK instance.
     *
     * @param context Android context
     * @param sdkInstance SDK instance
     * @return CardRepository instance for card data management (SDK-scoped)
     */
    fun getCardRepository(context: Context, sdkInstance: SdkInstance): CardRepository {
        // The factory receives the context from the first call for an app id. Contexts passed on
        // later calls for that id are not used to build the repository.
        return repositoryCache.getOrCreate(
            sdkInstance.instanceMeta.instanceId,
            ContextInstanceFactory(context, sdkInstance, 17)
        ) as CardRepository
    }
}
