package com.moengage.cards.core.internal

import android.content.Context
import app.cards2.CardRegistry
import app.cards2.CardSyncHandler
import app.sdk.core.ModuleInitializer
import app.storage.InteractionsDbAdapter
import app.userstate.UserEvent
import app.userstate.UserStateData
import app.userstate.UserStateObserver
import card.migration.CardEntityMigrator
import cards.CardHandler
import cards.model.enums.CardSyncType
import core.model.ModuleInfo
import core.model.SdkInstance
import db.query.QueryParams
import db.schema.TableColumns
import provider.NotifierProvider
import registry.ListenerRegistry

/**
 * The cards module's handler, created by class name when the module is in the app: it follows the
 * app going to the background, syncs the cards of each initialised instance and keeps the card
 * table through user deletion and storage encryption changes.
 */
class CardHandlerImpl : CardHandler, ModuleInitializer {

    private val tag = "CardsCore_3.4.0_CardHandlerImpl"

    override fun getModuleInfo(): List<ModuleInfo> = listOf(ModuleInfo(name = "cards-core", version = "3.4.0"))

    override fun setup(context: Context, instance: SdkInstance) {
        instance.logger.log { "$tag initialiseModule() : " }
        ListenerRegistry.listeners.add(CardSyncHandler)
        // An impression is counted once a session: a new session forgets the cards already tracked.
        NotifierProvider.getNotifier(instance).addObserver(object : UserStateObserver {
            override fun onStateChanged(data: UserStateData) {
                if (data.state == UserEvent.SESSION_CHANGED) CardRegistry.getCardStats(instance).trackedIds.clear()
            }
        })
        val cardManager = CardRegistry.getCardManager(instance)
        cardManager.syncCards(context, CardSyncType.GENERIC_SYNC, null, null)
    }

    override fun clearData(context: Context, sdkInstance: SdkInstance) {
        CardRegistry.getCardManager(sdkInstance).clearData(context)
    }

    override fun syncAndResetData(context: Context, sdkInstance: SdkInstance) {
        CardRegistry.getCardManager(sdkInstance).flushAndClear(context)
    }

    /** Copies the card table to the other database, each payload written as the target instance stores it. */
    override fun onDatabaseMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: InteractionsDbAdapter,
        encryptedDbAdapter: InteractionsDbAdapter
    ) {
        try {
            encryptedSdkInstance.logger.log { "$tag onDatabaseMigration() : will migrate data" }
            val cursor = unencryptedDbAdapter.query(TABLE_NAME, QueryParams(TableColumns.CARD_COLUMNS, null))
            val cards = try {
                CardEntityMigrator(context, unencryptedSdkInstance, 1).readCardEntities(cursor)
            } finally {
                cursor?.close()
            }
            val writer = CardEntityMigrator(context, encryptedSdkInstance, 1)
            for (card in cards) {
                encryptedDbAdapter.insert(TABLE_NAME, writer.toContentValues(card))
            }
            encryptedSdkInstance.logger.log { "$tag onDatabaseMigration() : migration completed, ${cards.size} cards" }
        } catch (t: Throwable) {
            encryptedSdkInstance.logger.log(1, t) { "$tag onDatabaseMigration() : " }
        }
    }

    private companion object {
        const val TABLE_NAME = "CARDS"
    }
}
