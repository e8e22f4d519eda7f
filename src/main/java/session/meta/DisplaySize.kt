package session.meta

/**
 * Size of a resizeable nudge's media.
 */
enum class DisplaySize {
    FULLSCREEN,
    MINIMISED
}
