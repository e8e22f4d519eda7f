// Stand-in for the camera library's use-case state callback (obfuscated name).
package C;

public interface G0_2 {
}
