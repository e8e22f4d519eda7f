// Stand-in for Glide's obfuscated image header reader (package-private in Glide) and its end-of-file exception.
package o4

import java.io.IOException

class j_2 : IOException()

interface k {
    @Throws(j_2::class)
    fun I(): Short

    fun N(count: Int, buffer: ByteArray): Int

    fun skip(count: Long): Long

    @Throws(j_2::class)
    fun w(): Int
}
