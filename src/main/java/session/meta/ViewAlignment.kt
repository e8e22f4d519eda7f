/*
 * Six alignment values: four edges, CENTER, and NONE as its own value.
 */
package session.meta

enum class ViewAlignment {
    LEFT,
    RIGHT,
    CENTER,
    TOP,
    BOTTOM,
    NONE
}
