// Stand-in for the camera library's use-case helper (obfuscated name): only the video-capture check.
package M;

import C.H0_2;

public final class f_2 {

    private f_2() {
    }

    /** Whether the use case records video. None of the stand-in use cases does. */
    public static boolean z(H0_2 useCase) {
        return false;
    }
}
