package com.moengage.plugin.base.cards.internal

import androidx.annotation.Keep
import app.cards2.CardRegistry
import cardsync.CardSyncCallback
import app.core2.SharedInstanceHolder
import cards.model.enums.CardSyncType as SyncType
import app.sdk.core.InstanceRegistry

/**
 * Handles the cards specific initialization required by the plugin.
 */
@Keep
public class CardsPluginHandlerImpl {

    @JvmField
    public val tag = "MoECardsPlugin4.3.0_CardsPluginHandlerImpl"

    /**
     * Called by the plugin to initialise the required components for cards feature.
     */
    public fun onPluginInitialized(appId: String) {
        SharedInstanceHolder.getInstance().log { "$tag onPluginInitialized() : Initialising plugin component" }
        val syncCallback = CardSyncCallback(appId, SyncType.GENERIC_SYNC)
        // The callback is built before the lookup; if no instance is registered for appId, the
        // method returns quietly and no callback is attached.
        val sdkInstance = InstanceRegistry.getInstance(appId) ?: return
        CardRegistry.getCardStats(sdkInstance).syncCallback = syncCallback
    }
}
