// Stand-in for Play services' ListenerHolder.ListenerKey (obfuscated name): a listener and its type, equal by both.
package com.google.android.gms.common.api.internal;

import java.util.Objects;

public final class o_2 {

  private final Object listener;

  private final String listenerType;

  public o_2(Object listener, String listenerType) {
    this.listener = listener;
    this.listenerType = listenerType;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof o_2)) return false;
    o_2 key = (o_2) other;
    return listener == key.listener && listenerType.equals(key.listenerType);
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(listener) * 31 + listenerType.hashCode();
  }
}
