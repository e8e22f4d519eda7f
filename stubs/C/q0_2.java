// Stand-in for the camera library's preview use case (obfuscated name).
package C;

public class q0_2 extends H0_2 {
}
