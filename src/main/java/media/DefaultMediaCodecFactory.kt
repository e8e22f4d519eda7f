/*
 * Encodes the digit pair or character at context.position and advances past it, or switches
 * encodation instead. A digit pair wins over the look-ahead, and a mode change writes only the
 * latch.
 */
package media

import encoding.DataEncoder
import encoding.EncoderContext
import encodingutil.TimeUtils

/**
 * ASCII encodation: two digits to one codeword, other characters one codeword each (two above
 * 127), and the latch to whichever mode the look-ahead picks.
 */
class DefaultMediaCodecFactory : DataEncoder {

    override fun encode(context: EncoderContext) {
        val message = context.msg
        if (TimeUtils.determineConsecutiveDigitCount(message, context.position) >= 2) {
            val digit1 = message[context.position]
            val digit2 = message[context.position + 1]
            // Two digits pack into one codeword: "42" gives 4*10+2+130 = 172.
            context.writeChar(((digit1.code - 48) * 10 + (digit2.code - 48) + 130).toChar())
            context.position += 2
            return
        }
        val c = context.currentChar()
        val newMode = TimeUtils.lookAheadTest(message, context.position, 0)
        if (newMode != 0) {
            val latch = when (newMode) {
                1 -> 230
                2 -> 239
                3 -> 238
                4 -> 240
                5 -> 231
                else -> throw IllegalStateException("Illegal mode: $newMode")
            }
            context.writeChar(latch.toChar())
            // position is not advanced, so the current character is left for the new mode's
            // encoder.
            context.newEncodation = newMode
        } else if (TimeUtils.isExtendedASCII(c)) {
            // Upper Shift
            context.writeChar(235.toChar())
            // Code 200 is written as 235 followed by 73.
            context.writeChar((c.code - 128 + 1).toChar())
            context.position++
        } else {
            // A plain character is written shifted up by one: 'A' (65) becomes 66.
            context.writeChar((c.code + 1).toChar())
            context.position++
        }
    }
}
