package sdk.startup

import app.events.EventDataBuilder
import app.functions.ContextUtils
import app.tasks2.DeferredTask
import app.tasks2.WorkScheduler
import app.transport.EventRecord
import app.transport.TransportContext
import app.transport.scheduling.EventScheduler
import cards.model.CardData
import io.flutter.plugin.common.MethodChannel

/**
 * Two callbacks under one class, picked by [kind]. 16 is the transport scheduler's critical
 * section: it stores the decorated event and schedules its upload. Any other kind takes the cards
 * fetched for a Flutter fetchCards call and answers it on the main thread.
 */
class ResultCallback(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : WorkScheduler.CriticalSection<Any?> {

    /** Kind 16 only: first is the scheduler, second the transport context, third the event. */
    override fun execute(): Any? {
        val scheduler = first as EventScheduler
        val transportContext = second as TransportContext
        scheduler.eventStore.persist(transportContext, third as EventRecord)
        scheduler.workScheduler.schedule(transportContext, 1)
        return null
    }

    /** Cards kinds: first is the channel result, second the JSON builder, third the category. */
    internal fun onResult(cardData: CardData) {
        val result = first as MethodChannel.Result
        val builder = second as EventDataBuilder
        val category = third as String
        ContextUtils.postOnMainThread(DeferredTask(5, result, builder, cardData, category))
    }
}
