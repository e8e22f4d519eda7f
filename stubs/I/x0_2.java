// Stand-in for the camera library's session config builder (obfuscated name).
package I;

public class x0_2 {
}
