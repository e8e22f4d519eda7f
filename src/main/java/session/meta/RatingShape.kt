/*
 * Rating shape options; STAR is the only value defined here.
 */
package session.meta

enum class RatingShape {
    STAR
}
