/*
 * Wraps one arbitrary object together with an int tag, and implements several unrelated interfaces
 * by casting wrapped to whatever type each method expects. Each constructor chooses both the
 * object and the tag: 0 for an ApiResponse, 3 for a ContentInfo, 4 for a big-endian ByteBuffer, 11
 * for a camera capture session, and for the Int constructor a HashSet when the tag is 7. The tag
 * changes behaviour only in toString; all other methods rely on their casts, so calling a method
 * meant for a different wrapped type throws ClassCastException.
 */
package api.response

import android.content.ClipData
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.os.Build
import android.os.Handler
import android.view.ContentInfo
import app.functions.PlatformFactory
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import m.F_2
import m.n_2
import m.y_2
import n0.g_2
import v.T_2

class MultiTypeWrapper(
    val wrapped: Any,
    val type: Int,
) : l4.s_2, y_2, g_2, o4.k, t6.b_2, u5.j_2,
    L.c_2 {

    constructor(response: ApiResponse) : this(response, 0)

    /**
     * The handler is used only below SDK 28, where it is passed through t4.a_2; at 28 and above
     * w.f_2 receives null instead.
     */
    constructor(captureSession: CameraCaptureSession, handler: Handler) : this(
        if (Build.VERSION.SDK_INT >= 28) {
            w.f_2(captureSession, null)
        } else {
            s9.b_2(captureSession, t4.a_2(handler))
        },
        11,
    )

    /**
     * Any tag other than 7 wraps a new Wb.o_2(29) and keeps the given tag.
     */
    constructor(type: Int) : this(
        if (type == 7) HashSet<Any>() else Wb.o_2(29),
        type,
    )

    constructor(source: ContentInfo) : this(source, 3)

    /**
     * apply sets the order on the caller's own buffer rather than on a copy, so the caller sees
     * the change.
     */
    constructor(wrapped: ByteBuffer) : this(
        wrapped = wrapped.apply { order(ByteOrder.BIG_ENDIAN) },
        type = 4,
    )

    override fun toString(): String = when (type) {
        3 -> "ContentInfoCompat{" + wrapped + "}"
        else -> super.toString()
    }

    override fun G(factory: l4.x_2): l4.r_2 = m4.a_2(wrapped as Wb.o_2)

    @Throws(o4.j_2::class)
    override fun I(): Short {
        // Returns the next byte as an unsigned value, for example a stored -1 becomes -1 and 255 =
        // 255, and throws o4.j_2 when the buffer is empty.
        val byteBuffer = wrapped as ByteBuffer
        if (byteBuffer.remaining() < 1) {
            throw o4.j_2()
        } else {
            return (byteBuffer.get().toInt() and 255).toShort()
        }
    }

    override fun N(count: Int, buffer: ByteArray): Int {
        val byteBuffer = wrapped as ByteBuffer
        // Copies at most count bytes into the start of buffer; with count 10 and 4 remaining it
        // copies 4 and returns 4, and it returns -1 when nothing can be copied.
        val min = minOf(count, byteBuffer.remaining())
        return if (min == 0) {
            -1
        } else {
            byteBuffer.get(buffer, 0, min)
            min
        }
    }

    override fun a(): ClipData = ((this.wrapped) as ContentInfo).clip

    /**
     * An F_2 menu first has c(false) called on the object returned by menu.A.k(), and the call is
     * then forwarded to the wrapped object's callback when that callback is non-null.
     */
    override fun c(menu: n_2, closeAll: Boolean) {
        if (menu is F_2) {
            menu.A.k().c(false)
        }
        val callback = (wrapped as n.k).e
        callback?.c(menu, closeAll)
    }

    override fun d(value: Y4.a_2) {
        (this.wrapped) as u5.k
    }

    override fun e(value: Y4.a_2) {
        (this.wrapped) as u5.k
    }

    override fun f(value: Y4.a_2) {
        (this.wrapped) as u5.k
    }

    override fun g(): Int = ((this.wrapped) as ContentInfo).flags

    override fun get(): Any {
        val context = ((this.wrapped) as n8.j_2).b as Context
        val bottomTabAdapter = PlatformFactory(0)
        val gestureManager = C5.w_2()
        return s6.e_2(context, bottomTabAdapter, gestureManager)
    }

    override fun getSource(): Int = ((this.wrapped) as ContentInfo).source

    override fun h(): ContentInfo = (this.wrapped) as ContentInfo

    /**
     * Holds session.a for the whole method; session.d.p() runs on every failure, while logging and
     * session.e() happen only for ordinals 4 to 6 and only when the error is not a cancellation.
     */
    override fun onFailure(e: Throwable) {
        val session = (wrapped) as T_2
        synchronized(session.a) {
            session.d.p()
            val ordinal = session.j.ordinal
            if ((ordinal == 4 || ordinal == 5 || ordinal == 6) && e !is CancellationException) {
                H1.h_2.B(
                    "CaptureSession",
                    "Opening session with fail " + session.j,
                    e
                )
                session.e()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val value = result as Void?
    }

    override fun p(menu: n_2): Boolean {
        val wrapped = (this.wrapped) as n.k
        // Returns false for the wrapped object's own menu, and returns false as well when no
        // callback is set.
        if (menu === wrapped.c) {
            return false
        } else {
            (menu as F_2).B.javaClass
            return wrapped.e?.p(menu) == true
        }
    }

    override fun skip(count: Long): Long {
        val byteBuffer = wrapped as ByteBuffer
        // Clamps the skip to what remains; with 5 bytes left and count 100 it advances 5 and
        // returns 5.
        val min: Int = minOf(byteBuffer.remaining().toLong(), count).toInt()
        (byteBuffer as Buffer).position(byteBuffer.position() + min)
        return min.toLong()
    }

    /**
     * Reads two unsigned bytes with the first as the high byte, so bytes 1 and 2 give 258; if only
     * one byte remains it is consumed before the exception.
     */
    @Throws(o4.j_2::class)
    override fun w(): Int =
        (this.I().toInt() shl 8) or this.I().toInt()
}
