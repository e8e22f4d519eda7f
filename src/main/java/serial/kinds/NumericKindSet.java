/*
 * Nine fixed NumericKind instances, created once when the class initialises: byte, short, int,
 * long, float, double, char, boolean and string.
 */
package serial.kinds;

public final class NumericKindSet extends NumericKind {
    public static final NumericKindSet booleanKind;
    public static final NumericKindSet byteKind;
    public static final NumericKindSet charKind;
    public static final NumericKindSet doubleKind;
    public static final NumericKindSet floatKind;
    public static final NumericKindSet intKind;
    public static final NumericKindSet longKind;
    public static final NumericKindSet shortKind;
    public static final NumericKindSet stringKind;

    static {
        // No instance carries state, so kinds can be told apart only by which static field holds
        // them.
        byteKind = new NumericKindSet();
        shortKind = new NumericKindSet();
        intKind = new NumericKindSet();
        longKind = new NumericKindSet();
        floatKind = new NumericKindSet();
        doubleKind = new NumericKindSet();
        charKind = new NumericKindSet();
        booleanKind = new NumericKindSet();
        stringKind = new NumericKindSet();
    }
}
