// Stand-in for Play services' ListenerHolder (obfuscated name): a listener with its type, run on a looper or an executor.
package com.google.android.gms.common.api.internal;

import android.os.Looper;
import java.util.concurrent.Executor;

public final class q_2 {

  public final Object listener;

  public final String listenerType;

  public final Looper looper;

  public final Executor executor;

  public q_2(Looper looper, Object listener, String listenerType) {
    this.looper = looper;
    this.executor = null;
    this.listener = listener;
    this.listenerType = listenerType;
  }

  public q_2(Object listener, String listenerType, Executor executor) {
    this.looper = null;
    this.executor = executor;
    this.listener = listener;
    this.listenerType = listenerType;
  }
}
