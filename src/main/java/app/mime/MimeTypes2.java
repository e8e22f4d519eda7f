package app.mime;

import android.webkit.MimeTypeMap;

import util.ImmutableMaps;

import java.util.Map;

/**
 * Fixed HEIF and HEIC tables in both directions, next to the platform MimeTypeMap singleton. The
 * two maps must stay mirror images.
 */
public abstract class MimeTypes2 {
  public static final MimeTypeMap MIME_TYPE_MAP = MimeTypeMap.getSingleton();

  /** Map of MIME types to their file extensions. */
  public static final Map MIME_TO_EXTENSION =
      ImmutableMaps.of(
          "image/heif", "heif",
          "image/heic", "heic");

  /** Map of file extensions to their MIME types. */
  public static final Map EXTENSION_TO_MIME = ImmutableMaps.of(
          "heif", "image/heif",
          "heic", "image/heic");
}
