// Stand-in for the camera library's deferrable surface (obfuscated name).
package I;

public class W_2 {
}
