// Stand-in for the camera library's default camera settings (obfuscated name).
package I;

public final class y_2 implements v_2 {
    public static final y_2 a = new y_2();

    private y_2() {
    }
}
