// Stand-in for the camera library's session output config (obfuscated name): its surface and the surfaces shared with it.
package I;

import java.util.List;

public final class i_2 {
    public final W_2 a;
    public final List b;

    public i_2(W_2 surface, List sharedSurfaces) {
        this.a = surface;
        this.b = sharedSurfaces;
    }
}
