/*
 * Declares a client type with a shared static API descriptor named "Fido.FIDO2_API"; its
 * constructor passes all five arguments to the superclass unchanged.
 */
package fido;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.m_2;
import com.google.android.gms.common.api.n_2;
import com.google.android.gms.internal.fido.zzo;

/**
 * A client for the "Fido.FIDO2_API" API.
 */
public final class Fido2Client extends n_2 {

    /**
     * Built once when the class loads and shared by all instances; the constructor does not read
     * it but uses whatever api argument it is given.
     */
    public static final i_2 API = new i_2("Fido.FIDO2_API",
            new zzo(), new h_2());

    public Fido2Client(Context context,
                       Activity activity,
                       i_2 api,
                       e_2 connectionCallbacks,
                       m_2 connectionFailedListener) {
        super(context, activity, api, connectionCallbacks, connectionFailedListener);
    }
}
