// Stand-in for an obfuscated library provider interface: hands out one value.
package t6

interface b_2 {
    fun get(): Any
}
