/*
 * Provides word-level helpers for a bit-packed code. encodeWords splits bits into fixed-size
 * words, passes them to a ReedSolomonEncoder over a field chosen by word size, and writes the full
 * word array back out. stuffBits reshapes a bit stream so that no word's upper bits are uniform.
 * drawSpiral visits square outlines around a centre point in a BitMatrix.
 */
package codec.reedsolomon;

import u8.BitArray;
import u8.BitMatrix;
import v8.GenericGF;
import v8.ReedSolomonEncoder;

public abstract class CodewordEncoder {

    public static final int[] EMPTY_INTS = {};

    public static void drawSpiral(BitMatrix matrix, int cx, int npairs) {
        // i steps by 2, so only every second ring offset is drawn. For example, npairs 5 gives
        // squares of half-width 0, 2 and 4 around (cx, cx).
        for (int i = 0; i < npairs; i += 2) {
            int x0 = cx - i;
            int y0 = cx - i;
            int x1 = cx + i;
            int y1 = cx + i;
            for (int x = x0; x <= x1; x++) {
                matrix.b(x, y0);
                matrix.b(x, y1);
            }
            for (int y = y0; y <= y1; y++) {
                matrix.b(x0, y);
                matrix.b(x1, y);
            }
        }

        // After the rings, six cells are passed to matrix.b near three corners of the square at
        // half-width npairs.
        int edge = cx - npairs;
        matrix.b(edge, edge);
        matrix.b(edge + 1, edge);
        matrix.b(edge, edge + 1);
        matrix.b(cx + npairs, edge);
        matrix.b(cx + npairs, edge + 1);
        matrix.b(cx + npairs, cx + npairs - 1);
    }

    public static BitArray encodeWords(BitArray bits, int numTotalBytes, int wordSize) {
        int dataBytes = bits.b / wordSize;
        GenericGF field;
        switch (wordSize) {
            case 4:
                field = GenericGF.j;
                break;
            case 6:
                field = GenericGF.i;
                break;
            case 8:
                field = GenericGF.l;
                break;
            case 10:
                field = GenericGF.h;
                break;
            case 12:
                field = GenericGF.g;
                break;
            default:
                // Only word sizes 4, 6, 8, 10 and 12 pick a field; any other size is rejected
                // before anything is encoded.
                throw new IllegalArgumentException("Unsupported word size " + wordSize);
        }
        ReedSolomonEncoder encoder = new ReedSolomonEncoder(field);
        // Slots after the first bits.b / wordSize entries start at zero. words.length - dataBytes
        // of them are left for the encoder call.
        int[] words = new int[numTotalBytes / wordSize];
        int numDataWords = bits.b / wordSize;
        for (int i = 0; i < numDataWords; i++) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                // Bits are read most significant first. With wordSize 4, the bits 1,0,1,1 give the
                // word 11.
                word |= bits.d(i * wordSize + j) ? 1 << (wordSize - j - 1) : 0;
            }
            words[i] = word;
        }
        encoder.a(words.length - dataBytes, words);
        // The remainder of numTotalBytes over wordSize is written first as zeros. For example, 26
        // with wordSize 6 gives 2 leading zero bits, followed by 4 words of 6 bits.
        final int shift = (numTotalBytes % wordSize);
        BitArray bitArray = new BitArray();
        bitArray.b(0, shift);
        int nwords = numTotalBytes / wordSize;
        for (int i = 0; i < nwords; i++) {
            bitArray.b(words[i], wordSize);
        }
        return bitArray;
    }


    public static BitArray stuffBits(BitArray bits, int wordSize) {
        BitArray out = new BitArray();
        final int n = bits.b;
        // The mask covers every bit of a word except the lowest. For wordSize 6 it is 62, binary
        // 111110.
        final int mask = (1 << wordSize) - 2;
        for (int i = 0; i < n; i += wordSize) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                // Positions past the end of the input count as 1, so the final partial word is
                // padded with ones.
                if (i + j >= n || bits.d(i + j)) {
                    word |= 1 << (wordSize - 1 - j);
                }
            }
            // Words whose upper bits are all ones or all zeros get a stuffed bit; the last bit is read again.
            if ((word & mask) == mask) {
                // Example with wordSize 4: the input 1111 gives word 15, and 15 & 14 = 14, so 1110
                // is written. i-- then makes the next word start at input bit 3, not 4.
                out.b(word & mask, wordSize);
                i--;
            } else if ((word & mask) == 0) {
                // Example with wordSize 4: the input 0000 is written as 0001, and its last bit is
                // read again as the first bit of the next word.
                out.b(word | 0x1, wordSize);
                i--;
            } else {
                out.b(word, wordSize);
            }
        }
        return out;
    }
}
