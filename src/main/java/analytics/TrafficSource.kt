/*
 * TrafficSource holds the origin of a visit: source, medium, campaign fields, URL, content, term
 * and a string map of extras, all serialized by TrafficSourceSerializer. Equality ignores
 * sourceUrl, and every instance hashes to 0, so hashed collections fall back to equals for every
 * lookup.
 */
package analytics

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = TrafficSourceSerializer::class)
public data class TrafficSource(
  public val source: String?,
  public val medium: String?,
  public val campaignName: String?,
  public val campaignId: String?,
  public val sourceUrl: String?,
  public val content: String?,
  public val term: String?,
  public val extras: Map<String, String>
) {
  // sourceUrl is not part of the comparison
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as TrafficSource
    if (source != other.source) return false
    if (medium != other.medium) return false
    if (campaignName != other.campaignName) return false
    if (campaignId != other.campaignId) return false
    if (content != other.content) return false
    if (term != other.term) return false
    if (extras != other.extras) return false
    return true
  }

  // Every instance shares the same hash code
  override fun hashCode(): Int = 0

  /**
   * The serializer reads this array by element position. Only slot 7, the extras map, holds a
   * serializer; the string slots stay null because the serializer builds their string serializers
   * itself. Keep the positions aligned with the descriptor.
   */
  public companion object {
    @JvmField
    public val serializers: Array<KSerializer<*>?> = arrayOf(null, null,
        null, null, null, null, null, MapSerializer(String.serializer(),
        String.serializer()))
  }
}
