// Stand-in for SoLoader's missing-base-APK error (obfuscated name).
package com.facebook.soloader;

public class r_2 extends RuntimeException {

  public r_2(String message) {
    super(message);
  }
}
