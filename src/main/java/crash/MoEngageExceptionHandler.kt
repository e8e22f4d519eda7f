package crash

import android.content.Context
import logging.Logger2 as PlatformFactory
import app.functions.computeHash
import app.sdk.core.InstanceRegistry
import app.sdk.core.StorageHelper
import app.userstate.UidDataMapper
import core.model.SdkInstance

internal class MoEngageExceptionHandler constructor(
    val appContext: Context,
    val defaultHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    /**
     * The name check is case-sensitive, and crashes on other threads are passed on without being
     * reported.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            PlatformFactory.print {
                "$TAG uncaughtException() : Thread: $thread"
            }
            val threadName = thread.name
            if (threadName.contains("MoEngage")) {
                PlatformFactory.print { "$TAG exception: Exception caught from thread, reporting it to SDK." }
                reportThreadCrash(thread.name, throwable)
            }
        } catch (
            @Suppress("TooGenericExceptionCaught")
            t: Throwable,
        ) {
            PlatformFactory.print(1, t) { "$TAG exception: Error while handling exception." }
        } finally {
            // The previously installed handler always gets the exception.
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    fun reportThreadCrash(threadName: String, e: Throwable) {
        try {
            PlatformFactory.print {
                "$TAG reportThreadCrash(): Thread : $threadName"
            }
            // Instance threads carry the app id as the third part of their name.
            if (threadName.contains("Instance")) {
                // split with limit 3 keeps any further dashes in the app id, so a name such as
                // "MoEngage-Instance-a-b" gives "a-b"; a name with fewer than three parts throws
                // here, and the catch block below logs it.
                val appId = threadName.split("-", limit = 3)[2]
                // Only the first matching instance is reported to; if none matches, nothing is
                // reported and other instances are not tried.
                InstanceRegistry.getAllInstances()
                    .entries
                    .firstOrNull { (UidDataMapper(appId, 1)).invoke(it) as Boolean }
                    ?.value
                    ?.let {
                        reportCrashToSdk(it, e)
                    }
                return
            }

            for ((_, sdkInstance) in InstanceRegistry.getAllInstances()) {
                reportCrashToSdk(sdkInstance, e)
            }
        } catch (
            @Suppress("TooGenericExceptionCaught")
            t: Throwable,
        ) {
            PlatformFactory.print(1, t) { "$TAG reportThreadCrash(): " }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun reportCrashToSdk(sdkInstance: SdkInstance, e: Throwable) {
        try {
            sdkInstance.logger.print {
                "$TAG reportCrashToSdk(): Logging crash"
            }
            if (!sdkInstance.remoteConfig.crashTrackerConfig.isEnabled) {
                sdkInstance.logger.print {
                    "$TAG reportCrashToSdk(): Crash recording is disabled"
                }
                return
            }
            processCrashDelivery(sdkInstance, e)
            CrashLogSyncer(appContext, sdkInstance).syncCrashLog()
        } catch (ex: Throwable) {
            sdkInstance.logger.print(1, ex) { "$TAG reportCrashToSdk() : " }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun processCrashDelivery(sdkInstance: SdkInstance, e: Throwable) {
        try {
            sdkInstance.logger.print {
                "$TAG processCrashDelivery() : Delivering crash."
            }
            // A crash counts as already recorded if either the raw stack trace or its hash is
            // found, and then trackCrash is not called.
            StorageHelper.getRepository(appContext, sdkInstance).run {
                if (
                    isStackTraceRecorded(e.stackTraceToString()) ||
                    checkCrashAlreadyRecorded(e.stackTraceToString().computeHash())
                ) {
                    sdkInstance.logger.print {
                        "$TAG processCrashDelivery(): Crash already recorded."
                    }
                    // Because run is inline, this return leaves processCrashDelivery itself, not
                    // just the lambda.
                    return
                }
                trackCrash(e)
            }
        } catch (ex: Throwable) {
            sdkInstance.logger.print(1, ex) { "$TAG processCrashDelivery() : " }
        }
    }

    internal companion object {
        private const val TAG = "Core_ExceptionHandler"
    }
}
