/*
 * Value type for an RGB color with a float alpha; equality and hashing use all four components.
 */
package ui.style;

public final class Color {
    public final int red;
    public final int green;
    public final int blue;
    public final float alpha;

    /**
     * Alpha comes first here but is stored and printed last.
     */
    public Color(float alpha, int red, int green, int blue) {
        super();
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public final String toString() {
        return "Color(red=" + this.red + ", green=" + this.green + ", blue=" + this.blue + ", alpha=" + this.alpha + ')';
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.red);
        // With red 1, green 2, blue 3 and alpha 0f this gives 31806; alpha -0f hashes differently.
        return ((result * 31 + Integer.hashCode(this.green)) * 31 + Integer.hashCode(this.blue)) * 31 + Float.hashCode(this.alpha);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Color) {
                Color that = (Color)other;
                // Float.compare keeps equals in step with Float.hashCode: NaN equals NaN, and 0f
                // and -0f are unequal.
                if (this.red == that.red && this.green == that.green && this.blue == that.blue && Float.compare(this.alpha, that.alpha) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
