/*
 * Standalone helpers: registering integration metadata in an SDK instance's cache, deleting and
 * encrypting stored preference data, and computing a Poly1305 tag on top of the little-endian
 * 32-bit read and write helpers. Others build listener holders, aggregation specs and proto record
 * requests, escape bytes, and load a persisted anonymous device id. The helpers need no call order
 * between them. Shared state lives in the SDK instance cache, the volatile cachedInstance field,
 * and EventsLoggerState, whose id is set under its static lock.
 */
package health

import aggregate.AggregateMetricSpec
import aggregate.AggregationKind
import aggregate.BpmValueConverter
import aggregate.MappedValueConverter
import aggregate.PlainValueConverter
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import androidx.datastore.preferences.protobuf.h_2
import androidx.health.platform.client.proto.V0_2
import androidx.health.platform.client.proto.d0
import app.sdk.core.InstanceRegistry
import app.sdk.core.CoreCacheProvider
import appevents.EventsLoggerState
import com.google.android.gms.common.api.internal.o_2
import com.google.android.gms.common.api.internal.q_2
import com.google.android.gms.common.internal.J_2
import converters.toProtoDataType
import core.model.IntegrationMeta
import core.model.SdkInstance
import logging.Logger2
import crashreport.CrashReporter
import fallback.FallbackCounts
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.math.min
import kotlin.reflect.KClass
import security.StorageEncryption
import selection.ExclusionList
import units.TemperatureScale
import units.TemperatureValue

object HealthUtils {

    /**
     * Name of the preferences file that deleteEncryptedPrefs removes.
     */
    private const val PREFERENCE_NAME = "pref_moe_encrypted"

    /**
     * Volatile, so a value written on one thread is seen by reads on other threads.
     */
    @JvmField
    @Volatile
    var cachedInstance: CachedInstance? = null

