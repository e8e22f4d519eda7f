// Stand-in for the preferences DataStore's protobuf InvalidProtocolBufferException (obfuscated name): bytes that do not parse.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public class G_2 extends IOException {

  public G_2(String message) {
    super(message);
  }
}
