/*
 * Packs many unrelated deferred actions into one Runnable: the integer type picks a branch of run,
 * and the untyped slots first and second carry that branch's inputs, each cast to the type the
 * branch expects. The branches deliver finished futures to callbacks or continuations, complete
 * task sources from callables, hand work to schedulers, cache rendered PDF pages, release a shared
 * barcode scanner by reference count, evaluate tracked SDK events and finish first-draw tracking.
 * A slot holding the wrong type fails with ClassCastException at its cast. Exceptions a branch
 * does not catch escape run into the executing thread. Any type outside 0 to 19, negatives
 * included, takes the last branch.
 */
package app.tasks3

import android.graphics.Typeface
import android.os.IBinder
import android.os.RemoteException
import android.os.StrictMode
import android.util.Log
import barcode.BarcodeMapper
import barcode.BarcodeScannerHolder
import bridge.MethodChannelWrapper
import app.runner.CacheManager
import campaigns.CampaignRepositoryHolder
import channels.ChannelEvent
import channels.ChannelHolder
import com.google.android.gms.common.internal.J_2
import com.google.android.gms.internal.mlkit_common.zzrr
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrp
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.d0
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import common.ConnectionTask
import common.MessengerIpcClient
import completion.TaskCompletionHolder
import concurrency.FutureUtils
import continuations.ActionItem
import continuations.Continuation2
import engine.ConnectionException
import engine.ConnectionKey
import engine.ConnectionPool
import sdk.events.SdkEvent2
import executor.ExecutorOptions
import app.core.TypedHandler
import sdk.startup.SdkLogger
import observers.ViewObserver
import pages.RenderedPage
import pdf.DocumentState
import pdf.RenderingHandler
import promises.CompletableTask
import refs.ResourceRef
import requests.ConnectionHandle
import scheduling.TaskScheduler
import core.model.Event
import app.wrapper.ValueFormatter
import app.wrapper.WhereClause
import shared.WorkRequest
import taskimpl.OnFailureCompletionListener
import taskimpl.TaskResult
import tasks.CompletionSource
import tasks.OnFailureListener
import tracker.ViewTracker
import tracking.SdkEventHandler
import tracking.SdkEventHandlerLog
import typeface.TypefaceHolder
import util.DefaultTimer
import util.TimeRange
import workers.EventTask
import java.lang.ref.ReferenceQueue
import java.util.HashMap
import java.util.PriorityQueue
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledExecutorService

