/*
 * Two visibility states, VISIBLE and HIDDEN; no third state is defined.
 */
package session.meta

enum class Visibility {
    VISIBLE,
    HIDDEN
}
