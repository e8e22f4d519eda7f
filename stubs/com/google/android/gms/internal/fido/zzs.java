// Stand-in for Play services' FIDO service proxy: zzc sends a credential request.
package com.google.android.gms.internal.fido;

import credentialmodel.CredentialRequest;
import credentials.TaskResultCallback;

public class zzs {

  public void zzc(TaskResultCallback callback, CredentialRequest request) {
  }
}
