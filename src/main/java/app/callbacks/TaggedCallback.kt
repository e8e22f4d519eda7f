/*
 * Routes one argument to one of nine behaviours picked by the integer selector, casting the
 * captured target and the argument to whatever that branch expects. Selector 0 and the default
 * branch queue a ChangeEvent as a task on an executor. Selectors 1 and 4 react to a possibly null
 * Throwable, and 2, 3 and 7 build or return objects. Selector 5 tests a map entry, and 6 fans the
 * argument out to listeners. A wrong target or argument type fails at the cast.
 */
package app.callbacks

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.view.View
import app.executors.DispatchTask
import app.executors.ExecutorHolder
import app.listeners.ListenerHolder
import app.measurement.MeasurementWrapper
import app.scope.ContextHolder
import app.store.DataStore
import app.store.FailureResult
import app.store.FileSource
import app.store.StoreHandle
import app.views.ViewCollector
import com.google.common.util.concurrent.ListenableFuture
import credentials.exceptions.ChangeEvent
import kotlin.Unit
import kotlin.jvm.functions.Function1
import java.io.File
import java.util.ArrayList

/**
 * Single-argument callback whose behaviour is chosen by [selector];
 * [target] holds the object captured for that behaviour.
 */
class TaggedCallback(
    private val target: Any?,
    private val selector: Int,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (selector) {
            0 -> {
                val event = arg as ChangeEvent
                val scheduler = target as Scheduler
                val exec = scheduler.executor()

                // The event is not handled here; it runs later on the scheduler's executor, with 0
                // passed as the task's own selector.
                exec.execute(SchedulerTask(scheduler, event, 0))

                return Unit
            }

            1 -> {
                val t = arg as Throwable?
                val holder = target as DataStore<*>

                // A null Throwable queues no failure, but the handle below is still closed if it
                // exists.
                if (t != null) {
                    holder.messageQueue.offer(FailureResult(t))
                }

                // Only a handle that has already been initialized is closed.
                if (holder.storeHandle.isInitialized()) {
                    val handle = holder.storeHandle.value as StoreHandle<*>
                    handle.close()
                }

                return Unit
            }

            2 -> {
                val file = arg as File
                val ctx = (target as ContextHolder).context()

                return FileSource(ctx, file)
            }

            3 -> {
                val appContext = target as Context
                val manager = MeasurementManager.get(appContext)

                return MeasurementWrapper(manager)
            }

            4 -> {
                val throwable = arg as Throwable?
                val future = target as ListenableFuture<*>
                // The incoming Throwable is not consulted; cancel(false) asks to cancel without
                // interrupting a thread already running the work.
                future.cancel(false)

                return Unit
            }

            5 -> {
                val entry = arg as Map.Entry<*, *>
                val values = target as Collection<*>
                val view = entry.value as View

                // Yields true only when the entry's View has a transition name contained in
                // target; a view named "hero" passes if target holds "hero".
                return values.contains(view.transitionName)
            }

            6 -> {
                val holder = target as ListenerHolder<*>

                // Each listener's handler receives the same argument together with that listener's
                // own payload.
                for (listener in holder.listeners) {
                    listener.handler.handle(arg, listener.payload)
                }

                return Unit
            }

            7 -> {
                val list = arg as ArrayList<*>
                val collector = target as ViewCollector
                val views = collector.views

                // The list's items are appended to the collector's own views collection, and that
                // same collection is returned rather than a new one.
                views.addAll(list)
                return views
            }

            else -> {
                val event = arg as ChangeEvent
                val executorHolder = target as ExecutorHolder

                // Queues the event the same way as selector 0 but through DispatchTask; any
                // selector outside 0 to 7 ends here.
                executorHolder.executor().execute(DispatchTask(executorHolder, event, 0))

                return Unit
            }
        }
    }
}
