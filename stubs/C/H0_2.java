// Stand-in for the camera library's use-case base class (obfuscated name).
package C;

public abstract class H0_2 {
}
