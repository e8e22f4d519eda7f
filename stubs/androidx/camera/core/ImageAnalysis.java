// Stand-in for camera-core's ImageAnalysis use case: only its analyzer callback.
package androidx.camera.core;

public final class ImageAnalysis {

  private ImageAnalysis() {
  }

  /** Gets each frame in turn; the next frame comes only after this one is closed. */
  public interface Analyzer {
    void analyze(ImageProxy image);
  }
}
