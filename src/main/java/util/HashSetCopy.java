/*
 * A HashSet built as a copy of a given collection's elements.
 */
package util;

import java.util.Collection;
import java.util.HashSet;

public final class HashSetCopy extends HashSet {
    public static final int NONE = 0;

    public HashSetCopy(Collection collection) {
        super(collection);
    }
}
