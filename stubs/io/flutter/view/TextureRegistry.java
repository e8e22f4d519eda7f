// Stand-in for Flutter's TextureRegistry: the textures and surface producer a camera preview draws into.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {

  /** A new texture the Flutter screen can show, under the next id. */
  SurfaceTextureEntry createSurfaceTexture();

  interface SurfaceTextureEntry {
    long id();

    /** Frees the texture; its id is shown no more. */
    void release();
  }

  interface SurfaceProducer {
    void setCallback(Callback callback);

    void setSize(int width, int height);

    Surface getSurface();

    interface Callback {
    }
  }
}
