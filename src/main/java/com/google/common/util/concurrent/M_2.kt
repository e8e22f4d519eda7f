/*
 * M_2 is a Runnable that does one of many unrelated jobs, chosen by the integer kind. Its two
 * operands, payload and context, are cast in run() to whatever types that branch needs. The jobs
 * include delivering future results to callbacks or coroutines, finishing LiveData updates,
 * turning file-picker results into paths, timing out IPC requests, and running queued tasks for
 * sequential or limited executors. A caller builds it with a matching kind and operands and then
 * hands it to a thread or executor. In the executor kinds 9 and 12, payload also holds the task
 * now running, which toString reports for kind 12.
 */
package com.google.common.util.concurrent

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import androidx.concurrent.futures.AbstractResolvableFuture
import app.cache.CacheKeys
import app.callbacks.Consumer
import app.channel.MethodChannelWrapper
import app.common.IpcFailure
import util.StringUtils
import app.core.Continuation2
import app.core.CrashHandler
import app.dispatch.ExecutionListHelper
import app.dispatch.LimitedExecutionQueue
import app.engine.CallbackEntry
import app.engine.CallbackException
import app.engine.ResourceJob
import app.events.EventTask
import app.executors.ExecutorUtils
import app.factory.LoaderFactory
import app.filepicker.FilePickerDelegate
import app.filepicker.PickedFile
import app.files.FileUtils
import app.functions.ApiCompatUtils
import app.holders.LockedCache
import app.inapp.ComponentRegistry
import inapp.component.ComponentHolder
import app.inapp.support.InAppModuleMessageSupplier
import app.inapp.support.SdkEventHandler
import app.ipc.IpcRequest
import app.ipc.MessengerIpcClient
import app.keys.KeyUtils
import app.listeners.OnCompleteListener2
import app.listeners.OnSuccessListener2
import app.loaders.LoaderRequest
import app.loading.LiveDataUpdate
import app.loading.UpdateStatus
import logging.Logger2
import app.media.ThreadSafeHolder
import app.progress.BaseResultConsumer
import app.progress.ProgressListener
import app.request.ResourceRequest
import app.runner.CacheManager
import app.serial.SequencedRunner
import app.tasks.TaskListenerHolder
import app.tasks.TaskResult
import app.threads.ThreadGuard
import app.wrapper.Resource
import app.wrapper.ValueFormatter
import com.google.android.gms.common.internal.J_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import core.model.Event
import errors.StatusException
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.logging.Level
import kotlin.coroutines.EmptyCoroutineContext
import pdf.errors.PageError
import pdf.render2.PageRenderHandler
import sdk.events.SdkEvent2

/**
 * kind selects the branch in run() and toString(). payload is mutable because the executor
 * branches overwrite it with the current task. If an operand does not match the types its kind
 * expects, run() throws a ClassCastException.
 */
