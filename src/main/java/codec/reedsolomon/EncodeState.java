/*
 * Holds one immutable candidate in a cost-based encoding search. prev is the chain of EncodeNodes
 * written so far, type is an index into ModeTables, count is the length of an open run, and cost
 * is the bits spent so far. Each step method returns a new state and never changes this one.
 * canReach compares two candidates so that costlier ones can be dropped.
 */
package codec.reedsolomon;

public final class EncodeState {
    public static final EncodeState START =
            new EncodeState(EncodeNode.EMPTY, 0, 0, 0);

    public final EncodeNode prev;
    public final int type;
    public final int count;
    public final int cost;

    public EncodeState(EncodeNode prev, int type, int count, int cost) {
        this.prev = prev;
        this.type = type;
        this.count = count;
        this.cost = cost;
    }

    public final EncodeState advance(int hz) {
        EncodeNode curr = this.prev;
        int nextType = this.type;
        int nextCost = this.cost;
        // Types 4 and 2 first pay the latch to type 0 taken from TRANSITION_COSTS[type][0]. In
        // that entry the high 16 bits are the bit count and the low 16 bits are the value written.
        if (nextType == 4 || nextType == 2) {
            int latchInfo = ModeTables.TRANSITION_COSTS[nextType][0];
            nextCost += (latchInfo >> 16);
            curr = new FixedWidthBits(curr, latchInfo & 0xFFFF, latchInfo >> 16);
            nextType = 0;
        }
        int stepCost;
        // The run's first element costs 18 bits and each later one costs 8, except at count 31
        // (18) and 62 (9). For example, three advances from count 0 add 18 + 8 + 8 = 34.
        switch (count) {
            case 0:
            case 31:
                stepCost = 18;
                break;
            case 62:
                stepCost = 9;
                break;
            default:
                stepCost = 8;
                break;
        }
        EncodeState result = new EncodeState(curr, nextType, count + 1, nextCost + stepCost);
        // A run that reaches its maximum length is closed right away.
        return (result.count == 2078)
                ? result.closeRun(hz + 1)
                : result;
    }

    public final EncodeState closeRun(int hz) {
        // With no open run there is nothing to emit, and the same instance is returned.
        if (this.count == 0) {
            return this;
        }
        // The RunNode records the run's start (hz - count) and its length. The new state keeps the
        // cost and resets count to 0.
        return new EncodeState(new RunNode(this.prev, hz - count, count),
                this.type, 0, this.cost);
    }

    public final boolean canReach(EncodeState other) {
        int newCost = this.cost + (ModeTables.TRANSITION_COSTS[this.type][other.type] >> 16);
        // The 10-bit penalty applies when other has an open run that this state does not have, or
        // has a longer one. Example: this.count 0 and other.count 3 adds 10 before the comparison.
        if (other.count > 0 && (this.count == 0 || this.count > other.count)) {
            newCost += 10;
        }
        // A tie counts as reaching, so between equal-cost states this one is treated as at least
        // as good.
        return newCost <= other.cost;
    }

    public final EncodeState switchType(int newType, int value) {
        int nextCost = this.cost;
        EncodeNode nextPrev = this.prev;
        if (newType != this.type) {
            int latchInfo = ModeTables.TRANSITION_COSTS[this.type][newType];
            int numBits = latchInfo >> 16;
            int val = latchInfo & 0xFFFF;
            nextPrev = new FixedWidthBits(nextPrev, val, numBits);
            nextCost += numBits;
        }
        // Type 2 values are 4 bits wide and every other type's values are 5 bits wide. The same
        // rule sets the width in withDistance.
        int numBits = (newType == 2) ? 4 : 5;
        nextPrev = new FixedWidthBits(nextPrev, value, numBits);
        nextCost += numBits;
        // Switching or emitting a value ends any open run: count is reset to 0 without closing it
        // first.
        return new EncodeState(nextPrev, newType, 0, nextCost);
    }

    public final EncodeState withDistance(int index, int distance) {
        int numBits = (this.type == 2) ? 4 : 5;
        // The code for index comes from the current type's row of ModeTables.CODES and is followed
        // by a 5-bit distance. For type 2 that costs 4 + 5 = 9 bits.
        int val = ModeTables.CODES[this.type][index];
        EncodeNode nextPrev = this.prev;
        nextPrev = new FixedWidthBits(nextPrev, val, numBits);
        nextPrev = new FixedWidthBits(nextPrev, distance, 5);
        return new EncodeState(nextPrev, this.type, 0, this.cost + numBits + 5);
    }

    @Override
    public final String toString() {
        // bits shows the accumulated cost and bytes shows the open run length.
        return String.format("%s bits=%d bytes=%d", ModeTables.TYPE_NAMES[this.type], this.cost, this.count);
    }
}
