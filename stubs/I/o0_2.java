// Stand-in for the camera library's options bundle (obfuscated name).
package I;

public class o0_2 {

    /** An options bundle taken from the given mutable one. */
    public static o0_2 d(j0_2 source) {
        return new o0_2();
    }
}
