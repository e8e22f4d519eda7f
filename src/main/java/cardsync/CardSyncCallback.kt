package cardsync

import app.core2.SyncCallback
import app.feed.CardJsonMapper
import app.functions.ContextUtils
import app.model.AccountMeta
import cards.model.SyncCompleteData
import cards.model.enums.CardSyncType
import cardsplugin.CardsPlugin
import logging.Logger2

/**
 * The cards plugin's listener for the completion of an account's cards sync of the given type:
 * the result goes to Dart as onSyncComplete on the cards channel.
 */
class CardSyncCallback(val appId: String, val syncType: CardSyncType) : SyncCallback {

    override fun onSyncComplete(data: SyncCompleteData?) {
        Logger2.print { "MoECardsPlugin4.3.0_CardSyncListener onSyncComplete(): Sync Complete Data, data:$data $syncType" }
        val json = CardJsonMapper.toSyncCompleteJson(data, AccountMeta(appId)).toString()
        ContextUtils.postOnMainThread(Runnable { CardsPlugin.channel?.invokeMethod("onSyncComplete", json) })
    }
}
