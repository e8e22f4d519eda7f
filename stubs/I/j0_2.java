// Stand-in for the camera library's mutable options bundle (obfuscated name).
package I;

public class j0_2 extends o0_2 {

    /** A new, empty bundle. */
    public static j0_2 f() {
        return new j0_2();
    }
}
