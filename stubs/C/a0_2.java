// Stand-in for the camera library's image-capture use case (obfuscated name).
package C;

public class a0_2 extends H0_2 {
}
