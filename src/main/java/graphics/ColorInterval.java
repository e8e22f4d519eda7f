/*
 * An immutable value holding two int colors and a float duration; equality, hashing and printing
 * all use every field.
 */
package graphics;

import com.google.crypto.tink.shaded.protobuf.W_2;

public final class ColorInterval {
    public final int color1;
    public final int color2;
    public final float duration;

    /**
     * The argument order is duration, color1, color2, unlike the field and toString order.
     */
    public ColorInterval(float duration, int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
        this.duration = duration;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorInterval)) {
            return false;
        }
        ColorInterval colorInterval = (ColorInterval) obj;
        // Float.compare makes NaN durations equal and separates 0.0f from -0.0f, which == would
        // not.
        return this.color1 == colorInterval.color1 && this.color2 == colorInterval.color2 && Float.compare(this.duration, colorInterval.duration) == 0;
    }

    public final int hashCode() {
        // Every field that equals() checks feeds the hash, so equal intervals get equal hashes.
        return Float.hashCode(this.duration) + W_2.a(this.color2, Integer.hashCode(this.color1) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ColorInterval(color1=");
        sb.append(this.color1);
        sb.append(", color2=");
        sb.append(this.color2);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(')');
        return sb.toString();
    }
}
