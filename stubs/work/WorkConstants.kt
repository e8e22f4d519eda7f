// Stand-in for a library's value supplier (renamed).
package work

interface WorkConstants {
    fun get(): Any
}
