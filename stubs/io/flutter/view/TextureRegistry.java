// Stand-in for Flutter's TextureRegistry: the surface producer the camera preview draws into.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {

  interface SurfaceProducer {
    void setCallback(Callback callback);

    void setSize(int width, int height);

    Surface getSurface();

    interface Callback {
    }
  }
}
