/*
 * The two rating kinds, named as in FeedbackType's RATING and CUSTOM_RATING.
 */
package session.meta

enum class RatingType {
    RATING,
    CUSTOM_RATING
}
