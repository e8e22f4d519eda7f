/*
 * Four fixed CollectionKind instances for list, set, map and entry, built once in the static
 * block. They hold no state, so only their identity tells them apart.
 */
package serial.kinds;

public final class CollectionKindSet extends CollectionKind {
    public static final CollectionKindSet entryKind;
    public static final CollectionKindSet listKind;
    public static final CollectionKindSet mapKind;
    public static final CollectionKindSet setKind;

    static {
        listKind = new CollectionKindSet();
        setKind = new CollectionKindSet();
        mapKind = new CollectionKindSet();
        entryKind = new CollectionKindSet();
    }
}
