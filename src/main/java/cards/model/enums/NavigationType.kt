package cards.model.enums

/**
 * Where a navigate action leads. The payload names them in lower case.
 */
enum class NavigationType {
    DEEPLINK,
    RICHLANDING,
    SCREENNAME
}
