// Stand-in for an obfuscated library listener (j_2) with three callbacks, and the object it wraps (k).
package u5

interface j_2 {
    fun d(value: Y4.a_2)

    fun e(value: Y4.a_2)

    fun f(value: Y4.a_2)
}

class k
