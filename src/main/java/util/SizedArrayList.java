/*
 * An ArrayList created with a caller-chosen initial capacity.
 */
package util;

import java.util.ArrayList;

public final class SizedArrayList extends ArrayList {
    public SizedArrayList(int initialCapacity) {
        super(initialCapacity);
    }
}
