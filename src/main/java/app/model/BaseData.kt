/*
 * Abstract base that pairs a data payload with a type code, plus helpers that each cast the
 * payload to one expected kind. The AccountMeta constructor sets type 0, the color string 3, A_2
 * gives 6 and r_2 gives 7. The Int constructor builds a HashMap for 4, a ReentrantReadWriteLock
 * for 5, a 20-slot ArrayDeque for 8 and a U_2 otherwise. Callers must only use helpers that match
 * the payload, such as calling lockWrite and unlockWrite in pairs for type 5.
 */
package app.model

import G1.P_2
import G1.U_2
import Je.b_2
import android.graphics.Rect
import android.view.View
import com.google.crypto.tink.shaded.protobuf.F_2
import com.google.crypto.tink.shaded.protobuf.a_2
import com.google.crypto.tink.shaded.protobuf.h_2
import d3.l_2
import d3.r_2
import ui.style.A_2
import i4.g_2
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import l4.c_2
import l4.s_2
import l4.x_2
import l4.z_2

abstract class BaseData : P_2, s_2 {

    val data: Any

    val type: Int

    constructor(data: Any, type: Int) {
        this.type = type
        this.data = data
    }

    constructor(wrapper: A_2) {
        type = 6
        data = wrapper
    }

    constructor(sink: r_2) {
        type = 7
        Rect()
        data = sink
    }

    constructor(meta: AccountMeta) {
        type = 0
        data = meta
    }

    constructor(color: String) {
        type = 3
        data = color
    }

    /**
     * Needs a z_2 payload, which it wraps in c_2 with the fixed value 2.
     */
    override fun G(target: x_2): l4.r_2 {
        return c_2(data as z_2, 2)
    }

    /**
     * A mode of 0, 3, 6 or 7 given here also gets a U_2, so the type alone does not always show
     * what the payload is.
     */
    constructor(mode: Int) {
        type = mode
        when (mode) {
            4 -> data = HashMap<String, Any>()
            5 -> data = ReentrantReadWriteLock()
            8 -> data = ArrayDeque<g_2>(20)
            else -> data = U_2()
        }
    }

    abstract fun getViewStart(id: View): Int

    abstract fun getViewEnd(id: View): Int

    abstract fun getMode(): Int

    abstract fun getSize(): Int

    abstract fun getCount(): Int

    fun getExtras(): Map<*, *> {
        return Collections.emptyMap<Any, Any>()
    }

    fun lockWrite() {
        (data as ReentrantReadWriteLock).writeLock().lock()
    }

    /**
     * Needs the mode 8 queue; once 20 items are held, further items are silently dropped, so the
     * 21st offer does nothing.
     */
    fun enqueueItem(item: g_2) {
        val queue = data as ArrayDeque<g_2>
        if (queue.size < 20) {
            queue.offer(item)
        }
    }

    @Throws(F_2::class)
    abstract fun parse(input: h_2): a_2

    abstract fun setTimestamp(timestamp: Int, second: Long)

    abstract fun transformInto(output: a_2): a_2

    fun unlockWrite() {
        (data as ReentrantReadWriteLock).writeLock().unlock()
    }

    @Throws(GeneralSecurityException::class)
    abstract fun writeTo(bitmap: a_2)

    /**
     * Needs the mode 4 HashMap; a key that isn't present throws b_2 carrying that key instead of
     * returning null.
     */
    fun getEntry(key: String): Any {
        if (((data as HashMap<String, Any>).containsKey(key))) {
            return (data as HashMap<String, Any>)[key]!!
        } else {
            throw b_2(key)
        }
    }

    override fun toString(): String {
        return when (type) {
            // Only type 0 uses the AccountMeta text; every other type uses the default Object
            // form.
            0 -> {
                "BaseData(accountMeta=${data as AccountMeta})"
            }

            else -> super.toString()
        }
    }

    companion object {

        @JvmStatic
        fun forOrientation(source: r_2, orientation: Int): BaseData {
            return when (orientation) {
                0 -> l_2(source, 0)
                1 -> {
                    l_2(source, 1)
                }

                else -> {
                    throw IllegalArgumentException("invalid orientation")
                }
            }
        }
    }


}
