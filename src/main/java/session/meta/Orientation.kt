package session.meta

/**
 * Direction in which a container lays out its widgets.
 */
enum class Orientation {
    HORIZONTAL,
    VERTICAL
}
