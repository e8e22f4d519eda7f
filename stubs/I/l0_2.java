// Stand-in for the camera library's mutable tag bundle (obfuscated name).
package I;

import android.util.ArrayMap;

public class l0_2 extends N0_2 {

    public l0_2(ArrayMap tags) {
        super(tags);
    }

    /** A new, empty bundle. */
    public static l0_2 a() {
        return new l0_2(new ArrayMap());
    }
}
