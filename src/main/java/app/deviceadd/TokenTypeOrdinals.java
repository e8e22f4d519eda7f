package app.deviceadd;

import push.TokenType;

public abstract class TokenTypeOrdinals {

    /** Switch case numbers for {@link TokenType} constants, indexed by ordinal. */
    public static final int[] TOKEN_TYPE_CASES;

    static {
        int[] cases = new int[TokenType.values().length];
        // A constant missing at runtime leaves its slot at 0 instead of failing class
        // initialisation.
        try {
            cases[TokenType.FCM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[TokenType.OEM_TOKEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        TOKEN_TYPE_CASES = cases;
    }
}