class M_2(
    val kind: Int,
    var payload: Any?,
    val context: Any?,
) : Runnable {

    // Same fields as the primary constructor, arguments in another order; the flag is unused
    constructor(context: Any?, payload: Any?, flag: Boolean, kind: Int) : this(kind, payload, context)

    /**
     * Kind 10 passes a future's outcome into a continuation. The continuation is cancelled if the
     * future was cancelled, and otherwise resumed with the result or the cause of the failure.
     */
    constructor(futureToObserve: ListenableFuture<*>, continuation: Continuation2) : this(10, futureToObserve, continuation)

    /**
     * Kind 12 is the worker for a SequentialExecutor. payload starts as null and is filled by
     * drainRunnables() with each task while it runs.
     */
    constructor(executor: SequentialExecutor) : this(12, null, executor)

    /**
     * Runs as kind 14. The request's lock is taken first and then the job's, so nested locking
     * follows that order. The resource is delivered only if this request is still registered as a
     * callback on the job. The pending-callback count is decremented whether or not a delivery
     * happened.
     */
    private fun processPendingCallback() {
        val request = payload as ResourceRequest
        // Checked before any lock is taken, so a recycled request throws at once.
        request.stateVerifier.throwIfRecycled()
        synchronized(request.requestLock) {
            val job = context as ResourceJob
            synchronized(job) {
                val callbacks = job.callbacks
                val entry = CallbackEntry(payload as ResourceRequest, ExecutorUtils.directExecutor)
                // Membership is tested with a fresh entry that wraps the same request and the
                // direct executor. A request that was already removed from the job gets nothing.
                if (callbacks.items.contains(entry)) {
                    // The resource is acquired before the callback runs, so it stays held for the
                    // receiver of onResourceReady.
                    job.engineResource.acquire()
                    val target = payload as ResourceRequest
                    try {
                        target.onResourceReady(job.engineResource, job.dataSource, job.isLoadedFromAlternateCacheKey)
                    } catch (e: Throwable) {
                        throw CallbackException(e)
                    }
                    // Removing the request after delivery keeps a later pass from delivering the
                    // same resource again.
                    job.removeCallback(payload as ResourceRequest)
                }
                job.decrementPendingCallbacks()
            }
        }
    }

    /**
     * Claims the executor and runs its queued tasks one at a time until the queue is empty. On the
     * first pass only, the worker returns at once if another worker is RUNNING. Otherwise it bumps
     * workerRunCount and marks itself RUNNING. Each task is polled under the queue lock but run
     * outside it, so submitters are not blocked while a task executes.
     */
    fun drainRunnables() {
        var hasSetRunning = false
        var interruptedDuringTask = false
        val executor = context as SequentialExecutor
        try {
            while (true) {
                synchronized(executor.queue) {
                    if (!hasSetRunning) {
                        // This check is made only before this worker has claimed the executor.
                        // Afterwards the RUNNING state is its own, and exiting on it would strand
                        // the queue.
                        if (executor.workerRunningState == SequentialExecutor.WorkerRunningState.RUNNING) {
                            return
                        }
                        executor.workerRunCount += 1L
                        executor.workerRunningState = SequentialExecutor.WorkerRunningState.RUNNING
                        hasSetRunning = true
                    }
                    // The polled task is stored in payload so toString() can show what the worker
                    // is running.
                    payload = executor.queue.poll()
                    // The empty poll and the switch to IDLE happen in one locked block, so no
                    // other holder of the queue lock can act between them.
                    if (payload == null) {
                        executor.workerRunningState = SequentialExecutor.WorkerRunningState.IDLE
                        return
                    }
                }
                // Clears the interrupt flag before the task; it is restored when the worker stops
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                try {
                    (payload as Runnable).run()
                } catch (e: Exception) {
                    // Only Exception is caught and logged, and the loop moves on to the next task.
                    // An Error leaves the loop through the outer finally and reaches the kind 12
                    // branch.
                    SequentialExecutor.log.get().log(Level.SEVERE, "Exception while executing runnable $payload", e)
                } finally {
                    // Cleared after every task, whether it succeeded or threw, so toString() falls
                    // back to showing the executor state between tasks.
                    payload = null
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * Dispatches on kind. Kinds 0 to 18 have their own branches, and every other value runs the
     * in-app event branch at the end.
     */
    override fun run() {
        when (kind) {
            // Kind 0 delivers a completed future to a FutureCallback. Exactly one of onFailure or
            // onSuccess is called.
            0 -> {
                val future = payload as ListenableFuture<*>
                val listener = context as FutureCallback<Any?>

                // Fast path: read the failure directly when the future exposes it
                if (future is InternalFutureFailureAccess) {
                    // A null here means the fast path knows of no failure, and the code falls
                    // through to getDone.
                    val cause = future.tryInternalFastPathGetFailure()
                    if (cause != null) {
                        listener.onFailure(cause)
                        return
                    }
                }

                val result: Any?
                try {
                    // Futures.getDone needs the future to be done. Its other throws, such as
                    // cancellation, land in the Throwable catch and become onFailure.
                    result = Futures.getDone(future)
                } catch (e: ExecutionException) {
                    // The ExecutionException is unwrapped, so the listener sees the exception the
                    // future itself failed with.
                    val cause = e.cause
                    listener.onFailure(cause)
                    return
                } catch (caught: Throwable) {
                    listener.onFailure(caught)
                    return
                }
                // This call sits outside the try, so an exception thrown by onSuccess propagates
                // instead of turning into an onFailure call.
                listener.onSuccess(result)
            }

            // Kind 1 finishes a LiveData update. A cancelled update, or one that is no longer the
            // observer's active update, only clears itself from pendingUpdate and triggers an
            // immediate notify. An active update delivers its data unless the observer is paused.
            // In that case activeUpdate is left as it is.
            1 -> {
                val update = context as LiveDataUpdate
                val data = payload

                if (update.cancelled.get()) {
                    val observer = update.observer
                    if (observer.pendingUpdate === update) {
                        SystemClock.uptimeMillis()
                        observer.pendingUpdate = null
                        observer.notifyUpdatesImmediately()
                    }
                } else {
                    val observer = update.observer
                    if (observer.activeUpdate !== update) {
                        if (observer.pendingUpdate === update) {
                            SystemClock.uptimeMillis()
                            observer.pendingUpdate = null
                            observer.notifyUpdatesImmediately()
                        }
                    } else if (!observer.isPaused) {
                        SystemClock.uptimeMillis()
                        observer.activeUpdate = null
                        val liveData = observer.liveData
                        if (liveData != null) {
                            // setValue is used only on the main looper and postValue from other
                            // threads, because LiveData.setValue is main-thread only.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                liveData.setValue(data)
                            } else {
                                liveData.postValue(data)
                            }
                        }
                    }
                }
                // The status is set on every path, including the cancelled, superseded and paused
                // ones.
                update.status = UpdateStatus.FINISHED
            }

            // Kinds 2 and 3 call a task listener while holding the holder's lock. Kind 2 passes
            // the whole TaskResult, and kind 3 passes only its resultValue().
            2 -> {
                val holder = context as TaskListenerHolder
                synchronized(holder.lock) {
                    (holder.listener as OnCompleteListener2).onComplete(payload as TaskResult)
                }
            }

            3 -> {
                val holder = context as TaskListenerHolder
                synchronized(holder.lock) {
                    (holder.listener as OnSuccessListener2).onSuccess((payload as TaskResult).resultValue())
                }
            }

            // Kind 4 turns a picker Intent into files or a directory path. It checks clipData
            // (multiple picks), then data (one file or directory), then a "selectedItems" extra. A
            // null Intent, or one with none of these, fails with unknown_activity.
            4 -> {
                val delegate = context as FilePickerDelegate
                val data = payload as Intent?
                if (data != null) {
                    val paths = ArrayList<PickedFile>()
                    val clip = data.clipData
                    val activity = delegate.appContext

                    if (clip != null) {
                        val size = data.clipData!!.itemCount
                        for (index in 0 until size) {
                            var uri = data.clipData!!.getItemAt(index).uri
                            // Images are resized only when all three hold. For example, maxSize 0
                            // keeps the original URIs even with compressImages on.
                            if (delegate.mimeType == "image/*" && delegate.compressImages && delegate.maxSize > 0) {
                                uri = FileUtils.resizeImage(uri, delegate.maxSize, activity.applicationContext)
                            }
                            // Items for which toPickedFile returns null are skipped. Their index
                            // still advances, so the logged numbers match clip positions.
                            val pickedFile = FileUtils.toPickedFile(activity, uri, delegate.config)
                            if (pickedFile != null) {
                                paths.add(pickedFile)
                                LogInstrumentation.d(
                                    "FilePickerDelegate",
                                    "[MultiFilePick] File #$index - URI: ${uri.path}"
                                )
                            }
                        }
                        // The list is delivered even when empty, unlike the single-file branch,
                        // which fails on an empty result.
                        delegate.deliver(paths)
                    } else if (data.data != null) {
                        var uri = data.data!!
                        if (delegate.mimeType == "image/*" && delegate.compressImages && delegate.maxSize > 0) {
                            uri = FileUtils.resizeImage(uri, delegate.maxSize, activity.applicationContext)
                        }

                        // For "dir" the URI is a tree URI. It is turned into a document URI before
                        // its authority and ids are read.
                        if (delegate.mimeType == "dir") {
                            val sdkInt = Build.VERSION.SDK_INT
                            val dirUri =
                                DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri))
                            LogInstrumentation.d("FilePickerDelegate", "[SingleFilePick] File URI:" + dirUri.toString())

                            var path: String? = null
                            // Below API level 30, with the downloads provider, the document id
                            // decides the path. "downloads" maps to the public Downloads
                            // directory. Ids starting with "msd:" or "msf:" become that directory
                            // plus the document path. "raw:" ids keep the text after the first
                            // colon, so "raw:/sdcard/Download/a" gives "/sdcard/Download/a". Any
                            // other id leaves the path null.
                            if (sdkInt < 30 && "com.android.providers.downloads.documents" == dirUri.authority) {
                                val docId = DocumentsContract.getDocumentId(dirUri)
                                val downloadsPath =
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
                                if (docId == "downloads") {
                                    path = downloadsPath
                                } else if (docId.matches("^ms[df]\\:.*".toRegex())) {
                                    val fileName = FileUtils.getDocumentPath(activity, dirUri)
                                    path = StringUtils.join(downloadsPath, "/", fileName)
                                } else if (docId.startsWith("raw:")) {
                                    path = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }[1]
                                }
                            } else {
                                // The tree id is split at ":". For "primary:Music", the drive is
                                // "primary" and the document part is "Music". The drive is matched
                                // against storage volumes by reflection: "primary" matches the
                                // primary volume, and any other drive matches a volume by its
                                // uuid.
                                val docId = DocumentsContract.getTreeDocumentId(dirUri)
                                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                val driveId = if (split.isNotEmpty()) split[0] else null
                                run {
                                    try {
                                        val storageManager = activity.getSystemService("storage") as StorageManager
                                        val volumeClass = Class.forName("android.os.storage.StorageVolume")
                                        val getVolumeList = storageManager.javaClass.getMethod("getVolumeList")
                                        val getUuid = volumeClass.getMethod("getUuid")
                                        val isPrimary = volumeClass.getMethod("isPrimary")
                                        val result = getVolumeList.invoke(storageManager)

                                        // Reflection failures are swallowed, leaving the path
                                        // null. The code below then falls back to the root
                                        // separator.
                                        if (result != null) {
                                            for (i in 0 until java.lang.reflect.Array.getLength(result)) {
                                                val volume = java.lang.reflect.Array.get(result, i)
                                                val uuid = getUuid.invoke(volume) as String?
                                                if (isPrimary.invoke(volume) == true && "primary" == driveId) {
                                                    path = FileUtils.getVolumePath(volumeClass, volume)
                                                    break
                                                }
                                                if (uuid != null && uuid == driveId) {
                                                    path = FileUtils.getVolumePath(volumeClass, volume)
                                                    break
                                                }
                                            }
                                        }
                                    } catch (ignored: Exception) {
                                    }
                                }

                                // When no volume matched, the result is File.separator, so this
                                // branch delivers a path rather than failing.
                                if (path == null) {
                                    path = File.separator
                                } else {
                                    if (path.endsWith(File.separator)) {
                                        path = KeyUtils.dropChars(1, 0, path)
                                    }

                                    var docPath = DocumentsContract.getTreeDocumentId(dirUri)
                                        .split(":".toRegex())
                                        .dropLastWhile { it.isEmpty() }
                                        .let {
                                            // A tree id without a colon yields File.separator as
                                            // the document part.
                                            if (it.size < 2) File.separator else it[1]
                                        }

                                    if (docPath.endsWith(File.separator)) {
                                        docPath = KeyUtils.dropChars(1, 0, docPath)
                                    }

                                    // An empty document part leaves the volume path unchanged.
                                    // Otherwise it is appended directly when it starts with a
                                    // separator, and joined with File.separator when it does not.
                                    if (docPath.isNotEmpty()) {
                                        path = if (docPath.startsWith(File.separator)) {
                                            StringUtils.concat(path, docPath)
                                        } else {
                                            StringUtils.join(path, File.separator, docPath)
                                        }
                                    }
                                }
                            }

                            // A null path can remain here only from the pre-API-30 downloads
                            // branch when no id pattern matched.
                            if (path != null) {
                                delegate.deliver(path)
                            } else {
                                delegate.fail("unknown_path", "Failed to retrieve directory path.")
                            }
                        } else {
                            // A single non-directory pick fails with unknown_path when
                            // toPickedFile cannot resolve it.
                            val pickedFile = FileUtils.toPickedFile(activity, uri, delegate.config)
                            if (pickedFile != null) {
                                paths.add(pickedFile)
                            }
                            if (paths.isNotEmpty()) {
                                LogInstrumentation.d("FilePickerDelegate", "File path:$paths")
                                delegate.deliver(paths)
                            } else {
                                delegate.fail("unknown_path", "Failed to retrieve path.")
                            }
                        }
                    } else if (data.extras != null) {
                        val extras = data.extras
                        if (extras!!.keySet().contains("selectedItems")) {
                            // From API level 33 the typed list comes from ApiCompatUtils. Earlier
                            // levels use the untyped getParcelableArrayList.
                            val bundleItems = if (Build.VERSION.SDK_INT >= 33) {
                                ApiCompatUtils.getSelectedItemsList(extras)
                            } else {
                                extras.getParcelableArrayList<Parcelable>("selectedItems")
                            }
                            if (bundleItems != null) {
                                var index = 0
                                for (item in bundleItems) {
                                    // Only Uri items are resolved, but index counts every item so
                                    // log numbers follow bundle positions.
                                    if (item is Uri) {
                                        val uri = item
                                        val pickedFile = FileUtils.toPickedFile(activity, uri, delegate.config)
                                        if (pickedFile != null) {
                                            paths.add(pickedFile)
                                            LogInstrumentation.d("FilePickerDelegate", "[MultiFilePick] File #$index - URI: ${uri.path}")
                                        }
                                    }
                                    index++
                                }
                            }
                            // Delivered even if bundleItems was null or nothing resolved.
                            delegate.deliver(paths)
                        } else {
                            delegate.fail("unknown_path", "Failed to retrieve path from bundle.")
                        }
                    } else {
                        delegate.fail("unknown_activity", "Unknown activity error, please fill an issue.")
                    }
                } else {
                    delegate.fail("unknown_activity", "Unknown activity error, please fill an issue.")
                }
            }

            // Kind 5 looks up the key in the loader's registry under the registry's lock. A
            // missing or not-ready resource does nothing. A ready one is stored in both task maps
            // under the same CacheKeys key, together with a new loader.
            5 -> {
                val task = context as LoaderRequest
                val cacheRegistry = task.loader.registry
                val key = payload as String
                var found: Resource? = null

                synchronized(cacheRegistry.lock) {
                    cacheRegistry.findEntry(key)?.let { entry ->
                        found = entry.resource
                    }
                }

                // found is read after the registry lock is released, and the task maps are updated
                // under task.lock only.
                if (found != null && found.isReady()) {
                    synchronized(task.lock) {
                        task.resources.put(CacheKeys.keyOf(found), found)
                        task.loaders.put(
                            CacheKeys.keyOf(found),
                            LoaderFactory.create(
                                task.loaderContext,
                                found,
                                task.request.params,
                                task
                            )
                        )
                    }
                }
            }

            6 -> {
                CacheManager.dispatch(payload as CacheManager, context as SdkEvent2)
            }

            // Kind 7 runs the wrapped task, then lets the runner start its next task. runNext is
            // called in the finally, so the sequence continues even when the task throws, and the
            // exception still propagates.
            7 -> {
                try {
                    (context as Runnable).run()
                } finally {
                    val runner = payload as SequencedRunner
                    synchronized(runner.lock) {
                        runner.runNext()
                    }
                }
            }

            // Kind 8 is an IPC timeout. If the request id has no pending entry, it was already
            // handled and nothing happens. Otherwise the entry is removed and failed, and the
            // client's queue is flushed, all under the client's lock.
            8 -> {
                val client = payload as MessengerIpcClient
                val request = context as IpcRequest
                val id = request.requestId

                synchronized(client) {
                    val pendingRequest = client.pending[id]
                    if (pendingRequest == null) {
                        return
                    }
                    LogInstrumentation.w("MessengerIpcClient", "Timing out request: $id")
                    client.pending.remove(id)
                    pendingRequest.fail(
                        IpcFailure(6, "Timed out waiting for response", null)
                    )
                    client.flushQueue()
                }
            }

            // Kind 9 runs payload and then keeps pulling tasks from the queue. Task failures go to
            // CrashHandler, and the loop continues with the next task.
            9 -> {
                val list = context as LimitedExecutionQueue
                var runCount = 0
                var nextTask = payload

                try {
                    while (true) {
                        try {
                            (nextTask as Runnable).run()
                        } catch (e: Throwable) {
                            CrashHandler.handle(e, EmptyCoroutineContext)
                        }

                        // The loop ends normally only when the queue reports no further runnable.
                        nextTask = list.nextRunnable()
                        if (nextTask == null) {
                            return
                        }

                        // The fetched task is stored in payload before the hand-off check, so a
                        // handed-off M_2 still carries the task it has not run yet.
                        payload = nextTask
                        runCount++
                        if (runCount >= 16 && ExecutionListHelper.casRunning(list.pending, list)) {
                            ExecutionListHelper.attach(list.pending, list, this)
                            return
                        }
                    }
                } catch (e: Throwable) {
                    // Task failures are caught above, so a throwable here comes from nextRunnable
                    // or the hand-off. The running count is decremented under the list lock before
                    // it is rethrown.
                    synchronized(list.lock) {
                        LimitedExecutionQueue.runningCountUpdater.decrementAndGet(list)
                    }
                    throw e
                }
            }

            10 -> {
                val future = payload as ListenableFuture<*>
                if (future.isCancelled()) {
                    val continuation = context as Continuation2
                    continuation.cancel(null)
                    return
                }

                val continuation = context as Continuation2
                try {
                    // Only ExecutionException is turned into a failed resume. The cause is
                    // unwrapped so the coroutine sees the future's own exception.
                    val result = AbstractResolvableFuture.getUninterruptibly(future)
                    continuation.resumeWith(Result.success(result))
                } catch (e: ExecutionException) {
                    val cause = e.cause
                    continuation.resumeWith(Result.failure(cause!!))
                }
            }

            // Kind 11 unregisters the given lifecycle callbacks from the application.
            11 -> {
                val application = payload as Application
                val callback = context as androidx.core.app.c_2
                application.unregisterActivityLifecycleCallbacks(callback)
            }

            // Kind 12 runs the sequential worker. Exceptions from tasks are already handled inside
            // drainRunnables, so this catch sees Errors. It resets the state to IDLE under the
            // queue lock before rethrowing, so the executor is not left marked RUNNING.
            12 -> {
                try {
                    drainRunnables()
                } catch (e: Error) {
                    val executor = context as SequentialExecutor
                    synchronized(executor.queue) {
                        executor.workerRunningState = SequentialExecutor.WorkerRunningState.IDLE
                    }
                    throw e
                }
            }

            // Kind 13 reports a page failure. With a messenger holder, it sends "onPageError" over
            // the method channel with the page and the cause's string. Without one, it only logs
            // the error.
            13 -> {
                val handler = (context as PageRenderHandler).renderer.actionHandler
                val pageError = payload as PageError
                val page = pageError.page
                val cause = pageError.cause
                val messengerHolder = handler.holder

                if (messengerHolder != null) {
                    val payloadMap = HashMap<String, Any>().apply {
                        put("page", page)
                        put("error", cause.toString())
                    }
                    val channel = ((messengerHolder as ThreadSafeHolder).target as MethodChannelWrapper).channel
                    channel.invokeMethod("onPageError", payloadMap)
                } else {
                    LogInstrumentation.e("g", "Cannot open page ${pageError.page}", pageError.cause)
                }
            }

            14 -> {
                processPendingCallback()
            }

            // Kind 15 completes a TaskCompletionSource from a Callable. A StatusException is
            // passed through unchanged. Any other Exception is wrapped in a new StatusException.
            // Throwables that are not Exceptions are not caught, and the source is left unset.
            15 -> {
                val callable = payload as Callable<Any>
                val source = context as TaskCompletionSource<Any>
                val result: Any
                try {
                    result = callable.call()
                } catch (e: StatusException) {
                    source.setException(e)
                    return
                } catch (e: Exception) {
                    source.setException(
                        StatusException(
                            "Internal error has occurred when executing ML Kit tasks",
                            e
                        )
                    )
                    return
                }
                source.setResult(result)
            }

            // Kind 16 marks the current thread as the guard's owner and passes whether the
            // previous owner was null to J_2.j. The owner is cleared and release() is called after
            // the task, whether it succeeds or throws. A failure during that cleanup is attached
            // as suppressed to the task's throwable.
            16 -> {
                val guard = payload as ThreadGuard
                J_2.j(guard.owner.getAndSet(Thread.currentThread()) == null)
                val runnable = context as Runnable
                try {
                    runnable.run()
                } catch (e: Throwable) {
                    try {
                        guard.owner.set(null)
                        guard.release()
                    } catch (e2: Throwable) {
                        e.addSuppressed(e2)
                    }
                    throw e
                }
                guard.owner.set(null)
                guard.release()
            }

            // Kind 17 passes context to the consumer in payload.
            17 -> {
                val consumer = payload as Consumer<Any?>
                consumer.accept(context)
            }

            // Kind 18 reports progress, with context as the result consumer.
            18 -> {
                val listener = payload as ProgressListener
                listener.onProgressUpdate(context as BaseResultConsumer<Any>)
            }

            else -> {
                // Any kind not listed above evaluates an in-app event. If the module's config is
                // disabled, it only logs and returns. Otherwise it builds an Event from the task's
                // builder and hands it to the triggered handler. Every throwable, including the
                // missing-name error, is caught and logged, so no event is processed when one
                // occurs.
                val task = context as EventTask
                val handler = payload as SdkEventHandler
                try {
                    val config = handler.sdkInstance.config()
                    val enabled = config.settings.enabled
                    if (!enabled) {
                        Logger2.log(
                            handler.sdkInstance.instanceId(),
                            0,
                            null as Throwable?,
                            null as Any?,
                            InAppModuleMessageSupplier(handler, 0),
                            7
                        )
                        return
                    }

                    val builder = task.builder
                    val eventName: String = builder.getString("eventName")
                        ?: throw IllegalArgumentException("Event name as null not eligible for evaluation")
                    // Attributes and datapoint fall back to ValueFormatter.empty() when absent.
                    // The datapoint is always stored as its string form.
                    val eventAttributes: Any = builder.getValue("eventAttributes", ValueFormatter.empty())
                    val datapoint = builder.getValue("datapoint", ValueFormatter.empty()).toString()
                    val timestamp = builder.getTimestamp()
                    val eventObj = Event(timestamp, eventName, datapoint, eventAttributes)

                    ComponentRegistry.getTriggeredHandler(handler.context, handler.sdkInstance)
                        .process(eventObj)
                } catch (cause: Throwable) {
                    Logger2.log(
                        handler.sdkInstance.instanceId(),
                        1,
                        cause,
                        null as Any?,
                        InAppModuleMessageSupplier(handler, 1),
                        4
                    )
                }
            }
        }
    }

    /**
     * Only kinds 0 and 12 have custom text. Every other kind uses the default Object
     * representation.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> {
                // A new LockedCache holding the callback is linked after helper.tertiary and
                // becomes the new tertiary. ComponentHolder's own toString then renders the
                // result.
                val helper = ComponentHolder(M_2::class.java.simpleName)
                val cacheEntry = LockedCache()
                helper.tertiary!!.next = cacheEntry
                helper.tertiary = cacheEntry
                cacheEntry.value = context as FutureCallback<*>
                helper.toString()
            }
            12 -> {
                // Between tasks payload is null, so the worker shows the executor's state instead
                // of a task.
                val running = payload as Runnable?
                if (running != null) {
                    "SequentialExecutorWorker{running=$running}"
                } else {
                    val executor = context as SequentialExecutor
                    "SequentialExecutorWorker{state=${executor.workerRunningState}}"
                }
            }
            else -> super.toString()
        }
    }
}
