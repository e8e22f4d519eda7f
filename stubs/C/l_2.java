// Stand-in for the camera library's camera interface (obfuscated name): only its camera info.
package C;

import I.B_2;

public interface l_2 {

    B_2 a();
}
