// Stand-in for Health Connect's time spec proto (obfuscated name): a builder that sets the start and end epoch millis and a local date-time text.
package androidx.health.platform.client.proto;

public final class r1_2 implements d0 {

  public long startTimeEpochMs;

  public long endTimeEpochMs;

  public String localDateTime;

  public static Builder t() {
    return new Builder();
  }

  public static void q(r1_2 timeSpec, long startTimeEpochMs) {
    timeSpec.startTimeEpochMs = startTimeEpochMs;
  }

  public static void r(r1_2 timeSpec, long endTimeEpochMs) {
    timeSpec.endTimeEpochMs = endTimeEpochMs;
  }

  public static void s(r1_2 timeSpec, String localDateTime) {
    timeSpec.localDateTime = localDateTime;
  }

  public static final class Builder {

    public Object b = new r1_2();

    public void c() {
    }

    public Object a() {
      return b;
    }
  }
}
