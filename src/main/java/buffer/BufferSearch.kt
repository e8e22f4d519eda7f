/*
 * Binary-searches the ascending array buffer.f, over indices below buffer.e.size, for pos + 1,
 * returning its index or else the insertion point.
 */
package buffer

import of.B_2

object BufferSearch {

    fun findSegmentIndex(buffer: B_2, pos: Int): Int {
        val s = buffer.f
        val key = pos + 1
        var low = 0
        var high = buffer.e.size - 1

        while (low <= high) {
            // Parses as (low + high) ushr 1; the unsigned shift keeps the midpoint non-negative
            // even if the sum overflows.
            val result = low + high ushr 1
            when {
                s[result] < key -> low = result + 1
                s[result] > key -> high = result - 1
                else -> return result
            }
        }

        // No exact match: return the insertion point.
        return low
    }
}
