package providers

import android.content.Context
import app.cards2.CardManager
import app.cards2.CardSyncManager
import cardscore.CardRepository
import core.model.SdkInstance

/**
 * Makes the per-instance cards objects kept in the instance caches, chosen by kind: 13 the sync
 * manager, 17 the repository (the only kind that needs the context), 23 the card manager.
 */
class ContextInstanceFactory(
    val context: Context?,
    val sdkInstance: SdkInstance,
    val kind: Int
) : () -> Any {

    constructor(sdkInstance: SdkInstance, kind: Int) : this(null, sdkInstance, kind)

    override fun invoke(): Any {
        return when (kind) {
            13 -> CardSyncManager(sdkInstance)
            17 -> CardRepository(context!!, sdkInstance)
            23 -> CardManager(sdkInstance)
            else -> throw IllegalArgumentException("ContextInstanceFactory: unknown kind $kind")
        }
    }
}
