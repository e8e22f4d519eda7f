/*
 * Fixed width and height; each subclass implements apply against a given Glide Target.
 */
package app.layout;

import com.bumptech.glide.request.target.Target;

public abstract class ImageSize {
  public final int width;
  public final int height;

  public ImageSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public abstract void apply(Target sizeReceiver);
}
