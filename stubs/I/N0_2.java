// Stand-in for the camera library's tag bundle (obfuscated name): the tags by key.
package I;

import android.util.ArrayMap;

public class N0_2 {
    /** The bundle with no tags. */
    public static final N0_2 b = new N0_2(new ArrayMap());

    public final ArrayMap a;

    public N0_2(ArrayMap tags) {
        this.a = tags;
    }
}
