package inbox

import android.content.Context
import app.functions.ContextUtils
import app.media.ThreadSafeHolder
import app.messages.MessageRepository
import app.runner.CardRepositoryFactory
import core.model.SdkInstance

/**
 * Hands out one MessageRepository per SDK instance id, built on first request by
 * CardRepositoryFactory and cached in repositoryCache.
 */
object InboxRepositoryProvider {

    val repositoryCache = ThreadSafeHolder(15)

    fun getRepository(context: Context, sdkInstance: SdkInstance): MessageRepository {
        // The application context is cached instead of the passed context, so a short-lived
        // context is not kept in the shared cache.
        val applicationContext = ContextUtils.getApplicationContext(context)
        return repositoryCache.getOrCreate(sdkInstance.instanceMeta.instanceId) {
            CardRepositoryFactory.createInbox(
                context = applicationContext,
                sdkInstance = sdkInstance
            )
        } as MessageRepository
    }
}
