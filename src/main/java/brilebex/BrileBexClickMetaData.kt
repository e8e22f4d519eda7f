/*
 * Holds a click's request id, serialized under the key requestId.
 */
package brilebex

import kotlinx.serialization.Serializable

@Serializable(with = BrileBexClickMetaDataSerializer::class)
internal data class BrileBexClickMetaData(val requestId: String)
