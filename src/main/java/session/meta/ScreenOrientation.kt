/*
 * Two screen orientations, portrait and landscape; no other value is defined.
 */
package session.meta

enum class ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
