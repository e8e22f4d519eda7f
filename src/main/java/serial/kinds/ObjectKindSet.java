/*
 * Two stateless PrimitiveKind instances, first and second, created at class load.
 */
package serial.kinds;

public final class ObjectKindSet extends PrimitiveKind {
    public static final ObjectKindSet first = new ObjectKindSet();
    public static final ObjectKindSet second = new ObjectKindSet();
}
