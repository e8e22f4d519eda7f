// Stand-in for the camera library's empty camera control (obfuscated name).
package I;

public final class z_2 {
}
