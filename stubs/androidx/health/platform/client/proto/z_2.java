// Stand-in for Health Connect's data type proto (obfuscated name): a builder that sets the type name.
package androidx.health.platform.client.proto;

public final class z_2 {

  public String name;

  public static Builder t() {
    return new Builder();
  }

  public static void q(z_2 dataType, String name) {
    dataType.name = name;
  }

  public static final class Builder {

    public Object b = new z_2();

    public void c() {
    }

    public Object a() {
      return b;
    }
  }
}
