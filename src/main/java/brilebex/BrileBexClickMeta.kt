/*
 * Holds one click's id, campaign text, timestamp, optional debug metadata and request metadata.
 */
package brilebex

internal data class BrileBexClickMeta(val id: Int, val campaignInfo: String, val clickTimestamp: Long,
                                         val debugMeta: BrileBexClickDebugMetaData?, val metaData: BrileBexClickMetaData)
