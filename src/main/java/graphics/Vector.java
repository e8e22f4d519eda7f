/*
 * An immutable pair of int coordinates with value equality, hashing and a Vector(x=…, y=…) string.
 */
package graphics;

public final class Vector {
    public final int x;
    public final int y;

    public Vector(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vector)) {
            return false;
        }
        Vector vector = (Vector) obj;
        return this.x == vector.x && this.y == vector.y;
    }

    public final int hashCode() {
        // Equals 31*x + y; for example, (1, 2) hashes to 33, and int overflow simply wraps.
        return Integer.hashCode(this.y) + (Integer.hashCode(this.x) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Vector(x=");
        sb.append(this.x);
        sb.append(", y=");
        return kotlin.collections.c_2.l(this.y, ")", sb);
    }
}
