/*
 * Models the config API response as a data class in which every property has a default, and pairs
 * it with what ConfigResponseSerializer needs to read it. Decoding goes through the secondary
 * constructor. The serializer passes two bitmasks telling which of the 40 elements it read, plus
 * all the raw values. Each unread element takes the same default the primary constructor declares.
 * The defaults therefore live in two places that must agree, or a missing key would decode to a
 * different value than a directly built object holds. The properties, the bit positions and
 * childSerializers all share one element order.
 */
package app.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * The config API response, under the server's short keys. Statuses are "allowed" or "blocked",
 * times are in seconds; a key missing from the response keeps its default.
 */
@Serializable(with = ConfigResponseSerializer::class)
data class ConfigResponse(
    val aS: String = "allowed",
    val iS: String = "allowed",
    val gS: String = "allowed",
    val inS: String = "blocked",
    val dT: String = "blocked",
    val pFS: String = "allowed",
    val sLog: String = "blocked",
    val dSRI: Long = 1800L,
    val pFT: Long = 60L,
    val eBC: Int = 30,
    val mST: Long = 10800L,
    val bE: Set<String> = emptySet(),
    val fE: Set<String> = emptySet(),
    val uACT: Long = 43200L,
    val bUidR: Set<String> = emptySet(),
    val dtST: Long = 10800L,
    val sID: Long = 1800L,
    val srcExt: Set<String> = emptySet(),
    val logLevel: String = "no_log",
    val bUa: Set<String> = emptySet(),
    val cS: String = "blocked",
    val inStS: String = "allowed",
    val ptWO: Set<String> = emptySet(),
    val wE: Set<String> = emptySet(),
    val bMDSI: Long = 43200L,
    val gzip: String = "blocked",
    val rCSI: Long = 604800L,
    val rABMRC: Int = 1000,
    val aCIS: String = "blocked",
    val aCDSI: Long = 3L,
    val uIS: Set<String> = emptySet(),
    val ceKmm: String = "blocked",
    val crTrk: String = "allowed",
    val crCT: Long = 5184000L,
    val pgBO: Map<String, String> = emptyMap(),
    val acS: String = "blocked",
    val bDa: Set<String> = emptySet(),
    val dc: String? = null,
    val pUACT: Long = 43200L,
    val pBUa: Set<String> = emptySet()
) {

    /**
     * Used by ConfigResponseSerializer.deserialize: bit n of seen1 marks element n (0 to 31) as
     * read and bit n of seen2 element 32 + n; an element not read takes its default.
     */
    constructor(
        seen1: Int,
        seen2: Int,
        aS: String?,
        iS: String?,
        gS: String?,
        inS: String?,
        dT: String?,
        pFS: String?,
        sLog: String?,
        dSRI: Long,
        pFT: Long,
        eBC: Int,
        mST: Long,
        bE: Set<String>?,
        fE: Set<String>?,
        uACT: Long,
        bUidR: Set<String>?,
        dtST: Long,
        sID: Long,
        srcExt: Set<String>?,
        logLevel: String?,
        bUa: Set<String>?,
        cS: String?,
        inStS: String?,
        ptWO: Set<String>?,
        wE: Set<String>?,
        bMDSI: Long,
        gzip: String?,
        rCSI: Long,
        rABMRC: Int,
        aCIS: String?,
        aCDSI: Long,
        uIS: Set<String>?,
        ceKmm: String?,
        crTrk: String?,
        crCT: Long,
        pgBO: Map<String, String>?,
        acS: String?,
        bDa: Set<String>?,
        dc: String?,
        pUACT: Long,
        pBUa: Set<String>?
    ) : this(
        aS = if (isSet(seen1, 0)) aS!! else "allowed",
        iS = if (isSet(seen1, 1)) iS!! else "allowed",
        gS = if (isSet(seen1, 2)) gS!! else "allowed",
        inS = if (isSet(seen1, 3)) inS!! else "blocked",
        dT = if (isSet(seen1, 4)) dT!! else "blocked",
        pFS = if (isSet(seen1, 5)) pFS!! else "allowed",
        sLog = if (isSet(seen1, 6)) sLog!! else "blocked",
        dSRI = if (isSet(seen1, 7)) dSRI else 1800L,
        pFT = if (isSet(seen1, 8)) pFT else 60L,
        eBC = if (isSet(seen1, 9)) eBC else 30,
        mST = if (isSet(seen1, 10)) mST else 10800L,
        bE = if (isSet(seen1, 11)) bE!! else emptySet(),
        fE = if (isSet(seen1, 12)) fE!! else emptySet(),
        uACT = if (isSet(seen1, 13)) uACT else 43200L,
        bUidR = if (isSet(seen1, 14)) bUidR!! else emptySet(),
        dtST = if (isSet(seen1, 15)) dtST else 10800L,
        sID = if (isSet(seen1, 16)) sID else 1800L,
        srcExt = if (isSet(seen1, 17)) srcExt!! else emptySet(),
        logLevel = if (isSet(seen1, 18)) logLevel!! else "no_log",
        bUa = if (isSet(seen1, 19)) bUa!! else emptySet(),
        cS = if (isSet(seen1, 20)) cS!! else "blocked",
        inStS = if (isSet(seen1, 21)) inStS!! else "allowed",
        ptWO = if (isSet(seen1, 22)) ptWO!! else emptySet(),
        wE = if (isSet(seen1, 23)) wE!! else emptySet(),
        bMDSI = if (isSet(seen1, 24)) bMDSI else 43200L,
        gzip = if (isSet(seen1, 25)) gzip!! else "blocked",
        rCSI = if (isSet(seen1, 26)) rCSI else 604800L,
        rABMRC = if (isSet(seen1, 27)) rABMRC else 1000,
        aCIS = if (isSet(seen1, 28)) aCIS!! else "blocked",
        aCDSI = if (isSet(seen1, 29)) aCDSI else 3L,
        uIS = if (isSet(seen1, 30)) uIS!! else emptySet(),
        ceKmm = if (isSet(seen1, 31)) ceKmm!! else "blocked",
        crTrk = if (isSet(seen2, 0)) crTrk!! else "allowed",
        crCT = if (isSet(seen2, 1)) crCT else 5184000L,
        pgBO = if (isSet(seen2, 2)) pgBO!! else emptyMap(),
        acS = if (isSet(seen2, 3)) acS!! else "blocked",
        bDa = if (isSet(seen2, 4)) bDa!! else emptySet(),
        dc = if (isSet(seen2, 5)) dc else null,
        pUACT = if (isSet(seen2, 6)) pUACT else 43200L,
        pBUa = if (isSet(seen2, 7)) pBUa!! else emptySet()
    )

    /**
     * Holds per-element data for the serializer, keyed by each element's position in declaration
     * order. childSerializers has 40 entries, one per property. Index 34 (pgBO) is the only map,
     * index 37 (dc) the only nullable string, and the Int entries sit at 9 (eBC) and 27 (rABMRC).
     * Adding, removing or reordering a property means changing this array, the bit used for it in
     * the secondary constructor and its default there, all in step.
     */
    companion object {

        // One Set<String> serializer is reused by all ten set elements (bE, fE, bUidR, srcExt,
        // bUa, ptWO, wE, uIS, bDa, pBUa). It is declared before childSerializers because companion
        // properties initialize in textual order and the array reads this one.
        private val stringSetSerializer: KSerializer<Set<String>> = SetSerializer(String.serializer())

        // Element serializers by descriptor index.
        val childSerializers: Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Long.serializer(),
            Long.serializer(),
            Int.serializer(),
            Long.serializer(),
            stringSetSerializer,
            stringSetSerializer,
            Long.serializer(),
            stringSetSerializer,
            Long.serializer(),
            Long.serializer(),
            stringSetSerializer,
            String.serializer(),
            stringSetSerializer,
            String.serializer(),
            String.serializer(),
            stringSetSerializer,
            stringSetSerializer,
            Long.serializer(),
            String.serializer(),
            Long.serializer(),
            Int.serializer(),
            String.serializer(),
            Long.serializer(),
            stringSetSerializer,
            String.serializer(),
            String.serializer(),
            Long.serializer(),
            MapSerializer(String.serializer(), String.serializer()),
            String.serializer(),
            stringSetSerializer,
            String.serializer().nullable,
            Long.serializer(),
            stringSetSerializer
        )

        // True when the given bit of mask is 1. For example, in isSet(5, 2), 1 shl 2 is 4 and 5
        // and 4 is 4, so the result is true; in isSet(5, 1), 1 shl 1 is 2 and 5 and 2 is 0, so it
        // is false. Bit 31 is the sign bit, so 1 shl 31 is negative, and comparing against 0
        // rather than testing for greater than 0 keeps ceKmm (element 31) readable. When the bit
        // for a non-null element is set, the secondary constructor applies !! to its value, so a
        // null there throws NullPointerException; only dc accepts null while set.
        private fun isSet(mask: Int, bit: Int): Boolean = (mask and (1 shl bit)) != 0
    }
}
