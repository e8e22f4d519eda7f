// Stand-in for the camera library's camera config (obfuscated name).
package I;

public interface x_2 {
}
