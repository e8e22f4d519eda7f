/*
 * Collects zero-argument producers in one lambda class: kind picks the branch, and target is cast
 * to the type that branch needs. Some kinds queue a task, release a resource or run a wrapped
 * function, and return Unit. Others build objects such as an SQLite open helper, builder-made
 * messages, a serialized byte array or a 96-bit BigInteger, and some only build log or error
 * strings. Kind 3 expects a DispatchLambda that returns the preferences file, and the secondary
 * constructor turns any Lambda into kind 4.
 */
package app.callbacks

import android.database.sqlite.SQLiteOpenHelper

import androidx.health.platform.client.proto.N_2
import androidx.health.platform.client.proto.d0
import androidx.health.platform.client.proto.d1_2
import androidx.health.platform.client.proto.i_2
import androidx.lifecycle.U_2
import androidx.lifecycle.X_2
import androidx.lifecycle.i0_2

import com.moengage.plugin.base.cards.internal.CardsPluginHandlerImpl

import disposables.DisposableResource

import filestores.ActiveFiles

import filtering.FilterConditionCheck

import flows.FlowController

import healthproto.ProtoHolder

import healthrecords.RecordSpec

import healthrequest.RequestInfo

import ids.WideId

import inappactions.InAppAction

import inappmodels.ClickData

import java.io.File
import java.io.IOException
import java.math.BigInteger

import jsonlexing.InputLexer
import jsonlexing.StringLexer

import kotlin.jvm.internal.Lambda

import pluginconfig.InitConfig
import pluginconfig.SelfHandledCallbackData

import serialconverters.Converter

import serialtypes.SerialType

import sqliteopen.DatabaseRef
import sqliteopen.OpenHelper
import sqliteopen.OpenHelperConfig

import suppliers.ValueSupplier

import taskrunners.IndexedRunner

import viewmodels.ModelProvider

/**
 * Function0 whose body is chosen by [kind]; [target] is the captured value.
 */
