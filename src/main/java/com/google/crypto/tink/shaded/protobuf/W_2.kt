/*
 * Provides small static helpers for three kinds of work: completing Result callbacks with a
 * success or a failure, appending values to string builders and returning the text, and writing
 * assembled messages to several loggers. It also folds one field's hash into a running hash and
 * adds up protobuf varint sizes. The methods share no state and each works only on its arguments.
 * The builder helpers change the builder they are given, so they can be chained. For example, p or
 * q creates a builder, and l, m or o then appends to it and returns the whole text.
 */
package com.google.crypto.tink.shaded.protobuf

import android.os.RemoteException
import com.google.android.gms.tasks.Task
import com.huawei.hms.maps.utils.LogM
import com.huawei.hms.support.log.HMSLog
import com.newrelic.agent.android.logging.AgentLog
import display.DisplayValue
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPluginException
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.googlemaps.FlutterError
import io.flutter.plugins.webviewflutter.AndroidWebKitError
import java.time.Instant
import kotlin.Any
import kotlin.jvm.internal.Intrinsics

object W_2 {

    @JvmStatic
    fun B(
        result: Unit,
        callback: (Result<Unit>) -> Unit
    ) {
        // Wraps the value as a success, so a Result-based callback sees completion with no
        // payload.
        callback(Result.success(result))
    }

    @JvmStatic
    fun v(
        error: FlutterError,
        callback: (Result<Any?>) -> Unit
    ) {
        // The error itself becomes the failure cause, so the receiver can read it back through
        // exceptionOrNull().
        callback(Result.failure(error))
    }

    @JvmStatic
    fun w(
        error: AndroidWebKitError,
        callback: (Result<Any?>) -> Unit
    ) {
        callback(Result.failure(error))
    }

    @JvmStatic
    fun A(
        code: String,
        message: String?,
        details: String?,
        callback: (Result<Any?>) -> Unit
    ) {
        // Builds the error from its three parts first, so a caller that holds only strings fails
        // the callback the same way w does.
        callback(Result.failure(AndroidWebKitError(code, message, details)))
    }

    @JvmStatic
    fun l(
        data: java.lang.StringBuilder,
        value: Long,
        suffix: Char
    ): String {
        // Changes the caller's builder, so the returned text includes everything appended before
        // this call, and the builder keeps growing if it is reused.
        data.append(value)
        data.append(suffix)
        return data.toString()
    }

    @JvmStatic
    fun m(
        data: java.lang.StringBuilder,
        value: DisplayValue?,
        suffix: Char
    ): String {
        // A null value is appended as the text null, because append(Object) accepts null.
        data.append(value)
        data.append(suffix)
        return data.toString()
    }

    @JvmStatic
    fun p(
        data: String?
    ): java.lang.StringBuilder {

        // A null data appends the text null, so the new builder is never empty.
        val dataBuilder = StringBuilder()
            .append(data)
        return dataBuilder

    }

    @JvmStatic
    fun D(
        data1: String,
        data2: String?,
        data3: String?,
        log: AgentLog
    ) {
        // Null parts are appended as the text null rather than skipped.
        val dataBuilder = StringBuilder()
            .append(data1)
            .append(data2)
            .append(data3)
        log.error(dataBuilder.toString())
    }

    @JvmStatic
    fun j(
        index: Int,
        args: ArrayList<*>
    ): ClassCastException {
        // Throws a NullPointerException when the element is null.
        args.get(index)!!.javaClass
        // An index outside the list throws IndexOutOfBoundsException from get. The exception is
        // returned, not thrown, so the caller must throw it.
        return ClassCastException()
    }

    @JvmStatic
    fun z(
        data1: String,
        data2: String?,
        data3: String?,
        log: AgentLog
    ) {
        val dataBuilder = StringBuilder()
            .append(data1)
            .append(data2)
            .append(data3)
        // Builds the message the same way D does, but logs it at debug level.
        log.debug(dataBuilder.toString())
    }

    @JvmStatic
    fun x(
        exception: Exception?,
        message: String,
        log: AgentLog
    ) {

        // Calling toString on a null exception gives the text null, so the message still logs
        // instead of failing.
        log.error(message + exception.toString())
    }

    @JvmStatic
    fun u(
        result: GeneratedAndroidFirebaseAuth.Result<*>,
        task: Task<*>
    ) {
        result.error(FlutterFirebaseAuthPluginException.parserExceptionToFlutter(task.exception))
    }

    @JvmStatic
    fun r(
        outputMap: MutableMap<Any?, Any?>,
        key: Any?
    ): ArrayList<Any?> {
        val output = ArrayList<Any?>()
        // Replaces any list already stored under the key. The map holds the returned list by
        // reference, so whatever the caller adds shows up in the map.
        outputMap[key] = output
        return output
    }

