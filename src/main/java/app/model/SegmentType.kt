package app.model

import kotlinx.serialization.Serializable

/**
 * A partner SDK the app is integrated through; value is the name used in configuration.
 */
@Serializable
enum class SegmentType(val value: String) {
    SEGMENT("segment"),
    M_PARTICLE("mparticle")
}
