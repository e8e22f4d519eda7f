package buffer

import of.k
import of.u_2
import of.z_2

object BufferUtil {

    val HEX_DIGITS = "0123456789abcdef".toByteArray()

    /**
     * Returns true if the bytes starting at `segmentPos` in `segment`
     * are equal to `bytes[1..bytesLimit)`.
     */
    fun rangeEquals(
        segment: z_2,
        segmentPos: Int,
        bytes: ByteArray,
        bytesLimit: Int
    ): Boolean {
        var segmentPos = segmentPos
        var segment = segment
        var segmentLimit = segment.c
        var segmentData = segment.a

        // Comparison starts at index 1, so bytes[0] is never checked here.
        var i = 1
        while (i < bytesLimit) {
            // At the end of a segment, move on to the next one; enough bytes must remain or f!!
            // throws.
            if (segmentPos == segmentLimit) {
                segment = segment.f!!
                segmentData = segment.a
                segmentPos = segment.b
                segmentLimit = segment.c
            }

            if (segmentData[segmentPos] != bytes[i]) {
                return false
            }

            segmentPos++
            i++
        }

        return true
    }

    /** Reads `limit` bytes as a UTF-8 line, then skips the line terminator. */
    fun readUtf8LineStrict(buffer: k, limit: Long): String {
        // With limit 0 the '\r' check is skipped, so an empty string is read and one byte is
        // skipped.
        if (limit > 0 && buffer.f(limit - 1) == '\r'.code.toByte()) {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = buffer.Y(limit - 1, Charsets.UTF_8)
            buffer.skip(2L)
            return result

        } else {
            // Read everything until '\n', then skip the '\n'.
            val result = buffer.Y(limit, Charsets.UTF_8)
            buffer.skip(1L) // Skip '\n'.
            return result
        }
    }

    /**
     * Returns the index of the option matching a prefix of `source`, or -1 if none matches.
     * Returns -2 instead when `selectTruncated` is set and the buffer runs out first.
     */
    fun select(source: k, options: u_2, selectTruncated: Boolean): Int {
        // With no segments, no bytes are read and the result is either truncation or no match.
        val s = source.a ?: return if (selectTruncated) -2 else -1

        var triePos = 0
        var result = -1

        var head = s
        var segment: z_2? = head
        var segmentPos = head.b
        var segmentLimit = head.c
        var segmentData = head.a
        val trie = options.b

        navigateTrie@ while (true) {
            // Each trie node starts with a count (negative for a scan of that many bytes,
            // otherwise the number of select choices), then a result, where -1 means none.
            val scanOrSelectChoiceCount = trie[triePos++]

            val next = trie[triePos++]
            // Keep the longest matched prefix so far, which is returned on a later mismatch.
            if (next != -1) {
                result = next
            }

            val nextStep: Int

            if (segment == null) {
                // The buffer is exhausted.
                break
            } else if (scanOrSelectChoiceCount < 0) {
                // Scan: take multiple bytes from the buffer and the trie, looking for any mismatch.
                val scanByteCount = -1 * scanOrSelectChoiceCount
                val trieLimit = triePos + scanByteCount
                while (true) {
                    val byte = segmentData[segmentPos++].toInt() and 0xff
                    if (byte != trie[triePos++]) {
                        // Didn't match. Return the previous result.
                        return result
                    }
                    val scanComplete = triePos == trieLimit
                    if (segmentPos == segmentLimit) {
                        segment = segment!!.f!!
                        segmentPos = segment.b
                        segmentLimit = segment.c
                        segmentData = segment.a
                        // Reaching head again means every segment has been read.
                        if (segment === head) {
                            // The buffer ran out before the scan completed.
                            if (!scanComplete) break@navigateTrie
                            segment = null
                        }
                    }
                    if (scanComplete) {
                        // Scanned a matching prefix. Advance the tries and buffer without alignment.
                        nextStep = trie[triePos]
                        break
                    }
                }
            } else {
                // Select: take one byte from the buffer and find a match in the trie.
                val selectChoiceCount = scanOrSelectChoiceCount
                val b = segmentData[segmentPos++].toInt() and 0xff
                val selectLimit = triePos + selectChoiceCount
                while (true) {
                    if (triePos == selectLimit) {
                        // Didn't match. Return the previous result.
                        return result
                    }
                    if (b == trie[triePos]) {
                        // The step sits selectChoiceCount entries after the matched byte, in a
                        // parallel list.
                        nextStep = trie[triePos + selectChoiceCount]
                        if (segmentPos == segmentLimit) {
                            segment = segment!!.f!!
                            segmentPos = segment.b
                            segmentLimit = segment.c
                            segmentData = segment.a
                            if (segment === head) {
                                segment = null
                            }
                        }
                        break // Found a match. Advance the trie and buffer by one byte.
                    }
                    triePos++
                }
            }
            // A non-negative step is a final result; a step of -n continues at trie index n.
            if (nextStep >= 0) return nextStep // Found the next result.
            triePos = -nextStep // Found another list to search.
        }

        // Reached only when the buffer ends mid-trie, so truncation takes precedence over a
        // shorter match.
        if (selectTruncated) return -2
        return result
    }
}
