// Stand-in for the camera library's internal camera info (obfuscated name): only the lens facing.
package I;

public interface B_2 {

    /** 0 for a front camera. */
    int getLensFacing();
}
