// Stand-in for Health Connect's read-record request proto (obfuscated name): a builder that sets the data type and uid.
package androidx.health.platform.client.proto;

public final class V0_2 implements d0 {

  public z_2 dataType;

  public String uid;

  public static Builder s() {
    return new Builder();
  }

  public static void q(V0_2 request, z_2 dataType) {
    request.dataType = dataType;
  }

  public static void r(V0_2 request, String uid) {
    request.uid = uid;
  }

  public static final class Builder {

    public Object b = new V0_2();

    public void c() {
    }

    public V0_2 a() {
      return (V0_2) b;
    }
  }
}
