/*
 * Holds two static LinkedHashSets that keep insertion order and drop duplicates, shared
 * process-wide.
 */
package moengage.logging;

import java.util.LinkedHashSet;

public abstract class SetRegistry {
    public static final LinkedHashSet pendingIds = new LinkedHashSet();
    public static final LinkedHashSet processedIds = new LinkedHashSet();
}
