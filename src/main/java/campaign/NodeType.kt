package campaign

/**
 * A primary node starts a campaign path; secondary nodes follow it.
 */
enum class NodeType {
    PRIMARY,
    SECONDARY
}
