// Stand-in for the camera library's use-case types.
package E;

public enum UseCaseType {
  PREVIEW,
  IMAGE_CAPTURE,
  VIDEO_CAPTURE,
  STREAM_SHARING,
  UNDEFINED
}
