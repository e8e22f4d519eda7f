/*
 * Static helpers build one- or two-entry String maps wrapped as unmodifiable views.
 */
package util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImmutableMaps extends HashMap {
    public static Map of(String key, String value) {
        HashMap hashMap = new HashMap(1);
        hashMap.put(key, value);
        // Any write through the returned map throws UnsupportedOperationException.
        return Collections.unmodifiableMap(hashMap);
    }

    public static Map of(String key1, String value1, String key2, String value2) {
        HashMap hashMap = new HashMap(2);
        hashMap.put(key1, value1);
        // If key2 equals key1, value2 replaces value1 and the map holds one entry.
        hashMap.put(key2, value2);
        return Collections.unmodifiableMap(hashMap);
    }

    public ImmutableMaps(Map map) {
        super(map);
    }
}
