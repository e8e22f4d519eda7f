/*
 * Turns several two-argument callbacks into one function-reference type, and invoke switches on
 * kind. Depending on kind, it builds a credential exception from two strings, posts an EmitTask to
 * the main thread through one of two emitters, or records on an ElementMarker whether a descriptor
 * element is an unmarked null. Kinds 1 to 3 read the reference's bound receiver. Such an instance
 * must come from the seven-argument constructor, with a receiver of the type that kind casts to,
 * or the cast throws ClassCastException.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper

import credentialexceptions.CredentialExceptionMapper
import credentialexceptions.CredentialExceptionMappers

import descriptors.Descriptor

import elementmarking.ElementMarker

import emittertasks.EmitTask

import handlerbridge.HandlerEmitter
import handlerbridge.HandlerLogMessage

import kotlin.jvm.internal.FunctionReferenceImpl

import logging.LogWriter

import logsetup.LoggerRegistry

import mainthreadbridge.EmitterLogMessage
import mainthreadbridge.MainThreadEmitter

import threads.MainThread

/**
 * Two-argument function reference whose body is chosen by [kind].
 */
class CredentialExceptionReference : FunctionReferenceImpl, Function2<Any?, Any?, Any?> {
    @JvmField
    val kind: Int

    /**
     * Binds the shared mapper as receiver with arity 2. This fits kind 0 and the fallback branch,
     * because neither of them reads the receiver.
     */
    constructor(kind: Int) : super(
        2,
        CredentialExceptionMappers.mapper,
        CredentialExceptionMapper::class.java,
        "getCredentialExceptionTypeToException",
        "getCredentialExceptionTypeToException\$credentials_play_services_auth_release(Ljava/lang/String;Ljava/lang/String;)Landroidx/credentials/exceptions/GetCredentialException;",
        0
    ) {
        this.kind = kind
    }

    /**
     * Lets the caller supply every reference field, including the bound receiver that kinds 1 to 3
     * cast.
     */
    constructor(
        arity: Int,
        boundReceiver: Any?,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int,
        kind: Int
    ) : super(arity, boundReceiver, owner, name, signature, flags) {
        this.kind = kind
    }

    override fun invoke(p0: Any?, p1: Any?): Any? {
        // Starts true and only kind 3 can clear it; no other branch reads it.
        var unmarkedNull = true
        when (kind) {
            0 -> return CredentialExceptionMapper.credentialExceptionFromType(p0 as String?, p1 as String?)

            1 -> {
                val first = p0 as String
                val second = p1 as String
                val emitter = receiver as MainThreadEmitter
                try {
                    // A new Handler on the main looper is built for each call. A failure while
                    // posting is logged and not rethrown, so the caller still gets Unit.
                    Handler(Looper.getMainLooper()).post(EmitTask(first, second, 11, emitter))
                } catch (t: Throwable) {
                    LoggerRegistry.lazyLogger
                    LogWriter.log(
                        1,
                        t,
                        null,
                        EmitterLogMessage(
                            emitter,
                            28
                        ),
                        4
                    )
                }
                return Unit
            }

            2 -> {
                val first = p0 as String
                val second = p1 as String
                val handlerEmitter = receiver as HandlerEmitter
                try {
                    // Unlike kind 1, the handler comes from MainThread and the task carries 16
                    // instead of 11.
                    val handler = MainThread.handler()
                    handler.post(EmitTask(first, second, 16, handlerEmitter))
                } catch (t: Throwable) {
                    LoggerRegistry.lazyLogger
                    LogWriter.log(
                        1,
                        t,
                        null,
                        HandlerLogMessage(
                            handlerEmitter,
                            1
                        ),
                        4
                    )
                }
                return Unit
            }

            3 -> {
                val descriptor = p0 as Descriptor
                val intValue = (p1 as Number).toInt()
                val marker = receiver as ElementMarker
                // Only a required element whose descriptor is nullable counts as an unmarked null.
                if (descriptor.isOptionalAt(intValue) || !descriptor.descriptorAt(intValue).isNullable()) {
                    unmarkedNull = false
                }
                // The same flag is stored on the marker and returned, so the caller and the marker
                // see the same answer.
                marker.isUnmarkedNull = unmarkedNull
                return unmarkedNull
            }

            else -> return CredentialExceptionMapper.credentialExceptionFromType(p0 as String?, p1 as String?)
        }
    }
}
