// Stand-in for an ML Kit common internal (obfuscated name): the static hook the scanner close calls, doing nothing here.
package com.google.android.gms.internal.mlkit_common;

public class zzrr {

    public static void zza() {
    }
}
