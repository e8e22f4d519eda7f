package attributes

/** Where a user attribute belongs: the project's user, or the portfolio's. */
enum class AttributeLevel {
    PROJECT,
    PORTFOLIO
}
