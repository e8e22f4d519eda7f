// Stand-in for Play services' GoogleApi: a client of one Google API.
package com.google.android.gms.common.api;

public class n_2<O> {
}
