/*
 * Orders map entries by their Integer values, smallest first; each argument must be a Map.Entry
 * holding an Integer value, or the casts throw.
 */
package agconnect.registrar;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Serializable, Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        Map.Entry entry = (Map.Entry) obj;
        Map.Entry entry2 = (Map.Entry) obj2;
        return ((Integer) entry.getValue()).intValue() - ((Integer) entry2.getValue()).intValue();
    }
}