class ProducerLambda(@JvmField val target: Any?, @JvmField val kind: Int) :
    Lambda<Any?>(0), Function0<Any?> {
    /**
     * A target of the wrong type for the kind throws ClassCastException. Any kind outside 0 to 21
     * goes to the FlowController branch.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (target as ResultController).executor().execute(ControllerTask(target as ResultController, 0))
                return Unit
            }

            1 -> {
                // The removal runs under ActiveFiles.lock, so it cannot interleave with other code
                // that holds that lock on the same path set.
                synchronized(ActiveFiles.lock) {
                    ActiveFiles.paths.remove(
                        (target as File).absolutePath
                    )
                }
                return Unit
            }

            2 -> {
                (target as DisposableResource).dispose()
                return Unit
            }

            3 -> {
                // Runs the wrapped DispatchLambda, which must return a File. A name such as
                // settings.preferences_pb passes the check, and any other extension throws
                // IllegalStateException.
                return ((target as DispatchLambda).invoke() as File).let { file ->
                    check(file.extension == "preferences_pb") { "File extension for file: $file does not match required extension for Preferences file: ${"preferences_pb"}" }
                    file.absoluteFile
                }
            }

            4 -> {
                (target as Function0<*>)()
                return Unit
            }

            5 -> {
                // One empty converter slot for each serial type, so an empty type array gives an
                // empty array.
                return arrayOfNulls<Converter>((target as Array<SerialType>).size)
            }

            6 -> return "ConditionEvaluator_FilterConditionEvaluator evaluate(): no value exist for " + (target as FilterConditionCheck).condition.attributeName
            7 -> {
                return (target as CardsPluginHandlerImpl).tag + " onPluginInitialized() : "
            }

            8 -> {
                return "PluginInAppActionCallback onClick() not a valid action override."
            }

            9 -> {
                return "PayloadTransformer inboxMessageToJson() "
            }

            10 -> return "clickDataToJson() : " + ((target as ClickData).action as InAppAction).actionType + " is not a supported action type"
            11 -> return "MoEPluginBase_6.0.0__PluginHelper initConfig() : " + (target as InitConfig?)
            12 -> return "MoEPluginBase_6.0.0__PluginHelper selfHandledCallback(): " + (target as SelfHandledCallbackData?)
            13 -> {
                val viewModelProvider = ModelProvider(
                    target as i0_2, U_2()
                )
                return viewModelProvider.get(X_2::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as X_2
            }

            // The two end-of-input messages differ only in what they quote: kind 14 quotes what
            // remains of the input, kind 15 quotes the whole source string.
            14 -> return "Unexpected end of input: yet to parse " + (target as InputLexer).remainingInput()
            15 -> return "Unexpected end of input: yet to parse '" + (target as StringLexer).source + "'"
            16 -> return (target as ValueSupplier).supply()
            17 -> {
                val config = target as OpenHelperConfig
                val helper: SQLiteOpenHelper
                // With a name and the no-backup option, the database lives in the no-backup directory.
                if (config.name != null && config.useNoBackupDirectory) {
                    val noBackupFilesDir = config.context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, config.name).absolutePath
                    // For example, a name of app.db becomes an absolute path to app.db inside the
                    // no-backup files directory.
                    helper = OpenHelper(config.context, absolutePath, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
                } else {
                    // Without the no-backup option, or with a null name, the name is passed on
                    // unchanged.
                    helper = OpenHelper(config.context, config.name, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
                }
                // This is set before the helper is returned, so it applies before any caller opens
                // the database through it.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return helper
            }

            18 -> {
                val builder = N_2.v()
                // Each setter call is preceded by builder.c(). The name is set only when non-null,
                // so a null name leaves that field unset.
                builder.c()
                N_2.q((builder.b as N_2), (target as RequestInfo).code)
                (target as RequestInfo).name?.let {
                    builder.c()
                    N_2.r((builder.b as N_2), it)
                }
                return (builder.a() as N_2)
            }

            19 -> {
                val message = (target as ProtoHolder).toProto()
                try {
                    // The array is sized exactly to the value that b reports. After writing, any
                    // gap between that size and output.j throws IllegalStateException, so a partly
                    // filled array is never returned.
                    val size = (message as d0).b(null)
                    val bytes = ByteArray(size)
                    val output = i_2(bytes, size)
                    message.c(output)
                    if (size - output.j != 0) {
                        throw IllegalStateException("Did not write as much data as expected.")
                    }
                    return bytes
                } catch (e: IOException) {
                    // An IOException from writing into the array is rethrown as an unchecked
                    // exception whose message names the message class.
                    throw RuntimeException(
                        (("Serializing " + message.javaClass
                            .name) + " to a byte array threw an IOException (should never happen)."),
                        e
                    )
                }
            }

            20 -> {
                val builder = d1_2.y()
                builder.c()
                d1_2.q((builder.b as d1_2), (target as RecordSpec).identifier)
                builder.c()
                d1_2.r((builder.b as d1_2), (target as RecordSpec).content)
                (target as RecordSpec).description?.let {
                    builder.c()
                    d1_2.s((builder.b as d1_2), it)
                }
                builder.c()
                d1_2.t((builder.b as d1_2), (target as RecordSpec).option)
                return (builder.a() as d1_2)
            }

            // Worked example: high 1, middle 2 and low 3 give 1 shifted left by 64, plus 2 shifted
            // left by 32, plus 3, which is 18446744082299486211.
            21 -> {
                // Packs the three parts into one 96-bit value, highest part first.
                return BigInteger.valueOf((target as WideId).high.toLong()).shiftLeft(32)
                    .or(BigInteger.valueOf((target as WideId).middle.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf((target as WideId).low.toLong()))
            }

            else -> {
                (target as FlowController).executor().execute(IndexedRunner(target as FlowController, 13))
                // The IndexedRunner with index 13, queued just above, runs later on the executor;
                // this lambda returns without waiting for it.
                return Unit
            }
        }
    }

    /**
     * Wraps any Lambda as kind 4. A Function0 that is not a Lambda throws ClassCastException here.
     */
    constructor(function0: Function0<Any>) : this(function0 as Lambda<*>, 4)
}
