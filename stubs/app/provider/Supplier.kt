// Stand-in for a library's value supplier (renamed).
package app.provider

interface Supplier {
    fun get(): Any
}
