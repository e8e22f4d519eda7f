/*
 * Encodes ReportSyncMeta as an object with "bid", "batchNumber" and "request_time", the same keys
 * toJson writes. Both directions share the element indices from the descriptor. Decoding reads
 * elements in whatever order they arrive.
 */
package model.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** The meta of a report batch under the keys ReportSyncMeta.toJson stores it with. */
object ReportMetaSerializer : KSerializer<ReportSyncMeta> {

    /**
     * The order of these elements sets indices 0, 1 and 2, which serialize and deserialize must
     * match.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("model.data.ReportSyncMeta") {
        element("bid", String.serializer().descriptor)
        element("batchNumber", Int.serializer().descriptor)
        element("request_time", String.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: ReportSyncMeta) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.batchId)
        encodeIntElement(descriptor, 1, value.batchNumber)
        encodeStringElement(descriptor, 2, value.requestTime)
    }

    override fun deserialize(decoder: Decoder): ReportSyncMeta = decoder.decodeStructure(descriptor) {
        // Start values stay when a key never arrives; for {"bid":"b1"} the result is batchNumber 0
        // and requestTime "".
        var batchId = ""
        var batchNumber = 0
        var requestTime = ""
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> batchId = decodeStringElement(descriptor, 0)
                1 -> batchNumber = decodeIntElement(descriptor, 1)
                2 -> requestTime = decodeStringElement(descriptor, 2)
                // DECODE_DONE ends the loop once the input object has no more keys.
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index $index")
            }
        }
        // Built only after the loop, so every key seen has been read first.
        ReportSyncMeta(batchId, batchNumber, requestTime)
    }
}
