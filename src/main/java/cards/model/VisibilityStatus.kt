package cards.model

/**
 * Whether a stored card is shown. Rows keep the constant's name, so renaming one makes older rows
 * unreadable.
 */
enum class VisibilityStatus {
    SHOW,
    HIDE
}
