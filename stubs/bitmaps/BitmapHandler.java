// Stand-in for the outside handler a decoded bitmap is passed to before it is recycled.
package bitmaps;

import android.graphics.Bitmap;

public interface BitmapHandler {

  void handle(Bitmap bitmap);
}