// Runnable shared by many call sites; [type] selects the task that runs on [first] and [second].
class TaskRunnable(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    // Note the order: the first argument becomes [second], the second one [first].
    constructor(second: Any?, first: Any?, flag: Boolean, type: Int) : this(type, first, second)

    /**
     * The generic casts below are unchecked, so a wrong element type shows up only when the value
     * is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {

            // Type 0: first must already be done; every failure of reading it goes to onFailure
            // and a clean read goes to onSuccess.
            0 -> {
                val callback = second as FutureCallback<Any?>
                val value: Any?
                try {
                    value = Futures.getDone(first as ListenableFuture<Any?>)
                } catch (e: ExecutionException) {
                    // An ExecutionException is unwrapped so the callback sees the original
                    // failure; the wrapper itself is reported only when it carries no cause.
                    val cause = e.cause
                    if (cause == null) {
                        callback.onFailure(e)
                        return
                    }
                    callback.onFailure(cause)
                    return
                } catch (e: RuntimeException) {
                    callback.onFailure(e)
                    return
                } catch (e: Error) {
                    callback.onFailure(e)
                    return
                }
                // Called after the try, so an exception thrown by onSuccess escapes run and is not
                // passed to onFailure.
                callback.onSuccess(value)
            }

            // Type 1: first is the event and second the holder whose dispatcher receives it.
            1 -> (second as ChannelHolder).dispatcher.dispatch(first as ChannelEvent)

                2 -> {
                    // Type 2: the request id is logged before the request is handed to the
                    // scheduler held by second.
                    val logger = SdkLogger.get()
                    val tag = TaskScheduler.TAG
                    val workRequest = first as WorkRequest
                    logger.debug(tag, "Scheduling work " + workRequest.id)
                    (second as TaskScheduler).scheduler.schedule(workRequest)
                }

                3 -> {
                    val holder = second as OnFailureCompletionListener
                    // The listener is called while holding holder.lock, so it never overlaps other
                    // code synchronized on that lock.
                    synchronized(holder.lock) {
                        (holder.listener as OnFailureListener).onFailure((first as TaskResult).getException())
                    }
                }

                // Type 4: the callable's value completes the source, and any Exception it throws
                // becomes the source's failure; Errors are not caught and escape run.
                4 -> {
                    val source = first as CompletionSource
                    try {
                        source.setResult((second as Callable<Any?>).call())
                    } catch (e: Exception) {
                        source.setException(e)
                    }
                }

                // Type 5: waits for first ignoring interrupts; cancellation cancels second without
                // interrupting, otherwise the value or the unwrapped cause goes to the completer
                // when one is set, and pending is cleared on every outcome.
                5 -> {
                    try {
                        val result = Futures.getUninterruptibly(first as ListenableFuture<Any?>)
                        (second as ChainingFuture).completer?.b(result)
                    } catch (e: CancellationException) {
                        (second as ChainingFuture).cancel(false)
                    } catch (e: ExecutionException) {
                        (second as ChainingFuture).completer?.d(e.cause)
                    } finally {
                        (second as ChainingFuture).pending = null
                    }
                }

                // Type 6: resumes the continuation in second with Unit without dispatching,
                // passing the ActionItem from first.
                6 -> (first as ActionItem).let {
                    val unit = Unit
                    (second as Continuation2<Unit>).resumeUndispatched(it, unit)
                }

                // Type 7: delegates to CacheManager.handleEvent with first as the manager and
                // second as the event.
                7 -> CacheManager.handleEvent(first as CacheManager, second as SdkEvent2)

                // Type 8: everything happens under the client's monitor. A null binder is only
                // logged. A RemoteException while wrapping the binder is logged and returns before
                // state becomes 2 and before a ConnectionTask is queued, so state changes only
                // after messenger is assigned.
                8 -> {
                    val service = first as MessengerIpcClient
                    val binder = second as IBinder?

                    synchronized(service) {
                        if (binder == null) {
                            service.log("Null service connection")
                        } else {
                            try {
                                service.messenger = WhereClause(binder)
                            } catch (e: RemoteException) {
                                service.log(e.message)
                                return
                            }

                            service.state = 2

                            (service.client.executor as ScheduledExecutorService).execute(
                                ConnectionTask(
                                    service,
                                    0
                                )
                            )
                        }
                    }
                }

                // Type 9: a cancelled future cancels the continuation with a null cause; otherwise
                // its value, or the cause of an ExecutionException, resumes it, and any other
                // exception escapes run.
                9 -> {
                    val future = first as d0
                    val cancelled = future.isCancelled
                    val continuation = second as Continuation2<Any?>
                    if (cancelled) {
                        continuation.cancel(null)
                    } else {
                        try {
                            continuation.resumeWith(
                                Result.success(
                                    FutureUtils.getUninterruptibly(future)
                                )
                            )
                        } catch (e: ExecutionException) {
                            val cause = e.cause!!
                            continuation.resumeWith(
                                Result.failure(
                                    cause
                                )
                            )
                        }
                    }
                }

                // Type 10: completes holder's task from the callable in second.
                10 -> {
                    val holder = first as TaskCompletionHolder
                    var task: CompletableTask = holder.task as CompletableTask

                    try {
                        if (!task.trySetResult((second as Callable<Any?>).call())) {
                            // This IllegalStateException is thrown inside the try, so the
                            // Exception handler below catches it and passes it to holder.fail.
                            throw IllegalStateException("Cannot set the result of a completed task.")
                        }
                    } catch (e: CancellationException) {
                        if (!task.cancel()) {
                            throw IllegalStateException("Cannot cancel a completed task.")
                        }
                    } catch (e: Exception) {
                        holder.fail(e)
                    }
                }

                11 -> (first as androidx.core.app.c_2).a = second

                // Type 12: first is the activity and second the instance passed along with it.
                12 -> {
                    val appInstance = second
                    val activity = first
                    try {
                        val method = androidx.core.app.d_2.d
                        if (method != null) {
                            method.invoke(activity, appInstance, false, "AppCompat recreation")
                        } else {
                            androidx.core.app.d_2.e.invoke(activity, appInstance, false)
                        }
                    } catch (e: RuntimeException) {
                        // Only a plain RuntimeException, not a subclass, whose message starts with
                        // "Unable to stop" is rethrown; other RuntimeExceptions are dropped
                        // silently and all other Throwables are logged.
                        if (e.javaClass == RuntimeException::class.java && e.message?.startsWith("Unable to stop") == true) {
                            throw e
                        }
                    } catch (e: Throwable) {
                        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e)
                    }
                }

                // Type 13: stores a rendered page in the view's cache and redraws; only the LOADED
                // to SHOWN change reports the page count through onRender, so later pages do not
                // report it again.
                13 -> {
                    val pdfView = (second as RenderingHandler).pdfView
                    val message = (first as RenderedPage)

                    if (pdfView.state == DocumentState.LOADED) {
                        pdfView.state = DocumentState.SHOWN

                        val flutterMessenger = pdfView.callbacks

                        val pageCount = pdfView.pdfFile.pageCount
                        val channel = flutterMessenger.wrapper

                        // Without a channel the state still moves to SHOWN, so no later page sends
                        // onRender.
                        if (channel != null) {
                            val mergedArguments = HashMap<String, Any?>()
                            mergedArguments["pages"] = pageCount
                            (channel.wrapped as MethodChannelWrapper).methodChannel.invokeMethod(
                                "onRender",
                                mergedArguments
                            )
                        }
                    }

                    if (message.isThumbnail) {
                        synchronized((pdfView.cacheManager).thumbnails) {
                            val list = (pdfView.cacheManager).thumbnails
                            // Evicts oldest thumbnails and recycles their bitmaps before adding:
                            // with 8 stored, one is removed, leaving 7, and the add brings it back
                            // to 8. Eviction runs even when the new page then turns out to be a
                            // duplicate.
                            while (list.size >= 8) {
                                list.removeAt(0).bitmap.recycle()
                            }

                            var isDuplicate = false
                            for (item in list) {
                                if (item == message) {
                                    isDuplicate = true
                                    break
                                }
                            }

                            // Equality with a cached thumbnail recycles the new page's bitmap and
                            // leaves the list unchanged.
                            if (isDuplicate) {
                                message.bitmap.recycle()
                            } else {
                                list.add(message)
                            }
                        }
                    } else {
                        // makeFreeSpace runs before offer under the same lock, so room is made
                        // before the page enters the priority queue.
                        synchronized((pdfView.cacheManager).lock) {
                            (pdfView.cacheManager).makeFreeSpace()
                            ((pdfView.cacheManager).activeCache as PriorityQueue<RenderedPage>).offer(message)
                        }
                    }

                    // Runs for every page, whether cached as a thumbnail, dropped as a duplicate
                    // or queued.
                    pdfView.invalidate()
                }

                // Type 14: verifies the owner first, then locks holder.lock and inside it the
                // pool's monitor, always in that order.
                14 -> {
                    val holder = first as ConnectionHandle
                    holder.owner.verify()

                    synchronized(holder.lock) {
                        val pool = second as ConnectionPool

                        synchronized(pool) {
                            val registry = pool.registry
                            val key = ConnectionKey(
                                (first as ConnectionHandle),
                                DefaultTimer.executor
                            )
                            // The key pairs the handle with DefaultTimer.executor; only a
                            // registered handle gets onLoadFailed, and anything it throws is
                            // rethrown wrapped in ConnectionException.
                            if (registry.connections.contains(key)) {
                                val scheduler = second as ConnectionPool
                                val connection = first as ConnectionHandle
                                try {
                                    connection.onLoadFailed(scheduler.lastKey, 5)
                                } catch (e: Throwable) {
                                    throw ConnectionException(e)
                                }
                            }

                            pool.release()
                        }
                    }
                }


                // Type 15: repeats while the set in second is not empty; each pass blocks in
                // remove until a reference is enqueued, and interrupts are ignored so the loop
                // keeps waiting.
                15 -> {
                    val queue = (first as ReferenceQueue<Any?>)

                    while (!(second as Set<*>).isEmpty()) {
                        try {
                            val ref = queue.remove() as ResourceRef<*>
                            // clear runs only when the reference was still in its owning set, so
                            // one already taken out elsewhere is left alone.
                            if (ref.owningSet.remove(ref)) {
                                ref.clear()
                            }
                        } catch (ignored: InterruptedException) {
                            // ignored
                        }
                    }
                }


                // Type 16: every call completes the source with null, but only the call that
                // brings refCount to 0 runs the teardown; with two users, 2 to 1 only completes
                // the source and 1 to 0 also tears down.
                16 -> {
                    val holder = first as BarcodeScannerHolder
                    val completionSource =
                        second as TaskCompletionSource<Any?>
                    val refCount = holder.refCount.decrementAndGet()
                    J_2.j(
                        refCount >= 0
                    )

                    if (refCount == 0) {
                        synchronized(holder) {
                            holder.scanner.zzb()
                            BarcodeScannerHolder.wasClosed = true
                            val builder = zzrd()
                            // The close event logged below records thick or thin from
                            // isThickModel, plus the formats mapped from the holder's options.
                            val scannerType =
                                if (holder.isThickModel)
                                    zzra.TYPE_THICK else zzra.TYPE_THIN

                            val logger = holder.logger
                            builder.zze(scannerType)
                            val barcodeParams = zzrp()
                            barcodeParams.zzi(
                                BarcodeMapper.toFormats(
                                    holder.options
                                )
                            )

                            builder.zzg(barcodeParams.zzj())

                            logger.zzd(zzws.zzf(builder), zzrc.ON_DEVICE_BARCODE_CLOSE)
                        }

                        // Cleared after the holder's monitor is released, and only on the last
                        // release.
                        holder.busy.set(false)
                    }

                    zzrr.zza()

                    completionSource.setResult(null)
                }

                // Type 17: applies the Typeface in second to the handler's target; a null target
                // is skipped.
                17 -> {
                    val handler = first as TypedHandler
                    val holder = handler.target as TypefaceHolder?
                    holder?.applyTypeface(second as Typeface)
                }

                18 -> {
                    val options = second as ExecutorOptions
                    // The policy is set on the thread that runs this task before the wrapped
                    // runnable starts, so a network call inside it ends the process; nothing here
                    // restores the previous policy afterwards.
                    if (options.preventNetworkOperations) {
                        StrictMode.setThreadPolicy(
                            StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                        )
                    }

                    try {
                        (first as Runnable).run()
                    } catch (t: Throwable) {
                        // Throwables from the wrapped runnable never leave run; they are logged
                        // only when the tag is loggable at ERROR.
                        if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                            LogInstrumentation.e("GlideExecutor", "Request threw uncaught throwable", t)
                        }
                    }
                }

                // Type 19: with tracking disabled it logs and returns before reading the input
                // data. Otherwise it builds an Event from that data and passes it to the
                // repository for the handler's context and sdkInstance; every failure, including a
                // missing eventName, is logged with code 1 instead of thrown.
                19 -> {
                    val fenleRel = (first as SdkEventHandler)
                    val taskWrapper = (second as EventTask)

                    try {
                        val enabled = fenleRel.sdkInstance.remoteConfig.eventConfig.isEventTrackingEnabled
                        val sdkInstance = fenleRel.sdkInstance

                        if (!enabled) {
                            sdkInstance.logger.log(
                                message = SdkEventHandlerLog(fenleRel, 0)
                            )
                            return
                        }

                        val builder = taskWrapper.inputData

                        val name = builder.getString("eventName")
                        if (name == null) {
                            throw IllegalArgumentException("Event name as null not eligible for evaluation")
                        }

                        // Missing eventAttributes or datapoint default to an empty JSON object,
                        // and the datapoint is passed on in string form.
                        val attributes = builder.getJsonObject("eventAttributes", ValueFormatter.emptyObject())
                        val screen = builder.getJsonObject("datapoint", ValueFormatter.emptyObject()).toString()
                        val instanceId = builder.getTimestamp()

                        val event = Event(instanceId, name, screen, attributes)

                        CampaignRepositoryHolder
                            .getRepository(
                                fenleRel.context,
                                sdkInstance
                            )
                            .processEvent(event)

                    } catch (e: Throwable) {
                        fenleRel.sdkInstance.logger.log(
                            1,
                            e,
                            message = SdkEventHandlerLog(fenleRel, 1)
                        )
                    }

                return
            }
            else -> {
                // Last branch: marks first draw done globally and on the observer's tracker, then
                // removes the draw listener and clears the tracker's listeners; assertMainThread
                // runs before any view is touched.
                val viewTracker = ViewTracker.get()
                TimeRange.assertMainThread()

                viewTracker.firstDrawDone.set(true)
                (second as ViewObserver).tracker.isDrawn = true

                (second as ViewObserver).view.viewTreeObserver.removeOnDrawListener(
                    (first as ViewObserver)
                )

                (second as ViewObserver).tracker.listeners.clear()
            }
        }
    }

    /**
     * Only type 0 names the class and its callback; every other type uses the default Object text.
     */
    override fun toString(): String {
        return if (type != 0) super.toString() else TaskRunnable::class.java.simpleName + "," + (second as FutureCallback<*>?).toString()
    }
}