    /**
     * MODE_PRIVATE limits the file to the calling app.
     */
    fun Context.getPreferences(name: String): SharedPreferences {
        return getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * A missing instance for appId is logged and the call returns; any throwable later is logged
     * rather than rethrown.
     */
    internal fun addIntegrationMeta(integrationMeta: IntegrationMeta, appId: String) {
        Logger2.print(message = { "INTEGRATION META: $integrationMeta, appId: $appId" })
        val sdkInstance = InstanceRegistry.getInstance(appId)
            ?: return Logger2.print(1, message = { "addIntegrationMeta():Current request SDK instance is null" })
        try {
            sdkInstance.logger.print(4, logData = { integrationMeta }, message = {
                "INTEGRATION META: add integration meta"
            })
            val integrationsMeta = CoreCacheProvider.cacheFor(sdkInstance).integrations
            // Duplicates are matched on type and version together, so the same type with a new
            // version is added as a second entry.
            val currentMetaList = integrationsMeta.filter { meta ->
                meta.type == integrationMeta.type && meta.version == integrationMeta.version
            }

            if (currentMetaList.isEmpty()) {
                CoreCacheProvider.cacheFor(sdkInstance).integrations.add(integrationMeta)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.print(1, e, message = { "addIntegrationMeta(): " })
        }
    }

    /**
     * Removes the PREFERENCE_NAME file; a failure is logged, not rethrown.
     */
    fun deleteEncryptedPrefs(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.print(message = {
                "EncryptedSharedPreferences: deleteEncryptionData()"
            })
            sdkInstance.logger.print(message = {
                "EncryptedSharedPreferences: delete: $PREFERENCE_NAME"
            })
            context.deleteSharedPreferences(PREFERENCE_NAME)
        } catch (e: Throwable) {
            sdkInstance.logger.print(1, e, message = { "EncryptedSharedPreferences: deleteEncryptionData(): " })
        }
    }

    /**
     * Returns the 16-byte tag of message under a 32-byte one-time key: key bytes 0..15 give r,
     * bytes 16..31 give s. The tag is (blocks folded as h = (h + block) * r mod 2^130-5) + s, mod
     * 2^128. Values are kept as five 26-bit limbs in Longs, so each sum of five limb products
     * stays under 2^64.
     */
    fun poly1305Mac(
        preSharedKey: ByteArray,
        message: ByteArray,
    ): ByteArray {
        // Keys of any other length are rejected before anything is read. An empty message skips
        // the block loop, so the tag is just s.
        if (preSharedKey.size != 32) {
            throw IllegalArgumentException("The key length in bytes must be 32.")
        }

        // Set the constants
        val KEY_MASK_26_LE = 0x03FFFFFFL

        // Extract and clamp `r` as 26-bit limbs (little-endian)
        var r_0 = readUnsignedInt32LE(0, preSharedKey) and KEY_MASK_26_LE
        // Each limb starts 26 bits after the previous one, so it reads from byte 3, 6, 9 or 12 and
        // shifts by 2, 4, 6 or 8 to align; each mask both cuts to 26 bits and clears the clamped
        // bits.
        var r_1 = (readUnsignedInt32LE(3, preSharedKey) shr 2) and 0x3ffff03L
        var r_2 = (readUnsignedInt32LE(6, preSharedKey) shr 4) and 0x3ffc0ffL
        var r_3 = (readUnsignedInt32LE(9, preSharedKey) shr 6) and 0x3f03fffL
        val r_4 = (readUnsignedInt32LE(12, preSharedKey) shr 8) and 0xfffffL

        // Pre-compute `5 * r` for the reduction modulo 2^130 - 5
        val r1multiplier = 5 * r_1
        // Since 2^130 is congruent to 5 modulo 2^130-5, product terms that land at or above 2^130
        // are folded back in multiplied by 5.
        val r2multiplier = 5 * r_2
        val r3multiplier = 5 * r_3
        val r4multiplier = 5 * r_4

        // Initialize the limbs of the accumulator
        var acc_0 = 0L
        var acc_1 = 0L
        var acc_2 = 0L
        var acc_3 = 0L
        var acc_4 = 0L

        // Initialize the scratchpad which will hold the message block being processed
        val scratch = ByteArray(17)

        // Blocks are 16 bytes; a 20-byte message is processed as bytes 0..15, then 16..19.
        var blockStartIdx = 0
        while (blockStartIdx < message.size) {
            // Extract message block
            val blockEndIdx = min(blockStartIdx + 16, message.size)
            message.copyInto(
                destination = scratch,
                destinationOffset = 0,
                startIndex = blockStartIdx,
                endIndex = blockEndIdx
            )

            // Pad the block with `1`
            scratch[blockEndIdx - blockStartIdx] = 1.toByte()

            // In a short final block, bytes after the 1 marker are zeroed so bytes left from the
            // previous block are not hashed. For a 4-byte tail the marker sits at index 4 and
            // indices 5..16 become 0; full blocks put the marker at index 16 and need no fill.
            if (blockEndIdx != blockStartIdx + 16) {
                scratch.fill(
                    element = 0,
                    fromIndex = blockEndIdx - blockStartIdx + 1,
                    toIndex = scratch.size
                )
            }

            // Parse lower 128-bit of scratch into 5 26-bit limbs
            val m_0 = readUnsignedInt32LE(0, scratch) and KEY_MASK_26_LE
            val m_1 = readUnsignedInt32LE(3, scratch) shr 2 and KEY_MASK_26_LE
            val m_2 = readUnsignedInt32LE(6, scratch) shr 4 and KEY_MASK_26_LE
            val m_3 = readUnsignedInt32LE(9, scratch) shr 6 and KEY_MASK_26_LE
            // scratch[16] supplies bit 128: it is 1 for full blocks and 0 for a short block, whose
            // marker already lies inside the lower 128 bits.
            val m_4 = readUnsignedInt32LE(12, scratch) shr 8 and KEY_MASK_26_LE or (scratch[16].toLong() shl 24)

            // h += block limb by limb; carries are left to the reduction below.
            acc_0 += m_0
            acc_1 += m_1
            acc_2 += m_2
            acc_3 += m_3
            acc_4 += m_4

            // Compute the product (h * r)
            val d_0 =
                acc_0 * r_0 + acc_1 * r4multiplier + acc_2 * r3multiplier + acc_3 * r2multiplier + acc_4 * r1multiplier
            val d_1 =
                acc_0 * r_1 + acc_1 * r_0 + acc_2 * r4multiplier + acc_3 * r3multiplier + acc_4 * r2multiplier
            val d_2 =
                acc_0 * r_2 + acc_1 * r_1 + acc_2 * r_0 + acc_3 * r4multiplier + acc_4 * r3multiplier
            val d_3 =
                acc_0 * r_3 + acc_1 * r_2 + acc_2 * r_1 + acc_3 * r_0 + acc_4 * r4multiplier
            val d_4 =
                acc_0 * r_4 + acc_1 * r_3 + acc_2 * r_2 + acc_3 * r_1 + acc_4 * r_0

            // Partial reduction modulo 2^130 - 5
            var c = d_0 shr 26
            // Each limb keeps its low 26 bits and passes the rest upward; the carry out of limb 4
            // counts multiples of 2^130 and re-enters limb 0 multiplied by 5.
            acc_0 = d_0 and KEY_MASK_26_LE
            val d1 = d_1 + c
            c = d1 shr 26
            acc_1 = d1 and KEY_MASK_26_LE
            val d2 = d_2 + c
            c = d2 shr 26
            acc_2 = d2 and KEY_MASK_26_LE
            val d3 = d_3 + c
            c = d3 shr 26
            acc_3 = d3 and KEY_MASK_26_LE
            val d4 = d_4 + c
            c = d4 shr 26
            acc_4 = d4 and KEY_MASK_26_LE
            // After this second carry acc_0 fits 26 bits, while acc_1 may still hold a few extra
            // bits until the next block or the final reduction.
            acc_0 += c * 5L
            c = acc_0 shr 26
            acc_0 = acc_0 and KEY_MASK_26_LE
            acc_1 += c

            blockStartIdx += 16
        }

        // Final reduction modulo 2^130 - 5
        var c = acc_1 shr 26
        // This full carry pass leaves every limb at 26 bits, so h is below 2^130 but may still be
        // at or above p = 2^130-5.
        acc_1 = acc_1 and KEY_MASK_26_LE
        acc_2 += c
        c = acc_2 shr 26
        acc_2 = acc_2 and KEY_MASK_26_LE
        acc_3 += c
        c = acc_3 shr 26
        acc_3 = acc_3 and KEY_MASK_26_LE
        acc_4 += c
        c = acc_4 shr 26
        acc_4 = acc_4 and KEY_MASK_26_LE
        acc_0 += c * 5L
        c = acc_0 shr 26
        acc_0 = acc_0 and KEY_MASK_26_LE
        acc_1 += c

        // Compute g = h + -p
        var g_0 = acc_0 + 5
        // g is h + 5 - 2^130, that is h - p; the 2^130 comes off limb 4 below, so g_4 is negative
        // exactly when h < p. If h equals p, g is 0 and is the value kept.
        c = g_0 shr 26
        g_0 = g_0 and KEY_MASK_26_LE
        var g_1 = acc_1 + c
        c = g_1 shr 26
        g_1 = g_1 and KEY_MASK_26_LE
        var g_2 = acc_2 + c
        c = g_2 shr 26
        g_2 = g_2 and KEY_MASK_26_LE
        var g_3 = acc_3 + c
        c = g_3 shr 26
        g_3 = g_3 and KEY_MASK_26_LE
        // h + -p
        val g_4 = acc_4 + c - (1L shl 26)

        // Choose the lowest value of h and g (in constant time)
        //   h = (g_4 < 0) ? h : g
        val mask = g_4 shr 63
        // mask is all ones when g_4 < 0 (keep h) and zero otherwise (take g), so the choice needs
        // no branch.
        var h_0 = acc_0 and mask or (g_0 and KEY_MASK_26_LE and mask.inv())
        var h_1 = acc_1 and mask or (g_1 and KEY_MASK_26_LE and mask.inv())
        var h_2 = acc_2 and mask or (g_2 and KEY_MASK_26_LE and mask.inv())
        var h_3 = acc_3 and mask or (g_3 and KEY_MASK_26_LE and mask.inv())
        val h_4 = acc_4 and mask or (g_4 and KEY_MASK_26_LE and mask.inv())

        // Convert the 26-bit limbs to 32-bit words
        h_0 = (h_0 or (h_1 shl 26)) and 0xffffffffL
        // Limbs start at bits 0, 26, 52, 78 and 104; each 32-bit word takes the tail of one limb
        // and the head of the next, and bits at 128 and above are masked off.
        h_1 = ((h_1 shr 6) or (h_2 shl 20)) and 0xffffffffL
        h_2 = ((h_2 shr 12) or (h_3 shl 14)) and 0xffffffffL
        val h_3_updated = ((h_3 shr 18) or (h_4 shl 8)) and 0xffffffffL

        // Parse last 128-bit of preSharedKey into a 128-bit little-endian integer
        val s_0 = readUnsignedInt32LE(16, preSharedKey)
        val s_1 = readUnsignedInt32LE(20, preSharedKey)
        val s_2 = readUnsignedInt32LE(24, preSharedKey)
        val s_3 = readUnsignedInt32LE(28, preSharedKey)

        // Add `h` and `s`
        val t_0 = h_0 + s_0
        // Carries move up through t shr 32; the carry out of the top word is dropped, so the sum
        // is taken mod 2^128.
        h_0 = t_0 and 0xffffffffL
        val t_1 = h_1 + s_1 + (t_0 shr 32)
        h_1 = t_1 and 0xffffffffL
        val t_2 = h_2 + s_2 + (t_1 shr 32)
        h_2 = t_2 and 0xffffffffL
        val t_3 = h_3_updated + s_3 + (t_2 shr 32)
        h_3 = t_3 and 0xffffffffL

        // Write `h` to return array
        val out = ByteArray(16)
        // The tag is written little-endian, word 0 first.
        writeUnsignedInt32LE(out, h_0, 0)
        writeUnsignedInt32LE(out, h_1, 4)
        writeUnsignedInt32LE(out, h_2, 8)
        writeUnsignedInt32LE(out, h_3, 12)

        return out
    }

    /**
     * Each byte is masked with 0xFF to stop sign extension, so bytes 01 02 03 04 give 0x04030201
     * and the result is never negative; offset + 3 must lie inside arr.
     */
    fun readUnsignedInt32LE(offset: Int, arr: ByteArray): Long {
        return (((arr[offset].toInt() and 0xFF) or
                ((arr[offset + 1].toInt() and 0xFF) shl 8) or
                ((arr[offset + 2].toInt() and 0xFF) shl 16) or
                ((arr[offset + 3].toInt() and 0xFF) shl 24)).toLong() and 0xFFFFFFFFL)
    }

    /**
     * Stores the low 32 bits of value little-endian at offset..offset+3; higher bits are
     * discarded.
     */
    fun writeUnsignedInt32LE(arr: ByteArray, value: Long, offset: Int) {
        var value = value
        for (i in 0..3) {
            arr[offset + i] = (value and 0xFF).toByte()
            value = value shr 8
        }
    }

    /**
     * One elapsedRealtime reading is used for every entry, so all exclusion checks see the same
     * instant. The result carries the buffer length and the excluded count, with the first two
     * FallbackCounts arguments fixed at 1 and 0.
     */
    fun checkBufferStats(buffer: ExclusionList): FallbackCounts {
        val nowMs = SystemClock.elapsedRealtime()
        var excludedCount = 0
        for (i in 0 until buffer.length()) {
            if (buffer.isExcluded(i, nowMs)) {
                excludedCount++
            }
        }
        return FallbackCounts(1, 0, buffer.length(), excludedCount)
    }

    /**
     * Listener, this Looper and type each pass through J_2.i with their messages before all three
     * go to q_2.
     */
    fun Looper.createListenerHolder(api: Any, type: String): q_2 {
        J_2.i(api, "Listener must not be null")
        J_2.i(this, "Looper must not be null")
        J_2.i(type, "Listener type must not be null")
        return q_2(this, api, type)
    }

    /**
     * Same as the Looper form, but takes an executor instead; type is passed to q_2 without going
     * through J_2.
     */
    fun createExecutorListenerHolder(api: Any, type: String, executor: Executor): q_2 {
        J_2.i(api, "Listener must not be null")
        J_2.i(executor, "Executor must not be null")
        return q_2(api, type, executor)
    }

    /**
     * type goes through J_2.f rather than J_2.i, with the empty-type message.
     */
    fun createListenerKey(api: Any, type: String): o_2 {
        J_2.i(api, "Listener must not be null")
        J_2.f(type, "Listener type must not be empty")
        return o_2(api, type)
    }

    @Throws(IOException::class)
    fun File.ensureParentDirectory() {
        canonicalFile.parentFile?.run {
            mkdirs()
            // mkdirs returns false when the directory already exists, so its result is ignored and
            // isDirectory decides. A file with no parent leaves the block unrun.
            if (!isDirectory) {
                throw IOException("Unable to create parent directories of ${this@ensureParentDirectory}")
            }
        }
    }

    /**
     * Returns what StorageEncryption.encrypt gives for data under sdkInstance;
     * encryptAndSaveRecord makes the same call.
     */
    fun encryptAndSaveData(context: Context, data: String, sdkInstance: SdkInstance): String {
        return StorageEncryption.encrypt(context, data, sdkInstance)
    }

    /**
     * Spec whose values pass through PlainValueConverter.
     */
    fun createAggregation(
        dataTypeName: String,
        aggregationType: AggregationKind,
        fieldName: String,
    ): AggregateMetricSpec {
        return AggregateMetricSpec(
            valueMapper = PlainValueConverter(),
            dataTypeName = dataTypeName,
            aggregationType = aggregationType,
            fieldName = fieldName
        )
    }

    /**
     * Like createAggregation, but values go through MappedValueConverter wrapping mapper.
     */
    fun createMappedAggregation(
        dataTypeName: String,
        aggregationType: AggregationKind,
        fieldName: String,
        mapper: Function1<*, *>,
    ): AggregateMetricSpec {
        return AggregateMetricSpec(
            valueMapper = MappedValueConverter(mapper),
            dataTypeName = dataTypeName,
            aggregationType = aggregationType,
            fieldName = fieldName
        )
    }

    fun encryptAndSaveRecord(
        context: Context,
        data: String,
        sdkInstance: SdkInstance,
    ): String {
        return StorageEncryption.encrypt(context, data, sdkInstance)
    }

    /**
     * Named control characters, backslash and both quote marks get two-character escapes; 0x0A
     * becomes \n.
     */
    fun escapeBytes(input: h_2): String {
        val builder = StringBuilder(input.size())
        for (i in 0 until input.size()) {
            val b = input.b(i).toInt()
            when (b) {
                0x07 -> builder.append("\\a")
                0x08 -> builder.append("\\b")
                0x0C -> builder.append("\\f")
                0x0A -> builder.append("\\n")
                0x0D -> builder.append("\\r")
                0x09 -> builder.append("\\t")
                0x0B -> builder.append("\\v")
                0x5C -> builder.append("\\\\")
                0x27 -> builder.append("\\\'")
                0x22 -> builder.append("\\\"")
                else -> if (b >= 0x20 && b <= 0x7e) {
                    builder.append(b.toChar())
                } else {
                    builder.append('\\')
                    builder.append((0x30 + (b ushr 6 and 3)).toChar())
                    builder.append((0x30 + (b ushr 3 and 7)).toChar())
                    builder.append((0x30 + (b and 7)).toChar())
                }
            }
        }
        return builder.toString()
    }

    /**
     * Adding 16384 makes truncation toward zero act as floor for inputs above -16384: -2.5 gives
     * 16381.5, then 16381, then -3, while 2.7 gives 2.
     */
    fun Float.roundToFloatInt(): Int {
        return (this + 16384.0).toInt() - 16384
    }

    // Loads or creates the persisted anonymous device id, initializing it at most once.
    fun Context.getAnonymousDeviceId(): String {
        // The first check lets calls after initialization skip the lock; the second check, under
        // the lock, stops a thread that waited from overwriting the id.
        if (EventsLoggerState.getAnonymousAppDeviceGuid() == null) {
            synchronized(EventsLoggerState.getStaticLock()) {
                if (EventsLoggerState.getAnonymousAppDeviceGuid() == null) {
                    val storedGuid = getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        .getString("anonymousAppDeviceGUID", null)
                    // The assignment is skipped while CrashReporter marks EventsLoggerState as
                    // crashing; a throwable from it is reported, not thrown.
                    if (!CrashReporter.isCrashing(EventsLoggerState::class.java)) {
                        try {
                            EventsLoggerState.anonymousAppDeviceGuid = storedGuid
                        } catch (e: Throwable) {
                            CrashReporter.report(EventsLoggerState::class.java, e)
                        }
                    }
                    // A new id, XZ followed by a random UUID, is made only when none was stored;
                    // apply writes it back asynchronously.
                    if (EventsLoggerState.getAnonymousAppDeviceGuid() == null) {
                        val generatedGuid = "XZ" + UUID.randomUUID()
                        if (!CrashReporter.isCrashing(EventsLoggerState::class.java)) {
                            try {
                                EventsLoggerState.anonymousAppDeviceGuid = generatedGuid
                            } catch (e: Throwable) {
                                CrashReporter.report(EventsLoggerState::class.java, e)
                            }
                        }
                        getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putString("anonymousAppDeviceGUID", EventsLoggerState.getAnonymousAppDeviceGuid())
                            .apply()
                    }
                }
            }
        }
        // Throws IllegalStateException if the id is still null, for example when the crashing
        // check skipped both assignments.
        return checkNotNull(EventsLoggerState.getAnonymousAppDeviceGuid())
    }

    /**
     * Wraps value as Celsius without converting it.
     */
    fun createCelsius(value: Double): TemperatureValue {
        return TemperatureValue(value, TemperatureScale.CELSIUS)
    }

    /**
     * Builds one d0 per uid, in the order of uids, each from a fresh V0_2 builder given dataType's
     * proto form and that uid; empty uids give an empty list.
     */
    fun buildRecordRequests(
        dataType: KClass<*>,
        uids: List<String>,
    ): ArrayList<d0> {
        val requests = arrayListOf<d0>()
        for (uid in uids) {
            val request = V0_2.s().apply {
                val dataTypeProto = dataType.toProtoDataType()
                c()
                V0_2.q(b as V0_2, dataTypeProto)
                c()
                V0_2.r(b as V0_2, uid)
            }.a()
            requests.add(request)
        }
        return requests
    }

    /**
     * fieldName is fixed to bpm and values pass through BpmValueConverter.
     */
    fun createBpmAggregation(dataTypeName: String, aggregationType: AggregationKind): AggregateMetricSpec {
        return AggregateMetricSpec(
            valueMapper = BpmValueConverter(),
            dataTypeName = dataTypeName,
            aggregationType = aggregationType,
            fieldName = "bpm"
        )
    }

    /**
     * Int is widened and Long is returned as is; null and every other type, such as Short or
     * Double, give null.
     */
    fun Any?.asLong(): Long? {
        return when (this) {
            is Int -> toLong()
            is Long -> this
            else -> null
        }
    }
}
