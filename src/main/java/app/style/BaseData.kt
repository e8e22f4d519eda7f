package app.style

/**
 * Base of the style and widget classes that keep a single value, such as a background color or
 * the widget builder's meta. Subclasses cast [data] back to the type they were given.
 */
open class BaseData(@JvmField val data: Any)
