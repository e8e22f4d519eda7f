// Stand-in for ML Kit's check whether the bundled (thick) barcode model is in the app.
package vision;

public final class VisionFeatures {

  private VisionFeatures() {
  }

  public static boolean usesThickModel() {
    return false;
  }
}
