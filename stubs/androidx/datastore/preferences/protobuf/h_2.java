// Stand-in for the preferences DataStore's protobuf ByteString (obfuscated name): an immutable run of bytes.
package androidx.datastore.preferences.protobuf;

public class h_2 {

  private final byte[] bytes;

  public h_2(byte[] bytes) {
    this.bytes = bytes.clone();
  }

  public int size() {
    return bytes.length;
  }

  public byte b(int index) {
    return bytes[index];
  }
}
