// Stand-in for the camera library's config (obfuscated name).
package I;

public class T_2 {
}
