// Stand-in for the camera library's orientation helper (obfuscated name): a surface rotation in degrees; and the image compression's log call.
package com.bumptech.glide;

public final class c_2 {

    public static void n(Object message) {
        android.util.Log.i("ImageCompress", String.valueOf(message));
    }

    private c_2() {
    }

    public static int p(int rotation) {
        switch (rotation) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                throw new IllegalArgumentException("Unsupported surface rotation: " + rotation);
        }
    }
}
