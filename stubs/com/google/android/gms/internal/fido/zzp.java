// Stand-in for Play services' FIDO client: the service proxy it is bound to.
package com.google.android.gms.internal.fido;

public class zzp {

  public Object service;
}
