// Stand-in for an obfuscated interface of Tink's shaded protobuf: only the type, nothing of it is called.
package com.google.crypto.tink.shaded.protobuf;

public interface B_2 {
}
