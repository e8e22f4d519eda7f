// Stand-in for SoLoader (obfuscated member names): no so sources, not initialised; a load goes to System.loadLibrary.
package com.facebook.soloader;

import android.os.StrictMode;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import recovery.LoadRecovery;

public final class SoLoader {

  /** The so sources; none here. */
  public static volatile Object[] e;

  public static final ReentrantReadWriteLock c = new ReentrantReadWriteLock();

  /** Names loaded directly, before any so source exists. */
  public static final Set<String> h = new HashSet<>();

  /** Whether loading goes through SoLoader at all. */
  public static boolean k;

  public static int m;

  /** Recoveries that led to another load attempt. */
  public static final AtomicInteger f = new AtomicInteger();

  private SoLoader() {
  }

  /** Whether SoLoader has been initialised. */
  public static boolean k() {
    return false;
  }

  public static boolean l(String libraryFileName, String libraryName, int flags, StrictMode.ThreadPolicy threadPolicy) {
    System.loadLibrary(libraryName);
    return true;
  }

  /** The recovery strategy for a failed load; none here. */
  public static LoadRecovery f() {
    return null;
  }
}
