/*
 * Defines a final builder subclass over a shaded protobuf base class. The constructor passes the
 * default instance to the superclass, getDefaultInstanceForType() returns the inherited field a,
 * and clone() delegates to the inherited c_4().
 */
package proto.messages;

public final class GeneratedMessageBuilder extends com.google.crypto.tink.shaded.protobuf.v_2 implements com.google.crypto.tink.shaded.protobuf.U_2 {
    @Override
    public final Object clone() {
        return c_4();
    }

    @Override // com.google.crypto.tink.shaded.protobuf.v_2
    public final com.google.crypto.tink.shaded.protobuf.y_2 getDefaultInstanceForType() {
        return a;
    }

    public GeneratedMessageBuilder(com.google.crypto.tink.shaded.protobuf.y_2 defaultInstance) {
        super(defaultInstance);
    }
}
