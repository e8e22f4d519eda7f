/*
 * Converts ConfigResponse to and from any kotlinx.serialization format under 40 short wire names,
 * each marked optional in the descriptor. The init block lists the names in a fixed order, and
 * that order is the element index shared by childSerializers, the when branches of deserialize,
 * the bit positions of the two presence masks and the default checks in serialize, so all five
 * must change together. deserialize reads elements in whatever order the input gives and records
 * each one read as a bit. serialize leaves out elements equal to their default unless the encoder
 * asks for defaults, and the suppression lets the file reach internal kotlinx.serialization
 * declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.config

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Opting in lets the object use the internal and experimental serialization APIs without marking
 * each use.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ConfigResponseSerializer : GeneratedSerializer<ConfigResponse> {
  /**
   * Declared without an initializer and assigned once at the end of init, after all 40 elements
   * have been added.
   */
  override val descriptor: SerialDescriptor

  init {
    // The count 40 must equal the number of addElement calls below. Each call takes the next
    // index, so "a_s" is 0, "ce_kmm" is 31 and "p_b_ua" is 39.
    val serialDesc = PluginGeneratedSerialDescriptor("com.moengage.core.internal.model.network.config.ConfigResponse", this, 40)
    // The second argument marks the element optional, so formats accept input that leaves this
    // name out.
    serialDesc.addElement("a_s", true)
    serialDesc.addElement("i_s", true)
    serialDesc.addElement("g_s", true)
    serialDesc.addElement("in_s", true)
    serialDesc.addElement("d_t", true)
    serialDesc.addElement("p_f_s", true)
    serialDesc.addElement("s_log", true)
    serialDesc.addElement("d_s_r_i", true)
    serialDesc.addElement("p_f_t", true)
    serialDesc.addElement("e_b_c", true)
    serialDesc.addElement("m_s_t", true)
    serialDesc.addElement("b_e", true)
    serialDesc.addElement("f_e", true)
    serialDesc.addElement("u_a_c_t", true)
    serialDesc.addElement("b_uid_r", true)
    serialDesc.addElement("dt_s_t", true)
    serialDesc.addElement("s_i_d", true)
    serialDesc.addElement("src_ext", true)
    serialDesc.addElement("log_level", true)
    serialDesc.addElement("b_ua", true)
    serialDesc.addElement("c_s", true)
    serialDesc.addElement("in_st_s", true)
    serialDesc.addElement("pt_w_o", true)
    serialDesc.addElement("w_e", true)
    serialDesc.addElement("b_m_d_s_i", true)
    serialDesc.addElement("gzip", true)
    serialDesc.addElement("r_c_s_i", true)
    serialDesc.addElement("r_a_b_m_r_c", true)
    serialDesc.addElement("a_c_i_s", true)
    serialDesc.addElement("a_c_d_s_i", true)
    serialDesc.addElement("u_i_s", true)
    serialDesc.addElement("ce_kmm", true)
    // "cr_trk" is index 32, the first element past the 32 bits of one Int, so its presence is
    // tracked in bitMask2 rather than bitMask1.
    serialDesc.addElement("cr_trk", true)
    serialDesc.addElement("cr_c_t", true)
    serialDesc.addElement("pg_b_o", true)
    serialDesc.addElement("ac_s", true)
    serialDesc.addElement("b_da", true)
    serialDesc.addElement("dc", true)
    serialDesc.addElement("p_u_a_c_t", true)
    serialDesc.addElement("p_b_ua", true)
    // Assigned only after every name is added, so the descriptor is complete when deserialize and
    // serialize first read it.
    descriptor = serialDesc
  }

  /**
   * Returns one serializer per element in descriptor order. String, Long and Int elements use the
   * built-in serializers, while indices 11, 12, 14, 17, 19, 22, 23, 30, 34, 36 and 39 take the
   * entry at the same index in ConfigResponse.childSerializers, the same ones deserialize and
   * serialize use. Index 37 is the only nullable entry.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      Long.serializer(), Long.serializer(), Int.serializer(), Long.serializer(), ConfigResponse.childSerializers[11], ConfigResponse.childSerializers[12], Long.serializer(), ConfigResponse.childSerializers[14], Long.serializer(), Long.serializer(),
      ConfigResponse.childSerializers[17], String.serializer(), ConfigResponse.childSerializers[19], String.serializer(), String.serializer(), ConfigResponse.childSerializers[22], ConfigResponse.childSerializers[23], Long.serializer(),
      String.serializer(), Long.serializer(), Int.serializer(), String.serializer(), Long.serializer(), ConfigResponse.childSerializers[30], String.serializer(), String.serializer(), Long.serializer(),
      ConfigResponse.childSerializers[34], String.serializer(), ConfigResponse.childSerializers[36], String.serializer().nullable, Long.serializer(), ConfigResponse.childSerializers[39])

  /**
   * ConfigResponse takes no type parameters, so there is nothing to report.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  /**
   * Opens a structure and loops on decodeElementIndex until it returns -1. Each value goes into a
   * local and its element's bit is set; then the structure is closed and the values plus both
   * masks are handed to the constructor.
   */
  override fun deserialize(decoder: Decoder): ConfigResponse {
    val dInput = decoder.beginStructure(descriptor)
    // Bit i of bitMask1 is set when element i, from 0 to 31, was read; bitMask2 covers elements 32
    // to 39 at bit i minus 32. Example: reading "d_s_r_i" (index 7) ors in 128, which is 1 shl 7.
    var bitMask1 = 0
    var bitMask2 = 0
    // String, set and map locals start at null and numeric locals at 0. An element missing from
    // the input keeps that starting value, and only the masks show which values were actually
    // read.
    var bE: Set<String>?
    bE = null
    var fE: Set<String>?
    fE = null
    var pgBO: Map<String, String>?
    pgBO = null
    var acS: String?
    acS = null
    var bDa: Set<String>?
    bDa = null
    var dc: String?
    dc = null
    var pBUa: Set<String>?
    pBUa = null
    var aS: String?
    aS = null
    var iS: String?
    iS = null
    var gS: String?
    gS = null
    var inS: String?
    inS = null
    var dT: String?
    dT = null
    var pFS: String?
    pFS = null
    var sLog: String?
    sLog = null
    var dSRI: Long
    dSRI = 0
    var pFT: Long
    pFT = 0
    var eBC: Int
    eBC = 0
    var mST: Long
    mST = 0
    var uACT: Long
    uACT = 0
    var bUidR: Set<String>?
    bUidR = null
    var dtST: Long
    dtST = 0
    var sID: Long
    sID = 0
    var srcExt: Set<String>?
    srcExt = null
    var logLevel: String?
    logLevel = null
    var bUa: Set<String>?
    bUa = null
    var cS: String?
    cS = null
    var inStS: String?
    inStS = null
    var ptWO: Set<String>?
    ptWO = null
    var wE: Set<String>?
    wE = null
    var bMDSI: Long
    bMDSI = 0
    var gzip: String?
    gzip = null
    var rCSI: Long
    rCSI = 0
    var rABMRC: Int
    rABMRC = 0
    var aCIS: String?
    aCIS = null
    var aCDSI: Long
    aCDSI = 0
    var uIS: Set<String>?
    uIS = null
    var ceKmm: String?
    ceKmm = null
    var crTrk: String?
    crTrk = null
    var crCT: Long
    crCT = 0
    var pUACT: Long
    pUACT = 0
    // Elements are handled in input order, not descriptor order. If a name repeats, a string or
    // number is decoded again and the later value replaces the earlier one, while the bit simply
    // stays set.
    loop@ while(true) {
      val index = dInput.decodeElementIndex(descriptor)
      // Any index other than -1 or 0 to 39, such as a format's unknown-name signal, reaches the
      // else branch and throws UnknownFieldException.
      when(index) {
        -1 -> {
          // -1 is decodeElementIndex's end-of-structure signal, and this break is the loop's only
          // normal exit.
          break@loop
        }
        0 -> {
          aS = dInput.decodeStringElement(descriptor, 0)
          bitMask1 = bitMask1 or 1
        }
        1 -> {
          iS = dInput.decodeStringElement(descriptor, 1)
          bitMask1 = bitMask1 or 2
        }
        2 -> {
          gS = dInput.decodeStringElement(descriptor, 2)
          bitMask1 = bitMask1 or 4
        }
        3 -> {
          inS = dInput.decodeStringElement(descriptor, 3)
          bitMask1 = bitMask1 or 8
        }
        4 -> {
          dT = dInput.decodeStringElement(descriptor, 4)
          bitMask1 = bitMask1 or 16
        }
        5 -> {
          pFS = dInput.decodeStringElement(descriptor, 5)
          bitMask1 = bitMask1 or 32
        }
        6 -> {
          sLog = dInput.decodeStringElement(descriptor, 6)
          bitMask1 = bitMask1 or 64
        }
        7 -> {
          dSRI = dInput.decodeLongElement(descriptor, 7)
          bitMask1 = bitMask1 or 128
        }
        8 -> {
          pFT = dInput.decodeLongElement(descriptor, 8)
          bitMask1 = bitMask1 or 256
        }
        9 -> {
          // eBC and rABMRC (index 27) are the only Int elements and every other number is Long.
          // The decode call must match the serializer type listed in childSerializers for that
          // index.
          eBC = dInput.decodeIntElement(descriptor, 9)
          bitMask1 = bitMask1 or 512
        }
        10 -> {
          mST = dInput.decodeLongElement(descriptor, 10)
          bitMask1 = bitMask1 or 1024
        }
        11 -> {
          // The current value is passed as the previous value, which the decoder may use if the
          // element appears again. The cast is needed because the child serializer array is typed
          // KSerializer<*>.
          bE = dInput.decodeSerializableElement(descriptor, 11, ConfigResponse.childSerializers[11], bE) as Set<String>?
          bitMask1 = bitMask1 or 2048
        }
        12 -> {
          fE = dInput.decodeSerializableElement(descriptor, 12, ConfigResponse.childSerializers[12], fE) as Set<String>?
          bitMask1 = bitMask1 or 4096
        }
        13 -> {
          uACT = dInput.decodeLongElement(descriptor, 13)
          bitMask1 = bitMask1 or 8192
        }
        14 -> {
          bUidR = dInput.decodeSerializableElement(descriptor, 14, ConfigResponse.childSerializers[14], bUidR) as Set<String>?
          bitMask1 = bitMask1 or 16384
        }
        15 -> {
          dtST = dInput.decodeLongElement(descriptor, 15)
          bitMask1 = bitMask1 or 32768
        }
        16 -> {
          sID = dInput.decodeLongElement(descriptor, 16)
          bitMask1 = bitMask1 or 65536
        }
        17 -> {
          srcExt = dInput.decodeSerializableElement(descriptor, 17, ConfigResponse.childSerializers[17], srcExt) as Set<String>?
          bitMask1 = bitMask1 or 131072
        }
        18 -> {
          logLevel = dInput.decodeStringElement(descriptor, 18)
          bitMask1 = bitMask1 or 262144
        }
        19 -> {
          bUa = dInput.decodeSerializableElement(descriptor, 19, ConfigResponse.childSerializers[19], bUa) as Set<String>?
          bitMask1 = bitMask1 or 524288
        }
        20 -> {
          cS = dInput.decodeStringElement(descriptor, 20)
          bitMask1 = bitMask1 or 1048576
        }
        21 -> {
          inStS = dInput.decodeStringElement(descriptor, 21)
          bitMask1 = bitMask1 or 2097152
        }
        22 -> {
          ptWO = dInput.decodeSerializableElement(descriptor, 22, ConfigResponse.childSerializers[22], ptWO) as Set<String>?
          bitMask1 = bitMask1 or 4194304
        }
        23 -> {
          wE = dInput.decodeSerializableElement(descriptor, 23, ConfigResponse.childSerializers[23], wE) as Set<String>?
          bitMask1 = bitMask1 or 8388608
        }
        24 -> {
          bMDSI = dInput.decodeLongElement(descriptor, 24)
          bitMask1 = bitMask1 or 16777216
        }
        25 -> {
          gzip = dInput.decodeStringElement(descriptor, 25)
          bitMask1 = bitMask1 or 33554432
        }
        26 -> {
          rCSI = dInput.decodeLongElement(descriptor, 26)
          bitMask1 = bitMask1 or 67108864
        }
        27 -> {
          rABMRC = dInput.decodeIntElement(descriptor, 27)
          bitMask1 = bitMask1 or 134217728
        }
        28 -> {
          aCIS = dInput.decodeStringElement(descriptor, 28)
          bitMask1 = bitMask1 or 268435456
        }
        29 -> {
          aCDSI = dInput.decodeLongElement(descriptor, 29)
          bitMask1 = bitMask1 or 536870912
        }
        30 -> {
          uIS = dInput.decodeSerializableElement(descriptor, 30, ConfigResponse.childSerializers[30], uIS) as Set<String>?
          bitMask1 = bitMask1 or 1073741824
        }
        31 -> {
          ceKmm = dInput.decodeStringElement(descriptor, 31)
          // Index 31 uses the sign bit: Integer.MIN_VALUE is 1 shl 31, the last bit bitMask1 can
          // hold.
          bitMask1 = bitMask1 or Integer.MIN_VALUE
        }
        32 -> {
          crTrk = dInput.decodeStringElement(descriptor, 32)
          // From index 32 on, bits start again at 1 in bitMask2, so index 33 sets 2 and index 39
          // sets 128.
          bitMask2 = bitMask2 or 1
        }
        33 -> {
          crCT = dInput.decodeLongElement(descriptor, 33)
          bitMask2 = bitMask2 or 2
        }
        34 -> {
          pgBO = dInput.decodeSerializableElement(descriptor, 34, ConfigResponse.childSerializers[34], pgBO) as Map<String, String>?
          bitMask2 = bitMask2 or 4
        }
        35 -> {
          acS = dInput.decodeStringElement(descriptor, 35)
          bitMask2 = bitMask2 or 8
        }
        36 -> {
          bDa = dInput.decodeSerializableElement(descriptor, 36, ConfigResponse.childSerializers[36], bDa) as Set<String>?
          bitMask2 = bitMask2 or 16
        }
        37 -> {
          // This is the only element decoded as nullable. An explicit null in the input is
          // accepted and still sets 32 in bitMask2, so present-but-null stays distinguishable from
          // absent.
          dc = dInput.decodeNullableSerializableElement(descriptor, 37, String.serializer(), dc) as String?
          bitMask2 = bitMask2 or 32
        }
        38 -> {
          pUACT = dInput.decodeLongElement(descriptor, 38)
          bitMask2 = bitMask2 or 64
        }
        39 -> {
          pBUa = dInput.decodeSerializableElement(descriptor, 39, ConfigResponse.childSerializers[39], pBUa) as Set<String>?
          bitMask2 = bitMask2 or 128
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // Called only after the loop ends, so the decoder finishes the structure before the object is
    // built from the locals.
    dInput.endStructure(descriptor)
    // Passes both masks first, then the 40 values in descriptor order from aS to pBUa.
    return ConfigResponse(bitMask1, bitMask2, aS, iS, gS, inS, dT, pFS, sLog, dSRI, pFT, eBC, mST, bE, fE, uACT, bUidR, dtST, sID, srcExt, logLevel, bUa,
        cS, inStS, ptWO, wE, bMDSI, gzip, rCSI, rABMRC, aCIS, aCDSI, uIS, ceKmm, crTrk, crCT, pgBO, acS, bDa, dc, pUACT, pBUa)
  }

  /**
   * Writes elements in descriptor order inside one structure. Each element is compared with a
   * literal that is the value at which it is left out. Example: with defaults not requested, aS
   * "allowed" writes nothing for index 0, while "blocked" writes it.
   */
  override fun serialize(encoder: Encoder, value: ConfigResponse) {
    val dOutput = encoder.beginStructure(descriptor)
    // Each element is written only when the format asks for defaults or the value differs from its default.
    if (dOutput.shouldEncodeElementDefault(descriptor, 0) || value.aS != "allowed") {
      dOutput.encodeStringElement(descriptor, 0, value.aS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 1) || value.iS != "allowed") {
      dOutput.encodeStringElement(descriptor, 1, value.iS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 2) || value.gS != "allowed") {
      dOutput.encodeStringElement(descriptor, 2, value.gS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 3) || value.inS != "blocked") {
      dOutput.encodeStringElement(descriptor, 3, value.inS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 4) || value.dT != "blocked") {
      dOutput.encodeStringElement(descriptor, 4, value.dT)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 5) || value.pFS != "allowed") {
      dOutput.encodeStringElement(descriptor, 5, value.pFS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 6) || value.sLog != "blocked") {
      dOutput.encodeStringElement(descriptor, 6, value.sLog)
    }
    // Numeric checks are exact: a dSRI of 1800 is skipped and 1801 is written.
    if (dOutput.shouldEncodeElementDefault(descriptor, 7) || value.dSRI != 1800L) {
      dOutput.encodeLongElement(descriptor, 7, value.dSRI)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 8) || value.pFT != 60L) {
      dOutput.encodeLongElement(descriptor, 8, value.pFT)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 9) || value.eBC != 30) {
      dOutput.encodeIntElement(descriptor, 9, value.eBC)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 10) || value.mST != 10800L) {
      dOutput.encodeLongElement(descriptor, 10, value.mST)
    }
    // Set equality is used, so an empty set of any implementation counts as default and is
    // skipped, and a non-empty set is always written.
    if (dOutput.shouldEncodeElementDefault(descriptor, 11) || value.bE != emptySet<String>()) {
      // The array entry is typed KSerializer<*>, so it is cast to a set serializer to accept
      // value.bE.
      dOutput.encodeSerializableElement(descriptor, 11, ConfigResponse.childSerializers[11] as KSerializer<Set<String>>, value.bE)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 12) || value.fE != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 12, ConfigResponse.childSerializers[12] as KSerializer<Set<String>>, value.fE)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 13) || value.uACT != 43200L) {
      dOutput.encodeLongElement(descriptor, 13, value.uACT)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 14) || value.bUidR != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 14, ConfigResponse.childSerializers[14] as KSerializer<Set<String>>, value.bUidR)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 15) || value.dtST != 10800L) {
      dOutput.encodeLongElement(descriptor, 15, value.dtST)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 16) || value.sID != 1800L) {
      dOutput.encodeLongElement(descriptor, 16, value.sID)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 17) || value.srcExt != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 17, ConfigResponse.childSerializers[17] as KSerializer<Set<String>>, value.srcExt)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 18) || value.logLevel != "no_log") {
      dOutput.encodeStringElement(descriptor, 18, value.logLevel)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 19) || value.bUa != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 19, ConfigResponse.childSerializers[19] as KSerializer<Set<String>>, value.bUa)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 20) || value.cS != "blocked") {
      dOutput.encodeStringElement(descriptor, 20, value.cS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 21) || value.inStS != "allowed") {
      dOutput.encodeStringElement(descriptor, 21, value.inStS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 22) || value.ptWO != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 22, ConfigResponse.childSerializers[22] as KSerializer<Set<String>>, value.ptWO)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 23) || value.wE != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 23, ConfigResponse.childSerializers[23] as KSerializer<Set<String>>, value.wE)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 24) || value.bMDSI != 43200L) {
      dOutput.encodeLongElement(descriptor, 24, value.bMDSI)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 25) || value.gzip != "blocked") {
      dOutput.encodeStringElement(descriptor, 25, value.gzip)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 26) || value.rCSI != 604800L) {
      dOutput.encodeLongElement(descriptor, 26, value.rCSI)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 27) || value.rABMRC != 1000) {
      dOutput.encodeIntElement(descriptor, 27, value.rABMRC)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 28) || value.aCIS != "blocked") {
      dOutput.encodeStringElement(descriptor, 28, value.aCIS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 29) || value.aCDSI != 3L) {
      dOutput.encodeLongElement(descriptor, 29, value.aCDSI)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 30) || value.uIS != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 30, ConfigResponse.childSerializers[30] as KSerializer<Set<String>>, value.uIS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 31) || value.ceKmm != "blocked") {
      dOutput.encodeStringElement(descriptor, 31, value.ceKmm)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 32) || value.crTrk != "allowed") {
      dOutput.encodeStringElement(descriptor, 32, value.crTrk)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 33) || value.crCT != 5184000L) {
      dOutput.encodeLongElement(descriptor, 33, value.crCT)
    }
    // Map equality means any empty map is treated as the default for this element.
    if (dOutput.shouldEncodeElementDefault(descriptor, 34) || value.pgBO != emptyMap<String, String>()) {
      dOutput.encodeSerializableElement(descriptor, 34, ConfigResponse.childSerializers[34] as KSerializer<Map<String, String>>, value.pgBO)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 35) || value.acS != "blocked") {
      dOutput.encodeStringElement(descriptor, 35, value.acS)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 36) || value.bDa != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 36, ConfigResponse.childSerializers[36] as KSerializer<Set<String>>, value.bDa)
    }
    // The default here is null. A non-null dc is always written, and a null dc is written, as
    // null, only when the encoder asks for defaults.
    if (dOutput.shouldEncodeElementDefault(descriptor, 37) || value.dc != null) {
      // The nullable encode call is needed because a null value can reach it when defaults are
      // requested.
      dOutput.encodeNullableSerializableElement(descriptor, 37, String.serializer(), value.dc)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 38) || value.pUACT != 43200L) {
      dOutput.encodeLongElement(descriptor, 38, value.pUACT)
    }
    if (dOutput.shouldEncodeElementDefault(descriptor, 39) || value.pBUa != emptySet<String>()) {
      dOutput.encodeSerializableElement(descriptor, 39, ConfigResponse.childSerializers[39] as KSerializer<Set<String>>, value.pBUa)
    }
    // Closes the structure even when every element was skipped, which leaves the output as an
    // empty structure.
    dOutput.endStructure(descriptor)
  }
}
