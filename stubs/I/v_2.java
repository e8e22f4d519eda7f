// Stand-in for the camera library's camera settings (obfuscated name).
package I;

public interface v_2 {
}
