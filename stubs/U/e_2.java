// Stand-in for the camera library's stream-sharing use case (obfuscated name).
package U;

import C.H0_2;

public class e_2 extends H0_2 {
}
