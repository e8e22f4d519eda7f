package events

/**
 * Three values handed on together to one task.
 */
class ObjectTriple(
    val first: Any?,
    val second: Any?,
    val third: Any?,
)
