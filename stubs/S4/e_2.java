// Stand-in for the Facebook SDK's obfuscated utility: lower-case hex of a byte array.
package S4;

public final class e_2 {
    public static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
