package parsing

/**
 * A value that can say in words what it expects.
 */
interface Describable {

    fun describe(): String
}
