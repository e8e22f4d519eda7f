/*
 * Acts as a chain node that writes one value of a fixed bit width. write() appends it to a
 * BitArray, and toString() shows it as zero-padded binary.
 */
package codec.reedsolomon;

import u8.BitArray;

public final class FixedWidthBits extends EncodeNode {
    public final short value;
    public final short width;

    public FixedWidthBits(EncodeNode prev, int value, int width) {
        super(prev);
        // Both value and width are narrowed to short, so anything outside the short range is
        // truncated here.
        this.value = (short) value;
        this.width = (short) width;
    }

    @Override
    public final void write(BitArray bits, byte[] text) {
        bits.b(this.value, this.width);
    }

    @Override
    public final String toString() {
        final int mask = 1 << width;
        // The extra high bit keeps leading zeros, and substring(1) removes it again. For example,
        // value 5 with width 5 gives "100101", which prints as <00101>.
        return "<" + Integer.toBinaryString(mask | (value & (mask - 1)) | mask).substring(1) + ">";
    }
}
