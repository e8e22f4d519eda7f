/*
 * Immutable value pairing an entry and an exit int, compared, hashed and printed by both fields.
 */
package ui.style;

public final class AnimationPair {
    public final int exit;
    public final int entry;

    /**
     * Arguments come in entry, exit order, the reverse of the field declarations.
     */
    public AnimationPair(int entry, int exit) {
        super();
        this.entry = entry;
        this.exit = exit;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AnimationPair) {
                AnimationPair that = (AnimationPair)other;
                if (this.entry == that.entry && this.exit == that.exit) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Order matters: (entry 1, exit 2) hashes to 1*31+2 = 33, while (2, 1) gives 63.
        int result = Integer.hashCode(this.entry);
        return result * 31 + Integer.hashCode(this.exit);
    }

    @Override
    public final String toString() {
        return "Animation(entry=" + this.entry + ", exit=" + this.exit + ')';
    }
}
