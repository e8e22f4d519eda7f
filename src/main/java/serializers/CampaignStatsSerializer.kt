package serializers

import inapp.stats.CampaignStats
import inapp.stats.InAppStatEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes the reasons of a CampaignStats as a JSON object: reason to the list of its stat events.
 * Every value of reasons must be a list of InAppStatEvent.
 */
object CampaignStatsSerializer : KSerializer<CampaignStats> {
    private val reasonsSerializer =
        MapSerializer(String.serializer(), ListSerializer(InAppStatEvent.serializer()))

    override val descriptor: SerialDescriptor = reasonsSerializer.descriptor

    override fun serialize(encoder: Encoder, value: CampaignStats) {
        @Suppress("UNCHECKED_CAST")
        encoder.encodeSerializableValue(reasonsSerializer, value.reasons as Map<String, List<InAppStatEvent>>)
    }

    override fun deserialize(decoder: Decoder): CampaignStats =
        CampaignStats(decoder.decodeSerializableValue(reasonsSerializer))
}
