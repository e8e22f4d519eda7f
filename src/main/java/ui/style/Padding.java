/*
 * Value type for four double padding edges taken as left, right, top, bottom; toString, hashCode
 * and equals cover all four.
 */
package ui.style;

public final class Padding {
    public final double left;
    public final double right;
    public final double top;
    public final double bottom;

    public Padding(double left, double right, double top, double bottom) {
        super();
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public final String toString() {
        return "Padding(left=" + this.left + ", right=" + this.right + ", top=" + this.top + ", bottom=" + this.bottom + ')';
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(this.left);
        // Example: Padding(0, 0, 0, 0) hashes to 0, but a -0.0 left edge changes the hash because
        // Double.hashCode reads the raw bits.
        return ((result * 31 + Double.hashCode(this.right)) * 31 + Double.hashCode(this.top)) * 31 + Double.hashCode(this.bottom);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Padding) {
                Padding that = (Padding)other;
                // Double.compare rather than == keeps equals consistent with hashCode: two NaN
                // edges match, while 0.0 and -0.0 do not.
                if (Double.compare(this.left, that.left) == 0 && Double.compare(this.right, that.right) == 0 && Double.compare(this.top, that.top) == 0 && Double.compare(this.bottom, that.bottom) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