    @JvmStatic
    @JvmName("i")
    fun i(
        data: UInt?,
        index: Int
    ): Int {
        // Throws NullPointerException when data is null. toInt keeps the bit pattern, so
        // 4294967295u becomes -1, and adding an index of 1 gives 0.
        return data!!.toInt() + index
    }

    @JvmStatic
    fun b(
        a: Int,
        b: Int,
        c: Int,
        d: Int
    ): Int {
        // Adds the varint byte count of a to the other sizes. For example, a = 300 takes 2 bytes,
        // so with b, c, d = 1, 2, 3 the result is 8.
        return CodedOutputStream.computeUInt32SizeNoTag(a) + b + c + d
    }

    /**
     * data comes first, followed by the builder's text; a null builder adds the text null.
     */
    @JvmStatic
    fun n(
        msgBuilder: StringBuilder?,
        data: String
    ): String = data + msgBuilder

    @JvmStatic
    fun a(
        a: Int,
        b: Int,
        c: Int
    ): Int {
        // Performs one step of a running hash: the field's hash plus the accumulated value, times
        // the multiplier. Int.hashCode is the value itself, so a(5, 10, 31) = (5 + 10) * 31 = 465.
        // Overflow wraps silently.
        return ((a.hashCode()) + b) * c
    }

    @JvmStatic
    fun c(
        a: Int,
        b: Int,
        c: String
    ): Int {
        // Here the field is the last parameter, and the first two are the running value and the
        // multiplier, the reverse of a, f, g and h.
        return ((c.hashCode()) + a) * b
    }

    @JvmStatic
    fun d(
        a: Int,
        b: Int,
        c: List<*>
    ): Int {
        return ((c.hashCode()) + a) * b
    }

    @JvmStatic
    fun e(
        a: Int,
        b: Int,
        c: Boolean
    ): Int {
        // Boolean hashes are 1231 for true and 1237 for false, so e(0, 31, true) = 38161.
        return ((c.hashCode()) + a) * b
    }

    @JvmStatic
    fun f(
        a: Long,
        b: Int,
        c: Int
    ): Int {
        // Long.hashCode XORs the high and low 32-bit halves before the step is applied.
        return ((a.hashCode()) + b) * c
    }

    @JvmStatic
    fun g(
        a: Instant,
        b: Int,
        c: Int
    ): Int {
        return ((a.hashCode()) + b) * c
    }

    @JvmStatic
    fun h(
        a: Set<*>,
        b: Int,
        c: Int
    ): Int {
        // A Set's hash is the sum of its elements' hashes, so the result does not depend on
        // iteration order.
        return ((a.hashCode()) + b) * c
    }

    @JvmStatic
    fun k(
        index: Int,
        parameterName: String,
        errorNonNull: String,
        args: List<*>?
    ): Any {
        // Fails with the given parameter name when args is null, before any indexing happens.
        Intrinsics.checkNotNullParameter(args, parameterName)
        val result = args!!.get(index)
        // A null element throws with errorNonNull as its message, so the !! below cannot fail.
        Intrinsics.checkNotNull(result, errorNonNull)
        return result!!
    }

    @JvmStatic
    fun y(
        e: Exception,
        messageBuilder: java.lang.StringBuilder,
        mapTag: String?
    ) {
        // The caller's builder keeps the appended message afterwards, and a null message adds the
        // text null.
        messageBuilder.append(e.message)
        HMSLog.e(mapTag, messageBuilder.toString())
    }

    @JvmStatic
    fun t(
        e: RemoteException,
        appendId: java.lang.StringBuilder,
        mapTag: String?
    ) {
        appendId.append(e.toString())
        // toString is used instead of message, so the exception's class name is included.
        LogM.e(mapTag, appendId.toString())
    }

    @JvmStatic
    fun s(
        responseCode: Int,
        message: String,
        mapTag: String?
    ) {
        // The response code is appended after the message text.
        HMSLog.i(mapTag, message + responseCode)
    }

    @JvmStatic
    fun C(
        e: RemoteException,
        appendId: java.lang.StringBuilder,
        mapTag: String?
    ) {
        appendId.append(e.toString())
        // Builds the text the same way t does, but logs it at debug level.
        LogM.d(mapTag, appendId.toString())
    }

    @JvmStatic
    fun o(
        msgBuilder: java.lang.StringBuilder,
        data1: String?,
        data2: String?,
        data3: String?,
        data4: String?
    ): String {
        msgBuilder.append(data1)
        msgBuilder.append(data2)
        msgBuilder.append(data3)
        msgBuilder.append(data4)
        // The caller's builder keeps all four appended parts, and null parts become the text null.
        return msgBuilder.toString()
    }

    @JvmStatic
    fun q(
        msg: String,
        data1: String?,
        data2: String?
    ): StringBuilder {
        // Seeds a new builder with msg, so the caller's string is untouched and the result can be
        // extended further by l or o.
        val dataBuilder = StringBuilder(msg)
            .append(data1)
            .append(data2)
        return dataBuilder
    }

}
