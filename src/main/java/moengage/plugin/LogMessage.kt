/*
 * Supplies fixed log texts, selected by an integer id and built only when invoke is called, since
 * each object is a Function0<String>.
 */
package moengage.plugin

/**
 * Prefixes for the helper and initializer texts. Ids 0 to 6 use the helper tag, and ids 7 to 13
 * use the initializer tag.
 */
private const val HELPER_TAG = "MoEPluginBase_6.0.0__PluginHelper"
private const val INITIALIZER_TAG = "MoEPluginBase_6.0.0_PluginInitializer"

class LogMessage(private val messageId: Int) : Function0<String> {

    /**
     * Any id outside 0 to 13, including 14 and negative values, returns the bundleToJson text
     * without a tag prefix.
     */
    override fun invoke(): String = when (messageId) {
        0 -> "$HELPER_TAG eventFromString() : Event payload is empty"
        1 -> "$HELPER_TAG trackEvent() : "
        2 -> "$HELPER_TAG trackEvent() : "
        3 -> "$HELPER_TAG updatePushPermissionRequestCount() : Payload is empty cannot process push permission count."
        4 -> "$HELPER_TAG updatePushPermissionRequestCount() : "
        5 -> "$HELPER_TAG updatePushPermissionRequestCount() : Count Cannot be less than 0"
        6 -> "$HELPER_TAG updatePushPermissionRequestCount() : "
        7 -> "$INITIALIZER_TAG configureBasePlugin() : "
        8 -> "$INITIALIZER_TAG initialize() : Initializing the SDK."
        9 -> "$INITIALIZER_TAG initialize()"
        10 -> "$INITIALIZER_TAG notifyCardsModule() : CardsPluginHandlerImpl not found"
        11 -> "$INITIALIZER_TAG notifyCardsModule() : "
        12 -> "$INITIALIZER_TAG setUpPushEventListeners() : Registering Push Kit Receiver."
        13 -> "$INITIALIZER_TAG setUpPushEventListeners() : "
        else -> "Utils bundleToJson() : "
    }

    /**
     * One shared object per id, so callers pass these constants rather than creating new ones.
     * BUNDLE_TO_JSON_ERROR relies on the else branch, because 14 has no case of its own.
     */
    companion object {
        @JvmField val EVENT_PAYLOAD_EMPTY = LogMessage(0)
        @JvmField val TRACK_EVENT_ERROR = LogMessage(1)
        @JvmField val TRACK_EVENT_FAILURE = LogMessage(2)
        @JvmField val PERMISSION_COUNT_PAYLOAD_EMPTY = LogMessage(3)
        @JvmField val PERMISSION_COUNT_ERROR = LogMessage(4)
        @JvmField val PERMISSION_COUNT_NEGATIVE = LogMessage(5)
        @JvmField val PERMISSION_COUNT_FAILURE = LogMessage(6)
        @JvmField val CONFIGURE_BASE_PLUGIN_ERROR = LogMessage(7)
        @JvmField val INITIALIZING_SDK = LogMessage(8)
        @JvmField val INITIALIZE = LogMessage(9)
        @JvmField val CARDS_HANDLER_NOT_FOUND = LogMessage(10)
        @JvmField val NOTIFY_CARDS_MODULE_ERROR = LogMessage(11)
        @JvmField val REGISTERING_PUSH_KIT_RECEIVER = LogMessage(12)
        @JvmField val SET_UP_PUSH_LISTENERS_ERROR = LogMessage(13)
        @JvmField val BUNDLE_TO_JSON_ERROR = LogMessage(14)
    }
}
