// Stand-in for Play services' RemoteCall: runs one call on a connected client.
package com.google.android.gms.common.api.internal;

public interface v_2<A, R> {

  void accept(A client, R completionSource);
}
