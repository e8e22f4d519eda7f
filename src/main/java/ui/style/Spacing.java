/*
 * Value type for four integer edges, given as left, right, top, bottom, compared and hashed field
 * by field.
 */
package ui.style;

public final class Spacing {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    /**
     * Order is left, right, top, bottom; swapping arguments builds a different, unequal value.
     */
    public Spacing(int left, int right, int top, int bottom) {
        super();
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public final String toString() {
        return "Spacing(left=" + this.left + ", right=" + this.right + ", top=" + this.top + ", bottom=" + this.bottom + ')';
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.left);
        // For (1, 2, 3, 4): ((1*31+2)*31+3)*31+4 = 31810; for large values the int arithmetic
        // wraps silently.
        return ((result * 31 + Integer.hashCode(this.right)) * 31 + Integer.hashCode(this.top)) * 31 + Integer.hashCode(this.bottom);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Spacing) {
                Spacing that = (Spacing)other;
                if (this.left == that.left && this.right == that.right && this.top == that.top && this.bottom == that.bottom) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
