// Stand-in for Play services' internal checks (obfuscated name): the exception a failed Status is reported with, and the not-null (with and without a message) and not-empty preconditions.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public class J_2 {

    /** A status that carries a resolution gives a resolvable exception. */
    public static ApiException m(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    /** Preconditions.checkNotNull without a message. */
    public static <T> T h(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** Preconditions.checkNotNull: the reference, or a NullPointerException with the message. */
    public static <T> T i(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Preconditions.checkNotEmpty: the string, or an IllegalArgumentException with the message. */
    public static String f(String string, Object message) {
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return string;
    }
}
