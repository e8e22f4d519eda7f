/*
 * Exposes a constant of 0 and, when the class loads, constructs one zzab and one zzaa instance
 * without keeping either.
 */
package auth.fido;

import com.google.android.gms.internal.fido.zzaa;
import com.google.android.gms.internal.fido.zzab;

public abstract class FidoDefaults {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        new zzab();
        new zzaa();
    }
}
