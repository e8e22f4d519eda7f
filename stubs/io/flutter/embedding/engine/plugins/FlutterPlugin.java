// Stand-in for Flutter's FlutterPlugin: a plugin attached to the engine, with the context and messenger it registers its channels on.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

public interface FlutterPlugin {

  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  final class FlutterPluginBinding {

    private final Context applicationContext;
    private final BinaryMessenger binaryMessenger;
    /**
     * Each entry here is only an id counted up from 0, with no SurfaceTexture and no engine behind
     * it, unlike Flutter, where the binding is handed the engine's renderer as its registry.
     */
    private final TextureRegistry textureRegistry = new TextureRegistry() {
      private long nextId;
      private final Set<Long> live = Collections.synchronizedSet(new HashSet<>());

      @Override
      public synchronized SurfaceTextureEntry createSurfaceTexture() {
        long id = nextId++;
        live.add(id);
        return new SurfaceTextureEntry() {
          @Override
          public long id() {
            return id;
          }

          @Override
          public void release() {
            live.remove(id);
          }
        };
      }
    };

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
      this.applicationContext = applicationContext;
      this.binaryMessenger = binaryMessenger;
    }

    public Context getApplicationContext() {
      return applicationContext;
    }

    public BinaryMessenger getBinaryMessenger() {
      return binaryMessenger;
    }

    public TextureRegistry getTextureRegistry() {
      return textureRegistry;
    }
  }
}
