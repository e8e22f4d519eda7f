/*
 * Bridges the Dart cards API to the native cards SDK over one method channel. On attach, the
 * plugin keeps the application context, registers itself as the channel's handler, and publishes
 * the newest attached channel in the companion's channel field. CardSyncCallback uses that field
 * to push onSyncComplete back to Dart. Each call is handled in the same way: the JSON payload is
 * parsed, the SDK instance is found by accountMeta.appId, and the work is dispatched by method
 * name. Every failure ends in result.error, so Dart always gets an answer. Calls are refused until
 * the plugin has been attached.
 */
package cardsplugin

import android.content.Context
import app.cards2.CardImpressionTask
import app.cards2.CardRegistry
import app.events.EventDataBuilder
import app.feed.CardJsonMapper
import app.jobs.Job
import app.model.AccountMeta
import app.sdk.core.InstanceRegistry
import app.tasks2.DeferredTask
import cards.model.enums.CardSyncType
import cardscore.CardTrackingHandler
import cardscore.MarshallingHelper
import cardsync.CardSyncCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2
import org.json.JSONObject
import sdk.startup.ResultCallback

/**
 * The cards module's Flutter plugin: it registers the cards channel on the engine's messenger and
 * hands Dart's calls to the cards of the instance named in each payload's accountMeta. Payloads
 * are JSON text, {"accountMeta":{"appId":...},"data":{...}}; a card is passed as fetchCards gives it.
 */
class CardsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Set from the engine binding on attach; onMethodCall refuses calls while it is still null.
     */
    private var context: Context? = null

    /** This engine's channel, null while this plugin is not attached. */
    private var methodChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3) { "$TAG onAttachedToEngine() : Registering MoEngageCardsPlugin" }
        context = binding.applicationContext
        val methodChannel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        this.methodChannel = methodChannel
        // This engine's channel becomes the one native callbacks go to, replacing any channel of
        // an earlier engine.
        attached.add(this)
        channel = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.print(3) { "$TAG onDetachedFromEngine() " }
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        attached.remove(this)
        // The callback channel falls back to the plugin attached most recently of those still
        // attached, or to null. For example, if A then B attach and B detaches, the channel
        // becomes A's; if A then detaches, it becomes null.
        channel = attached.lastOrNull()?.methodChannel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val context = context ?: return result.error("error", "Plugin not attached", null)
        try {
            // The arguments must be JSON text; a missing accountMeta or appId throws and is
            // answered by the catch below. A missing data object is treated as empty.
            val payload = JSONObject(call.arguments.toString())
            val appId = payload.getJSONObject("accountMeta").getString("appId")
            val data = payload.optJSONObject("data") ?: JSONObject()
            val sdkInstance = InstanceRegistry.getInstance(appId)
                ?: return result.error("error", "No instance initialised for $appId", null)
            val cardManager = CardRegistry.getCardManager(sdkInstance)
            Logger2.print(3) { "$TAG onMethodCall() : ${call.method}" }
            when (call.method) {
                "refreshCards" -> {
                    // Dart is answered at once; the sync result arrives later as onSyncComplete
                    // through CardSyncCallback.
                    cardManager.syncCards(context, CardSyncType.IMMEDIATE, null, CardSyncCallback(appId, CardSyncType.IMMEDIATE))
                    result.success(null)
                }
                "getCardsInfo" -> {
                    val cards = MarshallingHelper(sdkInstance.logger)
                        .mapCards(CardRegistry.getCardRepository(context, sdkInstance).getCards())
                    val syncManager = cardManager.syncManager
                    // The sync manager is refreshed before it is serialized. Categories keep their
                    // first-seen order without repeats, so cards in promo, news, promo give
                    // [promo, news].
                    syncManager.cards = cards
                    syncManager.categories = cards.map { it.category }.distinct()
                    result.success(CardJsonMapper.toCategoriesPayload(syncManager, AccountMeta(appId)).toString())
                }
                "fetchCards" -> {
                    // An empty or absent category means every visible card is returned.
                    val category = data.optString("category", "")
                    val cards = MarshallingHelper(sdkInstance.logger)
                        .mapCards(CardRegistry.getCardRepository(context, sdkInstance).getCards())
                        .filter { category.isEmpty() || it.category == category }
                    // No reply is sent here: result goes inside the ResultCallback, which
                    // DeferredTask is given, and run() executes on this thread.
                    DeferredTask(ResultCallback(result, EventDataBuilder(), category, 0), cardManager, cards, emptyMap<String, Any>()).run()
                }
                "cardShown" -> {
                    val card = CardJsonMapper.parseCard(data.getJSONObject("card"))
                    // The impression is queued on the instance's task handler; Dart is answered
                    // without waiting for it.
                    sdkInstance.taskHandler.submit(Job("CARD_SHOWN_TASK", false, CardImpressionTask(cardManager, context, card, 0)))
                    result.success(null)
                }
                "cardClicked" -> {
                    val card = CardJsonMapper.parseCard(data.getJSONObject("card"))
                    // After the impressions asked for before it.
                    sdkInstance.taskHandler.submitRunnable(Runnable { CardTrackingHandler(sdkInstance, 0).cardClicked(context, card) })
                    result.success(null)
                }
                "cardDelivered" -> {
                    cardManager.trackDelivery(context)
                    result.success(null)
                }
                "deleteCards" -> {
                    val cards = data.getJSONArray("cards")
                    // Cards are deleted in array order. If one can't be parsed, the exception
                    // stops the loop, so cards before it stay deleted and Dart gets an error.
                    for (i in 0 until cards.length()) {
                        CardTrackingHandler(sdkInstance, 0).deleteCard(context, CardJsonMapper.parseCard(cards.getJSONObject(i)))
                    }
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        } catch (t: Throwable) {
            Logger2.print(1, t) { "$TAG onMethodCall() : " }
            // Bad JSON, a missing key, or a failing call ends here, and the exception message is
            // sent back to Dart.
            result.error("error", t.message, null)
        }
    }

    companion object {

        private const val TAG = "MoECardsPlugin4.3.0_CardsPlugin"

        const val CHANNEL_NAME = "com.moengage/cards"

        /** The plugins attached to an engine, in the order they attached. */
        private val attached = mutableListOf<CardsPlugin>()

        /** The channel of the attached engine, null while no engine is attached. */
        @JvmStatic
        var channel: MethodChannel? = null
    }
}
