// Stand-in for the camera library's session parameters config (obfuscated name).
package I;

public class z0_2 {
}
