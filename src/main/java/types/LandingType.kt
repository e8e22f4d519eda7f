package types

/**
 * Where a navigation action of an inbox message leads: a deep link, a rich landing web page or an
 * app screen.
 */
enum class LandingType {
    DEEP_LINK,
    RICH_LANDING,
    SCREEN_NAME
}
