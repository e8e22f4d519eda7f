// Stand-in for the camera library's focus and metering action (obfuscated name).
package C;

public class F_2 {
}
