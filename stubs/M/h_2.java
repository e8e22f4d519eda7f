// Stand-in for the camera library's flash handler (obfuscated name).
package M;

public class h_2 {
}
