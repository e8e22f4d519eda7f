package app.attributes

/**
 * A named value sent with a crash log.
 */
data class Attribute(val name: String, val value: String)
