package cardscore

import cardsync.CardSyncCallback
import java.util.Collections

/**
 * The in-memory card state of one app id: cards whose impression is tracked this session, cards
 * with updates still to send and cards already synced, plus the plugin's sync listener.
 */
class CardStats {

    val trackedIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    val pendingIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    val syncedIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    // Set by the plugin once it is initialised; null until then.
    @Volatile
    var syncCallback: CardSyncCallback? = null
}
